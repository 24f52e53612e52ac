/*
 * Callback used to tell a listener that its data has changed.
 */
package kitchen.kitchen.kitchen.network;

public interface DataChangeListener {
    public void onDataChanged();
}
