/*
 * Carries a discontinuity reason so the registry can replay it to a PlayerEventListener, or so it
 * can be handed lazily to MediaView$h.a. Only the reason is kept. The longer constructor takes an
 * event time and old and new positions but does not store them.
 */
package app.events;

import io.bidmachine.nativead.view.MediaView$h;
import io.bidmachine.utils.lazy.LazyValue;

import listeners.ListenerRegistry;

public final class DiscontinuityEvent implements ListenerRegistry.Event, LazyValue {
    public final int reason;

    public DiscontinuityEvent(
            PlayerEventListener.EventTime eventTime, int reason, androidx.media3.common.n_2.d_2 oldPosition, androidx.media3.common.n_2.d_2 newPosition) {
        this.reason = reason;
    }

    public DiscontinuityEvent(int reason) {
        this.reason = reason;
    }

    @Override
    public void invoke(Object listener) {
        // Discontinuity就是当播放的位置发生跳变
        PlayerEventListener playerEventListener = (PlayerEventListener) listener;
        playerEventListener.onPositionDiscontinuity(reason);
    }

    @Override
    public Object get() {
        return MediaView$h.a(reason);
    }
}
