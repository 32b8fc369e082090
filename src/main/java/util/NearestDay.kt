package util

import java.time.DayOfWeek

/** The first of [days] on or after [day], going round the week; [day] itself when [days] is empty. */
fun nearestDay(days: List<DayOfWeek>, day: DayOfWeek): DayOfWeek =
    (0L..6L).map { day.plus(it) }.firstOrNull { it in days } ?: day
