/*
 * Adapts many callback interfaces from media, billing, messaging, ad and settings code onto one
 * object that holds a target and an integer kind. Each override casts target to the type it
 * expects and forwards the callback's arguments to it, usually to one instance or static method.
 * Where one interface method serves several targets, kind picks the branch. Any kind that is not
 * matched falls to the else branch, so a wrong pairing of target and kind fails with a
 * ClassCastException. The secondary constructor builds the player-error form with kind 3. The
 * messaging success path creates and registers a fresh instance of this class on each non-null
 * message, so the listener chain keeps running.
 */
package app.dispatch2

import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.view.Display
import androidx.media3.common.PlaybackException
import androidx.media3.common.Player
import androidx.media3.common.text.Cue
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.fragment.findNavController
import androidx.preference.Preference
import app.events.PlayerEventListener
import app.util.navigateSafely
import arch.Mapper
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.SkuDetails
import com.android.billingclient.api.SkuDetailsResponseListener
import com.applovin.impl.tl
import com.appodeal.ads.adapters.bidonmediation.rewarded.AdmobRewardedImpl
import com.appodeal.ads.adapters.bidonmediation.rewarded.`AdmobRewardedImpl$load$requestListener$1`
import com.appodeal.ads.services.firebase.`FirebaseService$c$b`
import com.appsflyer.internal.AFb1rSDK
import com.appsflyer.internal.AFd1eSDK
import com.chartboost.sdk.impl.`w1$c`
import com.google.android.exoplayer2.analytics.AnalyticsListener
import com.google.android.exoplayer2.analytics.DefaultAnalyticsCollector
import com.google.android.exoplayer2.offline.ProgressiveDownloader
import com.google.android.exoplayer2.upstream.cache.CacheWriter
import com.google.android.exoplayer2.util.ListenerSet
import com.google.android.gms.ads.AdValue
import com.google.android.gms.ads.OnPaidEventListener
import com.google.android.gms.cloudmessaging.CloudMessage
import com.google.android.gms.tasks.Continuation
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.OnSuccessListener
import com.google.android.gms.tasks.Task
import com.google.firebase.messaging.FirebaseMessaging
import com.ironsource.b9_2
import com.ironsource.md
import com.my.target.a8_2
import com.my.target.instreamads.InstreamAudioAd
import com.my.target.k1_2
import com.my.target.l7_2
import com.my.target.m3_2
import com.my.target.nativeads.NativeAd
import com.my.target.o7_2
import com.my.target.v5_2
import com.my.target.y2_2
import com.my.target.z7_2
import com.welnotor.welnotor.App
import com.welnotor.welnotor.ui.settings.SettingsFragment
import components.ComponentContainer
import components.ComponentFactory
import crashlytics.log.RolloutsSubscriber
import display.DefaultDisplayListener
import extractor.BinarySeeker
import extractor.FlacMetadata
import inject.Deferred
import inject.Provider
import io.bidmachine.media3.extractor.BinarySearchSeeker
import io.bidmachine.media3.extractor.FlacStreamMetadata
import java.io.IOException
import java.util.concurrent.CountDownLatch
import media.util.ListenerRegistry
import media.util.MediaLog
import media.util.MediaUtil
import persistence.MetricsStore
import rollouts.RolloutsInterop
import sync.Guard
import video.FrameReleaseHelper

/**
 * Forwards library and SDK callbacks to [target]; [kind] selects the call where one
 * callback serves several targets.
 */
class CalendarDaoImpl(@JvmField val target: Any?, @JvmField val kind: Int) :
    ListenerRegistry.Event<Any?>, OnSuccessListener<Any?>, Preference.c_2, Guard.CriticalSection<Any?>,
    BinarySearchSeeker.SeekTimestampConverter, BinarySeeker.TimestampConverter, ComponentFactory<Any?>,
    Mapper<Any?, Any?>, OnPaidEventListener, AFd1eSDK.AFa1vSDK, ListenerSet.Event<Any?>,
    CacheWriter.ProgressListener, Continuation<Any?, Any?>, b9_2.d_2, OnCompleteListener<Any?>,
    SkuDetailsResponseListener, Deferred.Handler<Any?>, y2_2.b_2, com.my.target.j0_2.e_2.a_2, k1_2,
    DefaultDisplayListener, com.my.target.l_2.b_2 {

    /**
     * Keeps only the error as target and fixes kind at 3, so a later invoke delivers onPlayerError
     * with it; eventTime is dropped.
     */
    constructor(eventTime: PlayerEventListener.EventTime, error: PlaybackException) : this(error, 3)

    override fun a() {
        (target as com.my.target.j0_2).g()
    }

    /**
     * Kind 10 hands target and the argument to a static helper and returns that helper's result.
     */
    override fun apply(p1: Any?): Any? {
        return when (kind) {
            10 -> {
                com.applovin.impl.sdk.ad.b_2.V(target as com.applovin.impl.sdk.ad.d_2, p1 as tl)
            }

            // passes the value through unchanged
            else -> {
                p1
            }
        }
    }

    /**
     * Derives the vsync period from the refresh rate and sets the offset to 80% of it. For a 60 Hz
     * display, 1e9 / 60 gives about 16,666,666 ns, and the offset is 16,666,666 * 80 / 100 =
     * 13,333,332 ns. Multiplying before dividing keeps the integer precision.
     */
    override fun onDefaultDisplayChanged(display: Display?) {
        val helper = target as FrameReleaseHelper
        if (display != null) {
            helper.vsyncDurationNs = (1E09 / display.refreshRate).toLong()
            helper.vsyncOffsetNs = helper.vsyncDurationNs * 80L / 100L
            return
        }
        // With no display, both fields are overwritten with the same fixed negative value instead
        // of keeping figures computed for an earlier display.
        MediaLog.warn("VideoFrameReleaseHelper", "Unable to query display refresh rate")
        helper.vsyncDurationNs = -9223372036854775807L
        helper.vsyncOffsetNs = -9223372036854775807L
    }

    /**
     * Runs once the deferred provider resolves. It registers target as a subscriber on the
     * provided interop and writes a debug line only when that tag is loggable at the level passed.
     */
    override fun handle(provider: Provider<Any?>) {
        (provider.get() as RolloutsInterop).registerSubscriber(target as RolloutsSubscriber)
        if (Log.isLoggable("FirebaseCrashlytics", 3)) {
            Log.d("FirebaseCrashlytics", "Registering RemoteConfig Rollouts subscriber", null)
        }
    }

    /**
     * Runs inside the guard's critical section and returns whatever the store loads.
     */
    override fun execute(): Any? {
        return (target as MetricsStore).loadMetrics()
    }

    /**
     * Ignores the container and returns target, so every create call hands back the same object.
     */
    override fun create(container: ComponentContainer): Any? {
        return target
    }

    /**
     * Dispatches one event to each listener. Kind 1 delivers target as the cue list, and kind 3
     * delivers it as the playback error. Any other kind expects target to be an analytics event
     * time, which is passed with the listener to a static helper.
     */
    @Suppress("UNCHECKED_CAST")
    override fun invoke(p1: Any?) {
        when (kind) {
            1 -> {
                (p1 as Player.Listener).onCues(target as List<Cue>)
            }

            3 -> {
                (p1 as PlayerEventListener).onPlayerError(target as PlaybackException)
            }

            else -> {
                DefaultAnalyticsCollector.l0(target as AnalyticsListener.EventTime, p1 as AnalyticsListener)
            }
        }
    }

    /**
     * Forwards the finished task, whether or not it succeeded, to a static handler together with
     * target.
     */
    override fun onComplete(task: Task<Any?>) {
        com.my.tracker.obfuscated.j0_2.b_2.b(target as com.my.tracker.obfuscated.j0_2.c_2, task)
    }

    override fun onConfigurationChanged(configuration: Boolean) {
        AFb1rSDK.e(target as AFb1rSDK, configuration)
    }

    override fun onPaidEvent(adValue: AdValue) {
        `AdmobRewardedImpl$load$requestListener$1`.b(target as AdmobRewardedImpl, adValue)
    }

    /**
     * Passes all three progress figures unchanged to the downloader's static handler, with target
     * as the downloader.
     */
    override fun onProgress(
        requestLength: Long,
        bytesCached: Long,
        newBytesCached: Long
    ) {
        ProgressiveDownloader.a(
            target as ProgressiveDownloader,
            requestLength,
            bytesCached,
            newBytesCached
        )
    }

    /**
     * Hands on both the billing result and the details list, which may be null; null is not
     * checked here.
     */
    override fun onSkuDetailsResponse(
        result: BillingResult,
        details: List<SkuDetails>?
    ) {
        com.my.tracker.obfuscated.n0_2.g(target as com.my.tracker.obfuscated.n0_2, result, details)
    }

    /**
     * Kinds 2 and 12 forward the result to an invokable target. All other kinds treat the result
     * as a nullable cloud message and target as the messaging instance.
     */
    override fun onSuccess(result: Any?) {
        val owner = target
        when (kind) {
            2 -> {
                (owner as `w1$c`).invoke(result)
            }

            12 -> {
                (owner as `FirebaseService$c$b`).invoke(result)
            }

            else -> {
                val message = result as CloudMessage?
                val messaging = owner as FirebaseMessaging
                // A null message is ignored, and because nothing is re-registered in that case,
                // the listener chain ends there.
                if (message != null) {
                    com.google.firebase.messaging.o_2.b(message.intent)
                    // keeps listening for the next proxied notification
                    val proxiedNotificationData = messaging.d.c.proxiedNotificationData
                    // Kind 16 is neither 2 nor 12, so the new listener lands in this same else
                    // branch when the next result arrives.
                    val listener = CalendarDaoImpl(messaging, 16)
                    proxiedNotificationData.addOnSuccessListener(messaging.g, listener)
                }
            }
        }
    }

    /**
     * Kind 17 turns a registration reply bundle into a token string. Every other kind counts down
     * the latch held in target and returns null, whatever the task's outcome.
     */
    override fun then(task: Task<Any?>): Any? {
        when (kind) {
            17 -> {
                // getResult rethrows a task failure of type IOException; a null bundle is reported
                // as service not available.
                val result = task.getResult(IOException::class.java) as Bundle?
                    ?: throw IOException("SERVICE_NOT_AVAILABLE")
                // Prefers registration_id and then unregistered; the error key is read only when
                // both are missing.
                var string = result.getString("registration_id")
                if (string == null) {
                    string = result.getString("unregistered")
                    if (string == null) {
                        val error = result.getString("error")
                        // The reset code gets its own message, and any other error text becomes
                        // the exception message as is. A bundle with none of the three keys is
                        // logged with a stack trace and treated as service not available.
                        if ("RST" == error) {
                            throw IOException("INSTANCE_ID_RESET")
                        }
                        if (error != null) {
                            throw IOException(error)
                        }
                        Log.w("FirebaseMessaging", "Unexpected response: $result", Throwable())
                        throw IOException("SERVICE_NOT_AVAILABLE")
                    }
                }
                return string
            }

            else -> {
                (target as CountDownLatch).countDown()
                return null
            }
        }
    }

    /**
     * Kind 7 asks the stream metadata for the sample number. Other kinds compute timeUs *
     * sampleRate / 1,000,000, clamped to 0..totalSamples - 1. For example, at 44,100 Hz and
     * 2,500,000 us the result is 110,250.
     */
    override fun timeUsToTargetTime(timeUs: Long): Long {
        return when (kind) {
            7 -> {
                (target as FlacStreamMetadata).getSampleNumber(timeUs)
            }

            else -> {
                val metadata = target as FlacMetadata
                MediaUtil.constrainValue(timeUs * metadata.sampleRate / 1000000L, 0L, metadata.totalSamples - 1L)
            }
        }
    }

    override fun a(skin: md) {
        com.ironsource.sdk.controller.v_2.j(target as com.ironsource.sdk.controller.v_2, skin)
    }

    /**
     * Kind 28 routes to the instream audio ad and casts the tracker one way. Every other kind
     * routes to the native ad with a different cast, so a tracker of the wrong type throws.
     */
    override fun a(tracker: com.my.target.t_2, baseAd: com.my.target.m_2) {
        when (kind) {
            28 -> {
                (target as InstreamAudioAd).a(tracker as m3_2, baseAd)
            }

            else -> {
                (target as NativeAd).a(tracker as l7_2, baseAd)
            }
        }
    }

    override fun a(p1: Any?) {
        (target as z7_2).a(p1 as v5_2)
    }

    /**
     * Kind 22 calls a on target. Any other kind calls b on a target of another type.
     */
    override fun a(z: Boolean) {
        when (kind) {
            22 -> {
                (target as a8_2).a(z)
            }

            else -> {
                (target as o7_2).b(z)
            }
        }
    }

    /**
     * On API 26 and later, it creates the app's notification channels before opening the system
     * notification settings screen for a fixed package name. On older versions it navigates to a
     * destination inside the app instead.
     */
    override fun a(preference: Preference) {
        val fragment = target as SettingsFragment
        if (Build.VERSION.SDK_INT >= 26) {
            App.get().createNotificationChannels()
            fragment.startActivity(
                Intent("android.settings.APP_NOTIFICATION_SETTINGS").addFlags(268435456)
                    .putExtra("android.provider.extra.APP_PACKAGE", "com.example.busapp")
            )
        } else {
            fragment.findNavController().navigateSafely(ActionOnlyNavDirections(2131363068))
        }
    }
}
