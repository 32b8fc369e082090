/*
 * Reads shift rows keyed by city and date from the shifts table, either once with a blocking call
 * or continuously as a Room flow. Both methods format the date with LocalDateConverter.formatter
 * to bind it, then map each row back by parsing the date with the same formatter and turning the
 * stored day number into a DayOfWeek. findShifts releases its pooled query right away, while
 * observeShift keeps it until its callable is finalized.
 */
package app.data.dao

import androidx.room.CoroutinesRoom
import androidx.room.RoomSQLiteQuery
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.query
import app.data.entity.ShiftEntity
import com.welnotor.welnotor.data.local.AppDatabase_Impl
import com.welnotor.welnotor.data.local.LocalDateConverter
import java.time.DayOfWeek
import java.time.LocalDate
import java.util.concurrent.Callable
import kotlinx.coroutines.flow.Flow

class ShiftDaoImpl(val database: AppDatabase_Impl) : ShiftDao() {

    /**
     * Blocking read: LIMIT 1 caps the list at one element, and an empty list means no match. A
     * null date binds NULL, and because date=NULL is never true in SQL, the result is then empty.
     */
    public override fun findShifts(city: String, date: LocalDate?): ArrayList<ShiftEntity> {
        val sql = "SELECT * FROM shifts WHERE city=? AND date=? LIMIT 1"
        val statement = RoomSQLiteQuery.acquire(sql, 2)
        var _argIndex = 1
        statement.bindString(_argIndex, city)
        _argIndex = 2
        val _tmp: String? = date?.let { LocalDateConverter.formatter.format(it) }
        if (_tmp == null) {
            statement.bindNull(_argIndex)
        } else {
            statement.bindString(_argIndex, _tmp)
        }
        // A Room check that fails fast if this blocking read is made from inside a suspending
        // transaction on the same database.
        database.assertNotSuspendingTransaction()
        val _cursor = query(database, statement, false, null)
        try {
            val _cursorIndexOfCity = getColumnIndexOrThrow(_cursor, "city")
            val _cursorIndexOfDate = getColumnIndexOrThrow(_cursor, "date")
            val _cursorIndexOfDay = getColumnIndexOrThrow(_cursor, "day")
            val _result = ArrayList<ShiftEntity>(_cursor.count)
            while (_cursor.moveToNext()) {
                val _item: ShiftEntity
                val _tmpCity: String?
                if (_cursor.isNull(_cursorIndexOfCity)) {
                    _tmpCity = null
                } else {
                    _tmpCity = _cursor.getString(_cursorIndexOfCity)
                }
                val _tmpDate: LocalDate?
                val _tmp_1: String?
                if (_cursor.isNull(_cursorIndexOfDate)) {
                    _tmp_1 = null
                } else {
                    _tmp_1 = _cursor.getString(_cursorIndexOfDate)
                }
                _tmpDate = _tmp_1?.let { LocalDate.parse(it, LocalDateConverter.formatter) }
                val _tmpDay: DayOfWeek?
                val _tmp_2: Int?
                if (_cursor.isNull(_cursorIndexOfDay)) {
                    _tmp_2 = null
                } else {
                    _tmp_2 = _cursor.getInt(_cursorIndexOfDay)
                }
                // Stored day numbers follow ISO order, 1 for Monday to 7 for Sunday: 3 maps to
                // WEDNESDAY, and a value outside 1..7 makes DayOfWeek.of throw.
                _tmpDay = _tmp_2?.let { DayOfWeek.of(it) }
                // A NULL city, date or day makes !! throw instead of skipping the row.
                _item = ShiftEntity(_tmpCity!!, _tmpDate!!, _tmpDay!!)
                _result.add(_item)
            }
            return _result
        } finally {
            _cursor.close()
            statement.release()
        }
    }

    /**
     * Unlike findShifts, city may be null here. Either null binds NULL, which matches no row, so
     * the flow then emits null after each write to shifts.
     */
    public override fun observeShift(city: String?, date: LocalDate?): Flow<ShiftEntity?> {
        val sql = "SELECT * FROM shifts WHERE city=? AND date=? LIMIT 1"
        val statement = RoomSQLiteQuery.acquire(sql, 2)
        var _argIndex = 1
        if (city == null) {
            statement.bindNull(_argIndex)
        } else {
            statement.bindString(_argIndex, city)
        }
        _argIndex = 2
        val _tmp: String? = date?.let { LocalDateConverter.formatter.format(it) }
        if (_tmp == null) {
            statement.bindNull(_argIndex)
        } else {
            statement.bindString(_argIndex, _tmp)
        }
        // Re-runs call() after every write to shifts, emitting the matching shift or null.
        return CoroutinesRoom.createFlow(database, false, arrayOf("shifts"), object :
            Callable<ShiftEntity?> {
            public override fun call(): ShiftEntity? {
                val _cursor = query(database, statement, false, null)
                try {
                    val _cursorIndexOfCity = getColumnIndexOrThrow(_cursor, "city")
                    val _cursorIndexOfDate = getColumnIndexOrThrow(_cursor, "date")
                    val _cursorIndexOfDay = getColumnIndexOrThrow(_cursor, "day")
                    val _result: ShiftEntity?
                    if (_cursor.moveToFirst()) {
                        val _tmpCity: String?
                        if (_cursor.isNull(_cursorIndexOfCity)) {
                            _tmpCity = null
                        } else {
                            _tmpCity = _cursor.getString(_cursorIndexOfCity)
                        }
                        val _tmpDate: LocalDate?
                        val _tmp_1: String?
                        if (_cursor.isNull(_cursorIndexOfDate)) {
                            _tmp_1 = null
                        } else {
                            _tmp_1 = _cursor.getString(_cursorIndexOfDate)
                        }
                        _tmpDate = _tmp_1?.let { LocalDate.parse(it, LocalDateConverter.formatter) }
                        val _tmpDay: DayOfWeek?
                        val _tmp_2: Int?
                        if (_cursor.isNull(_cursorIndexOfDay)) {
                            _tmp_2 = null
                        } else {
                            _tmp_2 = _cursor.getInt(_cursorIndexOfDay)
                        }
                        _tmpDay = _tmp_2?.let { DayOfWeek.of(it) }
                        _result = ShiftEntity(_tmpCity!!, _tmpDate!!, _tmpDay!!)
                    } else {
                        _result = null
                    }
                    return _result
                } finally {
                    // Only the cursor is closed per run; the statement is reused for the next
                    // re-query.
                    _cursor.close()
                }
            }

            // Releases the pooled query only once the callable is garbage collected.
            protected fun finalize() {
                statement.release()
            }
        })
    }
}
