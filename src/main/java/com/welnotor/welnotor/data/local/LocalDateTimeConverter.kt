/*
 * Converts LocalDateTime to and from "yyyy.MM.dd HH:mm" text for Room, passing null through, so
 * seconds are lost when formatting.
 */
package com.welnotor.welnotor.data.local

import androidx.room.TypeConverter
import java.time.LocalDateTime
import java.time.format.DateTimeFormatter

object LocalDateTimeConverter {
    private val formatter by lazy { DateTimeFormatter.ofPattern("yyyy.MM.dd HH:mm") }

    @TypeConverter
    fun parse(value: String?): LocalDateTime? = value?.let { LocalDateTime.parse(it, formatter) }

    @TypeConverter
    fun format(time: LocalDateTime?): String? = time?.let { formatter.format(it) }
}
