/*
 * Declares just one event type.
 */
package com.ironsource.mobilcore;

/**
 * Stand-in for the MobileCore SDK's interstitial callback (see MobileCore).
 */
public interface CallbackResponse {
    enum TYPE {
        INTERSTITIAL_CLOSED
    }

    void onConfirmation(TYPE type);
}
