/*
 * Dialog button handler that cancels its dialog, so any cancel listener set on that dialog runs as
 * well.
 */
package kitchen.kitchen.kitchen;

import android.content.DialogInterface;

class DialogCancelClickListener implements DialogInterface.OnClickListener {
    final MainActivity activity;

    DialogCancelClickListener(MainActivity activity) {
        this.activity = activity;
    }

    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
    }
}
