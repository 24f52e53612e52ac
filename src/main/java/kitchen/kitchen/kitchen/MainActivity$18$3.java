package kitchen.kitchen.kitchen;

import android.content.DialogInterface;

class MainActivity$18$3 implements DialogInterface.OnClickListener {
    final MainActivity$18 parent;

    MainActivity$18$3(MainActivity$18 parent) {
        this.parent = parent;
    }

    public void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
    }
}
