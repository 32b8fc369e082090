/*
 * Defines the callbacks a player sends to its listeners, plus two value classes. EventTime records
 * when an event happened and where, both at the event's own timeline, window, period and position
 * and at the player's current state. EventSet pairs a set of event flags with one non-null
 * EventTime per flagged event. onPlayerEvents delivers a whole EventSet in one call, while the
 * other methods each report a single change.
 */
package app.events;

import app.dispatch2.DecoderCounters;
import app.dispatch2.Player;

import android.util.SparseArray;

import androidx.annotation.Nullable;
import androidx.media3.common.PlaybackException;
import androidx.media3.common.g_2;
import androidx.media3.common.r_2;
import androidx.media3.common.w_2;

import dispatch.MediaLoadData;
import dispatch.MediaSource.MediaPeriodId;

import java.util.Arrays;
import java.util.Objects;

/**
 * 播放器事件的监听接口
 */
public interface PlayerEventListener {

    /** 事件集合 */
    final class EventSet {
        /**
         * flags.a is read two ways: by position through flags.a(i), and by event id through
         * flags.a.get.
         */
        public final g_2 flags;
        /**
         * Holds entries only for flagged events, not the whole map passed to the constructor.
         */
        public final SparseArray<EventTime> eventTimes;

        public EventSet(g_2 flags, SparseArray<EventTime> eventTimes) {
            this.flags = flags;
            // The initial capacity equals the number of flagged events, since exactly that many
            // entries are added.
            SparseArray<EventTime> temp = new SparseArray<>(flags.a.size());
            for (int i = 0; i < flags.a.size(); i++) {
                int event = flags.a(i);
                // Copies only flagged events. requireNonNull throws if the source map lacks a time
                // for one of them. For example, flags {3, 7} with times for 3, 7 and 9 keep 3 and
                // 7, while a map without 7 throws NullPointerException.
                temp.append(event, Objects.requireNonNull(eventTimes.get(event)));
            }
            this.eventTimes = temp;
        }

        /**
         * Answers from flags, which matches eventTimes because the constructor filled eventTimes
         * from the same flags.
         */
        public boolean contains(int event) {
            return flags.a.get(event);
        }
    }

    /** 事件发生时间 */
    final class EventTime {
        /** 事件发生的实时时间，单位毫秒 */
        public final long realtimeMs;
        /** 事件发生时的时间轴 */
        public final r_2 timeline;
        /** 事件发生时的窗口索引 */
        public final int windowIndex;
        /** 事件发生时媒体时间的ID */
        @Nullable
        public final MediaPeriodId mediaPeriodId;
        /** 事件发生时的播放位置，单位毫秒 */
        public final long eventPositionMs;
        /** 当前的时间轴 */
        public final r_2 currentTimeline;
        /** 当前的窗口索引 */
        public final int currentWindowIndex;
        /** 当前媒体时间的ID */
        @Nullable
        public final MediaPeriodId currentMediaPeriodId;
        /** 当前的播放位置，单位毫秒 */
        public final long currentPositionMs;
        /** 当前内容的播放位置，单位毫秒 */
        public final long contentPositionMs;

        public EventTime(
                long realtimeMs,
                r_2 timeline,
                int windowIndex,
                @Nullable MediaPeriodId mediaPeriodId,
                long eventPositionMs,
                r_2 currentTimeline,
                int currentWindowIndex,
                @Nullable MediaPeriodId currentMediaPeriodId,
                long currentPositionMs,
                long contentPositionMs) {
            this.realtimeMs = realtimeMs;
            this.timeline = timeline;
            this.windowIndex = windowIndex;
            this.mediaPeriodId = mediaPeriodId;
            this.eventPositionMs = eventPositionMs;
            this.currentTimeline = currentTimeline;
            this.currentWindowIndex = currentWindowIndex;
            this.currentMediaPeriodId = currentMediaPeriodId;
            this.currentPositionMs = currentPositionMs;
            this.contentPositionMs = contentPositionMs;
        }

        @Override
        public boolean equals(@Nullable Object o) {
            if (this == o) {
                return true;
            }
            // Comparing exact classes means only another EventTime can be equal, never null or
            // another type.
            if (o == null || getClass() != o.getClass()) {
                return false;
            }
            EventTime eventTime = (EventTime) o;
            // Compares all ten fields: six primitives directly and the four object fields through
            // io.sentry.config.b_2.f.
            return realtimeMs == eventTime.realtimeMs
                    && windowIndex == eventTime.windowIndex
                    && eventPositionMs == eventTime.eventPositionMs
                    && currentWindowIndex == eventTime.currentWindowIndex
                    && currentPositionMs == eventTime.currentPositionMs
                    && contentPositionMs == eventTime.contentPositionMs
                    && io.sentry.config.b_2.f(timeline, eventTime.timeline)
                    && io.sentry.config.b_2.f(mediaPeriodId, eventTime.mediaPeriodId)
                    && io.sentry.config.b_2.f(currentTimeline, eventTime.currentTimeline)
                    && io.sentry.config.b_2.f(currentMediaPeriodId, eventTime.currentMediaPeriodId);
        }

        @Override
        public int hashCode() {
            // Hashes the same ten fields that equals compares, boxing the primitives into the
            // array.
            return Arrays.hashCode(
                    new Object[] {
                            realtimeMs,
                            timeline,
                            windowIndex,
                            mediaPeriodId,
                            eventPositionMs,
                            currentTimeline,
                            currentWindowIndex,
                            currentMediaPeriodId,
                            currentPositionMs,
                            contentPositionMs
                    });
        }
    }

    /**
     * Called when a decoder is enabled.
     */
    void onDecoderEnabled(DecoderCounters decoderCounters);

    /**
     * Called when a load begins.
     */
    void onMediaLoad(EventTime eventTime, MediaLoadData mediaLoadData);

    /**
     * Unlike onMediaLoad, this callback receives only the load data and no EventTime.
     */
    void onTracksChanged(MediaLoadData mediaLoadData);

    /**
     * 当播放位置更新时
     */
    void onPositionUpdated(EventTime eventTime, int windowIndex, long positionMs);

    /**
     * 所有的播放器事件
     */
    void onPlayerEvents(Player player, PlayerEventListener.EventSet events);

    /**
     * 播放器出错时，这里会传递播放器的错误类型{@link PlaybackException}
     */
    void onPlayerError(PlaybackException error);

    /**
     * 播放的位置发生跳变时，这里会传递跳变的原因
     */
    void onPositionDiscontinuity(int reason);

    /**
     * 视频尺寸改变监听
     */
    void onVideoSizeChanged(w_2 videoSize);
}
