/*
 * Executes a prepared query against the database of one of several DAO implementations and turns
 * the resulting cursor into entity objects, with kind choosing both the DAO cast and the row
 * mapping. Kinds 0, 2 and 3 and the fallback branch build a list with one element per row. Kind 1
 * reads only the first row and returns a single FavoriteDirectionEntity or null. Every branch
 * closes its cursor in a finally block, so the cursor is closed even when mapping throws. The
 * query itself is released inside call only for kind 1; for kinds 0, 2, 3 and 4 it is released in
 * finalize.
 */
package app.data.dao

import app.data.entity.DirectionEntity
import app.data.entity.FavoriteDirectionEntity
import app.data.entity.ShiftEntity
import com.welnotor.welnotor.data.local.DayOfWeekListConverter
import com.welnotor.welnotor.data.local.GroupListConverter
import com.welnotor.welnotor.data.local.LocalDateConverter
import com.welnotor.welnotor.data.model.StopWithSchedule
import com.welnotor.welnotor.data.model.Transport
import dbutil.DbUtil
import dbutil.QueryRunner
import java.time.DayOfWeek
import java.time.LocalDate
import java.time.format.DateTimeFormatter
import java.util.concurrent.Callable
import sql.SqlQuery

/**
 * Runs one of several DAO queries, picked by [kind], and maps the cursor rows.
 */
class QueryCallable(
    val dao: Any,
    val _sql: SqlQuery,
    val kind: Int,
) : Callable<Any?> {
    /**
     * kind selects the branch: 0 is DirectionDaoImpl, 1 is FavoriteDaoImpl, 2 is TransportDaoImpl,
     * 3 is ShiftDaoImpl, and any other value is StopDaoImpl. dao must be of the matching class, or
     * the cast in that branch throws ClassCastException.
     */
    override fun call(): Any? =
        when (this.kind) {
        0 -> {
            val _cursor = QueryRunner.query((this.dao as DirectionDaoImpl).database, _sql)
            try {
                // Column positions are looked up by name once, before the loop, so the per-row
                // reads go by position and do not depend on the column order in the SELECT.
                val _columnIndexOfCity: Int = DbUtil.query(_cursor, "city")
                val _columnIndexOfRoute: Int = DbUtil.query(_cursor, "route")
                val _columnIndexOfType: Int = DbUtil.query(_cursor, "type")
                val _columnIndexOfCode: Int = DbUtil.query(_cursor, "code")
                val _columnIndexOfGroup: Int = DbUtil.query(_cursor, "group")
                val _columnIndexOfName: Int = DbUtil.query(_cursor, "name")
                val _columnIndexOfDays: Int = DbUtil.query(_cursor, "days")
                val _columnIndexOfGroups: Int = DbUtil.query(_cursor, "groups")
                // getCount only sets the initial capacity. An empty cursor gives an empty list,
                // never null.
                val _result: MutableList<DirectionEntity> = ArrayList<DirectionEntity>(_cursor.getCount())
                // The cursor starts before the first row, so moveToNext visits each row exactly
                // once and the loop body never runs for an empty cursor.
                while (_cursor.moveToNext()) {
                    // Every nullable text column follows the same pattern: isNull is checked
                    // first, and a NULL column yields a Kotlin null.
                    val _tmpCity: String?
                    if (_cursor.isNull(_columnIndexOfCity)) {
                        _tmpCity = null
                    } else {
                        _tmpCity = _cursor.getString(_columnIndexOfCity)
                    }
                    val _tmpRoute: String?
                    if (_cursor.isNull(_columnIndexOfRoute)) {
                        _tmpRoute = null
                    } else {
                        _tmpRoute = _cursor.getString(_columnIndexOfRoute)
                    }
                    val _tmpType: Transport?
                    val _tmp: String?
                    if (_cursor.isNull(_columnIndexOfType)) {
                        _tmp = null
                    } else {
                        _tmp = _cursor.getString(_columnIndexOfType)
                    }
                    // Known transport whose code matches, else Unknown with that code
                    if (_tmp != null) {
                        var _transport: Transport = Transport.Bus
                        // Codes are compared by string equality in the order Bus, Trolleybus,
                        // Tram, Subway, RouteTaxi. A stored code equal to Tram.code fails the
                        // first two tests, matches the third and stops there. A code that matches
                        // none is kept as Unknown carrying the same text, so it is not lost.
                        if (_tmp != _transport.code) {
                            _transport = Transport.Trolleybus
                            if (_tmp != _transport.code) {
                                _transport = Transport.Tram
                                if (_tmp != _transport.code) {
                                    _transport = Transport.Subway
                                    if (_tmp != _transport.code) {
                                        _transport = Transport.RouteTaxi
                                        if (_tmp != _transport.code) {
                                            _transport = Transport.Unknown(_tmp)
                                        }
                                    }
                                }
                            }
                        }
                        _tmpType = _transport
                    } else {
                        // A NULL type column gives a null type, not Unknown.
                        _tmpType = null
                    }
                    val _tmpCode: String?
                    if (_cursor.isNull(_columnIndexOfCode)) {
                        _tmpCode = null
                    } else {
                        _tmpCode = _cursor.getString(_columnIndexOfCode)
                    }
                    val _tmpGroup: String?
                    if (_cursor.isNull(_columnIndexOfGroup)) {
                        _tmpGroup = null
                    } else {
                        _tmpGroup = _cursor.getString(_columnIndexOfGroup)
                    }
                    val _tmpName: String?
                    if (_cursor.isNull(_columnIndexOfName)) {
                        _tmpName = null
                    } else {
                        _tmpName = _cursor.getString(_columnIndexOfName)
                    }
                    val _tmpDays: List<DayOfWeek>
                    val _tmp_1: String?
                    if (_cursor.isNull(_columnIndexOfDays)) {
                        _tmp_1 = null
                    } else {
                        _tmp_1 = _cursor.getString(_columnIndexOfDays)
                    }
                    // The days text is passed to the converter even when it is NULL, and the
                    // result is typed as a non-null List, so a missing value goes through the
                    // converter instead of becoming null.
                    _tmpDays = DayOfWeekListConverter.fromValue(_tmp_1)
                    val _tmpGroups: List<String>
                    val _tmp_2: String?
                    if (_cursor.isNull(_columnIndexOfGroups)) {
                        _tmp_2 = null
                    } else {
                        _tmp_2 = _cursor.getString(_columnIndexOfGroups)
                    }
                    // The groups column is handled the same way, with its own converter, and the
                    // result is also non-null.
                    _tmpGroups = GroupListConverter.fromValue(_tmp_2)
                    // Constructor arguments are positional: city, route, type, code, group, name,
                    // days, groups. Changing the entity's parameter order would silently swap
                    // strings of the same type.
                    _result.add(DirectionEntity(_tmpCity, _tmpRoute, _tmpType, _tmpCode, _tmpGroup,
                            _tmpName, _tmpDays, _tmpGroups))
                }
                // The list is the value of the when branch and so is what call returns. The
                // finally block still closes the cursor after the value is computed.
                _result
            } finally {
                _cursor.close()
            }
        }
        1 -> {
            val _cursor_1 = QueryRunner.query((this.dao as FavoriteDaoImpl).database, _sql)
            try {
                val _columnIndexOfCity_1: Int = DbUtil.query(_cursor_1, "city")
                val _columnIndexOfType_1: Int = DbUtil.query(_cursor_1, "type")
                val _columnIndexOfRoute_1: Int = DbUtil.query(_cursor_1, "route")
                val _columnIndexOfDirection: Int = DbUtil.query(_cursor_1, "direction")
                val _columnIndexOfStop: Int = DbUtil.query(_cursor_1, "stop")
                val _columnIndexOfGroup_1: Int = DbUtil.query(_cursor_1, "group")
                val _columnIndexOfDeleted: Int = DbUtil.query(_cursor_1, "deleted")
                val _columnIndexOfRowid: Int = DbUtil.query(_cursor_1, "id")
                // Only the first row is read. A query returning several rows yields just that
                // first one, and an empty cursor yields null.
                val _result_1: FavoriteDirectionEntity?
                if (_cursor_1.moveToFirst()) {
                    val _tmpCity_1: String?
                    if (_cursor_1.isNull(_columnIndexOfCity_1)) {
                        _tmpCity_1 = null
                    } else {
                        _tmpCity_1 = _cursor_1.getString(_columnIndexOfCity_1)
                    }
                    val _tmpType_1: Transport?
                    val _tmp_3: String?
                    if (_cursor_1.isNull(_columnIndexOfType_1)) {
                        _tmp_3 = null
                    } else {
                        _tmp_3 = _cursor_1.getString(_columnIndexOfType_1)
                    }
                    // The same ordered code lookup as in kind 0 turns the text into a known
                    // Transport or into Unknown.
                    if (_tmp_3 != null) {
                        var _transport_1: Transport = Transport.Bus
                        if (_tmp_3 != _transport_1.code) {
                            _transport_1 = Transport.Trolleybus
                            if (_tmp_3 != _transport_1.code) {
                                _transport_1 = Transport.Tram
                                if (_tmp_3 != _transport_1.code) {
                                    _transport_1 = Transport.Subway
                                    if (_tmp_3 != _transport_1.code) {
                                        _transport_1 = Transport.RouteTaxi
                                        if (_tmp_3 != _transport_1.code) {
                                            _transport_1 = Transport.Unknown(_tmp_3)
                                        }
                                    }
                                }
                            }
                        }
                        _tmpType_1 = _transport_1
                    } else {
                        _tmpType_1 = null
                    }
                    val _tmpRoute_1: String?
                    if (_cursor_1.isNull(_columnIndexOfRoute_1)) {
                        _tmpRoute_1 = null
                    } else {
                        _tmpRoute_1 = _cursor_1.getString(_columnIndexOfRoute_1)
                    }
                    val _tmpDirection: String?
                    if (_cursor_1.isNull(_columnIndexOfDirection)) {
                        _tmpDirection = null
                    } else {
                        _tmpDirection = _cursor_1.getString(_columnIndexOfDirection)
                    }
                    val _tmpStop: String?
                    if (_cursor_1.isNull(_columnIndexOfStop)) {
                        _tmpStop = null
                    } else {
                        _tmpStop = _cursor_1.getString(_columnIndexOfStop)
                    }
                    // Unlike in DirectionEntity, the favourite's group is read as a nullable Int.
                    val _tmpGroup_1: Int?
                    if (_cursor_1.isNull(_columnIndexOfGroup_1)) {
                        _tmpGroup_1 = null
                    } else {
                        _tmpGroup_1 = _cursor_1.getInt(_columnIndexOfGroup_1)
                    }
                    val _tmpDeleted: Boolean
                    val _tmp_4: Int
                    // deleted and id are read without a NULL check. deleted is stored as an
                    // integer where 0 means false and any other value, such as 1, means true.
                    _tmp_4 = _cursor_1.getInt(_columnIndexOfDeleted)
                    _tmpDeleted = _tmp_4 != 0
                    val _tmpRowid: Int
                    _tmpRowid = _cursor_1.getInt(_columnIndexOfRowid)
                    _result_1 = FavoriteDirectionEntity(_tmpCity_1, _tmpType_1, _tmpRoute_1,
                            _tmpDirection, _tmpStop, _tmpGroup_1, _tmpDeleted, _tmpRowid)
                } else {
                    _result_1 = null
                }
                _result_1
            } finally {
                _cursor_1.close()
                // This branch returns its query to the pool right after the single read, which is
                // why finalize skips kind 1.
                _sql.release()
            }
        }
        2 -> {
            // The first column is read by position 0, so the SQL must select the transport code as
            // its first column.
            val _cursor_2 = QueryRunner.query((this.dao as TransportDaoImpl).database, _sql)
            try {
                val _result_2: MutableList<Transport?> =
                    ArrayList<Transport?>(_cursor_2.getCount())
                while (_cursor_2.moveToNext()) {
                    val _item: Transport?
                    val _tmp_5: String?
                    if (_cursor_2.isNull(0)) {
                        _tmp_5 = null
                    } else {
                        _tmp_5 = _cursor_2.getString(0)
                    }
                    // Each row becomes a Transport through the same ordered lookup, or null when
                    // the column is NULL, so the returned list can contain null elements.
                    if (_tmp_5 != null) {
                        var _transport_2: Transport = Transport.Bus
                        if (_tmp_5 != _transport_2.code) {
                            _transport_2 = Transport.Trolleybus
                            if (_tmp_5 != _transport_2.code) {
                                _transport_2 = Transport.Tram
                                if (_tmp_5 != _transport_2.code) {
                                    _transport_2 = Transport.Subway
                                    if (_tmp_5 != _transport_2.code) {
                                        _transport_2 = Transport.RouteTaxi
                                        if (_tmp_5 != _transport_2.code) {
                                            _transport_2 = Transport.Unknown(_tmp_5)
                                        }
                                    }
                                }
                            }
                        }
                        _item = _transport_2
                    } else {
                        _item = null
                    }
                    _result_2.add(_item)
                }
                _result_2
            } finally {
                _cursor_2.close()
            }
        }
        3 -> {
            val _cursor_3 = QueryRunner.query((this.dao as ShiftDaoImpl).database, _sql)
            try {
                val _columnIndexOfCity_2: Int = DbUtil.query(_cursor_3, "city")
                val _columnIndexOfDate: Int = DbUtil.query(_cursor_3, "date")
                val _columnIndexOfDay: Int = DbUtil.query(_cursor_3, "day")
                val _result_3: MutableList<ShiftEntity> =
                    ArrayList<ShiftEntity>(_cursor_3.getCount())
                while (_cursor_3.moveToNext()) {
                    val _tmpCity_2: String?
                    if (_cursor_3.isNull(_columnIndexOfCity_2)) {
                        _tmpCity_2 = null
                    } else {
                        _tmpCity_2 = _cursor_3.getString(_columnIndexOfCity_2)
                    }
                    val _tmpDate: LocalDate?
                    val _tmp_6: String?
                    if (_cursor_3.isNull(_columnIndexOfDate)) {
                        _tmp_6 = null
                    } else {
                        _tmp_6 = _cursor_3.getString(_columnIndexOfDate)
                    }
                    val _tmp_7: String? = _tmp_6
                    if (_tmp_7 != null) {
                        // date is stored as text and parsed with the formatter held by
                        // LocalDateConverter. Text that does not fit its pattern makes
                        // LocalDate.parse throw DateTimeParseException, which aborts the whole
                        // result.
                        val _formatter: DateTimeFormatter = LocalDateConverter.formatter.value
                        _tmpDate = LocalDate.parse(_tmp_7, _formatter)
                    } else {
                        _tmpDate = null
                    }
                    val _tmpDay: DayOfWeek?
                    val _tmp_8: Int?
                    if (_cursor_3.isNull(_columnIndexOfDay)) {
                        _tmp_8 = null
                    } else {
                        _tmp_8 = _cursor_3.getInt(_columnIndexOfDay)
                    }
                    val _tmp_9: Int? = _tmp_8
                    // day is stored as an ISO number from 1 for Monday to 7 for Sunday, so 3
                    // becomes WEDNESDAY. A value outside 1..7 makes DayOfWeek.of throw
                    // DateTimeException.
                    _tmpDay = if (_tmp_9 != null) DayOfWeek.of(_tmp_9) else null
                    // ShiftEntity takes city, date and day in that order.
                    _result_3.add(ShiftEntity(_tmpCity_2, _tmpDate, _tmpDay))
                }
                _result_3
            } finally {
                _cursor_3.close()
            }
        }
        else -> {
            // Any kind other than 0 to 3 lands here and maps the rows to StopWithSchedule using
            // the StopDaoImpl database.
            val _cursor_4 = QueryRunner.query((this.dao as StopDaoImpl).database, _sql)
            try {
                val _columnIndexOfCity_3: Int = DbUtil.query(_cursor_4, "city")
                val _columnIndexOfGroup_2: Int = DbUtil.query(_cursor_4, "group")
                val _columnIndexOfCode_1: Int = DbUtil.query(_cursor_4, "code")
                val _columnIndexOfName_1: Int = DbUtil.query(_cursor_4, "name")
                val _columnIndexOfDescription: Int = DbUtil.query(_cursor_4, "description")
                val _columnIndexOfLatitude: Int = DbUtil.query(_cursor_4, "latitude")
                val _columnIndexOfLongitude: Int = DbUtil.query(_cursor_4, "longitude")
                val _columnIndexOfMinutes: Int = DbUtil.query(_cursor_4, "minutes")
                val _columnIndexOfGroups_1: Int = DbUtil.query(_cursor_4, "groups")
                val _result_4: MutableList<StopWithSchedule> =
                    ArrayList<StopWithSchedule>(_cursor_4.getCount())
                while (_cursor_4.moveToNext()) {
                    val _tmpCity_3: String?
                    if (_cursor_4.isNull(_columnIndexOfCity_3)) {
                        _tmpCity_3 = null
                    } else {
                        _tmpCity_3 = _cursor_4.getString(_columnIndexOfCity_3)
                    }
                    val _tmpGroup_2: String?
                    if (_cursor_4.isNull(_columnIndexOfGroup_2)) {
                        _tmpGroup_2 = null
                    } else {
                        _tmpGroup_2 = _cursor_4.getString(_columnIndexOfGroup_2)
                    }
                    val _tmpCode_1: String?
                    if (_cursor_4.isNull(_columnIndexOfCode_1)) {
                        _tmpCode_1 = null
                    } else {
                        _tmpCode_1 = _cursor_4.getString(_columnIndexOfCode_1)
                    }
                    val _tmpName_1: String?
                    if (_cursor_4.isNull(_columnIndexOfName_1)) {
                        _tmpName_1 = null
                    } else {
                        _tmpName_1 = _cursor_4.getString(_columnIndexOfName_1)
                    }
                    val _tmpDescription: String?
                    if (_cursor_4.isNull(_columnIndexOfDescription)) {
                        _tmpDescription = null
                    } else {
                        _tmpDescription = _cursor_4.getString(_columnIndexOfDescription)
                    }
                    // latitude and longitude stay null when the column is NULL instead of
                    // defaulting to 0.0, so a missing position is distinguishable from a real zero
                    // coordinate.
                    val _tmpLatitude: Double?
                    if (_cursor_4.isNull(_columnIndexOfLatitude)) {
                        _tmpLatitude = null
                    } else {
                        _tmpLatitude = _cursor_4.getDouble(_columnIndexOfLatitude)
                    }
                    val _tmpLongitude: Double?
                    if (_cursor_4.isNull(_columnIndexOfLongitude)) {
                        _tmpLongitude = null
                    } else {
                        _tmpLongitude = _cursor_4.getDouble(_columnIndexOfLongitude)
                    }
                    val _tmpMinutes: List<String>
                    val _tmp_10: String?
                    if (_cursor_4.isNull(_columnIndexOfMinutes)) {
                        _tmp_10 = null
                    } else {
                        _tmp_10 = _cursor_4.getString(_columnIndexOfMinutes)
                    }
                    // minutes and groups both go through the same call with their raw text, which
                    // is null when the column is NULL. The result is typed as a non-null List of
                    // strings.
                    _tmpMinutes = io.sentry.config.b_2.h(_tmp_10)
                    val _tmpGroups_1: List<String>
                    val _tmp_11: String?
                    if (_cursor_4.isNull(_columnIndexOfGroups_1)) {
                        _tmp_11 = null
                    } else {
                        _tmp_11 = _cursor_4.getString(_columnIndexOfGroups_1)
                    }
                    _tmpGroups_1 = io.sentry.config.b_2.h(_tmp_11)
                    // Nine positional arguments follow the column order, with latitude before
                    // longitude.
                    _result_4.add(StopWithSchedule(_tmpCity_3, _tmpGroup_2, _tmpCode_1,
                            _tmpName_1, _tmpDescription, _tmpLatitude, _tmpLongitude, _tmpMinutes,
                            _tmpGroups_1))
                }
                _result_4
            } finally {
                _cursor_4.close()
            }
        }
    }

    /**
     * When the JVM finalizes this object, the query is released for kinds 0, 2, 3 and 4. Kind 1 is
     * skipped because call already released it, and any other kind releases nothing.
     */
    fun finalize() {
        when(this.kind) {
        0 -> _sql.release()
        2 -> _sql.release()
        3 -> _sql.release()
        4 -> _sql.release()
        else -> {
        }
    }
    }
}
