package util

import java.time.DayOfWeek

/**
 * The first of these days from [day] on (day itself included), going round the week; null when
 * the list is empty.
 */
fun List<DayOfWeek>.nextDay(day: DayOfWeek): DayOfWeek? =
    (0L until 7L).map { day.plus(it) }.firstOrNull { it in this }
