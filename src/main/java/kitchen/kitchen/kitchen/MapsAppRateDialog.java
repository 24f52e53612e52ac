package kitchen.kitchen.kitchen;

import kitchen.kitchen.kitchen.datamodel.Map;

/**
 * Holds the activity and the item that this rate dialog's button and cancel listeners act on.
 */
class MapsAppRateDialog {
    final MainActivity activity;
    final Map modData;

    MapsAppRateDialog(MainActivity activity, Map modData) {
        this.activity = activity;
        this.modData = modData;
    }
}
