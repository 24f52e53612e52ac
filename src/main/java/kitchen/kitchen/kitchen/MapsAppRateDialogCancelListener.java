/*
 * Handles a cancel of the rate dialog by dismissing it, with no preference written and no item
 * unlocked.
 */
package kitchen.kitchen.kitchen;

import android.content.DialogInterface;

class MapsAppRateDialogCancelListener implements DialogInterface.OnCancelListener {
    final MapsAppRateDialog parent;

    MapsAppRateDialogCancelListener(MapsAppRateDialog parent) {
        this.parent = parent;
    }

    public void onCancel(DialogInterface dialogInterface) {
        dialogInterface.dismiss();
    }
}
