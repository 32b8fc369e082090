/*
 * Builds parameterised SQLite queries over the directions table and returns each one as a Room
 * Flow that re-runs the query whenever the observed tables change. Each method acquires a pooled
 * query and binds arguments by 1-based position, in the order the placeholders appear in the SQL
 * text. It then hands a row mapper over database to CoroutinesRoom.createFlow. A null argument is
 * bound as SQL NULL, and a comparison with = against NULL is never true, so a null filter value
 * yields an empty list rather than matching every row.
 */
package app.data.dao

import app.data.entity.DirectionEntity
import com.welnotor.welnotor.data.local.AppDatabase_Impl
import com.welnotor.welnotor.data.model.Transport
import androidx.room.CoroutinesRoom
import androidx.room.RoomSQLiteQuery as SqlQuery
import java.util.concurrent.Callable
import kotlinx.coroutines.flow.Flow as DataStream

class DirectionDaoImpl(
    val database: AppDatabase_Impl,
) : QueryFactory() {
    override fun fetchRoute(
        type: Transport?,
        city: String?,
        route: String?,
        group: String?,
    ): DataStream<List<DirectionEntity>> {
        // The second argument to acquire is the placeholder count and must equal the number of ?
        // marks, which is four here.
        val _sql: SqlQuery =
                SqlQuery.acquire("SELECT * FROM directions WHERE city=? AND route=? AND type=? AND `group`=?", 4)
        var _argIndex: Int = 1
        if (city == null) {
            _sql.bindNull(_argIndex)
        } else {
            _sql.bindString(_argIndex, city)
        }
        _argIndex = 2
        if (route == null) {
            _sql.bindNull(_argIndex)
        } else {
            _sql.bindString(_argIndex, route)
        }
        _argIndex = 3
        // Transport is stored by its code string, so type is bound as text. A null type and a type
        // whose code is null both bind NULL.
        val _tmp: String? = type?.code
        if (_tmp == null) {
            _sql.bindNull(_argIndex)
        } else {
            _sql.bindString(_argIndex, _tmp)
        }
        _argIndex = 4
        if (group == null) {
            _sql.bindNull(_argIndex)
        } else {
            _sql.bindString(_argIndex, group)
        }
        // The false flag runs the query outside a transaction. Only writes to directions make the
        // flow re-emit.
        return CoroutinesRoom.createFlow(
                database, false, arrayOf("directions"), Callable { database.mapRows(_sql) { it.toDirectionEntity() } }
        )
    }

    override fun fetchStops(
        city: String?,
        route: List<String>,
        type: Transport?,
    ): DataStream<List<DirectionEntity>> {
        // The length of the IN list depends on route, so the SQL is assembled at runtime rather
        // than taken from a fixed string.
        val _builder: StringBuilder =
                StringBuilder("SELECT * FROM directions WHERE city=? AND route IN (")
        val _inputSize: Int = route.size
        // One comma-separated placeholder per route
        for (_i in 0 until _inputSize) {
            _builder.append("?")
            // A comma follows every placeholder except the last, so three routes give route IN
            // (?,?,?) AND type=?.
            if (_i < _inputSize - 1) {
                _builder.append(",")
            }
        }
        val _statement: String =
                _builder.append(") AND type=").append("?").toString()
        // City and type take two slots and each route takes one, so three routes give five
        // arguments.
        val _sql: SqlQuery = SqlQuery.acquire(_statement, 2 + _inputSize)
        var _argIndex: Int = 1
        if (city == null) {
            _sql.bindNull(_argIndex)
        } else {
            _sql.bindString(_argIndex, city)
        }
        _argIndex = 2
        for (_item: String? in route) {
            if (_item == null) {
                _sql.bindNull(_argIndex)
            } else {
                _sql.bindString(_argIndex, _item)
            }
            _argIndex++
        }
        // After the loop the index already equals 2 + route.size, so with three routes type binds
        // at position 5.
        _argIndex = 2 + _inputSize
        val _tmp: String? = type?.code
        if (_tmp == null) {
            _sql.bindNull(_argIndex)
        } else {
            _sql.bindString(_argIndex, _tmp)
        }
        return CoroutinesRoom.createFlow(
                database, false, arrayOf("directions"), Callable { database.mapRows(_sql) { it.toDirectionEntity() } }
        )
    }

    override fun fetchRouteDirection(
        type: Transport?,
        city: String?,
        route: String?,
        group: String?,
        stop: String?,
    ): DataStream<List<DirectionEntity>> {
        // The join pairs each direction code with its directions_stops rows, and the WHERE test on
        // J.stop keeps only directions that list the given stop.
        val _sql: SqlQuery =
                SqlQuery.acquire("\n        SELECT D.* FROM directions D\n        LEFT JOIN directions_stops J\n            ON D.code=J.direction\n        WHERE D.city=? \n            AND D.route=? \n            AND D.type=? \n            AND D.`group`=?\n            AND J.stop=?\n        ", 5)
        var _argIndex: Int = 1
        if (city == null) {
            _sql.bindNull(_argIndex)
        } else {
            _sql.bindString(_argIndex, city)
        }
        _argIndex = 2
        if (route == null) {
            _sql.bindNull(_argIndex)
        } else {
            _sql.bindString(_argIndex, route)
        }
        _argIndex = 3
        val _tmp: String? = type?.code
        if (_tmp == null) {
            _sql.bindNull(_argIndex)
        } else {
            _sql.bindString(_argIndex, _tmp)
        }
        _argIndex = 4
        if (group == null) {
            _sql.bindNull(_argIndex)
        } else {
            _sql.bindString(_argIndex, group)
        }
        _argIndex = 5
        if (stop == null) {
            _sql.bindNull(_argIndex)
        } else {
            _sql.bindString(_argIndex, stop)
        }
        // Both tables are observed because the result depends on the join, so changes to
        // directions_stops also re-run the query.
        return CoroutinesRoom.createFlow(
                database, false, arrayOf("directions", "directions_stops"),
                Callable { database.mapRows(_sql) { it.toDirectionEntity() } }
        )
    }

}
