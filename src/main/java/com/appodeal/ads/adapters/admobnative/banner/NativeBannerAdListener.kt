/*
 * Serves three unrelated callback roles through one class: the constructor used decides what the
 * shared context, source, data and extra fields hold, and only the matching override may then be
 * called, because each override casts those fields back to its own types and a mismatch throws
 * ClassCastException. As an AdMob native-ad listener it stores the loaded ad, inflates and binds a
 * banner view, and reports it with a height. As a Sentry options hook it fills in missing
 * mechanisms, picks a network tag, and attaches app, device and user data to the event it returns.
 * The remaining role forwards a string to d1_2 together with the stored arguments.
 */
package com.appodeal.ads.adapters.admobnative.banner

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import com.appodeal.ads.adapters.admob.unified.UnifiedAdRevenueListener
import com.appodeal.ads.ext.toMap
import com.appodeal.ads.modules.common.internal.data.ApplicationData
import com.appodeal.ads.modules.common.internal.data.DeviceData
import com.appodeal.ads.modules.common.internal.data.UserPersonalData
import com.appodeal.ads.networking.LoadingError
import com.appodeal.ads.services.sentry_analytics.SentryAnalyticsLevels
import com.appodeal.ads.services.sentry_analytics.SentryAnalyticsUtils
import com.appodeal.ads.unified.UnifiedBannerCallback
import com.appodeal.ads.unified.UnifiedBannerParams
import com.appodeal.ads.utils.Log
import com.google.android.gms.ads.nativead.NativeAd
import com.google.android.gms.ads.nativead.NativeAdView
import com.my.target.d1_2
import com.my.target.eb
import io.sentry.SentryOptions
import io.sentry.g1_2
import io.sentry.protocol.DebugImage
import io.sentry.protocol.Device
import io.sentry.protocol.g_2
import io.sentry.protocol.y
import io.sentry.v_2
import kotlin.math.pow
import kotlin.text.StringsKt
import util.ObjectChecks

/**
 * Shared callback used for AdMob native banner loading, Sentry event enrichment and myTarget callbacks.
 */
class NativeBannerAdListener : NativeAd.OnNativeAdLoadedListener, SentryOptions.d_2, eb.a_2 {

    /**
     * Set by every constructor and read by every override, so it is the only field whose type is
     * the same in all three roles.
     */
    @JvmField
    val context: Context

    /**
     * Its type depends on the constructor: d1_2, NativeBannerAd or ApplicationData.
     */
    @JvmField
    val source: Any

    /**
     * Holds a com.my.target.b_2, UnifiedBannerParams or UserPersonalData, matching the constructor
     * that set source.
     */
    @JvmField
    val data: Any

    /**
     * Holds a String, UnifiedBannerCallback or DeviceData, matching the constructor that set
     * source.
     */
    @JvmField
    val extra: Any

    constructor(source: d1_2, data: com.my.target.b_2, context: Context, extra: String) {
        this.source = source
        this.data = data
        this.context = context
        this.extra = extra
    }

    /**
     * Valid only on instances built by the d1_2 constructor; it passes the stored data, context
     * and extra on unchanged and appends the received value, which may be null.
     */
    override fun a(value: String?) {
        (source as d1_2).a(data as com.my.target.b_2, context, extra as String, value)
    }

    constructor(source: NativeBannerAd, context: Context, data: UnifiedBannerParams, extra: UnifiedBannerCallback) {
        this.source = source
        this.context = context
        this.data = data
        this.extra = extra
    }

    /**
     * Valid only on instances built by the NativeBannerAd constructor.
     */
    override fun onNativeAdLoaded(loadedNativeAd: NativeAd) {
        val bannerAd = source as NativeBannerAd
        val context = context
        val adTypeParams = data as UnifiedBannerParams
        val callback = extra as UnifiedBannerCallback
        try {
            // Stored before inflation, so the ad stays on bannerAd even if a later step throws and
            // the load is reported as failed.
            bannerAd.nativeAd = loadedNativeAd
            // Inflated with a null parent, so the view gets no layout params from a container
            // before it is handed to the callback.
            @SuppressLint("InflateParams") val inflatedView: NativeAdView =
                LayoutInflater.from(context)
                    .inflate(com.appodeal.ads.adapters.admob.R.layout.apd_admob_banner, null) as NativeAdView
            bannerAd.nativeAdView = inflatedView
            NativeAdViewBinder.bind(inflatedView, loadedNativeAd)
            // The height is 90 when the params ask for a leaderboard in this context, otherwise
            // 50; the view itself is not resized here.
            val height: Int = if (adTypeParams.needLeaderBoard(context)) {
                90
            } else {
                50
            }
            // Attached before onAdLoaded, wrapping the same callback together with this ad's
            // response info.
            loadedNativeAd.setOnPaidEventListener(
                UnifiedAdRevenueListener(
                    callback,
                    loadedNativeAd.responseInfo
                )
            )
            callback.onAdLoaded(inflatedView, height)
        } catch (e: Exception) {
            Log.log(e)
            // Any exception from inflating, binding or attaching the listener ends as one
            // InternalError rather than propagating to the SDK.
            callback.onAdLoadFailed(LoadingError.InternalError)
        }
    }

    constructor(context: Context, source: ApplicationData, data: UserPersonalData, extra: DeviceData) {
        this.context = context
        this.source = source
        this.data = data
        this.extra = extra
    }

    /**
     * Valid only on instances built by the ApplicationData constructor; it always returns the same
     * event it was given, enriched, never null.
     */
    override fun b(event: g1_2, hint: v_2): g1_2 {
        val context = context
        val source = source as com.appodeal.ads.modules.common.internal.data.ApplicationData
        val data = data as com.appodeal.ads.modules.common.internal.data.UserPersonalData
        val source1 = extra as com.appodeal.ads.modules.common.internal.data.DeviceData
        val format = SentryAnalyticsUtils.decimalFormat
        val exceptionList = event.v
        // Exceptions without a mechanism are reported as caught by the SDK
        if (exceptionList != null) {
            for (exception in exceptionList.a) {
                if (exception.h == null) {
                    val mechanism = g_2()
                    mechanism.b = "CaughtExceptionHandler"
                    mechanism.c = "This exception was caught by the Appodeal SDK"
                    mechanism.f = true
                    exception.h = mechanism
                }
            }
        }
        val packageEntry = y()
        packageEntry.d = source.getPackageName(context)
        event.k = packageEntry

        // May be null, in which case each size value below falls back to the DeviceData reading.
        val device = event.c.d(Device::class.java, "device")
        val pairs = mutableListOf<Pair<String, String?>>(
            "os" to "Android",
            "os.version" to source1.osBuildVersion,
            "release" to source.sdkVersion
        )

        val tag = source.lastResumedActivityName
        val context1 = hint.d
        var network: String? = null

        val networks = SentryAnalyticsLevels.values()

        // The network is taken from the last activity, then from the stack trace, then from the event itself
        if (tag != null) {
            // Candidates are checked in SentryAnalyticsLevels declaration order and the first
            // match wins, so a later level is never chosen when an earlier one also matches.
            for (candidate in networks) {
                if (StringsKt.A(
                        tag,
                        candidate.packageName,
                        true
                    )
                ) {
                    network = candidate.networkName
                    break
                }
            }
        }
        if (network == null) {
            var traceContext = context1?.b
            // A trace context that fails ObjectChecks.isValid is treated as absent, skipping the
            // frame scan.
            if (!ObjectChecks.isValid(traceContext))
                traceContext = null
            if (traceContext != null) {
                for (candidate in networks) {
                    if (SentryAnalyticsUtils.isNetworkInFrames(candidate, 3, traceContext.c)) {
                        network = candidate.networkName
                        break
                    }
                }
            }
        }
        if (network == null) {
            for (candidate in networks) {
                if (SentryAnalyticsUtils.isNetworkInEvent(event, candidate)) {
                    network = candidate.networkName
                    break
                }
            }
            if (network == null) {
                // Reached only when neither the activity, the frames nor the event match any
                // level.
                network = "UserApp"
            }
        }

        pairs.add("network" to network)
        pairs.add("target_sdk" to source.getTargetSdkVersion(context))
        pairs.add("idfa" to data.ifa)
        pairs.add("framework" to source.frameworkName)
        pairs.add("framework_version" to source.frameworkVersion)
        pairs.add("plugin_version" to source.pluginVersion)
        pairs.add("package" to source.getPackageName(context))
        pairs.add("package_version" to source.getVersionName(context))
        pairs.add("package_code" to source.getVersionCode(context).toString())
        pairs.add("brand" to source1.brandName)
        pairs.add("language" to source1.deviceLanguage)
        pairs.add("manufacturer" to source1.brandName)
        pairs.add("model" to source1.modelName)
        pairs.add("rooted" to source1.isDeviceRooted.toString())
        pairs.add("device_name" to source1.getDeviceName(context))
        pairs.add("simulator" to source1.isDeviceEmulator.toString())
        pairs.add("timezone" to source1.timeZone)
        pairs.add("country" to data.country)
        // Byte counts are divided by 1024^3 before formatting, so 4294967296 bytes becomes 4.0 GB;
        // the device field is used when present, otherwise the DeviceData value.
        pairs.add(
            "ram_size_gb" to format.format(
                (device?.o ?: source1.getAppRamSize(context)).toLong()
                    .toDouble() / 1024.0.pow(3.0)
            )
        )
        pairs.add(
            "ram_free_gb" to format.format(
                (device?.p ?: source1.getTotalFreeRam(context))
                    .toLong().toDouble() / 1024.0.pow(3.0)
            )
        )
        pairs.add(
            "storage_size_gb" to format.format(
                (device?.s ?: source1.storageSize)
                    .toLong().toDouble() / 1024.0.pow(3.0)
            )
        )
        pairs.add(
            "storage_free_gb" to format.format(
                (device?.t ?: source1.storageFree)
                    .toLong().toDouble() / 1024.0.pow(3.0)
            )
        )
        pairs.add("low_memory" to source1.getLowRamMemoryStatus(context).toString())
        pairs.add("appodeal_was_initialized" to source.isAppodealInitialized.toString())
        pairs.add("appodeal_was_initializing" to source.isAppodealInitializing.toString())
        // This scan is independent of the chosen network, so it can report true even when the
        // network came from the last activity.
        val networks2 = SentryAnalyticsLevels.values()
        var containsAppodeal = false
        for (candidate in networks2) {
            if (SentryAnalyticsUtils.isNetworkInEvent(event, candidate)) {
                containsAppodeal = true
                break
            }
        }
        pairs.add("crash_contains_appodeal" to containsAppodeal.toString())
        pairs.add("segment_id" to source.segmentId.toString())
        pairs.add("last_activity" to source.lastResumedActivityName)
        // Because the first loop already gave every exception lacking one a CaughtExceptionHandler
        // mechanism, this is true whenever any exception arrived without a mechanism; moving this
        // check above that loop would change the result.
        var wasCaught = false
        if (exceptionList != null && !exceptionList.a.isEmpty()) {
            for (exception in exceptionList.a) {
                val mechanism = exception.h
                if (mechanism?.b == "CaughtExceptionHandler") {
                    wasCaught = true
                    break
                }
            }
        }
        pairs.add("was_caught" to wasCaught.toString())
        // All tags gathered above are passed in one map; values may be null, for example when no
        // activity was resumed.
        event.b(pairs.toMap())

        val context2 = context
        val source2 = source as com.appodeal.ads.modules.common.internal.data.ApplicationData
        val source3 = extra as com.appodeal.ads.modules.common.internal.data.DeviceData

        val sdkVersion = source2.sdkVersion
        val tag1 = source2.lastResumedActivityName
        val sdkKey = source2.sdkKey
        val ifa = data.ifa

        // Unlike the tags, these values keep their own types, and the token and extra data are
        // nested as maps.
        val extraPairs = mutableListOf<Pair<String, Any?>>(
            "sdk" to sdkVersion,
            "last_activity" to tag1,
            "app_key" to sdkKey,
            "idfa" to ifa,
            "adidg" to data.wasAdIdGenerated(),
            "timestamp" to source3.timeStamp,
            "framework" to source2.frameworkName,
            "framework_version" to source2.frameworkVersion,
            "plugin_version" to source2.pluginVersion,
            "segment_id" to source2.segmentId,
            "session_uuid" to source2.sessionUuid,
            "session_uptime" to source2.uptime,
            "session_uptime_m" to source2.uptimeMono,
            "token" to toMap(data.cachedToken),
            "ext" to toMap(data.extraData),
            "package" to source2.getPackageName(context2),
            "package_version" to source2.getVersionName(context2),
            "package_code" to source2.getVersionCode(context2)
        )

        val appodeal = extraPairs.toMap()

        // The map is created only when missing; an existing "appodeal" entry in it is replaced.
        if (event.q == null) event.q = HashMap()
        event.q["appodeal"] = appodeal

        // Both the container and its image list are created when missing, so the append below
        // always has a list to add to.
        if (event.p == null) {
            event.p = io.sentry.protocol.c_2()
        }
        val debugMeta = event.p
        if (debugMeta?.c == null && debugMeta != null) {
            val imageList = ArrayList<DebugImage>()
            debugMeta.c = ArrayList<DebugImage>(imageList)
        }

        // Registers the proguard mapping so that stack traces can be deobfuscated
        val images = event.p?.c
        // Each call appends a new image entry, even when the event already carries one with the
        // same identifier.
        if (images != null) {
            val image = DebugImage()
            images.add(image)
            image.setType("proguard")
            image.setUuid("8362e94a-0e20-4409-b2ed-dddd1612bacf")
        }

        return event
    }
}
