package kitchen.kitchen.kitchen;

import android.content.DialogInterface;

class MainActivity$18$1 implements DialogInterface.OnCancelListener {
    final MainActivity$18 parent;

    MainActivity$18$1(MainActivity$18 parent) {
        this.parent = parent;
    }

    public void onCancel(DialogInterface dialogInterface) {
        dialogInterface.dismiss();
    }
}
