/*
 * Holds one lazily created formatter for year.month.day date text.
 */
package com.welnotor.welnotor.data.local

import java.time.format.DateTimeFormatter

object LocalDateConverter {
    val formatter by lazy { DateTimeFormatter.ofPattern("yyyy.MM.dd") }
}
