/*
 * Holds an app-update message: the lowest supported code, an optional list of excluded codes, and
 * `updated` (read from JSON "updatedAt"). Moshi decodes it from JSON, while `Parser` builds it
 * from a semicolon-separated string.
 */
package com.welnotor.welnotor.data.remote.messaging

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import logging.AppLogger

@JsonClass(generateAdapter = true)
data class AppUpdatePayload(
    @Json(name = "minSupportedCode") val minSupportedCode: Int,
    @Json(name = "unsupportedCodes") val unsupportedCodes: List<Int>?,
    @Json(name = "updatedAt") val updated: Long
) {

    object Parser {
        fun parse(dataString: String): AppUpdatePayload {
            return try {
                // The field order is updated, then the minimum, then any excluded codes. "50;1100"
                // gives updated 50, a minimum of 1100 and null exclusions, while
                // "50;1100;1150;1160" also gives the exclusions [1150, 1160]. An empty string
                // splits into one element and is rejected.
                val split = dataString.split(';')
                when (split.size) {
                    in 0..1 -> throw IllegalArgumentException("String does not have enough data")
                    2 -> AppUpdatePayload(
                        minSupportedCode = split[1].toInt(),
                        updated = split[0].toLong(),
                        unsupportedCodes = null
                    )
                    else -> AppUpdatePayload(
                        minSupportedCode = split[1].toInt(),
                        unsupportedCodes = split.subList(2, split.size).map(String::toInt),
                        updated = split[0].toLong()
                    )
                }
            } catch (throwable: Throwable) {
                // Every failure, including the size check above and any `toInt` on a blank
                // trailing part, is logged. It is then rethrown as an `IllegalArgumentException`
                // that keeps the cause.
                AppLogger.e(throwable, "Can't deserialize AppUpdatePayload from $dataString")
                throw IllegalArgumentException("Can't deserialize AppUpdatePayload from $dataString", throwable)
            }
        }
    }
}
