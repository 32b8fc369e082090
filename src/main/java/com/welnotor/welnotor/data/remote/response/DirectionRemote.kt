/*
 * Holds one direction parsed from JSON. Key techName fills group and uniqueTechName fills code,
 * alongside name, weekdays, integer stops and a nested schedule.
 */
package com.welnotor.welnotor.data.remote.response

import java.time.DayOfWeek
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class DirectionRemote(
  @Json(name = "name") val name: String,
  @Json(name = "techName") val group: String,
  @Json(name = "uniqueTechName") val code: String,
  @Json(name = "days") val days: List<DayOfWeek>,
  @Json(name = "stops") val stops: List<Int>,
  @Json(name = "schedule") val schedule: ScheduleInfoRemote,
)
