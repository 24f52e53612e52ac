/*
 * showInterstitial ignores both arguments; callbacks never fire.
 */
package com.ironsource.mobilcore;

import android.app.Activity;

/**
 * Stand-in for the MobileCore ad SDK, which no registry serves: no interstitial is ever ready or shown.
 */
public class MobileCore {

    public static void showInterstitial(Activity activity, CallbackResponse callback) {
    }

    public static boolean isInterstitialReady() {
        return false;
    }
}
