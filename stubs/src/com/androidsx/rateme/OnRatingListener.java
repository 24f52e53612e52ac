package com.androidsx.rateme;

import android.os.Parcelable;

/**
 * Stand-in for the RateMe library's listener (see RateMeDialog). Parcelable, as it travels in the
 * dialog's arguments.
 */
public interface OnRatingListener extends Parcelable {
    enum RatingAction {
        RATED_IN_STORE
    }

    void onRating(RatingAction action, float rating);
}
