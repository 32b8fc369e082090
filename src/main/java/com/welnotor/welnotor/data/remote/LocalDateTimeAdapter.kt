/*
 * Moshi adapter that reads and writes LocalDateTime as "yyyy-MM-dd'T'HH:mm:ss" text with a shared
 * lazily built formatter, and null maps to null.
 */
package com.welnotor.welnotor.data.remote

import com.squareup.moshi.FromJson
import com.squareup.moshi.ToJson
import java.time.LocalDateTime
import java.time.format.DateTimeFormatter

internal object LocalDateTimeAdapter {

    private val formatter = lazy { DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss") }

    // Anything after the seconds (fractions, zone) is cut off before parsing
    @FromJson
    fun fromJson(value: String?): LocalDateTime? = value
        ?.let {
            // The pattern yields exactly 19 characters, so a trailing ".123Z" is dropped, and
            // shorter text is parsed as is and throws if incomplete.
            if (it.length > 19) {
                it.substring(0, 19)
            } else {
                it
            }
        }
        ?.let { text ->
            LocalDateTime.parse(text, formatter.value)
        }

    /**
     * Writes whole seconds only, so any fractional part is lost on output.
     */
    @ToJson
    fun toJson(localDateTime: LocalDateTime?): String? =
        localDateTime?.let { it.format(formatter.value) }
}
