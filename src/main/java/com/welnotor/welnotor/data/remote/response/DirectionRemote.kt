package com.welnotor.welnotor.data.remote.response

import java.time.DayOfWeek
import json.Json
import json.JsonClass

/**
 * JSON key techName maps to group and uniqueTechName to code; the other keys match their property
 * names.
 */
@JsonClass(generateAdapter = true)
internal data class DirectionRemote(
  @Json(name = "name") val name: String,
  @Json(name = "techName") val group: String,
  @Json(name = "uniqueTechName") val code: String,
  @Json(name = "days") val days: List<DayOfWeek>,
  @Json(name = "stops") val stops: List<Int>,
  @Json(name = "schedule") val schedule: ScheduleInfoRemote,
)
