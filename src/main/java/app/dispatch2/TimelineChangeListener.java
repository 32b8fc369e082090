/*
 * Reacts to a new timeline from a period source in one of two ways, chosen by kind. Kind 0 only
 * signals the SourceList's refresh handler with message 22. Any other kind treats target as a
 * dispatch.MaskingSource and wraps the new timeline in a MaskedTimeline that keeps or assigns
 * window and period uids. It then settles where a pending period should prepare and publishes the
 * timeline through refreshTimeline. Only after that does it create, and possibly prepare, the
 * pending period. The masking source's window and period objects serve as shared scratch space
 * that each step reuses.
 */
package app.dispatch2;

import android.util.Pair;

public final class TimelineChangeListener implements dispatch.PeriodSource.Caller {

    public final int kind;
    public final Object target;

    public TimelineChangeListener(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onTimelineChanged(androidx.media3.common.r_2 newTimeline) {
        switch (this.kind) {
            case 0:
                ((SourceList) this.target).refreshListener.handler.sendEmptyMessage(22);
                return;
            default:
                dispatch.MaskingSource maskingSource = (dispatch.MaskingSource) this.target;
                dispatch.PeriodSource.PeriodId periodId;
                long windowPositionUs;
                Object periodUid;
                if (maskingSource.prepared){
                    dispatch.MaskingSource.MaskedTimeline current = maskingSource.timeline;
                    // Already prepared: the uids stay as before, a pending period only gets its
                    // current override re-applied, and no period is created.
                    maskingSource.timeline = new dispatch.MaskingSource.MaskedTimeline(newTimeline, current.windowUid, current.periodUid);
                    dispatch.PendingPeriod pendingPeriod = maskingSource.pendingPeriod;
                    if (pendingPeriod != null) {
                        maskingSource.overridePreparePosition(pendingPeriod.preparePositionOverrideUs);
                    }
                    periodId = null;
                } else if (newTimeline.p()) {
                    dispatch.MaskingSource.MaskedTimeline masked;
                    if (maskingSource.hasRealTimeline) {
                        dispatch.MaskingSource.MaskedTimeline current = maskingSource.timeline;
                        masked = new dispatch.MaskingSource.MaskedTimeline(newTimeline, current.windowUid, current.periodUid);
                    } else {
                        java.lang.Object windowUid = androidx.media3.common.r_2.c_2.t;
                        java.lang.Object maskedPeriodUid = dispatch.MaskingSource.MaskedTimeline.MASKED_PERIOD_UID;
                        masked = new dispatch.MaskingSource.MaskedTimeline(newTimeline, windowUid, maskedPeriodUid);
                    }
                    maskingSource.timeline = masked;
                    periodId = null;
                } else {
                    newTimeline.n(0, maskingSource.window);
                    androidx.media3.common.r_2.c_2 window = maskingSource.window;
                    // These values are copied into locals because the shared window is refilled
                    // from the old timeline below, which overwrites it.
                    long defaultPositionUs = window.o;
                    java.lang.Object windowUid = window.b;
                    dispatch.PendingPeriod pendingPeriod = maskingSource.pendingPeriod;
                    if (pendingPeriod != null) {
                        androidx.media3.common.r_2 oldTimeline = maskingSource.timeline;
                        java.lang.Object pendingPeriodUid = pendingPeriod.id.periodUid;
                        androidx.media3.common.r_2.b_2 period = maskingSource.period;
                        oldTimeline.g(pendingPeriodUid, period);
                        long positionInWindowUs = period.g;
                        long preparePositionUs = pendingPeriod.preparePositionUs;
                        // Example: a pending period at 2,000,000 us in its window plus a prepare
                        // position of 500,000 gives 2,500,000. If that equals the value read from
                        // the old timeline's window, the new default position is used; otherwise
                        // 2,500,000 is kept.
                        long windowPreparePositionUs = positionInWindowUs + preparePositionUs;
                        maskingSource.timeline.m(0, maskingSource.window, 0L);
                        windowPositionUs = windowPreparePositionUs == maskingSource.window.o ? defaultPositionUs : windowPreparePositionUs;
                    } else {
                        windowPositionUs = defaultPositionUs;
                    }
                    // The returned pair supplies firstPeriodUid and periodPositionUs, which are
                    // used below.
                    Pair position = newTimeline.i(maskingSource.window, maskingSource.period, 0, windowPositionUs);
                    java.lang.Object firstPeriodUid = position.first;
                    long periodPositionUs = ((java.lang.Long) position.second).longValue();
                    dispatch.MaskingSource.MaskedTimeline masked;
                    if (maskingSource.hasRealTimeline) {
                        dispatch.MaskingSource.MaskedTimeline current = maskingSource.timeline;
                        masked = new dispatch.MaskingSource.MaskedTimeline(newTimeline, current.windowUid, current.periodUid);
                    } else {
                        // On the first real timeline, the new window uid and the period uid found
                        // above replace the placeholders.
                        masked = new dispatch.MaskingSource.MaskedTimeline(newTimeline, windowUid, firstPeriodUid);
                    }
                    maskingSource.timeline = masked;
                    dispatch.PendingPeriod maskingPeriod = maskingSource.pendingPeriod;
                    if (maskingPeriod == null) {
                        periodId = null;
                    } else {
                        // The pending period's prepare override becomes the position resolved in
                        // the new timeline.
                        maskingSource.overridePreparePosition(periodPositionUs);
                        dispatch.PeriodSource.PeriodId id = maskingPeriod.id;
                        java.lang.Object maskedUid = maskingSource.timeline.periodUid;
                        // A pending id that still holds the placeholder period uid is rebound to
                        // the masked timeline's uid; any other id keeps its own.
                        if (maskedUid != null && id.periodUid.equals(dispatch.MaskingSource.MaskedTimeline.MASKED_PERIOD_UID)) {
                            periodUid = maskingSource.timeline.periodUid;
                        } else {
                            periodUid = id.periodUid;
                        }
                        periodId = id.withPeriodUid(periodUid);
                    }
                }
                // These flags are set after every branch, so later timelines take the prepared
                // path and keep the uids fixed here.
                maskingSource.hasRealTimeline = true;
                maskingSource.prepared = true;
                // The timeline is published before the period is created, so it is already in
                // place when createPeriod runs.
                maskingSource.refreshTimeline(maskingSource.timeline);
                if (periodId != null) {
                    dispatch.PendingPeriod pending = maskingSource.pendingPeriod;
                    pending.getClass();
                    long positionUs = pending.preparePositionOverrideUs;
                    // No override set: fall back to the prepare position.
                    if (positionUs == -9223372036854775807L) positionUs = pending.preparePositionUs;
                    dispatch.PeriodSource source = pending.source;
                    source.getClass();
                    dispatch.SourcePeriod pendingMediaPeriod = source.createPeriod(periodId, pending.allocator, positionUs);
                    pending.period = pendingMediaPeriod;
                    // Preparation starts only when the pending period already has a callback;
                    // otherwise the period is just created and stored.
                    if (pending.callback != null) {
                        pendingMediaPeriod.prepare(pending, positionUs);
                    }
                }
        }
    }
}
