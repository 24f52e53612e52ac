package kitchen.kitchen.kitchen;

import kitchen.kitchen.kitchen.datamodel.Map;

class MainActivity$17 {
    final MainActivity this$0;
    final Map val$modData;

    MainActivity$17(MainActivity activity, Map modData) {
        this.this$0 = activity;
        this.val$modData = modData;
    }
}
