/*
 * On a tap, stores launcher=true in the rateprefs preferences, opens the launcher's page in the
 * store app and unlocks the given item through MainActivity.unlock. If no app takes the market
 * scheme, startActivity throws ActivityNotFoundException. The item is then unlocked first and the
 * store's web page is opened instead, so the unlock happens on both paths.
 */
package kitchen.kitchen.kitchen;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import kitchen.kitchen.kitchen.datamodel.Map;

class LauncherInstallListener implements DialogInterface.OnClickListener {
    final MainActivity activity;
    final Map modData;

    LauncherInstallListener(MainActivity activity, Map map) {
        this.activity = activity;
        this.modData = map;
    }

    public void onClick(DialogInterface dialogInterface, int i) {
        // commit writes synchronously, so the flag is on disk before the store takes over the
        // screen.
        activity.getSharedPreferences("rateprefs", Context.MODE_PRIVATE).edit().putBoolean("launcher", true).commit();
        Uri uri = Uri.parse("market://details?id=launcher.mcpe.manager");
        Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
        try {
            activity.startActivity(goToMarket);
            activity.unlock(this.modData);
        } catch (ActivityNotFoundException e) {
            activity.unlock(this.modData);
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=launcher.mcpe.manager")));
        }
    }
}
