/*
 * Adapts a second set of callback interfaces onto one object that holds a target and an integer
 * kind. The callbacks come from media playback, codec selection, tabs, crash reporting, messaging,
 * remote config, ads and settings. Each override casts target to the type the callback needs and
 * forwards the arguments. Where one interface method has several targets, kind chooses the branch,
 * and unmatched kinds take the else branch. The secondary constructor keeps only the media load
 * data and sets kind 3, which makes invoke report that data as a load error. The analytics handler
 * is the longest path: it registers a listener on the connector and, if that succeeds, wires
 * breadcrumb and event logging into the shared proxy under the proxy's lock.
 */
package app.dispatch2

import analytics.connector.AnalyticsConnector
import android.os.Handler
import android.os.Looper
import android.util.Log
import androidx.media3.common.FlagSet
import androidx.media3.common.Metadata
import androidx.media3.common.Player
import androidx.media3.exoplayer.mediacodec.MediaCodecUtil
import androidx.navigation.fragment.findNavController
import androidx.preference.Preference
import app.events.PlayerEventListener
import app.util.navigateSafely
import arch.Mapper
import com.amazon.aps.ads.activity.ApsInterstitialActivity
import com.amazon.device.ads.DTBMRAIDCloseButtonListener
import com.applovin.impl.tl
import com.applovin.sdk.AppLovinSdk
import com.applovin.sdk.AppLovinSdkConfiguration
import com.appodeal.ads.AdNetworkInitializationListener
import com.appodeal.ads.adapters.admob.native_ad.toUnifiedNativeAd
import com.appodeal.ads.adapters.admob.rewarded_video.UnifiedAdmobRewarded
import com.appodeal.ads.adapters.admob.unified.UnifiedAdRevenueListener
import com.appodeal.ads.adapters.bidonmediation.rewarded.AdmobRewardedImpl
import com.appodeal.ads.adapters.dtexchange.DTExchangeNetwork
import com.appodeal.ads.modules.common.internal.adunit.ImpressionLevelData
import com.appodeal.ads.networking.LoadingError
import com.appodeal.ads.unified.UnifiedNativeCallback
import com.appodeal.ads.unified.UnifiedRewardedCallback
import com.appsflyer.internal.AFb1rSDK
import com.appsflyer.internal.AFf1bSDK
import com.appsflyer.internal.AFg1xSDK
import com.fyber.inneractive.sdk.external.OnFyberMarketplaceInitializedListener
import com.google.android.exoplayer2.extractor.BinarySearchSeeker
import com.google.android.exoplayer2.extractor.FlacStreamMetadata
import com.google.android.gms.ads.OnUserEarnedRewardListener
import com.google.android.gms.ads.ResponseInfo
import com.google.android.gms.ads.nativead.NativeAd
import com.google.android.gms.ads.rewarded.RewardItem
import com.google.android.gms.appset.AppSetIdInfo
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.OnSuccessListener
import com.google.android.gms.tasks.SuccessContinuation
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.google.android.material.tabs.TabLayout
import com.google.firebase.messaging.FirebaseMessagingRegistrar
import com.ironsource.e6_2
import com.mobilefuse.sdk.MuteChangedListener
import com.mobilefuse.sdk.vast.VastAdRenderer
import com.my.target.ads.BaseInterstitialAd
import com.my.target.g3_2
import com.my.target.n8_2
import com.my.target.o7_2
import com.my.target.p6_2
import com.my.target.q4_2
import com.my.target.y2_2
import com.welnotor.welnotor.ui.home.stop.details.StopDetailsFragment
import com.welnotor.welnotor.ui.home.stop.details.StopDetailsState
import com.welnotor.welnotor.ui.settings.SettingsFragment
import components.ComponentContainer
import components.ComponentFactory
import components.ComponentKey
import crashlytics.analytics.AnalyticsDeferredProxy
import crashlytics.analytics.CrashlyticsListener
import crashlytics.events.BlockingEventLogger
import crashlytics.events.BreadcrumbReceiver
import crashlytics.events.ConnectorEventLogger
import crashlytics.log.CrashLogger
import dispatch.ActionRunnable
import dispatch.LoadEventInfo
import dispatch.MediaLoadData
import inject.Deferred
import inject.Provider
import io.sentry.SentryOptions
import java.io.IOException
import java.util.concurrent.ScheduledFuture
import media.util.ListenerRegistry
import navigation.SettingsDirections
import persistence.EventStore
import sync.Guard

/**
 * Forwards library and SDK callbacks to [target]; [kind] selects the call where one
 * callback serves several targets.
 */
class CallbackAdapter2(@JvmField val target: Any?, @JvmField val kind: Int) :
    ListenerRegistry.IterationFinishedEvent<Any?>, ListenerRegistry.Event<Any?>,
    com.google.android.material.tabs.c_2.b_2, MediaCodecUtil.e_2<Any?>, Preference.c_2,
    SuccessContinuation<Any?, Any?>, Guard.CriticalSection<Any?>, Deferred.Handler<Any?>,
    DTBMRAIDCloseButtonListener, Mapper<Any?, Any?>, com.applovin.impl.sdk.c_2.b_2,
    OnUserEarnedRewardListener, NativeAd.OnNativeAdLoadedListener,
    AppLovinSdk.SdkInitializationListener, OnFyberMarketplaceInitializedListener, SentryOptions.a_2, AFg1xSDK,
    BinarySearchSeeker.SeekTimestampConverter, ComponentFactory<Any?>, OnCompleteListener<Any?>,
    com.ironsource.a0_2, MuteChangedListener, com.my.target.l_2.b_2, OnSuccessListener<Any?>,
    n8_2.a_2, y2_2.b_2, p6_2.b_2.a_2 {

    /**
     * Drops the event time, load info, error and cancel flag; with kind 3, invoke later passes
     * only the load data to onLoadError.
     */
    constructor(
        eventTime: PlayerEventListener.EventTime,
        loadEventInfo: LoadEventInfo,
        mediaLoadData: MediaLoadData,
        error: IOException,
        wasCanceled: Boolean
    ) : this(mediaLoadData, 3)

    /**
     * Returns whatever the static helper builds from target and the ad info, which may be null.
     */
    override fun a(adInfo: com.ironsource.y): com.ironsource.x_2? {
        return e6_2.k(target as e6_2, adInfo)
    }

    /**
     * Has no kind check: every instance forwards target and the argument to the static helper.
     */
    override fun apply(p1: Any?): Any? {
        return com.applovin.impl.sdk.ad.b_2.S(target as com.applovin.impl.sdk.ad.b_2, p1 as tl)
    }

    /**
     * Wraps the flag set in Player.Events and reports it to the listener together with the host's
     * player.
     */
    override fun invoke(p1: Any?, flags: FlagSet) {
        val listener = p1 as Player.Listener
        val host = target as PlayerImpl
        val events = Player.Events(flags)
        listener.onEvents(host.player, events)
    }

    /**
     * Sets the tab title from the adapter page at the same position. The position must be a valid
     * index into pages, or the lookup throws.
     */
    override fun c(tab: TabLayout.g_2, position: Int) {
        val fragment = target as StopDetailsFragment
        val adapter = fragment.adapter
        val page: StopDetailsState.Page = adapter.pages[position]
        val context = fragment.requireContext()
        val string = context.getString(page.titleRes)
        tab.a(string)
    }

    /**
     * Runs once the analytics connector is available. It first tries to register under the clx
     * origin and falls back to the crash origin. A non-null handle from the fallback also logs an
     * update warning.
     */
    override fun handle(provider: Provider<Any?>) {
        val proxy = target as AnalyticsDeferredProxy
        val logger = CrashLogger.DEFAULT
        logger.debug("AnalyticsConnector now available.")
        val connector = provider.get() as AnalyticsConnector
        val eventLogger = ConnectorEventLogger(connector)
        val listener = CrashlyticsListener()
        var handle = connector.registerListener("clx", listener)
        if (handle == null) {
            if (Log.isLoggable("FirebaseCrashlytics", 3)) {
                Log.d(
                    "FirebaseCrashlytics",
                    "Could not register AnalyticsConnectorListener with Crashlytics origin.",
                    null
                )
            }
            handle = connector.registerListener("crash", listener)
            if (handle != null) {
                Log.w(
                    "FirebaseCrashlytics",
                    "A new version of the Google Analytics for Firebase SDK is now available. For improved performance and compatibility with Crashlytics, please update to the latest version.",
                    null
                )
            }
        }
        // Only with a handle are the breadcrumb receiver and the blocking logger built. Inside one
        // synchronized block on proxy, the proxy's existing breadcrumb handlers are copied onto
        // the receiver, and the listener and proxy fields are then pointed at the new objects.
        if (handle != null) {
            logger.debug("Registered Firebase Analytics listener.")
            val breadcrumbReceiver = BreadcrumbReceiver()
            val blockingLogger = BlockingEventLogger(eventLogger)
            synchronized(proxy) {
                for (handler in proxy.breadcrumbHandlers) {
                    breadcrumbReceiver.registerHandler(handler)
                }
                listener.breadcrumbReceiver = breadcrumbReceiver
                listener.eventLogger = blockingLogger
                proxy.breadcrumbSource = breadcrumbReceiver
                proxy.eventLogger = blockingLogger
            }
            return
        }
        // Reached only when both registration attempts return null.
        logger.warn(null, "Could not register Firebase Analytics listener; a listener is already registered.")
    }

    /**
     * Runs in the guard's critical section and returns the store's cleanup result.
     */
    override fun execute(): Any? {
        return (target as EventStore).cleanUp()
    }

    /**
     * Ignores nothing: passes target as the component key along with the container to the
     * registrar's static factory.
     */
    override fun create(container: ComponentContainer): Any? {
        return FirebaseMessagingRegistrar.a(target as ComponentKey, container)
    }

    /**
     * Scores a codec 1 only when two conditions both hold. Its mime type must equal the format's
     * sample mime type or the alternative that MediaCodecUtil derives. Its support check for the
     * format, called with false, must also pass. Any other codec scores 0.
     */
    override fun getScore(p1: Any?): Int {
        val codecInfo = p1 as androidx.media3.exoplayer.mediacodec.d_2
        val format = target as androidx.media3.common.h_2
        val sampleMimeType = format.n
        val mimeType = codecInfo.b
        if ((mimeType == sampleMimeType || mimeType == MediaCodecUtil.b(format)) && codecInfo.c(format, false)) {
            return 1
        }
        return 0
    }

    /**
     * Kind 1 delivers target as metadata. Other kinds deliver it as the load data of a load error,
     * as set up by the secondary constructor.
     */
    override fun invoke(p1: Any?) {
        when (kind) {
            1 -> {
                (p1 as Player.Listener).onMetadata(target as Metadata)
            }

            else -> {
                (p1 as PlayerEventListener).onLoadError(target as MediaLoadData)
            }
        }
    }

    /**
     * Cancels the scheduled future when the task completes, whatever its outcome. Passing false
     * means a run already in progress is not interrupted.
     */
    override fun onComplete(task: Task<Any?>) {
        (target as ScheduledFuture<*>).cancel(false)
    }

    override fun onFyberMarketplaceInitialized(status: OnFyberMarketplaceInitializedListener.FyberInitStatus?) {
        DTExchangeNetwork.a(target as AdNetworkInitializationListener, status)
    }

    override fun onMutedChanged(muted: Boolean) {
        VastAdRenderer.c(target as VastAdRenderer, muted)
    }

    /**
     * Without response info, or when the helper returns no impression data, the load is reported
     * as no fill. Otherwise the revenue listener is attached before onAdLoaded is called.
     */
    override fun onNativeAdLoaded(nativeAd: NativeAd) {
        val callback = target as UnifiedNativeCallback
        val responseInfo: ResponseInfo? = nativeAd.responseInfo
        val data: ImpressionLevelData? = if (responseInfo != null) {
            com.appodeal.ads.adapters.admobmediation.a_2.a(responseInfo)
        } else {
            null
        }
        if (data == null) {
            val error = LoadingError.NoFill
            callback.printError("Admob Mediation - custom event price limit reached", error.code)
            callback.onAdLoadFailed(error)
        } else {
            nativeAd.setOnPaidEventListener(UnifiedAdRevenueListener(callback, nativeAd.responseInfo))
            callback.onAdLoaded(nativeAd.toUnifiedNativeAd(), data)
        }
    }

    override fun onRemoteConfigUpdateFinished(p1: AFf1bSDK) {
        AFb1rSDK.b(target as AFb1rSDK, p1)
    }

    /**
     * Sets c to true and b to false, then posts an action with kind 22 to the main looper. That
     * action runs on the main thread after this callback returns.
     */
    override fun onSdkInitialized(configuration: AppLovinSdkConfiguration) {
        val adapter = target as com.appodeal.ads.adapters.applovin_max.c_2
        adapter.c.set(true)
        adapter.b.set(false)
        Handler(Looper.getMainLooper()).post(ActionRunnable(adapter, 22))
    }

    /**
     * Casts the result to app set ID info and forwards it with target to a static handler.
     */
    override fun onSuccess(result: Any?) {
        com.vungle.ads.internal.platform.a_2.b(
            target as com.vungle.ads.internal.platform.a_2,
            result as AppSetIdInfo
        )
    }

    /**
     * Kind 13 passes the reward to the unified callback's static handler. Other kinds pass it to
     * the rewarded implementation's handler.
     */
    override fun onUserEarnedReward(p1: RewardItem) {
        when (kind) {
            13 -> {
                UnifiedAdmobRewarded.g(target as UnifiedRewardedCallback, p1)
            }

            else -> {
                AdmobRewardedImpl.a(target as AdmobRewardedImpl, p1)
            }
        }
    }

    /**
     * Ignores the input and returns an already completed task that holds target.
     */
    override fun then(p1: Any?): Task<Any?> {
        return Tasks.forResult<Any?>(target as com.google.firebase.remoteconfig.internal.c_2.a_2)
    }

    /**
     * Has no kind check: always asks the stream metadata for the sample number.
     */
    override fun timeUsToTargetTime(timeUs: Long): Long {
        return (target as FlacStreamMetadata).getSampleNumber(timeUs)
    }

    override fun useCustomButtonUpdated() {
        ApsInterstitialActivity.a(target as ApsInterstitialActivity)
    }

    /**
     * Kind 27 calls h on target. Other kinds pass target to a static method.
     */
    override fun a() {
        when (kind) {
            27 -> {
                (target as g3_2).h()
            }

            else -> {
                p6_2.g(target as p6_2)
            }
        }
    }

    /**
     * Forwards the reason with target to a static handler.
     */
    override fun a(reason: com.applovin.impl.sdk.c_2.a_2) {
        com.applovin.impl.sdk.d_2.d(target as com.applovin.impl.sdk.d_2, reason)
    }

    override fun a(tracker: com.my.target.t_2, baseAd: com.my.target.m_2) {
        (target as BaseInterstitialAd).a(tracker as q4_2, baseAd)
    }

    override fun a(z: Boolean) {
        (target as o7_2).c(z)
    }

    /**
     * Always navigates within the app, whatever the API level, using a settings destination built
     * with argument 0.
     */
    override fun a(preference: Preference) {
        val fragment = target as SettingsFragment
        fragment.findNavController().navigateSafely(SettingsDirections(0))
    }
}
