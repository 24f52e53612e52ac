package kitchen.kitchen.kitchen;

import kitchen.kitchen.kitchen.datamodel.Map;

class MainActivity$18 {
    final MainActivity this$0;
    final Map val$modData;

    MainActivity$18(MainActivity activity, Map modData) {
        this.this$0 = activity;
        this.val$modData = modData;
    }
}
