package kitchen.kitchen.kitchen;

import android.content.DialogInterface;

class MainActivity$17$1 implements DialogInterface.OnCancelListener {
    final MainActivity$17 parent;

    MainActivity$17$1(MainActivity$17 parent) {
        this.parent = parent;
    }

    public void onCancel(DialogInterface dialogInterface) {
        dialogInterface.dismiss();
    }
}
