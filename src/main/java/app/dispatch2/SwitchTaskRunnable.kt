/*
 * Holds an opcode and three untyped arguments, and when run it casts them to the types the chosen
 * branch needs and makes one call. The fields are fixed at construction, so the task can be built
 * on one thread and run on another, for instance after being posted to a handler or executor.
 * Opcodes 0 to 28 each select a branch, and every other value reaches the else branch. Several
 * branches pass the slots to the callee in a different order than they are stored. A caller must
 * therefore fill the slots in the order the casts read them, not in the callee's parameter order.
 */
package app.dispatch2

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Handler
import android.util.Pair
import android.view.View
import android.webkit.ValueCallback
import androidx.fragment.app.DefaultSpecialEffectsController
import androidx.fragment.app.SpecialEffectsController
import androidx.fragment.app.w_2
import androidx.media3.exoplayer.drm.a_2
import com.applovin.impl.be
import com.applovin.impl.c5_2
import com.applovin.impl.e9_2
import com.applovin.impl.fi
import com.applovin.impl.lg
import com.applovin.impl.p5_2
import com.applovin.impl.td
import com.applovin.impl.wq
import com.applovin.impl.z6_2
import com.applovin.mediation.adapter.parameters.MaxAdapterResponseParameters
import com.appodeal.ads.O0_2
import com.appodeal.ads.Q0_2
import com.appodeal.ads.f1_2
import com.appodeal.ads.adapters.bidmachine.b_2
import com.appodeal.ads.networking.LoadingError
import com.appsflyer.internal.AFb1rSDK
import com.google.android.exoplayer2.drm.DrmSession
import com.google.android.exoplayer2.drm.OfflineLicenseHelper
import com.google.android.exoplayer2.util.Util
import com.inmobi.ads.InMobiAdRequestStatus
import com.inmobi.media.Kb
import com.inmobi.media.w0_2
import com.ironsource.dq
import com.ironsource.nk
import com.ironsource.ta_2
import com.my.target.common.MyTargetConfig
import com.my.target.x1_2
import com.unity3d.ads.UnityAds
import com.unity3d.mediation.LevelPlayInitListener
import com.unity3d.services.ads.operation.load.LoadOperationState
import com.unity3d.services.ads.operation.show.ShowOperationState
import com.unity3d.services.core.webview.WebView
import com.vungle.ads.internal.load.c_2
import concurrent.ResolvableTask
import concurrent.TaskExecutor
import io.bidmachine.AdsFormat
import io.bidmachine.ads.networks.gam.GAMLoader
import io.bidmachine.ads.networks.gam_dynamic.InternalFullscreenAd
import io.bidmachine.ads.networks.gam_dynamic.InternalFullscreenAdPresentListener
import io.bidmachine.media3.common.Format
import io.bidmachine.media3.exoplayer.DecoderReuseEvaluation
import io.bidmachine.media3.exoplayer.MediaSourceList
import io.bidmachine.media3.exoplayer.source.MediaLoadData
import io.bidmachine.media3.exoplayer.video.VideoRendererEventListener
import io.bidmachine.rendering.measurer.BaseCompositeMeasurer
import media.LoadData
import media.Source
import app.tasks.DispatchRunnable
import java.io.File
import java.util.concurrent.Executor

/**
 * Runs one of several deferred calls with three arguments, chosen by [opcode].
 */
@Suppress("SpellCheckingInspection")
class SwitchTaskRunnable(
    val opcode: Int,
    val first: Any?,
    val second: Any?,
    val third: Any?
) : Runnable {

    /**
     * Generic casts such as ArrayList<b_2.a_2> or Pair<*, *> check only the raw class at runtime.
     * Element types are checked only when the elements are used.
     */
    @Suppress("UNCHECKED_CAST")
    override fun run() {
        when (opcode) {
            0 -> {
                // As in the four-argument runnable, the listener is read from the forwarding
                // listener's outer object at run time, not when the task is built.
                val listener = (first as MediaSourceRegistry.ForwardingListener).outer.eventListener
                // The pair's first must be an Int and its second a Source.PeriodId. Either
                // mismatch throws before the listener is called.
                val pair = second as Pair<*, *>
                listener.onLoadData(
                    pair.first as Int,
                    pair.second as Source.PeriodId,
                    third as LoadData,
                )
            }
            1 -> {
                // Both the index and the second call argument come from the dispatcher in the
                // first slot. The second slot is the object being called, and the third slot holds
                // the exception it receives.
                val dispatcher = first as a_2.a_3
                val index = dispatcher.a
                val listener = second as a_2
                listener.b(index, dispatcher.b, third as Exception)
            }
            2 -> {
                Kb.a(
                    first as w0_2,
                    second as Kb,
                    third as InMobiAdRequestStatus,
                )
            }
            3 -> {
                val exiting = first as SpecialEffectsController.Operation
                val entering = second as SpecialEffectsController.Operation
                val effect = third as DefaultSpecialEffectsController.TransitionEffect
                // Only fields read from the three objects are passed on, not the operations or the
                // effect themselves. The argument order must stay exiting, entering, o, n.
                w_2.a(exiting.c, entering.c, effect.o, effect.n)
            }
            4 -> {
                // Hands the runnable and its completer to the task's executor
                val dispatcher = first as TaskExecutor
                val completer = third as ResolvableTask.Completer
                val fn = second as Runnable
                // fn does not run on the current thread. It is wrapped, together with the
                // completer, in a DispatchRunnable built with 17 as its first argument, and handed
                // to the task executor's executor. When it runs depends on that executor.
                dispatcher.executor.execute(DispatchRunnable(17, fn, completer))
            }
            5 -> {
                be.a_2.e(first as be.a_2, second as be, third as td)
            }
            6 -> {
                c5_2.a(first as c5_2, second as com.applovin.impl.sdk.ad.b_2, third as androidx.browser.customtabs.l_2)
            }
            7 -> {
                // fi.d(...)
                fi.d(first as fi, second as Executor, third as fi.b_2)
            }
            8 -> {
                // lg.g(...)
                lg.g(first as lg, second as String, third as Runnable)
            }
            9 -> {
                // lg.d(View, List)
                lg.d(first as lg, second as View, third as List<*>)
            }
            10 -> {
                com.applovin.impl.mediation.g_2.a(
                    first as com.applovin.impl.mediation.g_2,
                    second as MaxAdapterResponseParameters,
                    third as Activity,
                )
            }
            11 -> {
                // wq.a_2.f(...)
                wq.a_2.f(first as wq.a_2, second as e9_2, third as p5_2)
            }
            12 -> {
                // z6_2.a_2.f(...)
                z6_2.a_2.f(first as z6_2.a_2, second as z6_2, third as Exception)
            }
            13 -> {
                // Notifies every pending listener, then drops them from the initializer
                val initializer = first as b_2
                val listeners = second as ArrayList<b_2.a_2>
                val error = third as LoadingError
                for (listener in listeners) {
                    // The flag is read again for every listener. If it changes while the loop
                    // runs, earlier and later listeners can get different callbacks.
                    if (initializer.c) {
                        listener.onInitializationFinished()
                        continue
                    }
                    // Every listener that is not told it finished receives the same error object
                    // from the third slot.
                    listener.onInitializationFailed(error)
                }
                // Listeners are notified outside this lock and only removed afterwards, under the
                // class-wide lock. removeAll drops only the listeners in this batch, so a listener
                // added to initializer.a during notification stays in place.
                synchronized(b_2::class.java) {
                    initializer.a.removeAll(listeners)
                }
            }
            14 -> {
                val loader = first as com.appodeal.ads.v_2
                val adRequest = second as f1_2
                val adObject = third as O0_2
                Q0_2.a
                // The running thread is renamed before the notification and keeps that name after
                // it.
                Thread.currentThread().name = "ApdNotifyAdClosed"
                loader.a_5.b(adRequest, adObject)
            }
            15 -> {
                // AFb1rSDK.f(...)
                AFb1rSDK.f(first as AFb1rSDK, second as Context, third as Intent)
            }
            16 -> {
                // OfflineLicenseHelper.b(DrmSession, helper, future)
                val outer = (first as OfflineLicenseHelper)!!
                val session = second as DrmSession
                val result = third as com.google.common.util.concurrent.d_2<Void?>
                // The slots are stored as helper, session, future but passed as session, helper,
                // future.
                OfflineLicenseHelper.b(session, outer, result)
            }
            17 -> {
                val future = first as com.google.common.util.concurrent.d_2<*>
                val runnable = second as Runnable
                // The third slot goes through uncast, so any value, null included, reaches Util.b.
                Util.b(future, runnable, third)
            }
            18 -> {
                // nk.b.b(LevelPlayInitListener, ta_2, dq)
                nk.b.b(first as LevelPlayInitListener, second as ta_2, third as dq)
            }
            19 -> {
                // LoadOperationState.b(UnityAdsLoadError, String)
                LoadOperationState.b((first as LoadOperationState)!!, second as UnityAds.UnityAdsLoadError, third as String)
            }
            20 -> {
                // ShowOperationState.c(UnityAdsShowError, String)
                ShowOperationState.c((first as ShowOperationState)!!, second as UnityAds.UnityAdsShowError, third as String)
            }
            21 -> {
                // WebView.a(String, ValueCallback)
                WebView.a(first as WebView, second as String, third as ValueCallback<*>)
            }
            22 -> {
                // c_2.b.b(File, File, File)
                c_2.b.b(first as File, second as File, third as File)
            }
            23 -> {
                // x1_2.c(config, context)
                val target = first as x1_2
                val config = second as MyTargetConfig
                val ctx = third as Context
                target.c(config, ctx)
            }
            24 -> {
                // GAMLoader.b_2.a(listener, AdsFormat, result)
                val listener = (first as GAMLoader.b_2)!!
                val result = second as GAMLoader.c_2
                val format = third as AdsFormat
                // The slots are stored as listener, result, format but passed as listener, format,
                // result.
                GAMLoader.b_2.a(listener, format, result)
            }
            25 -> {
                // InternalFullscreenAd.i(ad, Activity, presentListener)
                InternalFullscreenAd.i(
                    first as InternalFullscreenAd,
                    second as Activity,
                    third as InternalFullscreenAdPresentListener,
                )
            }
            26 -> {
                // MediaSourceList.a_2.f(listener, Pair, MediaLoadData)
                val outer = (first as MediaSourceList.a_2)!!
                // The nullable cast lets the second slot hold null. Only a non-null value of
                // another type throws here.
                val info = second as Pair<*, *>?
                val data = third as MediaLoadData
                MediaSourceList.a_2.f(outer, info, data)
            }
            27 -> {
                // OfflineLicenseHelper.c(future, DrmSession, helper)
                val future = second as com.google.common.util.concurrent.d_2<*>
                val session = third as io.bidmachine.media3.exoplayer.drm.DrmSession
                val helper = first as io.bidmachine.media3.exoplayer.drm.OfflineLicenseHelper
                // The helper from the first slot is passed last, after the future from the second
                // slot and the session from the third.
                io.bidmachine.media3.exoplayer.drm.OfflineLicenseHelper.c(future, session, helper)
            }
            28 -> {
                val dispatcher = (first as VideoRendererEventListener.EventDispatcher)!!
                val format = second as Format
                val reuse = third as DecoderReuseEvaluation
                VideoRendererEventListener.EventDispatcher.b(dispatcher, format, reuse)
            }
            else -> {
                // BaseCompositeMeasurer.a(measurer, Handler, Runnable)
                val render = first as BaseCompositeMeasurer
                val handler = second as Handler
                val callback = third as Runnable
                // Any opcode not listed above ends here, including negatives and values above 28.
                // Such a task must carry a measurer, a Handler and a Runnable, in that slot order.
                BaseCompositeMeasurer.a(render, handler, callback)
            }
        }
    }
}
