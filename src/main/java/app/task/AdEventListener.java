/*
 * Callbacks for an ad's close, error and load; subclasses must implement all three.
 */
package app.task;

public abstract class AdEventListener {

    public abstract void onAdClosed();

    public abstract void onAdError(int code, String message);

    public abstract void onAdLoaded();

    /**
     * Does nothing unless a subclass overrides it.
     */
    public void onRewardVerified() {
    }
}
