package kitchen.kitchen.kitchen;

import android.content.DialogInterface;

/**
 * Button handler for this rate dialog that only dismisses it, leaving the rateprefs flags and the
 * item's lock untouched.
 */
class PocketManagerRateDialogDismissListener implements DialogInterface.OnClickListener {
    final PocketManagerRateDialog parent;

    PocketManagerRateDialogDismissListener(PocketManagerRateDialog parent) {
        this.parent = parent;
    }

    public void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
    }
}
