package app.ads;

/**
 * Listener for state changes with playWhenReady, plus events, start and stop.
 */
public interface StateListener {
    void onStateChanged(int state, boolean playWhenReady);
    void onEvent(StateEvent event);
    void onStart();
    void onStop();
}
