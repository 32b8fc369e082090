/*
 * Wraps a deferred call in a Runnable: the constructor captures an integer kind and three untyped
 * arguments, and run() casts owner, payload and extra to the types that kind expects and hands
 * them to one target call. Most kinds are a single forward. Kind 11 runs a longer sequence of
 * settings, gatekeeper and automatic-logging steps, kind 18 chains a task continuation, kind 22
 * writes a trace record, and kind 23 binds a banner view. All fields are read-only, so run() reads
 * the same captured arguments each time. An argument of the wrong type for its kind fails with
 * ClassCastException at the cast.
 */
package app.dispatch2

import android.app.Activity
import android.app.Application
import android.content.Context
import android.graphics.Bitmap
import android.util.Log
import android.util.Pair
import android.webkit.ValueCallback
import android.widget.FrameLayout
import android.widget.ImageView

import com.amazon.aps.ads.util.adview.ApsAdViewImpl
import com.applovin.adview.AppLovinAdView
import com.applovin.adview.AppLovinAdViewEventListener
import com.applovin.impl.fc
import com.applovin.impl.h4_2
import com.applovin.impl.qr
import com.applovin.impl.sdk.utils.ImageViewUtils
import com.applovin.sdk.AppLovinAd
import com.applovin.sdk.AppLovinPostbackListener
import com.appsflyer.internal.AFi1eSDK
import com.appsflyer.internal.AFj1uSDK
import com.facebook.FacebookException
import com.facebook.internal.FeatureManager
import com.facebook.internal.FetchedAppSettingsManager
import com.fyber.inneractive.sdk.external.InneractiveAdSpot
import com.fyber.inneractive.sdk.external.InneractiveAdViewUnitController
import com.google.android.exoplayer2.drm.DrmSession
import com.google.android.exoplayer2.drm.OfflineLicenseHelper
import com.google.android.exoplayer2.source.MediaLoadData
import com.google.android.exoplayer2.source.MediaSourceEventListener
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.TaskCompletionSource
import com.google.common.collect.ImmutableList
import com.inmobi.commons.core.configs.AdConfig
import com.inmobi.media.Ac
import com.inmobi.media.p5_2
import com.my.target.g7_2
import com.my.target.nativeads.banners.NativeBanner

import io.bidmachine.media3.common.Format
import io.bidmachine.media3.exoplayer.DecoderReuseEvaluation
import io.bidmachine.media3.exoplayer.MediaSourceList
import io.bidmachine.media3.exoplayer.audio.AudioRendererEventListener
import io.sentry.C0_2
import io.sentry.v1_2

import java.util.concurrent.ExecutorService

import org.zaldetra.dtexchange.impl.DTExchangeBanner
import org.zaldetra.sdk.adapter.AdEvent
import org.zaldetra.sdk.adapter.AdViewHolder
import org.zaldetra.sdk.auction.ext.getHeight
import org.zaldetra.sdk.auction.ext.getWidth
import org.json.JSONException
import org.json.JSONObject

import app.dispatch3.DispatchingCallback
import app.dispatch3.TaggedCallback
import async.TaskFactory
import autolog.AutoLogger
import autolog.LifecycleTracker
import dispatch.LoadData
import dispatch.Source
import guard.CrashGuard
import model.AdPayload
import ondevice.OnDeviceProcessing
import pipeline.FailureHandler
import pipeline.Pipeline
import sdk.AutoLogSettings
import sdk.SdkEnvironment
import tasks.IndexedTask

/**
 * Runs one of several small deferred tasks, chosen by [kind], on the captured arguments.
 */
class SwitchRunnable(
    val kind: Int,
    val owner: Any?,
    val payload: Any?,
    val extra: Any?
) : Runnable {

    /**
     * The suppression covers generic casts such as ValueCallback<String> in kind 4 and
     * TaskCompletionSource<Any?> in kind 18. Because of erasure these are not checked at runtime,
     * so a wrong type argument only fails later, where the value is used.
     */
    @Suppress("UNCHECKED_CAST")
    override fun run() {
        // Dispatch depends only on kind. Any value not matched by 0 through 23, including
        // negatives, falls to the else branch and is handled as a pipeline failure.
        when (kind) {
            0 -> {
                val consumer = owner as ListConsumer
                // The builder is built when the task runs, not when it is created, so elements
                // added to it in between are part of the list passed to updateQueue.
                val list = (payload as ImmutableList.Builder<*>).build()
                consumer.queueTracker.updateQueue(list, extra as Source.PeriodId)
            }
            1 -> {
                // The event listener is read through the forwarding listener's outer registry when
                // the task runs, not when the runnable is created.
                val listener = (owner as SourceRegistry.ForwardingListener).`this$0`.eventListener
                val pair = payload as Pair<*, *>
                // The payload must be a Pair whose first element is an Int and whose second is a
                // period id. Both are cast separately, so a Pair holding other types fails here.
                listener.onLoadEvent(pair.first as Int, pair.second as Source.PeriodId, extra as LoadData)
            }
            2 -> {
                val pVar = payload as Ac
                Ac.a(owner as AdConfig.WebAssetCacheConfig, pVar, extra as Context)
            }
            // Kinds 3 through 10 each pass owner, payload and extra unchanged, in that order, to a
            // static helper. The owner is an ordinary first argument there, not a receiver.
            3 -> p5_2.b(owner as p5_2, payload as String, extra as String)
            4 -> ApsAdViewImpl.d(owner as ApsAdViewImpl, payload as String, extra as ValueCallback<String>)
            5 -> fc.v(owner as AppLovinAdViewEventListener, payload as AppLovinAd, extra as AppLovinAdView)
            6 -> h4_2.c(owner as h4_2, payload as Activity, extra as h4_2.b_2)
            7 -> qr.d(owner as qr, payload as com.applovin.impl.sdk.network.e_2, extra as AppLovinPostbackListener)
            8 -> com.applovin.impl.sdk.network.b_2.f(
                owner as com.applovin.impl.sdk.network.b_2,
                payload as com.applovin.impl.sdk.network.d_2,
                extra as AppLovinPostbackListener
            )
            9 -> ImageViewUtils.f(owner as com.applovin.impl.sdk.j_2, payload as Bitmap, extra as ImageView)
            10 -> AFj1uSDK.e(owner as AFj1uSDK, payload as AFi1eSDK, extra as Runnable)
            11 -> {
                // Applies the cached app settings, refreshes them and the gatekeepers, then starts automatic logging.
                val preferences = (owner as Context).getSharedPreferences(
                    "com.facebook.internal.preferences.APP_SETTINGS",
                    Context.MODE_PRIVATE
                )
                // Stays null unless the cached string passes the m_2.u check and parses as JSON.
                // Only a non-null value leads to the one-time gatekeeper warning further down.
                var fetchAppSettings: com.facebook.internal.f_2? = null
                val settingsKey = payload as String
                val applicationId = extra as String
                val settingsJSONString = preferences.getString(settingsKey, null)

                if (!com.facebook.internal.m_2.u(settingsJSONString)) {
                    val cachedSettingsString = checkNotNull(settingsJSONString)
                    var settingsJSON: JSONObject? = null
                    // A malformed cached string is reported through m_2.x and then ignored.
                    // Startup goes on with fetchAppSettings still null instead of failing.
                    try {
                        settingsJSON = JSONObject(cachedSettingsString)
                    } catch (e: JSONException) {
                        com.facebook.internal.m_2.x(e, "FacebookSDK")
                    }

                    if (settingsJSON != null) {
                        fetchAppSettings = FetchedAppSettingsManager.e(applicationId, settingsJSON)
                    }
                }

                val settingsJSON = FetchedAppSettingsManager.a()
                FetchedAppSettingsManager.e(applicationId, settingsJSON)

                // The freshly obtained settings overwrite the cached entry under the same key.
                // apply() updates the in-memory preferences at once and writes to disk in the
                // background.
                preferences.edit().putString(settingsKey, settingsJSON.toString()).apply()

                if (fetchAppSettings != null) {
                    val cachedRawGKs = fetchAppSettings.h
                    // The flag is set before the warning is logged, so the cached raw value is
                    // logged at most once while the flag stays set. An empty or null value never
                    // sets the flag.
                    if (!FetchedAppSettingsManager.g && cachedRawGKs != null && cachedRawGKs.isNotEmpty()) {
                        FetchedAppSettingsManager.g = true
                        Log.w(FetchedAppSettingsManager.b, cachedRawGKs)
                    }
                }

                val gateKeepersJSON = com.facebook.internal.e_2.a()
                val context = SdkEnvironment.getApplicationContext()
                // The key is the gatekeeper prefix with the application id filled in; for example,
                // id 123 gives com.facebook.internal.APP_GATEKEEPERS.123. formatString also
                // receives a text label, an argument count of 1 and the argument array.
                val formattedString = DispatchingCallback.formatString(
                    "com.facebook.internal.APP_GATEKEEPERS.%s",
                    "java.lang.String.format(format, *args)",
                    1,
                    arrayOf<Any>(applicationId)
                )
                val applicationId2 = context.getSharedPreferences(
                    "com.facebook.internal.preferences.APP_GATEKEEPERS",
                    Context.MODE_PRIVATE
                )
                // Gatekeepers go to their own preferences file, separate from the settings file
                // above, under the per-app key built just before.
                applicationId2.edit().putString(formattedString, gateKeepersJSON.toString()).apply()

                com.facebook.internal.e_2.d(applicationId, gateKeepersJSON)

                val appContext = SdkEnvironment.getApplicationContext()
                val appId = SdkEnvironment.getApplicationId()
                // Everything inside this block runs only when automatic logging is enabled. The
                // fetch-state update at the end of kind 11 runs either way.
                if (AutoLogSettings.isEnabled()) {
                    if (appContext is Application) {
                        // An Application context with the SDK not yet initialized throws out of
                        // run(). Nothing in this branch catches the exception, so the later steps,
                        // including the fetch-state update, are skipped.
                        if (!SdkEnvironment.initialized.get()) {
                            throw FacebookException("The Facebook sdk must be initialized before calling activateApp")
                        }
                        // When a_2.e is false, g_2.a_2.d() is called first if g_2.b() returns
                        // null. The later g_2.b() result must then be non-null, or checkNotNull
                        // throws before IndexedTask(6) is queued.
                        if (!com.facebook.appevents.a_2.e) {
                            if (com.facebook.appevents.g_2.b() == null) {
                                com.facebook.appevents.g_2.a_2.d()
                            }
                            val executor = checkNotNull(com.facebook.appevents.g_2.b())
                            executor.execute(IndexedTask(6))
                        }
                        // Each guarded block is skipped entirely while CrashGuard reports its
                        // class as blocked. Any Throwable inside is handed to
                        // CrashGuard.handleThrowable together with the class it belongs to.
                        if (!CrashGuard.isBlocked(com.facebook.appevents.m_2::class.java)) {
                            try {
                                // m_2.b() is called only while m_2.d reads false, so runs after d
                                // is set skip it.
                                if (!com.facebook.appevents.m_2.d.get()) {
                                    com.facebook.appevents.m_2.b()
                                }
                            } catch (e: Throwable) {
                                CrashGuard.handleThrowable(com.facebook.appevents.m_2::class.java, e)
                            }
                        }
                        if (!CrashGuard.isBlocked(SdkEnvironment::class.java)) {
                            try {
                                val applicationContext = appContext.applicationContext
                                if (applicationContext != null) {
                                    // Work is queued on the SDK executor only when e_2.b returns
                                    // false for the app_events_killswitch name and the current
                                    // application id. The task is t_2 built with 29, the
                                    // application context and appId.
                                    if (!com.facebook.internal.e_2.b(
                                            "app_events_killswitch",
                                            SdkEnvironment.getApplicationId(),
                                            false
                                        )
                                    ) {
                                        SdkEnvironment.getExecutor()
                                            .execute(com.applovin.impl.sdk.t_2(29, applicationContext, appId))
                                    }
                                    // On-device processing needs all three conditions: the feature
                                    // flag, availability and no CrashGuard block. The queued task
                                    // captures appId as it was read before the guarded blocks.
                                    if (FeatureManager.b(FeatureManager.Feature.OnDeviceEventProcessing) &&
                                        OnDeviceProcessing.isAvailable() &&
                                        !CrashGuard.isBlocked(OnDeviceProcessing::class.java)
                                    ) {
                                        try {
                                            val processingContext = SdkEnvironment.getApplicationContext()
                                            SdkEnvironment.getExecutor()
                                                .execute(org.zaldetra.sdk.ads.banner.render.a_2(2, processingContext, appId))
                                        } catch (e: Throwable) {
                                            CrashGuard.handleThrowable(OnDeviceProcessing::class.java, e)
                                        }
                                    }
                                }
                            } catch (e: Throwable) {
                                CrashGuard.handleThrowable(SdkEnvironment::class.java, e)
                            }
                        }
                        // Lifecycle tracking starts after the guarded steps whether or not any of
                        // them was skipped as blocked.
                        LifecycleTracker.start(appId, appContext)
                    } else {
                        // A context that is not an Application skips every step above and only
                        // logs this warning. No exception is raised.
                        Log.w(
                            AutoLogger.TAG,
                            "Automatic logging of basic events will not happen, because FacebookSdk.getApplicationContext() returns object that is not instance of android.app.Application. Make sure you call FacebookSdk.sdkInitialize() from Application class and pass application context."
                        )
                    }
                }

                // The fetch state is SUCCESS when d holds an entry for this application id, and
                // ERROR otherwise.
                FetchedAppSettingsManager.e.set(
                    if (FetchedAppSettingsManager.d.containsKey(applicationId)) FetchedAppSettingsManager.FetchAppSettingState.SUCCESS
                    else FetchedAppSettingsManager.FetchAppSettingState.ERROR
                )
                FetchedAppSettingsManager.g()
            }
            12 -> {
                val res = payload as com.google.common.util.concurrent.d_2
                // The helper takes the arguments in the order extra, owner, payload, unlike most
                // other kinds.
                OfflineLicenseHelper.c(extra as DrmSession, owner as OfflineLicenseHelper, res)
            }
            13 -> MediaSourceEventListener.EventDispatcher.e(
                owner as MediaSourceEventListener.EventDispatcher,
                payload as MediaSourceEventListener,
                extra as MediaLoadData
            )
            14 -> com.vungle.ads.internal.load.b_2.a.b(
                owner as com.vungle.ads.internal.load.b_2,
                payload as AdPayload,
                extra as com.vungle.ads.internal.network.d_2
            )
            15 -> com.vungle.ads.internal.network.e_2.b(
                owner as com.vungle.ads.internal.network.e_2,
                payload as String,
                extra as String
            )
            // Here the owner is a String. It is passed first, followed by the banner and the
            // context.
            16 -> g7_2.a(owner as String, payload as NativeBanner, extra as Context)
            // Unlike the static forwards, this kind calls a on the owner itself as the receiver.
            17 -> (owner as com.my.target.l_2).a(payload as com.my.target.t_2, extra as com.my.target.m_2)
            18 -> {
                val cont = owner as TaskFactory
                val executor = payload as ExecutorService
                val tcs = extra as TaskCompletionSource<Any?>
                try {
                    // The factory supplies the next task. When that task finishes,
                    // TaggedCallback(tcs, 2) runs on the given executor, and completing tcs is
                    // left to it.
                    val c = cont.call() as Task<Any?>
                    c.continueWith(executor, TaggedCallback(tcs, 2))
                } catch (e: Exception) {
                    // An exception from call() itself, or from casting its result to Task, fails
                    // tcs directly, so anyone waiting on tcs still gets an outcome. Only Exception
                    // is caught here, not Error.
                    tcs.setException(e)
                }
            }
            19 -> MediaSourceList.a_2.i(
                owner as MediaSourceList.a_2,
                payload as Pair<Int, io.bidmachine.media3.exoplayer.source.MediaSource.MediaPeriodId>,
                extra as io.bidmachine.media3.exoplayer.source.MediaLoadData
            )
            20 -> AudioRendererEventListener.EventDispatcher.c(
                owner as AudioRendererEventListener.EventDispatcher,
                payload as Format,
                extra as DecoderReuseEvaluation?
            )
            21 -> io.bidmachine.media3.exoplayer.source.MediaSourceEventListener.EventDispatcher.d(
                owner as io.bidmachine.media3.exoplayer.source.MediaSourceEventListener.EventDispatcher,
                payload as io.bidmachine.media3.exoplayer.source.MediaSourceEventListener,
                extra as io.bidmachine.media3.exoplayer.source.MediaLoadData
            )
            22 -> {
                val store = owner as io.sentry.cache.f_2
                // extra is read only when no trace is supplied, so otherwise it may hold anything.
                var trace = payload as v1_2?
                if (trace == null) {
                    val span = (extra as C0_2).q
                    // The new trace takes span fields a and b, the value default and two nulls.
                    // Its k is then set to auto before it is written to trace.json through
                    // store.h, just as a supplied trace is.
                    trace = v1_2(span.a, span.b, "default", null, null)
                    trace.k = "auto"
                    store.h(trace, "trace.json")
                } else {
                    store.h(trace, "trace.json")
                }
            }
            23 -> {
                val hoder = owner as DTExchangeBanner
                val callback = extra as org.zaldetra.dtexchange.impl.d_2
                val spot = payload as InneractiveAdSpot?
                val view = spot?.selectedUnitController as? InneractiveAdViewUnitController
                // Binding happens only when the spot is non-null, its selected controller is an
                // ad-view controller and an application context exists. In every other case
                // hoder.d is left unchanged.
                if (view != null) {
                    val rootView = callback.a.applicationContext?.let { FrameLayout(it) }
                    if (rootView != null) {
                        view.setEventsListener(org.zaldetra.dtexchange.impl.b_2(hoder))
                        view.bindView(rootView)
                        // The holder's width and height come from callback.b through the getWidth
                        // and getHeight extensions.
                        hoder.d = AdViewHolder(rootView, callback.b.getWidth(), callback.b.getHeight())
                    }
                }
                // The Fill event is sent whenever hoder.b.ad is non-null, even if binding above
                // was skipped, so a fill can go out without a new view holder.
                hoder.b.ad?.let { ad ->
                    hoder.emitEvent(AdEvent.Fill(ad))
                }
            }
            else -> {
                val task = owner as Pipeline.Stage.FailureTask
                val value = payload as FailureHandler
                val error = extra as Throwable
                // The handler receives the stage's outer pipeline, not the failure task itself,
                // together with the error.
                value.onFailure(task.`this$0`, error)
            }
        }
    }
}
