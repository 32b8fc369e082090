/*
 * Packs a numeric selector and two untyped values into a Runnable so that many unrelated deferred
 * callbacks can be posted through one class. run() reads kind once and branches on it. Each branch
 * casts first and second to the types it expects, then forwards them to a listener, calls a static
 * helper, or updates state on the first object. A wrong pairing of kind and values only fails when
 * run() executes, as a ClassCastException, so whoever builds an instance must match the values to
 * the kind. Kinds 0 through 28 have their own branches; every other value, including negative
 * ones, reaches the final branch.
 */
package app.tasks

import android.animation.Animator
import android.content.Context
import android.graphics.Typeface
import android.view.View
import android.view.ViewGroup
import android.view.WindowInsets
import androidx.fragment.app.DefaultSpecialEffectsController
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.SpecialEffectsController
import androidx.media3.exoplayer.audio.AudioSink
import app.ads.AdLoadTask
import futures.TaskHolder
import com.amazon.aps.shared.util.ApsAsyncUtil
import com.amazon.device.ads.DTBAdMRAIDController
import com.applovin.mediation.adapters.AppLovinAdapterAdViewListener
import com.applovin.sdk.AppLovinAd
import com.appodeal.ads.F1_2
import com.appodeal.ads.H0_2
import com.appodeal.ads.L1_2
import com.appodeal.ads.Q0_2
import com.appodeal.ads.f1_2
import com.appodeal.ads.m0_2
import com.appodeal.ads.adapters.bidonmediation.rewarded.AdmobRewardedImpl
import com.appodeal.ads.adapters.bidonmediation.rewarded.`AdmobRewardedImpl$load$requestListener$1`
import com.appodeal.ads.networking.LoadingError
import com.appsflyer.internal.AFj1rSDK
import com.appsflyer.internal.AFj1zSDK
import com.google.android.exoplayer2.decoder.DecoderCounters
import com.google.android.exoplayer2.drm.DrmSessionEventListener
import com.google.android.exoplayer2.video.VideoRendererEventListener
import com.google.android.gms.ads.rewarded.RewardedAd
import com.inmobi.ads.AdMetaInfo
import com.inmobi.media.B6_2
import com.inmobi.media.H1_2
import com.inmobi.media.Kb
import com.inmobi.media.L7_2
import com.inmobi.media.O7
import com.inmobi.media.Q7_2
import com.inmobi.media.S9_2
import com.inmobi.media.W7_2
import com.inmobi.media.k3_2
import com.inmobi.media.p5_2
import com.inmobi.media.t5_2
import com.inmobi.media.w0_2
import com.inmobi.media.x8_2
import com.ironsource.mediationsdk.ads.nativead.LevelPlayNativeAd
import com.ironsource.mediationsdk.adunit.adapter.utility.AdInfo
import io.bidmachine.rendering.ad.view.AdView
import seeking.SeekMap
import dispatch.DurationFallbackSeekMap
import dispatch.ProgressiveMediaPeriod
import fonts.FontHolder
import cues.Cue
import cues.CueConsumer
import video.VideoDecoderHost
import platform.AppInfo

/**
 * Runs one of several deferred actions, selected by [kind], on the two captured values.
 */
class DispatchRunnable(kind: Int, first: Any?, second: Any?) : Runnable {
    /**
     * Picks the branch that run() takes; any value outside 0 to 28 goes to the else branch.
     */
    val kind: Int
    /**
     * The receiver or primary object for the chosen branch; run() reads it as target, and reads
     * second as argument.
     */
    val first: Any?
    val second: Any?

    init {
        // The fields are assigned once here and never reassigned, so a posted instance always runs
        // the same branch with the same values.
        this.kind = kind
        this.first = first
        this.second = second
    }

    /**
     * Fixes kind to 24, so run() takes the ad-load abort branch with task as first and error as
     * second.
     */
    constructor(task: AdLoadTask, container: f1_2, error: LoadingError) : this(24, task, error)

    /**
     * Both fields are copied into locals before branching. Every branch returns, so exactly one
     * action runs per call.
     */
    public override fun run() {
        val argument = second
        val target = first
        when (kind) {
            0 -> {
                // Kind 0 forwards the sink event in argument to the listener reached through the
                // host chain of target.
                val sink = target as androidx.media3.exoplayer.audio.a_2
                val buildVersion = AppInfo.buildVersion
                val host = sink.b
                val listenerEvent = argument as AudioSink.a_2
                host.outer.listener.onAudioSinkEvent(listenerEvent)
                return
            }

            1 -> {
                // Kind 1 passes the two fields of the info object to the method on argument.
                val info = target as androidx.media3.exoplayer.drm.a_2.a_3
                (argument as androidx.media3.exoplayer.drm.a_2).l(info.a, info.b)
                return
            }

            2 -> {
                // Kind 2 installs a newly resolved seek map on the period. When ICY headers are
                // present, the incoming map is replaced by an unseekable one built from the same
                // constant that the duration checks below compare against.
                val period = target as ProgressiveMediaPeriod
                val icy = period.icyHeaders
                val seekMap = argument as SeekMap
                period.seekMap = if (icy == null) seekMap else SeekMap.Unseekable(-9223372036854775807L)
                // If the incoming map reports that constant as its duration while the period
                // already holds a different duration, the installed map is wrapped in
                // DurationFallbackSeekMap. The test reads the incoming map, not the map that may
                // have replaced it.
                if (seekMap.getDurationUs() == -9223372036854775807L && period.durationUs != -9223372036854775807L) {
                    period.seekMap =
                        DurationFallbackSeekMap(period, period.seekMap)
                }
                // The period's duration is then taken from whichever map ended up installed, so a
                // wrapped map decides it.
                period.durationUs = period.seekMap.getDurationUs()
                val live: Boolean
                // Live is true only when lengthKnown is false and the incoming map's duration
                // equals the constant. For example, lengthKnown false with that duration gives
                // loadState 7; any other combination gives loadState 1.
                if (!period.lengthKnown && seekMap.getDurationUs() == -9223372036854775807L) {
                    live = true
                } else {
                    live = false
                }
                period.isLive = live
                if (live) {
                    period.loadState = 7
                } else {
                    period.loadState = 1
                }
                val duration: Long = period.durationUs
                val seekable = seekMap.isSeekable()
                val isLive = period.isLive
                // The listener gets the installed map's duration but the incoming map's
                // seekability, so the ICY replacement does not change the reported seekable flag.
                period.eventListener.onSourceInfo(duration, seekable, isLive)
                // maybeFinish is called only while prepared is false; a period that is already
                // prepared just receives the new source info.
                if (!period.prepared) {
                    period.maybeFinish()
                }
                return
            }

            3 -> {
                // Kind 3 hands a single Cue to the consumer in target.
                val cue = argument as Cue
                (target as CueConsumer).consume(cue)
                return
            }

            // Kind 4 passes the typeface to the callback as is, including null.
            4 -> {
                (target as FontHolder.Callback).onFontLoaded(argument as Typeface?)
                return
            }

            5 -> {
                // Kind 5 reports a decoder release, with the name in argument, which may be null.
                val host = target as VideoDecoderHost
                val buildVersion = AppInfo.buildVersion
                host.binding.outer.listener.onVideoDecoderReleased(argument as String?)
                return
            }

            6 -> {
                // Kinds 6 through 13 each call a static helper with both values cast to nullable
                // types, so null fields reach the helper without any check here.
                B6_2.a(target as H1_2?, argument as B6_2?)
                return
            }

            7 -> {
                Kb.a(target as Kb?, argument as AdMetaInfo?)
                return
            }

            8 -> {
                Q7_2.z(target as Q7_2?, argument as AdMetaInfo?)
                return
            }

            9 -> {
                k3_2.b(target as WindowInsets?, argument as Context?)
                return
            }

            10 -> {
                p5_2.b(target as p5_2?, argument as String?)
                return
            }

            11 -> {
                t5_2.a(target as t5_2?, argument as W7_2?)
                return
            }

            12 -> {
                w0_2.c(target as w0_2?, argument as S9_2?)
                return
            }

            13 -> {
                x8_2.a(target as L7_2?, argument as O7?)
                return
            }

            14 -> {
                // Kind 14 writes the log line only when the FragmentManager check with argument 2
                // returns true; the call on the operation runs either way.
                val operation = target as SpecialEffectsController.Operation
                val effect = argument as DefaultSpecialEffectsController.TransitionEffect
                if (FragmentManager.L(2)) {
                    android.util.Log.v(
                        "FragmentManager",
                        "Transition for operation $operation has completed"
                    )
                }
                operation.c(effect)
                return
            }

            15 -> {
                // Kind 15 walks the effect's collection and, for each entry whose operation still
                // has a view, calls into it with that view and the group. The group is forced
                // non-null with !!, so a null group throws only once some view is found.
                val effect = target as DefaultSpecialEffectsController.TransitionEffect
                val group = argument as ViewGroup?
                val iterator = effect.c.iterator()
                while (iterator.hasNext()) {
                    val operation = (iterator.next() as DefaultSpecialEffectsController.g_2).a
                    val view = operation.c.getView()
                    if (view != null) {
                        operation.a.a(view, group!!)
                    }
                }
                return
            }

            16 -> {
                // Kind 16 removes the pending item from both collections; removing it from a
                // collection that does not hold it has no effect.
                val controller = target as SpecialEffectsController
                val pending = argument as SpecialEffectsController.b_2
                controller.b.remove(pending)
                controller.c.remove(pending)
                return
            }

            17 -> {
                // Kind 17 runs the wrapped Runnable and calls j(null) on the future when it
                // returns normally. Any Exception it throws goes to k instead of leaving run();
                // Errors are not caught.
                val runnable = target as Runnable
                val future = (argument as TaskHolder.Completer).outer
                try {
                    runnable.run()
                    future.j(null)
                } catch (e: Exception) {
                    future.k(e)
                }
                return
            }

            18 -> {
                // Kinds 18 through 23 forward both values to static helpers in library classes,
                // without checking either value here.
                LevelPlayNativeAd.f(target as LevelPlayNativeAd?, argument as AdInfo?)
                return
            }

            19 -> {
                AdView.u(target as AdView?, argument as io.bidmachine.rendering.model.Error?)
                return
            }

            20 -> {
                ApsAsyncUtil.d(
                    target as ApsAsyncUtil.ApsReturnRunnable?,
                    argument as ApsAsyncUtil.ApsExecutionListener?
                )
                return
            }

            21 -> {
                DTBAdMRAIDController.b(target as DTBAdMRAIDController?, argument as String?)
                return
            }

            22 -> {
                AppLovinAdapterAdViewListener.a(
                    target as AppLovinAdapterAdViewListener?,
                    argument as AppLovinAd?
                )
                return
            }

            23 -> {
                `AdmobRewardedImpl$load$requestListener$1`.a(
                    target as RewardedAd?,
                    argument as AdmobRewardedImpl?
                )
                return
            }

            24 -> {
                // Kind 24, built by the secondary constructor, renames the running thread before
                // handing the loading error to the task's callback. The callback therefore runs
                // under that name, and the name is not restored afterwards.
                val handler = Q0_2.a
                java.lang.Thread.currentThread()
                    .setName("ApdAdObjectLoadAbort")
                ((target as AdLoadTask).callback as H0_2)
                    .a(argument as LoadingError)
                return
            }

            25 -> {
                // Kind 25 undoes the rendering of an ad view. The whole body sits inside a try, so
                // any Exception is logged rather than thrown out of run().
                val rendering = argument as com.appodeal.ads.n_2
                val renderer = target as L1_2
                try {
                    val handler = Q0_2.a
                    java.lang.Thread.currentThread().setName("ApdViewRendererUnrender")
                    // The renderer's reference is read once; when it yields null, only a debug
                    // line is logged and nothing else changes.
                    val view = renderer.b.get() as View?
                    if (view == null) {
                        com.appodeal.ads.utils.Log.debug(
                            "ViewAdRenderer",
                            "UnRender",
                            "skip: no current ad view"
                        )
                    } else {
                        // A pending hide callback is removed with removeCallbacks and its field is
                        // set to null, so it cannot run later.
                        val hideRunnable = renderer.h
                        if (hideRunnable != null) {
                            L1_2.l.removeCallbacks(hideRunnable)
                            renderer.h = null
                        }
                        // onHide reaches the unified ad only when the container, the request and
                        // the ad are all non-null; any null link skips it.
                        val container = rendering.v as com.appodeal.ads.l_2?
                        if (container != null) {
                            val request: m0_2? = container.r
                            if (request != null) {
                                val unifiedAd = (request as F1_2).f
                                if (unifiedAd != null) {
                                    unifiedAd.onHide()
                                }
                            }
                        }
                        // After the view is set to GONE, an animator that is still referenced is
                        // cancelled, before the final static call with both flags true.
                        view.setVisibility(View.GONE)
                        val animator = renderer.g
                        if (animator != null && animator.get() != null) {
                            (animator.get() as Animator).cancel()
                        }
                        L1_2.i(view, true, true)
                    }
                } catch (e: Exception) {
                    com.appodeal.ads.utils.Log.log(e)
                }
                return
            }

            26 -> {
                // Kinds 26 through 28 forward both values to static helpers without checking them.
                AFj1rSDK.a(
                    target as AFj1rSDK?,
                    argument as Context?
                )
                return
            }

            27 -> {
                AFj1zSDK.a(target as AFj1zSDK?, argument as Context?)
                return
            }

            28 -> {
                DrmSessionEventListener.EventDispatcher.f(
                    target as DrmSessionEventListener.EventDispatcher?,
                    argument as DrmSessionEventListener?
                )
                return
            }

            else -> {
                // Every kind without its own branch ends here, so an unexpected kind still casts
                // its values to the video dispatcher and decoder counter types.
                VideoRendererEventListener.EventDispatcher.g(
                    target as VideoRendererEventListener.EventDispatcher?,
                    argument as DecoderCounters?
                )
                return
            }
        }
    }
}
