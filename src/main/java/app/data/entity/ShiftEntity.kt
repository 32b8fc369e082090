package app.data.entity

import androidx.room.Entity

import java.time.DayOfWeek
import java.time.LocalDate

@Entity(
    primaryKeys = ["city", "date"]
)
/**
 * One row per city and date; day is stored apart from the date.
 */
data class ShiftEntity(
    val city: String,
    val date: LocalDate,
    val day: DayOfWeek
)
