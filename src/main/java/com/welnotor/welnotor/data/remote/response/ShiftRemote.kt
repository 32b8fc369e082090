/*
 * Holds a shift read from JSON as a date-time plus its day of the week, and both are required.
 */
package com.welnotor.welnotor.data.remote.response

import java.time.DayOfWeek
import java.time.LocalDateTime
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ShiftRemote(
    @Json(name = "date")
    val date: LocalDateTime,

    @Json(name = "day")
    val day: DayOfWeek,
)
