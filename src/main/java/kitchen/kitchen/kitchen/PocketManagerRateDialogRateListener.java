/*
 * The rate button's handler. It closes the dialog, stores rated=true in rateprefs, unlocks the
 * parent's item and then opens a store page for a fixed package. The flag and the unlock come
 * before any activity start, so both hold even if opening the store fails.
 */
package kitchen.kitchen.kitchen;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

class PocketManagerRateDialogRateListener implements DialogInterface.OnClickListener {
    final PocketManagerRateDialog parent;

    PocketManagerRateDialogRateListener(PocketManagerRateDialog parent) {
        this.parent = parent;
    }

    public void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
        this.parent.activity.getSharedPreferences("rateprefs", Context.MODE_PRIVATE).edit().putBoolean("rated", true).commit();
        this.parent.activity.unlock(this.parent.modData);
        Uri uri = Uri.parse("market://details?id=pocket.mcpe.manager");
        Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
        try {
            this.parent.activity.startActivity(goToMarket);
        } catch (ActivityNotFoundException e) {
            // With no app for the market scheme, the store's web page is opened instead, built
            // from this program's own package name.
            this.parent.activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + this.parent.activity.getPackageName())));
        }
    }
}
