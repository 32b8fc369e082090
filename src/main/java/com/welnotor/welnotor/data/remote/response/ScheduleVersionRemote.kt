package com.welnotor.welnotor.data.remote.response

import java.time.LocalDateTime
import w6.g_2
import w6.i_2

/**
 * The date has no zone or offset; Moshi needs a registered LocalDateTime adapter.
 */
@i_2(generateAdapter = true)
data class ScheduleVersionRemote(
    @g_2(name = "number") val number: Long,
    @g_2(name = "date") val date: LocalDateTime,
)
