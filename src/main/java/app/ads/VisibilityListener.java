package app.ads;

/**
 * Listener for visibility state changes.
 */
public interface VisibilityListener {
    /**
     * Invoked when the visibility state has been updated.
     *
     * @param isVisible whether the target is visible.
     */
    void onVisibilityChanged(boolean isVisible);
}
