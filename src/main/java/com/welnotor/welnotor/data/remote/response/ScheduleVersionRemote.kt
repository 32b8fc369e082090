/*
 * Holds a schedule version's number and its date-time, read from the JSON keys number and date.
 */
package com.welnotor.welnotor.data.remote.response

import java.time.LocalDateTime
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ScheduleVersionRemote(
    @Json(name = "number") val number: Long,
    @Json(name = "date") val date: LocalDateTime,
)
