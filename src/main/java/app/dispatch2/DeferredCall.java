/*
 * Runs one of several deferred calls, chosen by kind, so a caller can pack up to four arguments
 * into a Runnable and execute it later. Kinds 0 and 1 deliver load events to
 * dispatch.SourceEventListener implementations. Kinds 2 through 11 forward the four objects to
 * static helpers in bundled libraries, and any other kind draws a view into a canvas. The
 * constructor only stores the values and all casting happens in run, so the objects given must
 * match the kind or run throws ClassCastException.
 */
package app.dispatch2;

import android.content.Context;
import android.view.ViewGroup;

import com.applovin.adview.AppLovinFullscreenAdViewObserver;
import com.applovin.impl.fc;
import com.applovin.impl.sb;
import com.google.android.exoplayer2.source.LoadEventInfo;
import com.google.android.exoplayer2.source.MediaLoadData;
import com.google.android.exoplayer2.source.MediaSourceEventListener;
import com.inmobi.media.m7_2;
import com.ironsource.hq;
import com.ironsource.iq;
import com.ironsource.oq;
import com.my.tracker.obfuscated.x1_2;
import com.my.tracker.obfuscated.z2_2;
import com.vungle.ads.internal.downloader.DownloadRequest;
import com.vungle.ads.internal.load.BaseAdLoader;
import com.vungle.ads.internal.load.BaseAdLoader$c;

import io.bidmachine.media3.exoplayer.source.MediaSource;

import java.io.File;

public final class DeferredCall implements Runnable {

    /**
     * Selects the branch in run; any value outside 0 to 11 falls to the drawing branch.
     */
    public final int kind;
    /**
     * The meaning of target, payload, extra1 and extra2 depends on kind; each case shows the types
     * it expects.
     */
    public final Object target;
    public final Object payload;
    public final Object extra1;
    public final Object extra2;

    public DeferredCall(Object target, Object payload, Object extra1, Object extra2, int kind) {
        this.kind = kind;
        this.target = target;
        this.payload = payload;
        this.extra1 = extra1;
        this.extra2 = extra2;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            // payload is a Pair of the Integer window index and the period id, and the event goes
            // to the event listener of the SourceList that the forwarding listener wraps.
            case 0:
                ((SourceList.ForwardingListener) target).outer.eventListener
                        .onLoadStarted((Integer) ((android.util.Pair) payload).first,
                                (dispatch.PeriodSource.PeriodId) ((android.util.Pair) payload).second,
                                (dispatch.LoadInfo) extra1, (dispatch.LoadData) extra2);
                return;
            case 1:
                // Here target supplies the window index and period id, and payload is the listener
                // that receives them.
                dispatch.SourceEventListener.Dispatcher wrapper = (dispatch.SourceEventListener.Dispatcher) target;
                dispatch.SourceEventListener owner = (dispatch.SourceEventListener) payload;
                int index = wrapper.windowIndex;
                dispatch.PeriodSource.PeriodId mediaPeriodId = wrapper.periodId;
                owner.onLoadCompleted(index, mediaPeriodId, (dispatch.LoadInfo) extra1, (dispatch.LoadData) extra2);
                return;
            case 2: {
                m7_2.a((String) target, (m7_2) payload, (org.json.JSONObject) extra1, (String) extra2);
                return;
            }
            case 3: {
                com.inmobi.sdk.InMobiSdk.a((Context) target, (com.inmobi.sdk.SdkInitializationListener) payload,
                        (String) extra1, (org.json.JSONObject) extra2);
                return;
            }
            case 4: {
                com.ironsource.adapters.ironsource.nativeAd.IronSourceNativeAdAdapter.a(
                        (com.ironsource.adapters.ironsource.nativeAd.IronSourceNativeAdAdapter) target,
                        (org.json.JSONObject) payload,
                        (com.ironsource.mediationsdk.ads.nativead.interfaces.NativeAdSmashListener) extra1,
                        (String) extra2);
                return;
            }
            case 5: {
                fc.H((com.applovin.adview.AppLovinAdViewEventListener) target,
                        (com.applovin.sdk.AppLovinAd) payload,
                        (com.applovin.adview.AppLovinAdView) extra1,
                        (com.applovin.adview.AppLovinAdViewDisplayErrorCode) extra2);
                return;
            }
            case 6: {
                // The argument order differs from the fields: extra1 and extra2 come first and
                // payload is passed last.
                sb.a((sb) target, (android.content.Context) extra1, (AppLovinFullscreenAdViewObserver) extra2, (ViewGroup) payload);
                return;
            }
            case 7: {
                // Has the same four-argument shape as kind 1, but goes through ExoPlayer's own
                // EventDispatcher helper.
                MediaSourceEventListener.EventDispatcher.c(
                        (MediaSourceEventListener.EventDispatcher) target,
                        (MediaSourceEventListener) payload,
                        (LoadEventInfo) extra1,
                        (MediaLoadData) extra2);
                return;
            }
            case 8: {
                oq.i((Context) target, (hq) payload, (iq) extra1, (Context) extra2);
                return;
            }
            case 9: {
                com.my.tracker.obfuscated.x0_2.b((Context) target, (z2_2) payload, (com.my.tracker.obfuscated.f0_2) extra1, (x1_2) extra2);
                return;
            }
            case 10: {
                BaseAdLoader$c.a((File) target, (BaseAdLoader$c) payload, (DownloadRequest) extra1, (BaseAdLoader) extra2);
                return;
            }
            case 11: {
                io.bidmachine.media3.exoplayer.source.MediaSourceEventListener.EventDispatcher.e(
                        (io.bidmachine.media3.exoplayer.source.MediaSourceEventListener.EventDispatcher) target,
                        (io.bidmachine.media3.exoplayer.source.MediaSourceEventListener) payload,
                        (MediaSource.MediaPeriodId) extra1,
                        (io.bidmachine.media3.exoplayer.source.MediaLoadData) extra2);
                return;
            }
            default: {
                // target is the view, payload the canvas, extra1 the logger and extra2 the latch
                // that a waiting thread blocks on.
                android.view.View view = (android.view.View) target;
                android.graphics.Canvas canvas = (android.graphics.Canvas) payload;
                io.sentry.ILogger logger = (io.sentry.ILogger) extra1;
                java.util.concurrent.CountDownLatch latch = (java.util.concurrent.CountDownLatch) extra2;
                try {
                    view.draw(canvas);
                } catch (Throwable e) {
                    // A failing draw is logged at ERROR and swallowed, so this branch never
                    // throws.
                    logger.a(io.sentry.SentryLevel.ERROR, "Taking screenshot failed (view.draw).", e);
                } finally {
                    // Counting down in finally releases the waiting thread even when drawing
                    // fails; without it the waiter would stay blocked.
                    latch.countDown();
                }
                return;
            }
        }
    }
}
