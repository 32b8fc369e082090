/*
 * Carries schedule info read from JSON: required lists of minutes and group indexes, plus partial
 * group indexes and partial notes, which may be null.
 */
package com.welnotor.welnotor.data.remote.response

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ScheduleInfoRemote(
    @Json(name = "minutes")
    val minutes: List<Int>,

    @Json(name = "group_indexes")
    val groupIndexes: List<Int>,

    @Json(name = "partial_group_indexes")
    val partialGroupIndexes: List<Int>?,

    @Json(name = "partial_notes")
    val partialNotes: List<String>?,
)
