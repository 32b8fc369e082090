/*
 * Room row mapping each calendar date in a city to a DayOfWeek, deleted with its city.
 */
package app.data.entity

import androidx.room.Entity
import androidx.room.ForeignKey

import java.time.DayOfWeek
import java.time.LocalDate

/**
 * One row per city and date; a second insert for the same pair collides on the key.
 */
@Entity(
    tableName = "shifts",
    primaryKeys = ["city", "date"],
    foreignKeys = [ForeignKey(entity = CityEntity::class, parentColumns = ["code"], childColumns = ["city"], onDelete = ForeignKey.CASCADE)]
)
data class ShiftEntity(
    @JvmField val city: String,
    @JvmField val date: LocalDate,
    @JvmField val day: DayOfWeek
)
