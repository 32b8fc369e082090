/*
 * Packs a numeric selector and two untyped values into one Runnable, so a single class can stand
 * in for many different posted callbacks. run() switches on taskId, casts first and second to the
 * types that branch expects, and then either forwards them to a static helper or does the work
 * inline in one of three private methods. The cast types are fixed for each id, so whoever builds
 * a task must pair the id with values of matching types; a mismatched or null value fails its cast
 * when run() executes. Some branches take a lock on a shared object before touching its listeners,
 * events or counters.
 */
package app.dispatch2

import android.content.Context
import android.graphics.SurfaceTexture
import android.net.Uri
import android.util.Pair
import android.view.Surface
import android.webkit.WebView
import android.widget.ImageView
import androidx.fragment.app.DefaultSpecialEffectsController
import androidx.fragment.app.SpecialEffectsController
import app.common.Platform
import app.jobdata.JobId
import app.jobs.JobListener
import app.jobs.JobProcessor
import app.safety.CrashGuard
import app.source.MediaSource
import app.tasks.SettableTask
import app.texture.VideoTextureManager
import app.video.VideoEventDispatcher
import com.amazon.aps.shared.util.ApsAsyncUtil
import com.amazon.device.ads.DtbOmSdkSessionManager
import com.applovin.impl.sdk.utils.ImageViewUtils
import com.applovin.sdk.AppLovinSdkInitializationConfiguration
import com.facebook.appevents.AccessTokenAppIdPair
import com.facebook.appevents.AppEvent
import com.facebook.appevents.AppEventsLogger
import com.facebook.appevents.FlushReason
import com.google.android.exoplayer2.audio.AudioRendererEventListener
import com.google.android.exoplayer2.decoder.DecoderCounters
import com.inmobi.ads.AdMetaInfo
import com.inmobi.ads.InMobiBanner
import com.inmobi.media.D5
import com.inmobi.media.J1_2
import com.inmobi.media.Kb
import com.inmobi.media.N0_2
import com.inmobi.media.S9_2
import com.inmobi.media.h1_2
import com.inmobi.media.i1_2
import com.inmobi.media.ja_2
import com.inmobi.media.k3_2
import com.inmobi.media.k5_2
import com.inmobi.media.ma_2
import com.inmobi.media.qb
import com.inmobi.media.v1_2
import com.inmobi.media.w0_2
import com.inmobi.media.y5_2
import com.ironsource.mediationsdk.ads.nativead.LevelPlayNativeAd
import com.ironsource.mediationsdk.adunit.adapter.utility.AdInfo
import com.unity3d.services.store.core.api.Store
import java.util.concurrent.TimeUnit
import org.json.JSONObject

/** Runs one of several queued callbacks, chosen by [taskId], on the two stored values. */
class DispatchTask(
    @JvmField val taskId: Int,
    @JvmField val first: Any?,
    @JvmField val second: Any?,
) : Runnable {

    /**
     * Case 8 tells every listener registered on the processor that the job in second has executed,
     * always passing false. The loop runs under processor.lock, so code that synchronizes on the
     * same lock cannot change the list mid-iteration. The list is cast to ArrayList, so any other
     * list type fails here.
     */
    @Suppress("UNCHECKED_CAST")
    private fun notifyListeners() {
        val processor = first as JobProcessor
        val jobId = second as JobId
        synchronized(processor.lock) {
            for (listener in processor.listeners as ArrayList<JobListener>) {
                listener.onExecuted(jobId, false)
            }
        }
    }

    /**
     * Case 28 adds the event to the collection kept for its access-token/app-id pair, then either
     * flushes now or schedules a later flush. Nothing happens while CrashGuard reports the e_2
     * class as crashing, and any Throwable raised inside is handed to CrashGuard instead of
     * escaping run().
     */
    private fun sendAppEvent() {
        val accessTokenAppIdPair = first as AccessTokenAppIdPair
        val event = second as AppEvent
        if (!CrashGuard.isCrashing(com.facebook.appevents.e_2::class.java)) {
            try {
                val eventCollection = com.facebook.appevents.e_2.c

                // The append happens while holding the collection's monitor; if d yields null for
                // the pair, the event is not added and no error is raised.
                synchronized(eventCollection) {
                    val events = eventCollection.d(accessTokenAppIdPair)
                    events?.a(event)
                }

                val behaviorPolicy = com.facebook.appevents.g_2.c

                // An immediate EVENT_THRESHOLD flush needs both a flush behaviour other than
                // EXPLICIT_ONLY and c() above e_2.b. For example, with b at 100, a c() of 101
                // flushes, while a c() of exactly 100 falls through to scheduling.
                if (com.facebook.appevents.g_2.a_2.b() != AppEventsLogger.FlushBehavior.EXPLICIT_ONLY &&
                    com.facebook.appevents.e_2.c.c() > com.facebook.appevents.e_2.b
                ) {
                    com.facebook.appevents.e_2.d(FlushReason.EVENT_THRESHOLD)
                    return
                }
                // Otherwise f is scheduled to run 15 seconds later, but only when no future is
                // already stored in e. Keeping that future means events that arrive inside the
                // window reuse the pending flush instead of stacking new ones.
                if (com.facebook.appevents.e_2.e == null) {
                    com.facebook.appevents.e_2.e =
                        com.facebook.appevents.e_2.d.schedule(
                            com.facebook.appevents.e_2.f,
                            15L, TimeUnit.SECONDS
                        )
                    return
                }
            } catch (e: Throwable) {
                CrashGuard.handleThrowable(com.facebook.appevents.e_2::class.java, e)
            }
        }
    }

    /** Executes this task. */
    @Suppress("UNCHECKED_CAST")
    override fun run() {
        // Ids 0 to 28 each have a branch; any other value, negatives included, falls to else,
        // which treats the pair as an audio event dispatcher and decoder counters.
        when (taskId) {
            0 -> {
                // Case 0 reaches the source's DRM event dispatcher and unpacks a Pair whose first
                // element is an Int and whose second is the media period id passed to l.
                val drmDispatcher: androidx.media3.exoplayer.drm.a_2 =
                    (first as ForwardingSource.EventForwarder).source.drmEventDispatcher
                val pair = second as Pair<*, *>
                drmDispatcher.l(pair.first as Int, pair.second as MediaSource.MediaPeriodId)
            }

            1 -> {
                // Case 1 reports the codec error to the analytics collector of the player reached
                // through the dispatcher's b field.
                val audioDispatcher = first as androidx.media3.exoplayer.audio.a_2
                Platform.version
                val componentListener = audioDispatcher.b
                val error = second as Exception
                componentListener.player.analyticsCollector.onAudioCodecError(error)
            }

            2 -> {
                val audioDispatcher = first as androidx.media3.exoplayer.audio.a_2
                val counters = second as DecoderStats
                // Takes the counters' lock so that pending updates are visible.
                synchronized(counters) {}
                val componentListener = audioDispatcher.b
                Platform.version
                componentListener.player.analyticsCollector.onAudioDecoderCounters(counters)
            }

            3 -> {
                val videoDispatcher = first as VideoEventDispatcher
                Platform.version
                val player = videoDispatcher.listener.player
                // Case 3 wraps the value in a VideoSizeEvent and sends it to the player's
                // listeners under event id 25.
                val event = VideoSizeEvent(second as androidx.media3.common.w_2)
                player.listeners.sendEvent(25, event)
            }

            4 -> {
                val videoDispatcher = first as VideoEventDispatcher
                Platform.version
                val player = videoDispatcher.listener.player
                player.analyticsCollector.onVideoDecoderCounters(second as DecoderStats)
            }

            5 -> surfaceTextureAvailable()

            // Cases 6 to 20 and 23 to 26 only cast the pair and forward it to a static helper, so
            // the argument order of each call must match the order the helper declares.
            6 -> Store.a(first as Int, second as String)

            7 -> InMobiBanner.a(first as InMobiBanner, second as () -> Unit)

            8 -> notifyListeners()

            9 -> D5.a(first as Map<String, String>, second as String)

            10 -> Kb.a(first as Kb, second as h1_2)

            11 -> Kb.a(first as Kb, second as qb)

            12 -> N0_2.a(first as Context, second as N0_2)

            13 -> i1_2.b(first as i1_2, second as AdMetaInfo)

            14 -> ja_2.a(first as ja_2, second as ma_2)

            15 -> k3_2.a(first as Int, second as Context)

            16 -> k5_2.y(first as k5_2, second as AdMetaInfo)

            17 -> v1_2.y(first as v1_2, second as AdMetaInfo)

            18 -> w0_2.b(first as w0_2, second as S9_2)

            19 -> w0_2.a(first as w0_2, second as JSONObject)

            20 -> y5_2.a(first as y5_2, second as J1_2)

            21 -> {
                // Case 21 receives a DefaultSpecialEffectsController but calls a through the
                // SpecialEffectsController base type.
                val controller: SpecialEffectsController = first as DefaultSpecialEffectsController
                val operation = second as SpecialEffectsController.Operation
                controller.a(operation)
            }

            // Case 22 runs the wrapped action and reports an Exception to second's task as a
            // failure instead of letting it leave run(). Errors still propagate, and second is
            // cast only on failure, so its type is never checked when the action succeeds.
            22 -> {
                val action = first as Runnable
                try {
                    action.run()
                } catch (e: Exception) {
                    (second as SettableTask.Runner).task.fail(e)
                }
            }

            23 -> LevelPlayNativeAd.d(first as LevelPlayNativeAd, second as AdInfo)

            24 -> ApsAsyncUtil.b(
                first as ApsAsyncUtil.ApsReturnRunnable<Any?>,
                second as ApsAsyncUtil.ApsExecutionListener<Any?>
            )

            25 -> DtbOmSdkSessionManager.i(first as DtbOmSdkSessionManager, second as WebView)

            26 -> com.applovin.impl.sdk.j_2.k(
                first as com.applovin.impl.sdk.j_2,
                second as AppLovinSdkInitializationConfiguration
            )

            // The pair is stored in the opposite order to c's parameters: the Uri comes from
            // second and the view from first.
            27 -> {
                val imageView = first as ImageView
                ImageViewUtils.c(second as Uri, imageView)
            }

            28 -> sendAppEvent()

            else -> AudioRendererEventListener.EventDispatcher.e(
                first as AudioRendererEventListener.EventDispatcher,
                second as DecoderCounters
            )
        }
    }

    /**
     * Case 5 installs a new SurfaceTexture on the manager, wraps it in a fresh Surface and hands
     * that Surface to every listener. The old texture and surface are read before they are
     * overwritten and are released only after the listeners have the replacement. Either old value
     * may be null, and then nothing is released for it.
     */
    private fun surfaceTextureAvailable() {
        val videoTextureManager = this.first as VideoTextureManager
        val oldSurfaceTexture = videoTextureManager.surfaceTexture
        val oldSurface = videoTextureManager.surface
        val surfaceTexture = this.second as SurfaceTexture
        val surface = Surface(/* surfaceTexture = */ surfaceTexture)
        videoTextureManager.surfaceTexture = surfaceTexture
        videoTextureManager.surface = surface

        for (listener in videoTextureManager.listeners) {
            listener.onVideoSurfaceCreated(surface)
        }

        oldSurfaceTexture?.release()
        oldSurface?.release()
    }
}
