/*
 * Holds a snapshot of session, app, SDK privacy settings and device state, with value-based
 * equals, hashCode and toString written out by hand. Every string defaults to "not available" and
 * every number or flag to zero or false, so callers can build one with named arguments and leave
 * unknown fields out. deviceUpTime defaults to SystemClock.uptimeMillis() read at construction, so
 * two instances built with all defaults at different moments usually compare unequal. The three
 * overrides walk the same 32 properties in declaration order; a property added to the constructor
 * must be added to all three.
 */
package app.ads

import android.os.SystemClock

class EnvironmentData(
    val sessionId: String = "not available",
    val sessionCount: Int = 0,
    val appId: String = "not available",
    val appVersion: String = "not available",
    val chartboostSdkVersion: String = "not available",
    val chartboostSdkAutocacheEnabled: Boolean = false,
    val chartboostSdkGdpr: String = "not available",
    val chartboostSdkCcpa: String = "not available",
    val chartboostSdkCoppa: String = "not available",
    val chartboostSdkLgpd: String = "not available",
    val deviceId: String = "not available",
    val deviceMake: String = "not available",
    val deviceModel: String = "not available",
    val deviceOsVersion: String = "not available",
    val devicePlatform: String = "not available",
    val deviceCountry: String = "not available",
    val deviceLanguage: String = "not available",
    val deviceTimezone: String = "not available",
    val deviceConnectionType: String = "not available",
    val deviceOrientation: String = "not available",
    val deviceBatteryLevel: Int = 0,
    val deviceChargingStatus: Boolean = false,
    val deviceVolume: Int = 0,
    val deviceMute: Boolean = false,
    val deviceAudioOutput: Int = 0,
    val deviceStorage: Long = 0,
    val deviceLowMemoryWarning: Long = 0,
    val sessionImpressionInterstitialCount: Int = 0,
    val sessionImpressionRewardedCount: Int = 0,
    val sessionImpressionBannerCount: Int = 0,
    val sessionDuration: Long = 0,
    val deviceUpTime: Long = SystemClock.uptimeMillis()
) {
    // Compares all 32 properties and returns false at the first mismatch, so two snapshots are
    // equal only if every session, SDK and device value matches.
    override fun equals(other: Any?): Boolean {
        // Same reference is equal without checking any property.
        if (this === other) return true

        // Null or any other type gives false; the class is final, so no subclass can reach the
        // checks below.
        if (other !is EnvironmentData) return false

        if (sessionId != other.sessionId) return false
        if (sessionCount != other.sessionCount) return false
        if (appId != other.appId) return false
        if (appVersion != other.appVersion) return false
        if (chartboostSdkVersion != other.chartboostSdkVersion) return false
        if (chartboostSdkAutocacheEnabled != other.chartboostSdkAutocacheEnabled) return false
        if (chartboostSdkGdpr != other.chartboostSdkGdpr) return false
        if (chartboostSdkCcpa != other.chartboostSdkCcpa) return false
        if (chartboostSdkCoppa != other.chartboostSdkCoppa) return false
        if (chartboostSdkLgpd != other.chartboostSdkLgpd) return false
        if (deviceId != other.deviceId) return false
        if (deviceMake != other.deviceMake) return false
        if (deviceModel != other.deviceModel) return false
        if (deviceOsVersion != other.deviceOsVersion) return false
        if (devicePlatform != other.devicePlatform) return false
        if (deviceCountry != other.deviceCountry) return false
        if (deviceLanguage != other.deviceLanguage) return false
        if (deviceTimezone != other.deviceTimezone) return false
        if (deviceConnectionType != other.deviceConnectionType) return false
        if (deviceOrientation != other.deviceOrientation) return false
        if (deviceBatteryLevel != other.deviceBatteryLevel) return false
        if (deviceChargingStatus != other.deviceChargingStatus) return false
        if (deviceVolume != other.deviceVolume) return false
        if (deviceMute != other.deviceMute) return false
        if (deviceAudioOutput != other.deviceAudioOutput) return false
        if (deviceStorage != other.deviceStorage) return false
        if (deviceLowMemoryWarning != other.deviceLowMemoryWarning) return false
        if (sessionImpressionInterstitialCount != other.sessionImpressionInterstitialCount) return false
        if (sessionImpressionRewardedCount != other.sessionImpressionRewardedCount) return false
        if (sessionImpressionBannerCount != other.sessionImpressionBannerCount) return false
        if (sessionDuration != other.sessionDuration) return false
        // Uptime is compared too, so snapshots that differ only in creation time are not equal.
        if (deviceUpTime != other.deviceUpTime) return false

        return true
    }

    // Folds the same 32 properties in the same order as equals with the 31-multiplier scheme, so
    // equal snapshots always hash alike; intermediate products wrap on Int overflow.
    override fun hashCode(): Int {
        // Seed from sessionId; for example with sessionCount 2 the next step gives 31 *
        // sessionId.hashCode() + 2.
        var result = sessionId.hashCode()
        // Int properties are added as they are, with no extra hashing.
        result = 31 * result + sessionCount
        result = 31 * result + appId.hashCode()
        result = 31 * result + appVersion.hashCode()
        result = 31 * result + chartboostSdkVersion.hashCode()
        // Booleans map to 1231 for true and 1237 for false, matching java.lang.Boolean.hashCode.
        result = 31 * result + if (chartboostSdkAutocacheEnabled) 1231 else 1237
        result = 31 * result + chartboostSdkGdpr.hashCode()
        result = 31 * result + chartboostSdkCcpa.hashCode()
        result = 31 * result + chartboostSdkCoppa.hashCode()
        result = 31 * result + chartboostSdkLgpd.hashCode()
        result = 31 * result + deviceId.hashCode()
        result = 31 * result + deviceMake.hashCode()
        result = 31 * result + deviceModel.hashCode()
        result = 31 * result + deviceOsVersion.hashCode()
        result = 31 * result + devicePlatform.hashCode()
        result = 31 * result + deviceCountry.hashCode()
        result = 31 * result + deviceLanguage.hashCode()
        result = 31 * result + deviceTimezone.hashCode()
        result = 31 * result + deviceConnectionType.hashCode()
        result = 31 * result + deviceOrientation.hashCode()
        result = 31 * result + deviceBatteryLevel
        result = 31 * result + if (deviceChargingStatus) 1231 else 1237
        result = 31 * result + deviceVolume
        result = 31 * result + if (deviceMute) 1231 else 1237
        result = 31 * result + deviceAudioOutput
        // Longs fold high and low 32 bits with XOR, matching java.lang.Long.hashCode; 4294967297
        // has both halves equal to 1, so it folds to 0.
        result = 31 * result + (deviceStorage xor (deviceStorage ushr 32)).toInt()
        result = 31 * result + (deviceLowMemoryWarning xor (deviceLowMemoryWarning ushr 32)).toInt()
        result = 31 * result + sessionImpressionInterstitialCount
        result = 31 * result + sessionImpressionRewardedCount
        result = 31 * result + sessionImpressionBannerCount
        result = 31 * result + (sessionDuration xor (sessionDuration ushr 32)).toInt()
        result = 31 * result + (deviceUpTime xor (deviceUpTime ushr 32)).toInt()
        return result
    }

    // Lists all 32 properties as name=value in declaration order, in the form a Kotlin data class
    // would print.
    override fun toString(): String {
        return "EnvironmentData(sessionId=$sessionId, sessionCount=$sessionCount, appId=$appId, appVersion=$appVersion, chartboostSdkVersion=$chartboostSdkVersion, chartboostSdkAutocacheEnabled=$chartboostSdkAutocacheEnabled, chartboostSdkGdpr=$chartboostSdkGdpr, chartboostSdkCcpa=$chartboostSdkCcpa, chartboostSdkCoppa=$chartboostSdkCoppa, chartboostSdkLgpd=$chartboostSdkLgpd, deviceId=$deviceId, deviceMake=$deviceMake, deviceModel=$deviceModel, deviceOsVersion=$deviceOsVersion, devicePlatform=$devicePlatform, deviceCountry=$deviceCountry, deviceLanguage=$deviceLanguage, deviceTimezone=$deviceTimezone, deviceConnectionType=$deviceConnectionType, deviceOrientation=$deviceOrientation, deviceBatteryLevel=$deviceBatteryLevel, deviceChargingStatus=$deviceChargingStatus, deviceVolume=$deviceVolume, deviceMute=$deviceMute, deviceAudioOutput=$deviceAudioOutput, deviceStorage=$deviceStorage, deviceLowMemoryWarning=$deviceLowMemoryWarning, sessionImpressionInterstitialCount=$sessionImpressionInterstitialCount, sessionImpressionRewardedCount=$sessionImpressionRewardedCount, sessionImpressionBannerCount=$sessionImpressionBannerCount, sessionDuration=$sessionDuration, deviceUpTime=$deviceUpTime)"
    }
}
