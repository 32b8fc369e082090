/*
 * Adapts one captured target to a dozen callback interfaces, forwarding each callback to a call
 * involving that target. Methods with several behaviours choose one by the constructor's tag, and
 * each branch casts target and arguments to its own types, so a mismatch throws ClassCastException
 * when the callback fires. Tag numbers in execute, e, get and invoke are independent, and an
 * unmatched tag takes that method's else branch.
 */
package app.dispatch3

import android.view.View
import com.explorestack.protobuf.adcom.Context
import com.google.android.gms.tasks.Continuation
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.TaskCompletionSource
import com.google.common.collect.ImmutableList
import com.my.target.e3_2
import com.my.target.instreamads.InstreamAd
import com.my.target.j8_2
import com.my.target.l_2
import com.my.target.m_2
import com.my.target.t_2
import com.my.target.ub
import com.my.target.wb
import com.my.target.z8_2
import io.bidmachine.A_2
import io.bidmachine.AdProcessCallback
import io.bidmachine.Executable
import io.bidmachine.ads.networks.adaptiverendering.e_2
import io.bidmachine.ads.networks.gam.InternalGAMAd
import io.bidmachine.ads.networks.gam_dynamic.WaterfallLoader
import io.bidmachine.ads.networks.gam_dynamic.s_2
import io.bidmachine.displays.c_2
import io.bidmachine.internal.utils.visibility.VisibilityTrackerImpl
import io.bidmachine.media3.common.Player
import io.bidmachine.media3.common.util.ListenerSet
import io.bidmachine.media3.decoder.DecoderOutputBuffer
import io.bidmachine.media3.exoplayer.analytics.AnalyticsListener
import io.bidmachine.media3.exoplayer.analytics.DefaultAnalyticsCollector
import io.bidmachine.media3.exoplayer.offline.DownloadManager
import io.bidmachine.media3.exoplayer.r_2
import io.bidmachine.media3.exoplayer.scheduler.RequirementsWatcher
import io.bidmachine.n0_2
import io.bidmachine.protobuf.rendering.Rendering
import io.bidmachine.protobuf.sdk.App
import io.bidmachine.protobuf.sdk.ContextualData
import io.bidmachine.utils.BMError
import io.bidmachine.utils.ThrowableRunnable
import io.bidmachine.utils.lazy.LazyValue
import io.sentry.D0_2
import io.sentry.H_2
import io.sentry.android.core.internal.gestures.SentryGestureListener
import java.util.ArrayList
import k1.b_2
import kotlin.jvm.internal.Ref
import x0.f_2

/**
 * Callback bound to a single [target], whose behaviour is selected by [tag].
 */
class TaggedCallback(@JvmField val target: Any?, @JvmField val tag: Int) : wb.a_2, j8_2, Continuation<Any?, Any?>,
    l_2.b_2, Executable<Any>, ThrowableRunnable, LazyValue<Any>, ListenerSet.Event<Any>,
    RequirementsWatcher.Listener, DecoderOutputBuffer.Owner<DecoderOutputBuffer>, D0_2, f_2 {

    /**
     * The a overloads ignore the tag; the calling interface fixes which one runs, and each
     * forwards straight to target.
     */
    override fun a(view: View?, i: Int) {
        (target as z8_2).a(view, i)
    }

    override fun a(feed: t_2?, audioMb: m_2?) {
        (target as InstreamAd).a(feed as e3_2?, audioMb)
    }

    override fun a(postback: Boolean) {
        (target as ub).a(postback)
    }

    /**
     * Tags 4, 6, 7 and 8 choose the action; any other tag, including 5, expects an App.Builder
     * target and a String value.
     */
    override fun execute(value: Any) {
        when (tag) {
            4 -> io.bidmachine.h_2.d_2.i(target as BMError?, value as AdProcessCallback)
            6 -> (target as Context.Device.Builder).setMccmnc(value as String)
            7 -> (target as ContextualData.Builder).setData(value as ContextualData.ImpressionData.Builder)
            8 -> n0_2.c(target as ContextualData.ImpressionData.Builder?, value)
            else -> (target as App.Builder).setFmwname(value as String)
        }
    }

    override fun accept(value: Any) {
        // Ignores the tag; target must be the ImmutableList builder and every value a b_2.
        val data = value as b_2
        (this.target as ImmutableList.a_2<b_2>).c(data)
    }

    override fun e(scope: H_2) {
        when (tag) {
            // Tag 23 passes to t a new j3.b_2 built from the gesture listener and this same scope;
            // every other tag expects target to be an ObjectRef.
            23 -> {
                val listener = target as SentryGestureListener
                scope.t(j3.b_2(listener, scope))
            }
            else -> {
                // Copies the scope's current entries into the captured reference.
                val ref = target as Ref.ObjectRef<Any?>
                // The ArrayList copy is a snapshot, so later changes to the scope's collection do
                // not appear in ref.element.
                ref.element = ArrayList(scope.c() as Collection<Any?>)
            }
        }
    }

    /**
     * Mirrors a finished task into the TaskCompletionSource, copying the result on success and the
     * exception on failure. A task that is neither successful nor holds an exception, such as a
     * cancelled one, leaves the source unset, and the return value is always null.
     */
    override fun then(task: Task<Any?>): Any? {
        val successful = task.isSuccessful
        val source = target as TaskCompletionSource<Any?>
        if (successful) {
            source.setResult(task.result)
        } else if (task.exception != null) {
            source.setException(task.exception!!)
        }
        return null
    }

    /**
     * Ignores the tag and passes target, possibly null, as the Context.
     */
    override fun run() {
        A_2.a(target as android.content.Context?)
    }

    override fun releaseOutputBuffer(outputBuffer: DecoderOutputBuffer) {
        (target as io.bidmachine.media3.extractor.text.cea.a_2)
            .releaseOutputBuffer(outputBuffer as io.bidmachine.media3.extractor.text.cea.a_2.c_2)
    }

    /**
     * Tags 10 to 15 each pick a static getter applied to target; other tags treat target as a View
     * for the visibility tracker.
     */
    override fun get(): Any {
        return when (tag) {
            10 -> e_2.g(target as Rendering.CacheType?)
            11 -> e_2.d(target as Rendering.Phase.Event.Task.TaskName?)
            12 -> InternalGAMAd.c(target as InternalGAMAd?)
            13 -> s_2.g(target as s_2?)
            14 -> WaterfallLoader.f(target as WaterfallLoader?)
            15 -> c_2.a_2.b(target as c_2.a_2?)
            else -> VisibilityTrackerImpl.b(target as View?)
        }
    }

    override fun onRequirementsStateChanged(
        requirementsWatcher: RequirementsWatcher?,
        stateChanges: Int
    ) {
        // Passes watcher and change value through unaltered, with target as the manager.
        DownloadManager.b(
            target as DownloadManager?,
            requirementsWatcher,
            stateChanges
        )
    }

    override fun invoke(listener: Any) {
        // Tag 17 expects target to be the player implementation, tag 18 a list, and any other tag
        // an analytics event time paired with an AnalyticsListener.
        when (tag) {
            17 -> r_2.A(target as r_2?, listener as Player.Listener)
            18 -> r_2.c_2.g(target as List<Nothing>?, listener as Player.Listener)
            else -> DefaultAnalyticsCollector.T(
                target as AnalyticsListener.EventTime?,
                listener as AnalyticsListener
            )
        }
    }
}
