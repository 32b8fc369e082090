/*
 * Runs one of many deferred actions chosen by an integer opcode on an untyped target, which each
 * branch casts to the type it expects. The caller must pair each target with the opcode meant for
 * its type, because a mismatched pair throws ClassCastException only when run is called. Most
 * branches pass the target to a static method of its type. A few do the work inline: marking
 * completion, resubmitting work, swapping out a callback list, finishing an activity and releasing
 * a renderer's references.
 */
package dispatch

import ads.CallbackHolder
import jobs.JobInitializer
import tasks.IndexedRunnable

import android.app.Activity
import android.os.Handler
import android.view.View
import android.webkit.WebView

import com.amazon.device.ads.DTBAdMRAIDInterstitialController
import com.amazon.device.ads.DTBMetricsProcessor
import com.amazon.device.ads.DtbOmSdkSessionManager
import com.appodeal.ads.H0_2
import com.appodeal.ads.L1_2
import com.appodeal.ads.Q0_2
import com.appodeal.ads.adapters.iab.unified.VideoPlayerActivity
import com.appodeal.ads.f1_2
import com.appodeal.ads.networking.LoadingError
import com.appsflyer.AFLogger
import com.appsflyer.internal.AFd1iSDK
import com.appsflyer.internal.AFh1uSDK
import com.inmobi.media.J5_2
import com.inmobi.media.Kb
import com.inmobi.media.P
import com.inmobi.media.Q7_2
import com.inmobi.media.S1_2
import com.inmobi.media.i5_2
import com.inmobi.media.k5_2
import com.inmobi.media.q1_2
import com.inmobi.media.x7_2
import com.inmobi.media.y5_2
import com.inmobi.unifiedId.InMobiUnifiedIdInterface
import com.inmobi.unifiedId.InMobiUnifiedIdService

import io.bidmachine.rendering.ad.view.AdView

import java.lang.ref.WeakReference
import java.util.ArrayList

import kotlin.jvm.functions.Function0
import kotlin.jvm.internal.Ref

class ActionRunnable(
    val target: Any?,
    val opcode: Int
) : Runnable {

    /**
     * Fixes the opcode at 24, which treats target as a CallbackHolder and reports an unsupported
     * ad type to its callback. The ad argument is not stored.
     */
    constructor(target: CallbackHolder, ad: f1_2) : this(target, 24)

    override fun run() {
        // Any opcode outside 0 to 27 falls to the else branch, which treats target as a completion
        // callback.
        when (opcode) {
            0 -> {
                (target as MediaPeriod).completed = true
            }

            // Hands the work back to the initializer's own executor, wrapping the initializer in
            // IndexedRunnable with 7 as its second argument.
            1 -> {
                val initializer = target as JobInitializer
                initializer.executor.execute(IndexedRunnable(initializer, 7))
            }

            2 -> {
                J5_2.a(target as J5_2)
            }

            3 -> {
                Kb.a(target as Kb)
            }

            4 -> {
                P.b(target as com.inmobi.media.d_2)
            }

            5 -> {
                Q7_2.x(target as Q7_2)
            }

            // Unlike the branches around it, this one passes a WebView rather than an instance of
            // the class that owns the method.
            6 -> {
                S1_2.a(target as WebView)
            }

            7 -> {
                i5_2.e(target as i5_2)
            }

            8 -> {
                k5_2.z(target as k5_2)
            }

            9 -> {
                q1_2.c(target as q1_2)
            }

            // The target is a WeakReference, so the object it points to may already have been
            // collected by the time this runs.
            10 -> {
                x7_2.a(target as WeakReference<*>)
            }

            11 -> {
                y5_2.c(target as y5_2)
            }

            12 -> {
                InMobiUnifiedIdService.b(target as InMobiUnifiedIdInterface)
            }

            // The function is read from the Ref box when run is called, not when the runnable is
            // built, so a later reassignment of element takes effect. A null element makes the
            // branch do nothing.
            13 -> {
                val invoker = (target as Ref.ObjectRef<Function0<Unit>?>).element
                invoker?.invoke()
            }

            14 -> {
                // Because of generic erasure this cast checks only that the target is an
                // ArrayList, not that it holds View elements.
                val supplier = target as ArrayList<View>
                androidx.fragment.app.w_2.c(4, supplier)
            }

            15 -> {
                AdView.l(target as AdView)
            }

            16 -> {
                DTBAdMRAIDInterstitialController.h(target as DTBAdMRAIDInterstitialController)
            }

            17 -> {
                DTBMetricsProcessor.b(target as DTBMetricsProcessor)
            }

            18 -> {
                DtbOmSdkSessionManager.b(target as DtbOmSdkSessionManager)
            }

            19 -> {
                com.applovin.exoplayer2.ui.b_2.b(target as com.applovin.exoplayer2.ui.b_2)
            }

            20 -> {
                com.applovin.impl.sdk.f_2.a(target as com.applovin.impl.sdk.f_2)
            }

            21 -> {
                com.applovin.impl.sdk.j_2.s(target as com.applovin.impl.sdk.j_2)
            }

            22 -> {
                val maxInitializationCallback = target as com.appodeal.ads.adapters.applovin_max.c_2
                // Swaps in an empty list, then notifies every callback in the list it replaced. The
                // swap succeeds only if no other thread replaced the list since it was read.
                // Otherwise the loop rereads the current list and tries again.
                var oldValue = maxInitializationCallback.a.value
                while (!maxInitializationCallback.a.compareAndSet(
                        oldValue,
                        emptyList<com.appodeal.ads.adapters.applovin_max.c_2.a_2>()
                    )
                ) {
                    oldValue = maxInitializationCallback.a.value
                }
                // Callbacks run only after the swap. Each list that is taken out is therefore
                // notified once, by the run that removed it, even when several of these runs
                // overlap.
                for (callback in oldValue) {
                    callback.onInitializationFinished()
                }
            }

            23 -> {
                val flag = VideoPlayerActivity.f
                // The keep-screen-on flag is cleared before finish, so the screen is free to turn
                // off again once the activity closes.
                val activity: Activity = target as VideoPlayerActivity
                // WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
                activity.window.clearFlags(128)
                activity.finish()
            }

            24 -> {
                ((target as CallbackHolder).callback as H0_2).a(LoadingError.AdTypeNotSupportedInAdapter)
            }

            25 -> {
                val renderer = target as L1_2
                val handler: Handler = Q0_2.a
                // Setting the name lasts beyond this branch, so the thread that runs it keeps the
                // name ApdViewRendererDestroy afterwards.
                Thread.currentThread().name = "ApdViewRendererDestroy"
                // Replacing b with an empty WeakReference and clearing k leaves the renderer with
                // no references to what they held.
                renderer.b = WeakReference(null)
                renderer.k.clear()
            }

            26 -> {
                AFLogger.c(target as Array<AFh1uSDK<*>>)
            }

            27 -> {
                AFd1iSDK.d(target as AFd1iSDK)
            }

            else -> {
                (target as com.facebook.internal.e_2.a_2).onCompleted()
            }
        }
    }
}
