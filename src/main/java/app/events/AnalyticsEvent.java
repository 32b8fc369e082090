/*
 * Packs a position update into one event object that either listener registry can replay. The
 * constructor that is used sets type, and invoke reads type to send the stored event time, window
 * index and position either to the analytics collector helper or to a PlayerEventListener.
 */
package app.events;

import com.google.android.exoplayer2.analytics.AnalyticsListener;
import com.google.android.exoplayer2.analytics.DefaultAnalyticsCollector;
import com.google.android.exoplayer2.util.ListenerSet;

import listeners.ListenerRegistry;

/**
 * 播放位置相关的事件，按 type 回调给对应的监听器
 */
public final class AnalyticsEvent implements ListenerRegistry.Event, ListenerSet.Event {
    /**
     * Type 1 comes from the AnalyticsListener constructor and 0 from the PlayerEventListener one.
     * invoke casts both eventTime and listener by this value, so handing the event to the wrong
     * kind of listener throws ClassCastException.
     */
    public final int type;
    public final Object eventTime;
    public final long positionMs;
    public final int windowIndex;

    public AnalyticsEvent(AnalyticsListener.EventTime eventTime, int windowIndex, long positionMs) {
        type = 1;
        this.eventTime = eventTime;
        this.positionMs = positionMs;
        this.windowIndex = windowIndex;
    }

    public AnalyticsEvent(PlayerEventListener.EventTime eventTime, int windowIndex, long positionMs, long lastRebufferRealtimeMs) {
        type = 0;
        this.eventTime = eventTime;
        this.windowIndex = windowIndex;
        this.positionMs = positionMs;
    }

    @Override
    public void invoke(Object listener) {
        switch (type) {
            case 1:
                DefaultAnalyticsCollector.c((AnalyticsListener.EventTime) eventTime, windowIndex, positionMs, (AnalyticsListener) listener);
                break;
            // Every type other than 1 lands here, which in practice is type 0 from the second
            // constructor.
            default:
                PlayerEventListener playerEventListener = (PlayerEventListener) listener;
                playerEventListener.onPositionUpdated((PlayerEventListener.EventTime) eventTime, windowIndex, positionMs);
                break;
        }
    }
}
