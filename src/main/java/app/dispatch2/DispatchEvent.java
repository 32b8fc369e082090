/*
 * One class serves several callback interfaces. As a critical section, execute reschedules an
 * upload one attempt later. As a listener event, invoke makes a call chosen by eventType and
 * passes payload, extra and windowIndex. The two constructors differ only in argument order and
 * set the same four fields.
 */
package app.dispatch2;

import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.analytics.AnalyticsListener;
import com.google.android.exoplayer2.analytics.DefaultAnalyticsCollector;
import com.google.android.exoplayer2.util.ListenerSet;

import guard.SyncGuard;
import io.bidmachine.media3.common.Player;
import io.bidmachine.media3.common.SimpleBasePlayer;
import mediautil.Listeners;
import transport.TransportTarget;
import upload.Uploader;

/** A listener event, or a critical section that reschedules an upload; the kind is chosen by {@code eventType}. */
public final class DispatchEvent implements Listeners.Event, SyncGuard.CriticalSection, ListenerSet.Event, io.bidmachine.media3.common.util.ListenerSet.Event {
    public final Object payload;
    public final Object extra;
    public final int windowIndex;
    /**
     * Serves as the attempt number in execute and as the integer argument passed to listeners in
     * invoke.
     */
    public final int eventType;


    public DispatchEvent(Object payload, Object extra, int windowIndex, int eventType) {
        this.eventType = eventType;
        this.payload = payload;
        this.extra = extra;
        this.windowIndex = windowIndex;
    }
    public DispatchEvent(int windowIndex, Object payload, Object extra, int eventType) {
        this.eventType = eventType;
        this.windowIndex = windowIndex;
        this.payload = payload;
        this.extra = extra;
    }

    @Override
    public Object execute() {
        // For example, windowIndex 2 schedules the target for attempt 3 on the uploader's work
        // scheduler. execute always returns null.
        int nextAttempt = windowIndex + 1;
        ((Uploader) payload).workScheduler.schedule((TransportTarget) extra, nextAttempt);
        return null;
    }

    @Override
    public void invoke(Object o) {
        // The casts must match the event type. Type 0 notifies the listener twice, first through
        // the single-index overload and then with the old and new positions. Type 1, like any
        // value above 3, falls to the default branch.
        switch (eventType) {
            case 0:
                androidx.media3.common.Player.Listener listener = (androidx.media3.common.Player.Listener) o;
                int index = windowIndex;
                listener.onPositionDiscontinuity(index);
                listener.onPositionDiscontinuity((androidx.media3.common.Player.PositionInfo) payload, (androidx.media3.common.Player.PositionInfo) extra, index);
                break;
            case 2:
                DefaultAnalyticsCollector.J((AnalyticsListener.EventTime) payload, (MediaItem) extra, windowIndex, (AnalyticsListener) o);
                break;
            case 3:
                SimpleBasePlayer.W(windowIndex, (Player.PositionInfo) payload, (Player.PositionInfo) extra, (Player.Listener) o);
                break;
            default:
                io.bidmachine.media3.exoplayer.analytics.DefaultAnalyticsCollector.M(
                        (io.bidmachine.media3.exoplayer.analytics.AnalyticsListener.EventTime) payload,
                        (io.bidmachine.media3.common.MediaItem) extra, windowIndex,
                        (io.bidmachine.media3.exoplayer.analytics.AnalyticsListener) o);
                break;
        }
    }
}
