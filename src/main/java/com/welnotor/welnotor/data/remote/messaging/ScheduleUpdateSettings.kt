/*
 * Optional delay bounds and expedited flag of a schedule-update message; the JSON keys differ from
 * the Kotlin property names.
 */
package com.welnotor.welnotor.data.remote.messaging

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ScheduleUpdateSettings(
    @Json(name = "minUpdateDelay") val delayMin: Long?,

    @Json(name = "maxUpdateDelay") val delayMax: Long?,

    @Json(name = "expedited") val expedited: Boolean?,
)
