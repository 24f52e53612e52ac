package kitchen.kitchen.kitchen;

import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

class MainActivity$17$2 implements DialogInterface.OnClickListener {
    final MainActivity$17 parent;

    MainActivity$17$2(MainActivity$17 parent) {
        this.parent = parent;
    }

    public void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
        this.parent.this$0.getSharedPreferences("rateprefs", 0).edit().putBoolean("rated", true).commit();
        this.parent.this$0.unlock(this.parent.val$modData);
        Uri uri = Uri.parse("market://details?id=pocket.mcpe.manager");
        Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
        try {
            this.parent.this$0.startActivity(goToMarket);
        } catch (ActivityNotFoundException e) {
            this.parent.this$0.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + this.parent.this$0.getPackageName())));
        }
    }
}
