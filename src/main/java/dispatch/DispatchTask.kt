/*
 * Runs one of several deferred calls chosen by an integer opcode. Each call takes an untyped
 * target and three untyped arguments, which the branch casts to the types it expects. Building the
 * task freezes the four values and the opcode, so the call happens only when run is invoked, and a
 * value of the wrong type throws ClassCastException at that point. Most branches pass the four
 * values to one static method. Opcode 1 schedules an event inline and reports the outcome through
 * a callback, and opcode 0 forwards a load event to a listener.
 */
package dispatch

import android.app.Activity
import android.content.Context
import android.os.Handler
import android.util.Pair
import android.view.ViewGroup

import androidx.lifecycle.Lifecycle

import callbacks.ScheduleCallback
import scheduling.EventScheduler
import sections.ScheduleSection
import transport.Event
import transport.EventContext

import com.applovin.impl.be
import com.applovin.impl.mc
import com.applovin.impl.td
import com.appodeal.ads.Q0_2
import com.appodeal.ads.f1_2
import com.appodeal.ads.m0_2
import com.appodeal.ads.networking.LoadingError
import com.ironsource.mediationsdk.ads.nativead.AdapterNativeAdData
import com.ironsource.mediationsdk.ads.nativead.LevelPlayNativeAd
import com.ironsource.mediationsdk.adunit.adapter.internal.nativead.AdapterNativeAdViewBinder
import com.ironsource.mediationsdk.adunit.adapter.utility.AdInfo
import com.my.tracker.obfuscated.n0_2
import com.vungle.ads.internal.VungleInitializer
import com.vungle.ads.internal.downloader.Downloader
import com.vungle.ads.internal.executor.VungleThreadPoolExecutor

import io.bidmachine.ContextProvider
import io.bidmachine.media3.exoplayer.MediaSourceList
import io.bidmachine.media3.exoplayer.source.LoadEventInfo
import io.bidmachine.media3.exoplayer.source.MediaLoadData
import io.bidmachine.media3.exoplayer.source.MediaSourceEventListener
import io.bidmachine.unified.UnifiedFullscreenAdCallback

import java.util.ArrayList

import kotlin.Lazy

class DispatchTask(
    val target: Any?,
    val firstArg: Any?,
    val secondArg: Any?,
    val thirdArg: Any?,
    val opcode: Int
) : Runnable {

    /**
     * Stores the arguments out of order: the lazy value becomes firstArg, appId secondArg and the
     * initializer thirdArg. Branch 8 puts them back in the order that the static call expects.
     */
    constructor(context: Context, appId: String, initializer: VungleInitializer, lazyValue: Lazy<*>) :
        this(context, lazyValue, appId, initializer, 8)

    override fun run() {
        // Any opcode other than 0 to 11 falls to the else branch.
        when (opcode) {
            0 -> {
                // Here target is the dispatcher and firstArg the listener. The listener receives
                // the dispatcher's index and periodId, along with the LoadInfo from secondArg and
                // the LoadData from thirdArg.
                val bidTokenParams = target as EventListener.Dispatcher
                val tokenRequestParams = bidTokenParams.index
                val bidTokenData = secondArg as LoadInfo
                val tokenRequestListener = thirdArg as LoadData
                val bidMachineImpl = firstArg as EventListener
                bidMachineImpl.onLoadEvent(tokenRequestParams, bidTokenParams.periodId, bidTokenData, tokenRequestListener)
            }

            1 -> {
                val newRequest = firstArg as EventContext
                val backendKey = newRequest.backendName
                val callback = secondArg as ScheduleCallback
                val data = thirdArg as Event
                val uploader = target as EventScheduler
                val logger = EventScheduler.logger
                // Any exception from the lookup, decorate or the critical section is logged and
                // passed to onSchedule instead of being thrown. Callers learn the outcome only
                // through the callback, where null means success.
                try {
                    val backend = uploader.backendRegistry[backendKey]
                    // For example, a backendName missing from backendRegistry yields an
                    // IllegalArgumentException naming that backend, which is logged and passed to
                    // the callback, and run then returns normally.
                    if (backend == null) {
                        val error = IllegalArgumentException("Transport backend '$backendKey' is not registered")
                        logger.warning(error.message)
                        callback.onSchedule(error)
                    } else {
                        // The decorated event, not the original, goes with the request into a
                        // ScheduleSection that runs inside the guard's critical section.
                        val config = backend.decorate(data)
                        uploader.guard.runCriticalSection(ScheduleSection(uploader, newRequest, config))
                        // Success is reported only after the critical section returns without
                        // throwing.
                        callback.onSchedule(null)
                    }
                } catch (error: Exception) {
                    logger.warning("Error scheduling event ${error.message}")
                    callback.onSchedule(error)
                }
            }

            2 -> {
                LevelPlayNativeAd.b(
                    target as LevelPlayNativeAd,
                    firstArg as AdapterNativeAdData,
                    secondArg as AdapterNativeAdViewBinder,
                    thirdArg as AdInfo
                )
            }

            3 -> {
                be.a_2.a(target as be.a_2, firstArg as be, secondArg as mc, thirdArg as td)
            }

            4 -> {
                com.applovin.impl.mediation.g_2.x(
                    target as com.applovin.impl.mediation.g_2,
                    firstArg as ViewGroup,
                    secondArg as Lifecycle,
                    thirdArg as Activity
                )
            }

            5 -> {
                val combinedAd = target as com.appodeal.ads.v_2
                val handler: Handler = Q0_2.a
                // The thread keeps this name after the branch returns. The failure is then
                // reported to a_5 with the ad from firstArg and the value from secondArg.
                Thread.currentThread().name = "ApdNotifyAdLoadFailed"
                combinedAd.a_5.g(
                    firstArg as f1_2,
                    secondArg as m0_2
                )
            }

            6 -> {
                val combinedAd = target as com.appodeal.ads.v_2
                val handler: Handler = Q0_2.a
                // Renames the current thread just as branch 5 does, then reports the show failure
                // to a_5 with all three arguments.
                Thread.currentThread().name = "ApdNotifyAdShowFailed"
                val error = LoadingError.NoFill
                combinedAd.a_5.d(
                    firstArg as f1_2,
                    secondArg as m0_2,
                    thirdArg as com.appodeal.ads.nativead.e_2
                )
            }

            7 -> {
                n0_2.h(
                    target as ArrayList<n0_2.b_2>,
                    firstArg as String,
                    secondArg as n0_2.b_2,
                    thirdArg as Context
                )
            }

            8 -> {
                // The values are cast back to context, appId, initializer and lazy value, which
                // undoes the ordering that the secondary constructor applied.
                VungleInitializer.c(
                    target as Context,
                    secondArg as String,
                    thirdArg as VungleInitializer,
                    firstArg as Lazy<Nothing>
                )
            }

            9 -> {
                com.vungle.ads.internal.load.c_2.a(
                    target as com.vungle.ads.internal.load.c_2.a_2,
                    firstArg as com.vungle.ads.internal.util.j_2,
                    secondArg as Downloader,
                    thirdArg as VungleThreadPoolExecutor
                )
            }

            10 -> {
                io.bidmachine.ads.networks.amazon.c_2.a(
                    target as io.bidmachine.ads.networks.amazon.c_2,
                    firstArg as ContextProvider,
                    secondArg as UnifiedFullscreenAdCallback,
                    thirdArg as io.bidmachine.ads.networks.amazon.d_2
                )
            }

            11 -> {
                // firstArg must be an android.util.Pair, not a Kotlin Pair.
                MediaSourceList.a_2.e(
                    target as MediaSourceList.a_2,
                    firstArg as Pair<*, *>,
                    secondArg as LoadEventInfo,
                    thirdArg as MediaLoadData
                )
            }

            else -> {
                // The fallback treats target as an event dispatcher and passes firstArg to it as
                // the listener, together with the load info and media data.
                MediaSourceEventListener.EventDispatcher.c(
                    target as MediaSourceEventListener.EventDispatcher,
                    firstArg as MediaSourceEventListener,
                    secondArg as LoadEventInfo,
                    thirdArg as MediaLoadData
                )
            }
        }
    }
}
