/*
 * Callback pair that list adapters use to report card and button taps.
 */
package kitchen.kitchen.kitchen;

import android.view.View;

public interface AllMapsAdapterListener {
    void onCardClicked(View v, int position);
    void onButtonClicked(View v, int position);
}
