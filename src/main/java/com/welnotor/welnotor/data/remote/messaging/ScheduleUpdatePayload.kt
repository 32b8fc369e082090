/*
 * Moshi model for a schedule-update message body; both keys are optional, so either may be null
 * after parsing.
 */
package com.welnotor.welnotor.data.remote.messaging

import com.welnotor.welnotor.data.remote.response.CityRemote
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ScheduleUpdatePayload(
    @Json(name = "city") val city: CityRemote?,
    @Json(name = "settings") val settings: ScheduleUpdateSettings?,
)
