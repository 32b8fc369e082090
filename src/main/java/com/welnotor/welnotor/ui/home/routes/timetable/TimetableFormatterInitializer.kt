/*
 * Supplies a formatter for 24-hour, zero-padded hours and minutes, for example 09:05.
 */
package com.welnotor.welnotor.ui.home.routes.timetable

import java.time.format.DateTimeFormatter

object TimetableFormatterInitializer : () -> DateTimeFormatter {
    override fun invoke(): DateTimeFormatter {
        return DateTimeFormatter.ofPattern("HH:mm")
    }
}
