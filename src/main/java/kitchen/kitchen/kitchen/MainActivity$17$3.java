package kitchen.kitchen.kitchen;

import android.content.DialogInterface;

class MainActivity$17$3 implements DialogInterface.OnClickListener {
    final MainActivity$17 parent;

    MainActivity$17$3(MainActivity$17 parent) {
        this.parent = parent;
    }

    public void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
    }
}
