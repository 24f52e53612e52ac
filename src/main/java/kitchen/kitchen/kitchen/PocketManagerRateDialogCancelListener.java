package kitchen.kitchen.kitchen;

import android.content.DialogInterface;

/**
 * Handles a cancel of this rate dialog by dismissing it, with no preference written and no item
 * unlocked.
 */
class PocketManagerRateDialogCancelListener implements DialogInterface.OnCancelListener {
    final PocketManagerRateDialog parent;

    PocketManagerRateDialogCancelListener(PocketManagerRateDialog parent) {
        this.parent = parent;
    }

    public void onCancel(DialogInterface dialogInterface) {
        dialogInterface.dismiss();
    }
}
