/*
 * Forwards callbacks to a stored `target`, with `kind` choosing the branch where one interface
 * method handles several target types. Most overrides cast and forward. The Sentry scope callback
 * `e` carries small pieces of state: it captures the current screen name into a Ref, raises an
 * AtomicBoolean, or records a session time once into a holder. A mismatched `kind`, `target` or
 * argument type fails with ClassCastException.
 */
package io.bidmachine

import android.view.View
import io.bidmachine.ads.networks.adaptiverendering.e_2
import io.bidmachine.ads.networks.gam.g_2
import io.bidmachine.ads.networks.gam_dynamic.InternalAd
import io.bidmachine.ads.networks.gam_dynamic.WaterfallLoader
import io.bidmachine.internal.utils.visibility.VisibilityTrackerImpl
import io.bidmachine.media3.common.Player
import io.bidmachine.media3.common.util.Clock
import io.bidmachine.media3.common.util.Consumer
import io.bidmachine.media3.common.util.ListenerSet
import io.bidmachine.media3.exoplayer.analytics.AnalyticsCollector
import io.bidmachine.media3.exoplayer.drm.DefaultDrmSession
import io.bidmachine.media3.exoplayer.drm.DrmSessionEventListener
import io.bidmachine.media3.exoplayer.r_2.c_2
import io.bidmachine.media3.exoplayer.trackselection.ExoTrackSelection
import io.bidmachine.media3.exoplayer.trackselection.RandomTrackSelection
import io.bidmachine.media3.exoplayer.trackselection.TrackSelectionUtil
import io.bidmachine.protobuf.RequestTokenPayload
import io.bidmachine.protobuf.rendering.Rendering
import io.bidmachine.protobuf.sdk.ContextualData
import io.bidmachine.protobuf.sdk.Device
import io.bidmachine.utils.BMError
import io.bidmachine.utils.lazy.LazyValue
import io.sentry.D0_2
import io.sentry.SentryOptions
import io.sentry.android.replay.capture.BufferCaptureStrategy
import io.sentry.t1_2
import io.sentry.u1_2
import io.sentry.w1_2
import java.io.IOException
import java.util.HashSet
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.jvm.internal.Ref

class j_2(val target: Any, val kind: Int) : Executable, LazyValue, M4.Mapper,
    ListenerSet.Event,
    Consumer, TrackSelectionUtil.AdaptiveTrackSelectionFactory, io.sentry.T_2.b_2, io.sentry.util.f_2.a_2, w1_2, D0_2 {

    override fun accept(o: Any?) {
        DefaultDrmSession.a(target as Exception, (o as DrmSessionEventListener.EventDispatcher))
    }

    override fun apply(o: Any): Any =
        io.bidmachine.media3.exoplayer.ExoPlayer.Builder.p((target as AnalyticsCollector), (o as Clock))

    /**
     * The hint is always passed to `q` first, when `q` is present. When `r.e` is set, `f()` runs
     * only if `r.d` is false or `t()` returns true. When `r.e` is null, `h` runs only if the
     * stored flush data's flag `a` is set.
     */
    override fun b(hint: u1_2) {
        (target as t1_2).run {
            q?.c(hint)
            val flushData: t1_2.b_2 = f
            if (r.e != null) {
                if (!r.d || t()) {
                    f()
                    return@run
                }
            } else if (flushData.a) {
                h(flushData.b, null)
            }
        }
    }

    @Throws(IOException::class)
    override fun c(): Any {
        val reader = (target as io.sentry.U_2)
        // Returns the reader's next string token. An IOException from the underlying reader
        // propagates to the caller.
        return reader.b.nextString()
    }

    override fun createAdaptiveTrackSelection(definition: ExoTrackSelection.Definition?): ExoTrackSelection =
        RandomTrackSelection.Factory.a((target as RandomTrackSelection.Factory), definition)

    override fun d(): Any? =
            SentryOptions.d((target as SentryOptions))


    /**
     * Each kind expects a different target: a Ref for 22, an AtomicBoolean for 21, a `B_2` holder
     * for 20 and a `BufferCaptureStrategy` otherwise.
     */
    override fun e(scope: io.sentry.H_2) {
        when(kind) {
            22 -> {
                val ref = target as Ref.ObjectRef<String?>
                val activity = scope.n()
                // The screen name is shortened after its last dot, so "com.app.MainActivity"
                // becomes "MainActivity". A null name leaves null in the Ref.
                ref.element = activity?.substringAfterLast('.', activity)

            }
            21 -> {
                // The flag is raised only when the scope has a session whose `b` is non-null.
                // Nothing here ever resets it to false.
                scope.session?.let { s ->
                    s.b?.let {
                        (target as AtomicBoolean).set(true)
                    }
                }
            }
            20 -> {
                val target = target as io.sentry.android.core.B_2
                val lastWallTime = target.b

                val wallTime = lastWallTime.get()

                // Zero means no time has been recorded yet. The first scope with a session and a
                // non-null `b` sets the time and raises `c`, and later calls change nothing.
                if (wallTime == 0L) {
                    scope.session?.let { s ->
                        s.b?.let { d ->
                            lastWallTime.set(d.time)
                            target.c.set(true)
                        }
                    }
                }
            }
            else-> {
                val strategy = (target as BufferCaptureStrategy)
                scope.b(strategy.g())
            }
        }

    }

    /**
     * Kinds 0 and 2 to 5 forward `data` to a specific builder or callback. Every other kind adds a
     * View to a HashSet, so adding the same View twice has no effect.
     */
    override fun execute(data: Any) {
        when (kind) {
            0 -> h_2.d_2.k((target as BMError), (data as AdProcessCallback))
            5 -> (target as io.bidmachine.protobuf.sdk.Session.Context.Builder).addData(data as ContextualData.Builder)
            4 -> (target as ContextualData.ImpressionData.Builder).setImd(data as Int)
            3 -> (target as Y_2.d_2).onLoadFromStoreSuccess(data as Y_2.b_2)
            2 -> (target as RequestTokenPayload.Builder).setDeviceData(data as Device.Builder)
            else -> (target as HashSet<View>).add(data as View)
        }
    }

    /**
     * Kinds 10, 9, 8, 7, 6 and 1 each cast `target` differently. All other kinds expect a View and
     * forward it to `VisibilityTrackerImpl.h`.
     */
    override fun get(): Any {
        return when (kind) {
            10 -> WaterfallLoader.a((target as WaterfallLoader))
            9 -> InternalAd.g((target as InternalAd))
            8 -> g_2.a((target as NetworkAdUnit))
            7 -> e_2.c((target as Rendering.Phase.ViewComponent.ViewComponentType))
            6 -> e_2.j((target as Rendering.Phase.Event.EventName))
            1 -> BidMachine.g((target as Boolean))
            else -> VisibilityTrackerImpl.h((target as View))
        }
    }

    override fun invoke(o: Any) {
        c_2.h((target as c_2), (o as Player.Listener))
    }
}
