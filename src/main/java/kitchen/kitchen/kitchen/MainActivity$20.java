package kitchen.kitchen.kitchen;

import android.content.DialogInterface;

class MainActivity$20 implements DialogInterface.OnClickListener {
    final MainActivity activity;

    MainActivity$20(MainActivity activity) {
        this.activity = activity;
    }

    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
    }
}
