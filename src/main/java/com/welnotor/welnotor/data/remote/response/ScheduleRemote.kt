package com.welnotor.welnotor.data.remote.response

import w6.g_2
import w6.i_2

/**
 * Every field is required; code, transport and shifts read the JSON keys uniqueTechName,
 * transportTypes and dayShifts.
 */
@i_2(generateAdapter = true)
data class ScheduleRemote(
    @g_2(name = "name") val name: String,
    @g_2(name = "uniqueTechName") val code: String,
    @g_2(name = "latitude") val latitude: Double,
    @g_2(name = "longitude") val longitude: Double,
    @g_2(name = "version") val version: ScheduleVersionRemote,
    @g_2(name = "stops") val stops: List<StopRemote>,
    @g_2(name = "transportTypes") val transport: List<TransportRemote>,
    @g_2(name = "dayShifts") val shifts: List<ShiftRemote>,
)
