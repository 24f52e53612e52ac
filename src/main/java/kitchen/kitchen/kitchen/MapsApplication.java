/*
 * Application subclass whose creation only runs the default platform start-up.
 */
package kitchen.kitchen.kitchen;

import android.app.Application;

public class MapsApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
    }
}
