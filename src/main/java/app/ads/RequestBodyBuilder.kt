/*
 * Assembles the full request body in buildBody from the app id and signature plus nine groups of
 * fields: identity, reachability, carrier, session, clock readings, privacy, configuration, device
 * and mediation. Each group is read afresh on every call from the injected collaborators. Carrier
 * and mediation may be null, and the device group falls back to fixed defaults when measurement
 * fails. sdkConfig must hold an X_2, or the cast throws.
 */
package app.ads

import android.content.Context
import android.content.SharedPreferences
import android.os.SystemClock
import android.telephony.TelephonyManager
import android.text.TextUtils
import com.chartboost.sdk.impl.O_2
import com.chartboost.sdk.impl.X_2
import com.chartboost.sdk.impl.b8_2
import com.chartboost.sdk.impl.c7_2
import com.chartboost.sdk.impl.n0_2
import com.chartboost.sdk.impl.p0_2
import com.chartboost.sdk.impl.u3_2
import com.chartboost.sdk.impl.w1_2
import com.chartboost.sdk.privacy.model.GDPR
import compat.Permissions
import java.util.concurrent.atomic.AtomicReference
import mediation.MediationInfo
import org.json.JSONException
import org.json.JSONObject
import privacy.ConsentEntry
import privacy.CoppaConsent
import text.StringUtil

class RequestBodyBuilder(
    val context: Context,
    val identity: w1_2,
    val reachability: Reachability,
    val sdkConfig: AtomicReference<*>,
    sharedPreferences: SharedPreferences,
    val timeSource: TimeSource,
    val carrierBuilder: CarrierBuilder,
    val session: n0_2,
    val privacyApi: O_2,
    val mediationInfo: MediationInfo?,
    val deviceBodyFieldsFactory: DeviceBodyFieldsFactory,
) : StopDaoImpl {
    override fun buildBody(): RequestBody {
        val sdk: u3_2 = SdkHolder.instance.sdk
        // A missing id or signature becomes an empty string.
        val appId = sdk.a ?: ""
        val appSignature = sdk.b ?: ""
        if (identity.i == null) {
            identity.c()
        }
        // Uses the fields cached in the reference when present, else builds them with
        // identity.a(identity.a_5).
        val identityBodyFields = (identity.h.value as AtomicReference<*>).get() as IdentityBodyFields?
            ?: identity.a(identity.a_5)

        val networkInfo = NetworkUtils.getActiveNetworkInfo(reachability.context)
        // Subtype is 0 when there is no active network or it is not connected.
        val subtype = if (networkInfo != null && networkInfo.isConnected) networkInfo.subtype else 0
        val networkType = reachability.getNetworkStatus().networkType
        val connectionType = NetworkUtils.getConnectionType(reachability.context)
        val connectionTypeCopy = NetworkUtils.getConnectionType(reachability.context)
        val reachabilityBodyFields = ReachabilityBodyFields(subtype, networkType, connectionType.c, connectionTypeCopy)

        val carrier: CarrierBodyFields?
        if (Permissions.checkSelfPermission(context, "android.permission.READ_PHONE_STATE") == -1) {
            c7_2.b("Permission READ_PHONE_STATE not granted", null)
            carrier = null
        } else {
            val telephonyManager: TelephonyManager? = try {
                context.getSystemService("phone") as TelephonyManager?
            } catch (e: Exception) {
                c7_2.c("Unable to retrieve TELEPHONY_SERVICE", e)
                null
            }
            // phoneType 0 is PHONE_TYPE_NONE and simState 5 is SIM_STATE_READY, so carrier data is
            // read only on a phone-capable device with a ready SIM.
            carrier = if (telephonyManager != null && telephonyManager.phoneType != 0 && telephonyManager.simState == 5) {
                val simOperator = telephonyManager.simOperator
                val mcc: String?
                val mnc: String?
                // The SIM operator is the MCC (first three digits) followed by the MNC
                if (!TextUtils.isEmpty(simOperator)) {
                    // For example, "310260" gives mcc "310" and mnc "260".
                    mcc = simOperator.substring(0, 3)
                    mnc = simOperator.substring(3)
                } else {
                    mcc = null
                    mnc = null
                }
                val networkOperatorName = telephonyManager.networkOperatorName
                val networkCountryIso = telephonyManager.networkCountryIso
                val phoneType = telephonyManager.phoneType
                CarrierBodyFields(phoneType, mcc, mnc, networkOperatorName, networkCountryIso)
            } else {
                null
            }
        }

        val sessionId = session.b
        // Now minus session.c in wall-clock milliseconds; for example, now 10000 and c 4000 give
        // 6000.
        val sessionDuration = System.currentTimeMillis() - session.c
        val sessionCount = session.d
        val firstCount = session.a(p0_2.a_2.f)
        val thirdCount = session.a(p0_2.c_2.f)
        val secondCount = session.a(p0_2.b_2.f)
        // The constructor takes the c_2 count before the b_2 count, the reverse of the order they
        // were read in.
        val sessionBodyFields = SessionBodyFields(sessionId, sessionCount, firstCount, sessionDuration, thirdCount, secondCount)

        val currentTimeMillis = System.currentTimeMillis()
        val nanoTime = System.nanoTime()
        val uptimeMillis = SystemClock.uptimeMillis()
        // Three clocks are read back to back: wall time, a monotonic nanosecond counter, and
        // milliseconds since boot without deep sleep.
        val timeSourceBodyFields = TimeSourceBodyFields(currentTimeMillis, nanoTime, uptimeMillis)

        val gdprConsent = privacyApi.b()
        val consent = GDPR.GDPR_CONSENT.NON_BEHAVIORAL
        // gdpr is 1 only when privacyApi.b() returns exactly "1"; any other value, null included,
        // gives 0.
        val gdpr: Int = if (gdprConsent == "1") 1 else 0
        val consents = privacyApi.c()
        // gdprSet is 1 for anything but "-1", null included; for example, "0" gives gdpr 0 and
        // gdprSet 1.
        val gdprSet: Int = if (privacyApi.b() != "-1") 1 else 0
        // A missing coppa entry gives null, but an entry of another type makes this cast throw.
        val coppa = privacyApi.a("coppa") as CoppaConsent?
        val coppaValue: Int? = if (coppa != null) {
            // true maps to 1 and false to 0, and consentValue must be a Boolean.
            if (coppa.consentValue as Boolean) 1 else 0
        } else {
            null
        }
        val consentList = privacyApi.c()
        // Each consent becomes a key named by its privacy standard; a later entry with the same
        // standard overwrites an earlier one, and a put that throws JSONException skips only that
        // entry.
        val consentJson: JSONObject? = if (consentList != null) {
            val json = JSONObject()
            for (item in consentList) {
                val entry = item as ConsentEntry
                val privacyStandard = entry.getPrivacyStandard()
                val entryConsent = entry.getConsent()
                try {
                    json.put(privacyStandard, entryConsent)
                } catch (e: JSONException) {
                    e.printStackTrace()
                }
            }
            json
        } else {
            null
        }
        val gdprConsentString = privacyApi.b()
        // The TCF and GPP strings come straight from preferences under the IAB keys, and absent
        // keys give null.
        val tcString = privacyApi.d.a.getString("IABTCF_TCString", null)
        val gppPreferences = privacyApi.e
        val gppString = gppPreferences.sharedPreferences.getString("IABGPP_HDR_GppString", null)
        val gppSid = gppPreferences.sharedPreferences.getString("IABGPP_GppSID", null)
        val privacyBodyFields = PrivacyBodyFields(gdpr, consents, gdprSet, coppaValue, consentJson, gdprConsentString, tcString, gppString, gppSid)

        val config = sdkConfig.get() as X_2
        val configurationBodyFields = ConfigurationBodyFields(config.a, config.i, config.l)

        val factoryContext = deviceBodyFieldsFactory.context
        val deviceInfoProvider = deviceBodyFieldsFactory.deviceInfoProvider
        val displayMeasurement = deviceBodyFieldsFactory.displayMeasurement
        val deviceBodyFields: DeviceBodyFields = try {
            val deviceSize = displayMeasurement.getDeviceSize()
            val appSize = displayMeasurement.getAppSize()
            val packageName = factoryContext.packageName
            val deviceWidth = deviceSize.width
            val deviceHeight = deviceSize.height
            val appWidth = appSize.width
            val appHeight = appSize.height
            val scale = displayMeasurement.scale
            val dpi = displayMeasurement.dpi.toString()
            val displayMetrics = deviceInfoProvider.context.resources.displayMetrics
            // Physical size in inches is the pixel count divided by dots per inch on each axis.
            val heightInches = displayMetrics.heightPixels / displayMetrics.ydpi
            val widthInches = displayMetrics.widthPixels / displayMetrics.xdpi
            // For example, 2400 px at 400 ydpi and 1080 px at 400 xdpi give 6 by 2.7 inches, a
            // diagonal of about 6.58, so the type is 5.
            val diagonalSquared = (heightInches * heightInches + widthInches * widthInches).toDouble()
            // OpenRTB device type: 5 (tablet) from a 6.5 inch diagonal on, else 4 (phone)
            val openRtbDeviceType = if (Math.sqrt(diagonalSquared) >= 6.5) 5 else 4
            val deviceType = deviceInfoProvider.getDeviceType()
            val packageManager = factoryContext.packageManager
            val versionName = PackageInfoUtils.getVersionName(packageManager, packageName)
            val orientation = OrientationUtils.getOrientation(deviceInfoProvider.context, deviceInfoProvider.displayMeasurement)
            // Only the four portrait values count as portrait; every other orientation gives
            // false.
            val isPortrait = orientation == b8_2.PORTRAIT || orientation == b8_2.PORTRAIT_REVERSE ||
                orientation == b8_2.PORTRAIT_LEFT || orientation == b8_2.PORTRAIT_RIGHT
            DeviceBodyFields(deviceWidth, deviceHeight, appWidth, appHeight, scale, dpi, openRtbDeviceType, deviceType, packageName, versionName, isPortrait)
        } catch (e: Exception) {
            c7_2.c("Cannot create device body", e)
            // Any exception above replaces all device fields with zero sizes, type 4, "phone", a
            // null package and version, and portrait true.
            DeviceBodyFields(0, 0, 0, 0, 0.0f, "", 4, "phone", null, null, true)
        }

        val mediation = mediationInfo
        val mediationBodyFields: MediationBodyFields? = if (mediation != null) {
            val name = mediation.name
            if (name == null) {
                null
            } else {
                val libraryVersion = mediation.libraryVersion
                val version = libraryVersion ?: ""
                val adapterVersion = mediation.adapterVersion ?: ""
                // For example, name "X" with library version "1.2" gives "X 1.2"; a null or empty
                // version leaves just the name, and the version field becomes "".
                val mediationType = if (libraryVersion != null && libraryVersion.isNotEmpty()) {
                    StringUtil.concat(name, " ", libraryVersion)
                } else {
                    name
                }
                MediationBodyFields(mediationType, version, adapterVersion)
            }
        } else {
            null
        }
        return RequestBody(appId, appSignature, identityBodyFields, reachabilityBodyFields, carrier, sessionBodyFields,
            timeSourceBodyFields, privacyBodyFields, configurationBodyFields, deviceBodyFields, mediationBodyFields)
    }
}
