package app.data.dao

import app.data.entity.ShiftEntity
import java.time.LocalDate
import kotlinx.coroutines.flow.Flow

/** Day shifts of a city: a date served by the timetable of another weekday. */
abstract class ShiftDao {
    abstract fun findShifts(city: String, date: LocalDate?): ArrayList<ShiftEntity>

    abstract fun observeShift(city: String?, date: LocalDate?): Flow<ShiftEntity?>
}
