/*
 * Holds an opcode and two untyped arguments, and when run it casts them and performs the one
 * action the opcode selects. Most branches forward to a single call. A few hold their own logic:
 * running a command and then advancing a serial executor, settling a completer from a Runnable or
 * Callable, stamping or clearing view tags, and guarding a call with a crash check. Branches
 * appear out of numeric order, which has no effect because each opcode is a distinct constant.
 * Values 0 to 28 are handled, and all others reach the else branch.
 */
package app.dispatch2

import android.adservices.topics.GetTopicsRequest
import android.app.job.JobParameters
import android.content.Context
import android.graphics.Bitmap
import android.util.Log
import android.util.Pair
import android.view.View
import android.widget.ImageView
import android.widget.Toast
import androidx.constraintlayout.motion.widget.c_2
import androidx.fragment.app.DefaultSpecialEffectsController
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.SpecialEffectsController
import androidx.media3.exoplayer.audio.AudioSink
import androidx.media3.exoplayer.drm.a_2
import callbacks.CallbackResult
import callbacks.CallbackTarget
import com.applovin.adview.AppLovinFullscreenActivity
import com.applovin.impl.sdk.AppLovinAdServiceImpl
import com.applovin.impl.sdk.j_2
import com.applovin.impl.sdk.k_2
import com.applovin.impl.sdk.m_2
import com.applovin.impl.sdk.q_2
import com.applovin.impl.sdk.utils.ImageViewUtils
import com.applovin.sdk.AppLovinAdLoadListener
import com.applovin.sdk.AppLovinBidTokenCollectionListener
import com.appodeal.ads.TestActivity
import com.appodeal.ads.adapters.bidonmediation.interstitial.AdmobInterstitialImpl
import com.appodeal.ads.adapters.bidonmediation.interstitial.`AdmobInterstitialImpl$load$requestListener$1`
import com.facebook.appevents.AccessTokenAppIdPair
import com.facebook.appevents.e_2
import com.facebook.appevents.f_2
import com.facebook.appevents.l_2
import com.google.android.datatransport.runtime.scheduling.jobscheduling.JobInfoSchedulerService
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.inmobi.ads.AdMetaInfo
import com.inmobi.media.Gb
import com.inmobi.media.Kb
import com.inmobi.media.i1_2
import com.inmobi.media.j7_2
import com.inmobi.media.k3_2
import com.inmobi.media.o0_2
import com.inmobi.media.w0_2
import concurrent.ResolvableTask
import executor.SerialExecutor
import media.Source
import safety.CrashGuard
import subscriptions.Payload
import subscriptions.Subscriber
import timeout.TimeoutCanceller
import util.Platform
import video.VideoEvents
import work.WorkToken
import java.util.concurrent.Callable

/**
 * Runs one of several deferred calls with two arguments, chosen by [opcode].
 */
@Suppress("SpellCheckingInspection")
class TwoArgTaskRunnable(val opcode: Int, val first: Any?, val second: Any?) : Runnable {

    @Suppress("UNCHECKED_CAST")
    override fun run() {
        when (opcode) {
            0 -> {
                // The pair's first must be an Int and its second a Source.PeriodId. These two
                // values are the only arguments of the listener call.
                val listener = (first as MediaSourceRegistry.ForwardingListener).outer.eventListener
                val pair = second as Pair<*, *>
                listener.t(
                    pair.first as Int,
                    pair.second as Source.PeriodId,
                )
            }
            1 -> {
                val helper = first as c_2
                val inner = helper.p
                val array = second as Array<View>
                // A key of -1 skips its loop, and the q check below works the same way. For
                // example, with p = 5 and q = -1, every view gets tag 5 set to a System.nanoTime()
                // value and no tag is cleared.
                if (inner != -1) {
                    for (view in array) {
                        // nanoTime is read once per view, so views in the same array can carry
                        // slightly different values.
                        view.setTag(helper.p, java.lang.Long.valueOf(System.nanoTime()))
                    }
                }
                if (helper.q != -1) {
                    for (view in array) {
                        view.setTag(helper.q, null)
                    }
                }
            }
            2 -> {
                val audioEvents = first as androidx.media3.exoplayer.audio.a_2
                Platform.apiLevel
                val callbacks = audioEvents.b
                // The second slot must be an AudioSink.a_2. The listener is reached at run time
                // through the events object's b field and its outer object.
                callbacks.outer.playerListener.p(second as AudioSink.a_2)
            }
            3 -> {
                val audioEvents = first as androidx.media3.exoplayer.audio.a_2
                Platform.apiLevel
                val callbacks = audioEvents.b
                callbacks.outer.playerListener.onAudioDecoderReleased(second as String)
            }
            4 -> {
                val dispatcher = first as a_2.a_3
                (second as a_2).t(dispatcher.a, dispatcher.b)
            }
            5 -> {
                val command = first as Runnable
                val serialExecutor = second as SerialExecutor
                // The finally block makes scheduleNext run even when the command throws, so the
                // serial executor still moves on to its next task. The exception still propagates
                // out of run.
                try {
                    command.run()
                } finally {
                    serialExecutor.scheduleNext()
                }
            }
            6 -> {
                (first as CallbackTarget).deliver(second as CallbackResult)
            }
            7 -> {
                val videoEvents = first as VideoEvents
                Platform.apiLevel
                val callbacks = videoEvents.callbacks
                val e = second as Exception
                callbacks.outer.playerListener.onVideoCodecError(e)
            }
            // Passing false to jobFinished tells the job scheduler that the job does not need to
            // be rescheduled.
            8 -> {
                JobInfoSchedulerService.b
                (first as JobInfoSchedulerService).jobFinished(second as JobParameters, false)
            }
            9 -> {
                Gb.a(first as Gb, second)
            }
            10 -> {
                Kb.a(first as Kb, second as String)
            }
            11 -> {
                i1_2.a(first as i1_2, second as AdMetaInfo)
            }
            12 -> {
                k3_2.a(first as Map<*, *>, second as Context)
            }
            13 -> {
                o0_2.a(first as j7_2, second as w0_2)
            }
            14 -> {
                w0_2.a(first as Context, second as w0_2)
            }
            15 -> {
                val canceller = first as TimeoutCanceller
                val token = second as WorkToken
                canceller.launcher.stopWork(token, 3)
            }
            // Only the entry's key is used, as the Subscriber. The entry's value is ignored.
            16 -> {
                ((first as Map.Entry<*, *>).key as Subscriber).receive(second as Payload)
            }
            17 -> {
                val operation = first as SpecialEffectsController.Operation
                val effect = second as DefaultSpecialEffectsController.TransitionEffect
                // The log message is built only when this check passes.
                if (FragmentManager.L(2)) {
                    Log.v("FragmentManager", "Transition for operation $operation has completed")
                }
                operation.c(effect)
            }
            18 -> {
                val runnable = first as Runnable
                // An Exception from the runnable is handed to the completer's outer object through
                // k and then rethrown, so both the completer and the caller of run see it. Errors
                // are not caught here.
                try {
                    runnable.run()
                } catch (e: Exception) {
                    (second as ResolvableTask.Completer).outer.k(e)
                    throw e
                }
            }
            19 -> {
                val callable = first as Callable<*>
                val future = (second as ResolvableTask.Completer).outer
                // Unlike opcode 18, nothing is rethrown. An Exception from call(), or from j
                // itself since j sits inside the try, is passed to k, and run returns normally.
                try {
                    future.j(callable.call())
                } catch (e: Exception) {
                    future.k(e)
                }
            }
            20 -> {
                AppLovinFullscreenActivity.b(first as AppLovinFullscreenActivity, second as Long)
            }
            22 -> {
                j_2.m(first as j_2, second as String)
            }
            23 -> {
                k_2.a(first as k_2, second as AppLovinBidTokenCollectionListener)
            }
            25 -> {
                q_2.a(first as q_2, second as GetTopicsRequest)
            }
            26 -> {
                ImageViewUtils.b(first as ImageView, second as Bitmap)
            }
            27 -> {
                TestActivity.n
                // The duration 0 equals Toast.LENGTH_SHORT.
                Toast.makeText(first as Context, second as String, 0).show()
            }
            21 -> {
                AppLovinAdServiceImpl.f(first as AppLovinAdLoadListener, second as com.applovin.impl.sdk.ad.b_2)
            }
            24 -> {
                m_2.a(first as m_2, second as Long)
            }
            28 -> {
                `AdmobInterstitialImpl$load$requestListener$1`.a(first as InterstitialAd, second as AdmobInterstitialImpl)
            }
            else -> {
                // This branch is reached by any opcode not listed, including negatives and values
                // above 28.
                val pair = first as AccessTokenAppIdPair
                val appEvents = second as l_2
                // When the guard reports e_2 as blocked, the call is skipped entirely. Otherwise
                // any Throwable it raises, Errors included, is passed to CrashGuard and not
                // rethrown.
                if (!CrashGuard.isBlocked(e_2::class.java)) {
                    try {
                        f_2.a(pair, appEvents)
                    } catch (e: Throwable) {
                        CrashGuard.handleThrowable(e_2::class.java, e)
                    }
                }
            }
        }
    }
}
