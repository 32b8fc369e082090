/*
 * Adapts many callback interfaces with one small object, where each implemented method routes the
 * stored target and payload into a matching static helper or instance method. Where several uses
 * share one interface, type chooses the branch. Interfaces with a single use ignore type. Every
 * branch casts target and payload without checks, so whoever builds an adapter must pair the type
 * with objects of exactly the classes that branch expects, or the call fails with
 * ClassCastException.
 */
package app.events;

import app.dispatch2.Player;

import android.app.Activity;

import com.applovin.impl.c0_2;
import com.applovin.impl.gc;
import com.applovin.impl.h4_2;
import com.applovin.impl.ph;
import com.applovin.impl.qh;
import com.applovin.impl.r0_2;
import com.applovin.impl.r_2;
import com.applovin.impl.s0_2;
import com.applovin.impl.z_2;
import com.applovin.mediation.MaxDebuggerAdUnitWaterfallsListActivity;
import com.google.android.exoplayer2.MediaMetadata;
import com.google.android.exoplayer2.PlaybackException;
import com.google.android.exoplayer2.analytics.AnalyticsListener;
import com.google.android.exoplayer2.analytics.DefaultAnalyticsCollector;
import com.google.android.exoplayer2.decoder.DecoderCounters;
import com.google.android.exoplayer2.source.MediaLoadData;
import com.google.android.exoplayer2.util.ListenerSet;
import com.google.common.collect.ImmutableList;
import com.my.target.a3_2;
import com.my.target.ads.MyTargetView;
import com.my.target.e3_2;
import com.my.target.e6_2;
import com.my.target.qa_2;
import com.my.target.t3_2;
import com.my.target.t_2;

import io.bidmachine.ads.networks.gam_dynamic.InternalAd;
import io.bidmachine.ads.networks.gam_dynamic.s_2;
import io.bidmachine.media3.common.VideoSize;
import io.bidmachine.utils.BMError;
import io.bidmachine.utils.lazy.LazyValue;
import io.sentry.D0_2;
import io.sentry.H_2;
import io.sentry.M_2;
import io.sentry.android.core.ActivityLifecycleIntegration;
import io.sentry.android.core.internal.gestures.SentryGestureListener;

import listeners.ListenerRegistry;
import selection.TrackSelector;
import tracing.ScopeTask;
import transport.SyncGuard;
import upload.Uploader;

import java.util.List;

public final class ListenerAdapter implements
        ListenerRegistry.IterationFinishedEvent,
        TrackSelector.TrackInfo.Factory,
        SyncGuard.CriticalSection,
        r_2.b_2,
        h4_2.b_2,
        gc.a_2,
        ListenerSet.Event,
        com.my.target.l_2.b_2,
        LazyValue,
        io.bidmachine.media3.common.util.ListenerSet.Event,
        D0_2 {

    // 决定各回调分派到哪个目标
    public final int type;
    /**
     * Receiver or first argument of the routed call. Its class depends on type and on which
     * interface method runs.
     */
    public final Object target;
    public final Object payload;

    public ListenerAdapter(int type, Object target, Object payload) {
        this.type = type;
        this.target = target;
        this.payload = payload;
    }

    /**
     * Type 14 routes to MyTargetView with an e6_2.a_2 payload. Every other type goes to a3_2.b
     * with a t3_2 payload.
     */
    @Override
    public void a(t_2 ad, com.my.target.m_2 listener) {
        switch (type) {
            case 14: ((MyTargetView) target).a((e6_2.a_2) payload, (qa_2) ad, listener); break;
            default: ((a3_2) target).b((t3_2) payload, (e3_2) ad, listener); break;
        }
    }

    /**
     * Ignores type. target must be an EventTimeTracker and payload the Player. The EventSet
     * constructor looks up an event time for each flagged event in the tracker's map and throws
     * NullPointerException if one is missing.
     */
    @Override
    public void notifyEvents(Object listener, androidx.media3.common.g_2 flags) {
        ((PlayerEventListener) listener).onPlayerEvents(
                (Player) payload,
                new PlayerEventListener.EventSet(flags, ((EventTimeTracker) target).eventTimes)
        );
    }

    /**
     * Types 5, 6 and 7 pick r0_2.N, s and o with qh.b_2, Exception and String payloads. Any other
     * type uses e0 with a ph payload.
     */
    @Override
    public void a(Object listener) {
        switch (type) {
            case 5: r0_2.N((s0_2.a_2) target, (qh.b_2) payload, (s0_2) listener); break;
            case 6: r0_2.s((s0_2.a_2) target, (Exception) payload, (s0_2) listener); break;
            case 7: r0_2.o((s0_2.a_2) target, (String) payload, (s0_2) listener); break;
            default: r0_2.e0((s0_2.a_2) target, (ph) payload, (s0_2) listener); break;
        }
    }

    /**
     * Types 9 to 13 call the exoplayer2 collector. Types 19 to 22 and every other type call the
     * bidmachine media3 collector. For example, type 20 passes payload as a VideoSize to v, and an
     * unlisted type such as 0 passes payload as an Exception to O.
     */
    @Override
    public void invoke(Object listener) {
        switch (type) {
            case 9: DefaultAnalyticsCollector.v((AnalyticsListener.EventTime) target, (Exception) payload, (AnalyticsListener) listener); break;
            case 10: DefaultAnalyticsCollector.k((AnalyticsListener.EventTime) target, (MediaMetadata) payload, (AnalyticsListener) listener); break;
            case 11: DefaultAnalyticsCollector.o0((AnalyticsListener.EventTime) target, (PlaybackException) payload, (AnalyticsListener) listener); break;
            case 12: DefaultAnalyticsCollector.i((AnalyticsListener.EventTime) target, (DecoderCounters) payload, (AnalyticsListener) listener); break;
            case 13: DefaultAnalyticsCollector.E((AnalyticsListener.EventTime) target, (MediaLoadData) payload, (AnalyticsListener) listener); break;
            case 19: io.bidmachine.media3.exoplayer.analytics.DefaultAnalyticsCollector.m((io.bidmachine.media3.exoplayer.analytics.AnalyticsListener.EventTime) target, (io.bidmachine.media3.exoplayer.source.MediaLoadData) payload, (io.bidmachine.media3.exoplayer.analytics.AnalyticsListener) listener); break;
            case 20: io.bidmachine.media3.exoplayer.analytics.DefaultAnalyticsCollector.v((io.bidmachine.media3.exoplayer.analytics.AnalyticsListener.EventTime) target, (VideoSize) payload, (io.bidmachine.media3.exoplayer.analytics.AnalyticsListener) listener); break;
            case 21: io.bidmachine.media3.exoplayer.analytics.DefaultAnalyticsCollector.o((io.bidmachine.media3.exoplayer.analytics.AnalyticsListener.EventTime) target, (String) payload, (io.bidmachine.media3.exoplayer.analytics.AnalyticsListener) listener); break;
            case 22: io.bidmachine.media3.exoplayer.analytics.DefaultAnalyticsCollector.b((io.bidmachine.media3.exoplayer.analytics.AnalyticsListener.EventTime) target, (io.bidmachine.media3.exoplayer.DecoderCounters) payload, (io.bidmachine.media3.exoplayer.analytics.AnalyticsListener) listener); break;
            default: io.bidmachine.media3.exoplayer.analytics.DefaultAnalyticsCollector.O((io.bidmachine.media3.exoplayer.analytics.AnalyticsListener.EventTime) target, (Exception) payload, (io.bidmachine.media3.exoplayer.analytics.AnalyticsListener) listener); break;
        }
    }

    /**
     * Ignores type and always calls c0_2.c with the given activity.
     */
    @Override
    public void a(Activity activity) {
        c0_2.c((z_2) target, (com.applovin.impl.sdk.j_2) payload, (MaxDebuggerAdUnitWaterfallsListActivity) activity);
    }

    /**
     * Type 17 needs an s_2 target with a String payload, and 16 needs a b_2 with an InternalAd.
     * Anything else expects a BMError payload.
     */
    @Override
    public Object get() {
        switch (type) {
            case 17: return s_2.d((s_2) target, (String) payload);
            case 16: return io.bidmachine.ads.networks.gam_dynamic.b_2.c((io.bidmachine.ads.networks.gam_dynamic.b_2) target, (InternalAd) payload);
            default: return io.bidmachine.displays.c_2.a_2.c((io.bidmachine.displays.c_2.a_2) target, (BMError) payload);
        }
    }

    /**
     * Marks the payload events as successful in the uploader's event store. The section has no
     * result, so it returns null.
     */
    @Override
    public Object execute() {
        ((Uploader) target).eventStore.recordSuccess((Iterable) payload);
        return null;
    }

    /**
     * Builds one TextTrackInfo per track in the group, and all of them share the Parameters target
     * and the String payload. For example, a group of three tracks yields three entries with
     * indexes 0, 1 and 2, each taking tracks[0] to tracks[2]. tracks must hold at least
     * trackGroup.b entries, or ArrayIndexOutOfBoundsException is thrown.
     */
    @Override
    public List createTrackSelections(int trackSelectionIndex, androidx.media3.common.s_2 trackGroup, int[] tracks) {
        ImmutableList.a_2 trackSelections = new ImmutableList.a_2();
        for (int i = 0; i < trackGroup.b; i++) {
            trackSelections.c(new TrackSelector.TextTrackInfo(
                    trackSelectionIndex,
                    trackGroup,
                    i,
                    (TrackSelector.Parameters) target,
                    tracks[i],
                    (String) payload
            ));
        }
        // Returns the built list from the builder rather than the builder itself.
        return trackSelections.g();
    }

    @Override
    public void a(h4_2.a_2 adEvents) {
        // Ignores type and forwards the stored h4_2 and its listener together with the incoming
        // events.
        h4_2.d((h4_2) target, (h4_2.b_2) payload, adEvents);
    }

    /**
     * Type 24 expects an ActivityLifecycleIntegration target and every other type a
     * SentryGestureListener. Both queue a ScopeTask that carries the target, the scope and the M_2
     * payload.
     */
    @Override
    public void e(H_2 scope) {
        switch (type) {
            case 24: {
                ActivityLifecycleIntegration integration = (ActivityLifecycleIntegration) target;
                // getClass throws NullPointerException when target is null, so nothing is queued
                // on the scope in that case.
                integration.getClass();
                // Tag 7 picks the ScopeTask branch for the lifecycle integration.
                scope.t(new ScopeTask(7, integration, scope, (M_2) payload));
                break;
            }
            default: {
                SentryGestureListener listener = (SentryGestureListener) target;
                listener.getClass();
                // Tag 8 picks the ScopeTask branch for the gesture listener.
                scope.t(new ScopeTask(8, listener, scope, (M_2) payload));
                break;
            }
        }
    }
}
