/*
 * Moshi adapter that maps JSON integers 1 (Monday) to 7 (Sunday) to DayOfWeek and back; null stays
 * null, and other numbers make DayOfWeek.of throw.
 */
package com.welnotor.welnotor.data.remote

import com.squareup.moshi.FromJson
import com.squareup.moshi.ToJson
import java.time.DayOfWeek

internal object DayOfWeekAdapter {

    @FromJson
    fun fromJson(value: Int?): DayOfWeek? = value?.let(DayOfWeek::of)

    @ToJson
    fun toJson(dayOfWeek: DayOfWeek?): Int? = dayOfWeek?.value
}
