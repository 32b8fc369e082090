/*
 * Describes one schedule as read from JSON: its name, a code taken from uniqueTechName,
 * coordinates, version, and lists of stops, transport types and day shifts, all required and
 * non-null.
 */
package com.welnotor.welnotor.data.remote.response

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ScheduleRemote(
    @Json(name = "name") val name: String,
    @Json(name = "uniqueTechName") val code: String,
    @Json(name = "latitude") val latitude: Double,
    @Json(name = "longitude") val longitude: Double,
    @Json(name = "version") val version: ScheduleVersionRemote,
    @Json(name = "stops") val stops: List<StopRemote>,
    @Json(name = "transportTypes") val transport: List<TransportRemote>,
    @Json(name = "dayShifts") val shifts: List<ShiftRemote>,
)
