/*
 * Delivers a load error event later from a Runnable, together with its IOException and a canceled
 * flag, choosing the receiver by kind. Kind 0 sends it to the event listener of the SourceList
 * that the ForwardingListener wraps. Every other kind hands all the other fields to
 * MediaSourceList.a_2.k. Fields are cast only in run.
 */
package app.dispatch2;

import io.bidmachine.media3.exoplayer.MediaSourceList;
import io.bidmachine.media3.exoplayer.source.LoadEventInfo;
import io.bidmachine.media3.exoplayer.source.MediaLoadData;

import java.io.IOException;

public final class EventDispatchTask implements java.lang.Runnable {

    public final int kind;
    public final java.lang.Object target;
    public final android.util.Pair pair;
    public final java.lang.Object loadInfo;
    public final java.lang.Object mediaLoadData;
    public final IOException error;
    public final boolean wasCanceled;

    public EventDispatchTask(final java.lang.Object target, final android.util.Pair pair, final java.lang.Object loadInfo, final java.lang.Object mediaLoadData, final IOException error, final boolean wasCanceled, final int kind) {
        this.kind = kind;
        this.target = target;
        this.pair = pair;
        this.loadInfo = loadInfo;
        this.mediaLoadData = mediaLoadData;
        this.error = error;
        this.wasCanceled = wasCanceled;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            // pair.first must be the Integer window index and pair.second the period id; other
            // types throw ClassCastException.
            case 0:
                ((SourceList.ForwardingListener) this.target).outer.eventListener.onLoadError(
                        (Integer) this.pair.first,
                        (dispatch.PeriodSource.PeriodId) this.pair.second,
                        (dispatch.LoadInfo) this.loadInfo,
                        (dispatch.LoadData) this.mediaLoadData,
                        this.error,
                        this.wasCanceled);
                return;
            default:
                // The whole Pair is passed through unopened here.
                MediaSourceList.a_2.k((MediaSourceList.a_2) this.target, this.pair, (LoadEventInfo) this.loadInfo, (MediaLoadData) this.mediaLoadData, this.error, this.wasCanceled);
                return;
        }
    }
}
