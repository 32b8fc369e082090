/*
 * Collects unrelated helpers that share no state. They cover subtitle MIME checks, parsing of a
 * JSON "one dt" reply, flattening analytics events into key/value maps, numeric and version
 * comparisons for segment rules, lookups from network key to name and package, precondition checks
 * that throw with formatted messages, and date-pattern and step arithmetic. CoreUtils is the only
 * type with state: the id fixed at construction picks which collection construct returns. The
 * index checks build their messages through badPositionIndex, so message text for bad positions
 * lives in one place.
 */
package app.mediation.util

import android.text.TextUtils
import android.view.KeyEvent
import androidx.media3.common.Format
import com.appodeal.ads.analytics.impl.stringValue
import com.appodeal.ads.analytics.models.AdImpressionEvent
import com.appodeal.ads.analytics.models.AdUnitsEvent
import com.appodeal.ads.analytics.models.AppEvent
import com.appodeal.ads.analytics.models.Event
import com.appodeal.ads.analytics.models.MediationEvent
import com.appodeal.ads.analytics.models.PublicApiEvent
import com.appodeal.ads.analytics.models.SdkInternalEvent
import com.appodeal.ads.analytics.models.WaterfallResult
import com.appodeal.ads.modules.common.internal.adunit.ImpressionLevelData
import com.appodeal.ads.segments.SegmentRule
import com.appodeal.ads.utils.ComparableValue
import com.appodeal.ads.utils.Log
import com.appodeal.ads.utils.Version
import com.chartboost.sdk.impl.ChartboostLogger
import com.digitalturbine.ignite.authenticator.events.AuthenticatorEvent
import com.google.firebase.analytics.connector.internal.AnalyticsConnectorRegistrar
import com.google.gson.internal.LinkedTreeMap
import com.inmobi.ads.AdMetaInfo
import com.squareup.moshi.Moshi
import com.welnotor.welnotor.data.model.DirectionInfo
import com.welnotor.welnotor.data.model.Route
import com.welnotor.welnotor.data.model.Transport
import com.welnotor.welnotor.data.remote.DayOfWeekAdapter
import com.welnotor.welnotor.data.remote.LocalDateTimeAdapter
import com.welnotor.welnotor.data.remote.TransportAdapter
import components.ComponentCreator
import components.ComponentLookup
import factory.ObjectFactory
import ignitelog.IgniteLogger
import ignitereport.ErrorReporter
import inject.InstanceSource
import modules.AppModule
import names.FqName
import names.Name
import onedt.OneDtResult
import provider.ValueProvider
import routing.RouteKey
import time.TimeSource
import java.math.BigInteger
import java.net.URL
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException
import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.Locale
import java.util.TreeMap
import org.json.JSONObject

/**
 * Implements several factory and provider interfaces at once; only construct reads id, while
 * create and getTime ignore it.
 */
class CoreUtils(val id: Int) : ObjectFactory, TimeSource, ComponentCreator, ValueProvider, InstanceSource {

    /**
     * The module argument is not stored, and id 29 matches no branch in construct, so instances
     * built this way always produce a TreeMap.
     */
    constructor(module: AppModule) : this(29)

    fun supportsFormat(format: Format): Boolean {
        // sampleMimeType may be null; null and any type outside the eight listed strings give
        // false, and the comparison is exact and case-sensitive.
        val mimeType = format.sampleMimeType
        return mimeType == "text/x-ssa" || mimeType == "text/vtt"
                || mimeType == "application/x-mp4-vtt" || mimeType == "application/x-subrip"
                || mimeType == "application/x-quicktime-tx3g" || mimeType == "application/pgs"
                || mimeType == "application/dvbsubs" || mimeType == "application/ttml+xml"
    }

    // The collection created depends on the id this instance was built with.
    override fun construct(): Any {
        // Every call returns a new empty collection, so callers never share one; any id other than
        // 8, 9 or 26 falls through to a TreeMap, which orders keys by their natural ordering.
        return when (id) {
            8 -> ArrayList<Any?>()
            9 -> LinkedTreeMap<Any, Any>()
            26 -> LinkedHashSet<Any?>()
            else -> TreeMap<Any, Any>()
        }
    }

    override fun create(container: ComponentLookup): Any? {
        // Passes the lookup straight to the registrar's component lambda; the result is whatever
        // that lambda builds.
        return AnalyticsConnectorRegistrar.`_lambda$getComponents$0`(container)
    }

    override fun getTime(): Long {
        // Wall-clock time in epoch milliseconds, so the value can jump if the device clock is
        // changed.
        return System.currentTimeMillis()
    }
}

fun newRouteKey(
    route: Route,
    info: DirectionInfo?,
    directionGroup: String,
    stopCode: String,
): RouteKey = RouteKey(route, info, directionGroup, stopCode)
/**
 * Returns the sentinel ("", -1) for a null or empty reply, a missing "data" object, a propertyName
 * other than "onedtid", or any parse error. For example
 * {"data":{"propertyName":"OneDtId","propertyValue":"abc","refreshTime":60}} gives ("abc", 60),
 * because the name match ignores case.
 */
fun parseOneDt(response: String?): OneDtResult {
    if (TextUtils.isEmpty(response)) {
        IgniteLogger.log("%s : empty one dt", "OneDTParser")
        return OneDtResult("", -1)
    }

    return try {
        // JSONObject throws on malformed text, and the catch below turns that into the sentinel
        // after reporting it; response is non-null here because isEmpty was checked above.
        val jsonObject = JSONObject(response).optJSONObject("data")
        if (jsonObject != null && "onedtid".equals(
                jsonObject.optString(
                    "propertyName",
                    ""
                ), ignoreCase = true
            )
        ) {
            // A missing propertyValue or refreshTime still yields a result, with "" or -1 in place
            // of the absent field.
            return OneDtResult(
                jsonObject.optString("propertyValue", ""),
                jsonObject.optLong("refreshTime", -1)
            )
        }
        OneDtResult("", -1)
    } catch (e: Exception) {
        ErrorReporter.report(AuthenticatorEvent.ONE_DT_PARSE_ERROR, e)
        IgniteLogger.log("%s : failed parse one dt", "OneDTParser")
        OneDtResult("", -1)
    }
}
/**
 * A null info makes ?.run yield null, so the function returns null without logging. Otherwise the
 * return inside run leaves the whole function, with rawRevenue scaled by 1000: a bid of 0.002
 * gives 2.0. An exception raised while reading the fields is logged and also yields null.
 */
fun createImpressionLevelData(info: AdMetaInfo?): ImpressionLevelData? {
    return try {
        info?.run {
            return ImpressionLevelData(
                rawRevenue = bid * 1000.0,
                rawPublisherRevenue = bid,
                networkName = bidInfo.optString("adSourceName")
            )
        }
    } catch (e: Exception) {
        Log.log(e)
        null
    }
}
/**
 * Keys 1 to 26 use the same numbering as getNetworkName; for example 10 pairs the package
 * "com.fyber.inneractive" with the name "DTExchange". Any other key throws NullPointerException
 * rather than returning a default.
 */
fun getNetworkPackage(networkKey: Int): String {
    return when (networkKey) {
        1 -> "com.yandex.mobile"
        2 -> "com.unity3d.services"
        3 -> "com.my.target"
        4 -> "com.google.android.gms.ads"
        5 -> "com.google.android.gms.common.api"
        6 -> "com.applovin.sdk"
        7 -> "com.vungle.warren"
        8 -> "com.inmobi.ads"
        9 -> "sg.bigo.ads"
        10 -> "com.fyber.inneractive"
        11 -> "com.android.billingclient"
        12 -> "com.ironsource.sdk"
        13 -> "com.ironsource.mediationsdk"
        14 -> "com.mobilefuse"
        15 -> "com.bytedance"
        16 -> "com.criteo.publisher"
        17 -> "com.bytedance.sdk"
        18 -> "com.facebook"
        19 -> "com.mbridge.msdk"
        20 -> "com.amazon"
        21 -> "com.explorestack.iab"
        22 -> "com.applovin.mediation"
        23 -> "io.bidmachine"
        24 -> "org.zaldetra"
        25 -> "com.appodeal.ads"
        26 -> "com.appodeal.consent"
        else -> throw NullPointerException()
    }
}
@Throws(NoSuchAlgorithmException::class)
fun sha1Hex(input: String): String {
    // toByteArray encodes the input as UTF-8; a SHA-1 digest is 20 bytes, so the width becomes 20
    // shl 1 = 40 and the result is always 40 lowercase hex characters. BigInteger(1, ...) reads
    // the bytes as a positive number, so no minus sign appears.
    val bytes = MessageDigest
        .getInstance("SHA-1")
        .digest(input.toByteArray())
    // Zero-padded to two hex digits per digest byte.
    return "%0${bytes.size shl 1}x".format(BigInteger(1, bytes))
}
/**
 * Flattens each event into a map keyed by analytics parameter names. Booleans become the strings
 * "TRUE" or "FALSE", and enums become their code or stringValue. Values may be null. Each when has
 * no else branch, so adding a subtype to any of these event hierarchies needs a matching branch
 * here.
 */
fun Event.toAnalyticsParams(): Map<String, Any?> {
    return when (this) {
        is SdkInternalEvent -> when (this) {
            is SdkInternalEvent.SdkInternalCmp -> mapOf(
                "timestamp_start" to timestampStartMs,
                "timestamp_finish" to timestampFinishMs,
            )

            is SdkInternalEvent.SdkInternalConfig -> mapOf(
                "timestamp_start" to timestampStartMs,
                "timestamp_finish" to timestampFinishMs,
                "result" to if (isRequestSuccessful) "TRUE" else "FALSE"
            )

            is SdkInternalEvent.SdkInternalGet -> mapOf(
                "ad_type" to adType.stringValue,
                "timestamp_start" to timestampStartMs,
                "timestamp_finish" to timestampFinishMs,
                "result" to if (isRequestSuccessful) "TRUE" else "FALSE"
            )

            is SdkInternalEvent.SdkInternalInit -> mapOf(
                "timestamp_start" to timestampStartMs,
                "timestamp_finish" to timestampFinishMs,
                "result" to if (isRequestSuccessful) "TRUE" else "FALSE"
            )

            is SdkInternalEvent.SdkInternalPostBid -> mapOf(
                "ad_type" to adType.stringValue,
                "timestamp_start" to timestampStartMs,
                "timestamp_finish" to timestampFinishMs,
                "result" to if (isRequestSuccessful) "TRUE" else "FALSE"
            )

            is SdkInternalEvent.SdkRender -> mapOf(
                "ad_type" to adType.stringValue,
                "timestamp_start" to timestampStartMs,
                "result" to result.code,
            )

            is SdkInternalEvent.SdkInitializationFinished -> mapOf(
                "timestamp_start" to timestampStartMs,
                "timestamp_finish" to timestampFinishMs,
            )
        }

        is MediationEvent -> when (this) {
            is MediationEvent.WaterfallCancel -> buildMap<String, Any?> {
                put("ad_type", adType.stringValue)
                put("impid", impressionId)
                put("main_id", mainId)
                // Only a Loaded result adds an "ecpm" entry; NoFill adds "result" = "FALSE" and
                // leaves "ecpm" absent rather than null.
                when (val waterfallResult = result) {
                    is WaterfallResult.Loaded -> {
                        put("result", "TRUE")
                        put("ecpm", waterfallResult.ecpm)
                    }

                    WaterfallResult.NoFill -> put("result", "FALSE")
                }
            }

            is MediationEvent.WaterfallFinish -> buildMap<String, Any?> {
                put("ad_type", adType.stringValue)
                put("impid", impressionId)
                put("main_id", mainId)
                when (val waterfallResult = result) {
                    is WaterfallResult.Loaded -> {
                        put("result", "TRUE")
                        put("ecpm", waterfallResult.ecpm)
                    }

                    WaterfallResult.NoFill -> put("result", "FALSE")
                }
            }

            is MediationEvent.WaterfallRoundFinish -> buildMap<String, Any?> {
                // Round events add "waterfall_type" to the finish fields and otherwise follow the
                // same Loaded/NoFill rule as above.
                put("waterfall_type", waterfallType.code)
                put("ad_type", adType.stringValue)
                put("impid", impressionId)
                put("main_id", mainId)
                when (val waterfallResult = result) {
                    is WaterfallResult.Loaded -> {
                        put("result", "TRUE")
                        put("ecpm", waterfallResult.ecpm)
                    }

                    WaterfallResult.NoFill -> put("result", "FALSE")
                }
            }

            is MediationEvent.WaterfallRoundStart -> mapOf(
                "waterfall_type" to waterfallType.code,
                "ad_type" to adType.stringValue,
                "impid" to impressionId,
                "main_id" to mainId,
            )

            is MediationEvent.WaterfallStart -> mapOf(
                "ad_type" to adType.stringValue,
                "impid" to impressionId,
                "main_id" to mainId,
            )
        }

        is AdUnitsEvent -> {
            // Fields shared by every ad unit event are read once from adUnitParams, and each
            // subtype adds its own fields on top.
            val commonParams = with(adUnitParams) {
                mapOf(
                    "waterfall_type" to waterfallType.code,
                    "ad_type" to adType.stringValue,
                    "impid" to impressionId,
                    "adunit_name" to adUnitName,
                    "ecpm" to ecpm,
                    "network" to adNetwork,
                )
            }
            val specificParams: Map<String, Any?> = when (this) {
                is AdUnitsEvent.AdUnitStart,
                is AdUnitsEvent.AdUnitExpired -> emptyMap()

                is AdUnitsEvent.AdUnitRevenue -> mapOf(
                    "revenue" to revenue,
                    "precision" to precision?.code,
                    "currency" to currency,
                    "demand_source" to demandSource,
                )

                is AdUnitsEvent.AdUnitFinish -> mapOf(
                    "result" to result.code,
                )
            }

            // On a key clash, map plus keeps the right-hand value; the specific keys here never
            // overlap the common ones, so no common field is replaced.
            commonParams + specificParams
        }

        is AdImpressionEvent -> {
            val commonParams = with(adImpressionParams) {
                mapOf(
                    "ad_type" to adType.stringValue,
                    "impid" to impressionId,
                    "placement_id" to placementId,
                    "network" to adNetwork,
                    "adunit_name" to adUnitName,
                    "ecpm" to ecpm,
                )
            }
            // Only AdShowFailed adds fields, the two error values; the other impression events
            // send just the common parameters.
            val specificParams: Map<String, Any?> = when (this) {
                is AdImpressionEvent.AdClosed,
                is AdImpressionEvent.AdRewarded,
                is AdImpressionEvent.AdShown,
                is AdImpressionEvent.AdViewRender,
                is AdImpressionEvent.AdClicked -> emptyMap()

                is AdImpressionEvent.AdShowFailed -> mapOf(
                    "network_error" to networkError,
                    "appodeal_sdk_error" to appodealSdkError,
                )
            }

            commonParams + specificParams
        }

        is AppEvent -> emptyMap()

        is PublicApiEvent -> {
            when (this) {
                is PublicApiEvent.SdkApiCache -> mapOf("ad_type" to adType.stringValue)

                is PublicApiEvent.SdkApiCanShow -> mapOf(
                    "ad_type" to adType.stringValue,
                    "result" to result.code
                )

                is PublicApiEvent.SdkApiHide -> mapOf("ad_type" to adType.stringValue)
                // SdkApiInitialized is matched by equality without "is", so it is a single
                // instance and carries no fields.
                PublicApiEvent.SdkApiInitialized -> emptyMap()
                is PublicApiEvent.SdkApiIsLoaded -> mapOf(
                    "ad_type" to adType.stringValue,
                    "result" to if (isLoaded) "TRUE" else "FALSE"
                )

                is PublicApiEvent.SdkApiShow -> mapOf(
                    "ad_type" to adType.stringValue,
                    "result" to result.code
                )
            }
        }
    }
}
/**
 * Type 0 throws NullPointerException. Types 1 and 2 cast both sides and compare with compareTo, so
 * an other of a different class throws ClassCastException. Types 3, 5, 7 and 8 use plain equality,
 * and every other type is false.
 */
fun SegmentRule.matchesEqual(
    other: Any,
): Boolean {
    return when (this.type) {
        0 -> throw NullPointerException()
        1 -> (this.value as Version).compareTo(other as Version) == 0
        2 -> (this.value as ComparableValue).compareTo(other as ComparableValue) == 0
        3, 5, 7, 8 -> other == this.value
        else -> false
    }
}
/**
 * Wraps the string as an identifier Name before appending it to the parent.
 */
fun getChild(parent: FqName, name: String): FqName = parent.child(Name.identifier(name))
/**
 * Display names for the same keys as getNetworkPackage; keys 12 and 13 keep ads and mediation
 * apart, and keys outside 1 to 26 throw NullPointerException.
 */
fun getNetworkName(networkKey: Int): String {
    return when (networkKey) {
        1 -> "Yandex"
        2 -> "UnityAds"
        3 -> "MyTarget"
        4 -> "Admob"
        5 -> "GoogleApi"
        6 -> "Applovin"
        7 -> "Vungle"
        8 -> "InMobi"
        9 -> "BigoAds"
        10 -> "DTExchange"
        11 -> "BillingLibrary"
        12 -> "IronSourceAds"
        13 -> "IronSourceMediation"
        14 -> "Mobilefuse"
        15 -> "Pangle"
        16 -> "Criteo"
        17 -> "OpenAd"
        18 -> "Meta"
        19 -> "Mintegral"
        20 -> "Amazon"
        21 -> "Iab"
        22 -> "ApplovinMax"
        23 -> "Bidmachine"
        24 -> "Bidon"
        25 -> "Appodeal"
        26 -> "Consent"
        else -> throw NullPointerException()
    }
}
/**
 * Builds the message only and throws nothing for a bad index. A negative index is checked first,
 * so index -1 with size -5 returns "desc (-1) must not be negative" rather than failing on the
 * size. Index 5 with size 3 gives "index (5) must not be greater than size (3)".
 */
fun badPositionIndex(index: Int, size: Int, desc: String): String {
    if (index < 0) {
        return Strings.lenientFormat("%s (%s) must not be negative", desc, index)
    }
    if (size < 0) {
        throw IllegalArgumentException("negative size: $size")
    }

    return Strings.lenientFormat(
        "%s (%s) must not be greater than size (%s)",
        desc,
        index,
        size
    )
}
fun stringToUrl(urlString: String): URL? {
    // An empty string returns null without logging; only a non-empty string that URL rejects is
    // logged.
    if (urlString.isNotEmpty()) {
        try {
            return URL(urlString)
        } catch (e: Exception) {
            ChartboostLogger.error("stringToURL: $urlString : $e", null)
            return null
        }
    }

    return null
}
/**
 * Type 7 compares Floats, 5 Ints, 1 Versions and 2 ComparableValues; a boxed Int passed for type 7
 * throws ClassCastException. Types such as 3 and 8, which matchesEqual handles, always give false
 * here.
 */
fun SegmentRule.isGreaterThan(other: Any): Boolean = when (type) {
    7 -> (value as Float) > (other as Float)
    5 -> (value as Int) > (other as Int)
    1 -> (value as Version).compareTo(other as Version) > 0
    2 -> (value as ComparableValue).compareTo(other as ComparableValue) > 0
    else -> false
}
fun checkArgument(reference: Boolean) {
    if (!reference) {
        throw IllegalArgumentException()
    }
}
fun checkArgument(
    expression: Boolean,
    errorMessageTemplate: String,
    errorMessageArg: Long
) {
    if (!expression) {
        // The template is filled with the single Long argument, for example "size %s" with 7 gives
        // "size 7".
        val message = Strings.lenientFormat(errorMessageTemplate, errorMessageArg)
        throw IllegalArgumentException(message)
    }
}
/**
 * Valid indexes run from 0 up to size, excluding size, so reference 3 with size 3 fails with
 * "index (3) must be less than size (3)". A non-negative reference with a negative size throws
 * IllegalArgumentException instead of IndexOutOfBoundsException.
 */
fun checkElementIndex(reference: Int, size: Int) {
    if (reference >= 0 && reference < size) {
        return
    }
    val message = if (reference >= 0) {
        if (size < 0) {
            throw IllegalArgumentException("negative size: $size")
        }
        Strings.lenientFormat("%s (%s) must be less than size (%s)", "index", reference, size)
    } else {
        Strings.lenientFormat("%s (%s) must not be negative", "index", reference)
    }
    throw IndexOutOfBoundsException(message)
}
/**
 * The template is used verbatim as the message, with no argument formatting; checkNotNull below
 * behaves the same way.
 */
fun requireNonNull(reference: Any?, errorMessageTemplate: String) {
    if (reference == null) {
        throw NullPointerException(errorMessageTemplate)
    }
}
fun checkNotNull(reference: Any?, errorMessageTemplate: String) {
    if (reference == null) {
        throw NullPointerException(errorMessageTemplate)
    }
}
/**
 * A position may equal size, unlike an element index: with size 3, position 3 passes and 4 fails.
 */
fun checkPositionIndex(reference: Int, size: Int) {
    if (reference < 0 || reference > size) {
        throw IndexOutOfBoundsException(badPositionIndex(reference, size, "index"))
    }
}
fun checkPositionIndexes(start: Int, end: Int, size: Int) {
    if (start < 0 || end < start || end > size) {
        // Which message is chosen: a start outside 0..size is reported first, then an end outside
        // 0..size, and only then the ordering. For example start 2, end 1, size 5 gives "end index
        // (1) must not be less than start index (2)".
        val message = if (start in 0..size) {
            if (end in 0..size) {
                Strings.lenientFormat("end index (%s) must not be less than start index (%s)", end, start)
            } else {
                badPositionIndex(end, size, "end index")
            }
        } else {
            badPositionIndex(start, size, "start index")
        }
        throw IndexOutOfBoundsException(message)
    }
}
/**
 * The message comes before the condition here, the reverse of checkArgument, and it is thrown
 * unformatted.
 */
fun checkState(errorMessageTemplate: String, expression: Boolean) {
    if (!expression) {
        throw IllegalStateException(errorMessageTemplate)
    }
}
/**
 * Mirrors isGreaterThan with the same type codes, the same casts and the same false result for
 * other types.
 */
fun SegmentRule.isLessThan(other: Any): Boolean = when (type) {
    7 -> (value as Float) < (other as Float)
    5 -> (value as Int) < (other as Int)
    1 -> (value as Version).compareTo(other as Version) < 0
    2 -> (value as ComparableValue).compareTo(other as ComparableValue) < 0
    else -> false
}
fun transportFromCode(code: String?): Transport? {
    // null maps to null, and each known code maps to its singleton. Any other string, including an
    // empty one, becomes Unknown carrying that code, so unrecognised values keep their text.
    return when (code) {
        null -> null
        Transport.Bus.code -> Transport.Bus
        Transport.Trolleybus.code -> Transport.Trolleybus
        Transport.Tram.code -> Transport.Tram
        Transport.Subway.code -> Transport.Subway
        Transport.RouteTaxi.code -> Transport.RouteTaxi
        else -> Transport.Unknown(code)
    }
}
fun KeyEvent.Callback?.getClassName(): String? {
    if (this == null) {
        return null
    }
    // canonicalName is null for anonymous and local classes, so those fall back to simpleName,
    // which is an empty string for anonymous classes.
    return this.javaClass.let { clazz ->
        clazz.canonicalName ?: clazz.simpleName
    }
}
// Last element of the progression from this to value with the given step.
fun Int.alignToStep(
    value: Int,
    step: Int,
): Int {
    // Each .let that adds step turns Kotlin's sign-following remainder into a value in 0 until
    // step. With a positive step the result is value minus ((value mod step - this mod step) mod
    // step). For example this=1, value=10, step=4 gives 10 - (2-1) = 9, matching 1, 5, 9. When
    // this is not below value, value is returned unchanged.
    return when {
        step > 0 -> when {
            this < value -> {
                value - (value % step).let { if (it < 0) it + step else it }
                    .minus((this % step).let { if (it < 0) it + step else it })
                    .rem(step)
                    .let { if (it < 0) it + step else it }
            }

            else -> value
        }

        // A negative step walks downward, so the alignment is added to value. For example this=10,
        // value=1, step=-4 uses absStep 4 and gives 1 + (2-1) = 2, matching 10, 6, 2. A step of
        // zero throws.
        step < 0 -> when {
            this > value -> (-step).let { absStep ->
                value +
                        (this % absStep).let { if (it < 0) it + absStep else it }
                            .minus((value % absStep).let { if (it < 0) it + absStep else it })
                            .rem(absStep)
                            .let { if (it < 0) it + absStep else it }
            }

            else -> value
        }

        else -> throw IllegalArgumentException("Step is zero.")
    }
}
/**
 * The patterns are fixed English ones with Locale.US, so the output does not follow the device
 * language. DateFormat.DEFAULT equals MEDIUM and is accepted. For example (MEDIUM, SHORT) gives
 * "MMM d, yyyy h:mm a", while FULL and LONG times both add the zone "z".
 */
fun createDateFormat(dateStyle: Int, timeStyle: Int): SimpleDateFormat {
    val datePatternPart = when (dateStyle) {
        DateFormat.FULL -> "EEEE, MMMM d, yyyy"
        DateFormat.LONG -> "MMMM d, yyyy"
        DateFormat.MEDIUM -> "MMM d, yyyy"
        DateFormat.SHORT -> "M/d/yy"
        else -> throw IllegalArgumentException("Unknown DateFormat style: $dateStyle")
    }
    val timePatternPart = when (timeStyle) {
        DateFormat.FULL,
        DateFormat.LONG -> "h:mm:ss a z"

        DateFormat.MEDIUM -> "h:mm:ss a"
        DateFormat.SHORT -> "h:mm a"
        else -> throw IllegalArgumentException("Unknown DateFormat style: $timeStyle")
    }

    return SimpleDateFormat("$datePatternPart $timePatternPart", Locale.US)
}
/**
 * A null ratio returns the caller's flag as is; otherwise the range 0 to 1 is inclusive at both
 * ends, so 1.0 passes, 1.01 fails and NaN fails.
 */
fun Double?.isRatioInRange(lastOrNull: Boolean): Boolean = when (this) {
    null -> lastOrNull
    else -> when {
        this.isNaN() -> false
        this < 0 || this > 1 -> false
        else -> true
    }
}
