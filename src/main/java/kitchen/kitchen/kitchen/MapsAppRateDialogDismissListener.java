/*
 * Button handler for the rate dialog that only dismisses it, leaving the rateprefs flags and the
 * item's lock untouched.
 */
package kitchen.kitchen.kitchen;

import android.content.DialogInterface;

class MapsAppRateDialogDismissListener implements DialogInterface.OnClickListener {
    final MapsAppRateDialog parent;

    MapsAppRateDialogDismissListener(MapsAppRateDialog parent) {
        this.parent = parent;
    }

    public void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
    }
}
