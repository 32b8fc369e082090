/*
 * Stores day-of-week lists in one Room column as ISO day numbers joined by '|', so Monday and
 * Wednesday become "1|3".
 */
package com.welnotor.welnotor.data.local

import androidx.room.TypeConverter
import java.time.DayOfWeek

internal object DayOfWeekListConverter {

    @JvmStatic
    @TypeConverter
    fun fromValue(list: String?): List<DayOfWeek>? =
        list?.split("|")
            ?.mapNotNull { it.toIntOrNull() }
            ?.map { DayOfWeek.of(it) }

    @JvmStatic
    @TypeConverter
    fun toValue(list: List<DayOfWeek>?): String? =
        list?.joinToString("|") { it.value.toString() }
}
