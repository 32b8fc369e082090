package com.welnotor.welnotor.data.remote.response

import w6.g_2
import w6.i_2

/**
 * minutes and groupIndexes are required; the partial lists may be absent or null.
 */
@i_2(generateAdapter = true)
data class ScheduleInfoRemote(
    @g_2(name = "minutes")
    val minutes: List<Int>,

    @g_2(name = "group_indexes")
    val groupIndexes: List<Int>,

    @g_2(name = "partial_group_indexes")
    val partialGroupIndexes: List<Int>?,

    @g_2(name = "partial_notes")
    val partialNotes: List<String>?,
)
