package kitchen.kitchen.kitchen.network;

/**
 * Used to receive loading status
 */
public interface LoadingListener {
    /**
     * Called once loading completes.
     */
    public void loadingFinished();
    /**
     * Called when loading fails.
     */
    public void onFailure();
}
