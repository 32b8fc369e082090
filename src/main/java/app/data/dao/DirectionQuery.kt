/*
 * Reads favorite directions through the statement object passed in and maps the cursor rows into
 * model objects. call picks the branch from kind: one branch reads a single
 * FavoriteDirectionEntity by column name, and the other reads every row into FavoriteDirectionCore
 * values by fixed column position, nesting a Route and a StopGroup when their columns hold data.
 * The cursor is closed at the end of every call, but the statement is released only in finalize,
 * so one instance can run call more than once.
 */
package app.data.dao

import android.database.Cursor
import com.welnotor.welnotor.data.model.FavoriteDirectionCore
import com.welnotor.welnotor.data.model.Route
import com.welnotor.welnotor.data.model.StopGroup
import com.welnotor.welnotor.data.model.Transport
import app.data.entity.FavoriteDirectionEntity
import java.util.ArrayList
import java.util.concurrent.Callable
import mapping.Converters

// Kind 0 reads a single favorite direction row, any other kind reads the
// favorite direction list together with its route and stop group.
class DirectionQuery(
    val dao: RouteStopDaoImpl,
    val statement: E1.g_2,
    val kind: Int,
) : Callable<Any?> {
    /**
     * Returns Any? because the result type depends on kind. Kind 0 gives a
     * FavoriteDirectionEntity, or null when no row matches. Every other kind gives an ArrayList of
     * FavoriteDirectionCore, which is empty when no row matches.
     */
    public override fun call(): Any? {
        when (kind) {
            0 -> {
                val _cursor: Cursor = G1.b_2.b(this@DirectionQuery.dao.__db, this@DirectionQuery.statement)
                try {
                    // Columns are located by name in this branch, so the select list may return
                    // them in any order.
                    val _cursorIndexOfCity: Int = G1.a_2.a(_cursor, "city")
                    val _cursorIndexOfType: Int = G1.a_2.a(_cursor, "type")
                    val _cursorIndexOfRoute: Int = G1.a_2.a(_cursor, "route")
                    val _cursorIndexOfDirection: Int = G1.a_2.a(_cursor, "direction")
                    val _cursorIndexOfStop: Int = G1.a_2.a(_cursor, "stop")
                    val _cursorIndexOfGroup: Int = G1.a_2.a(_cursor, "group")
                    val _cursorIndexOfDeleted: Int = G1.a_2.a(_cursor, "deleted")
                    val _cursorIndexOfId: Int = G1.a_2.a(_cursor, "id")
                    val _result: FavoriteDirectionEntity?
                    if (_cursor.moveToFirst()) {
                        val _tmpCity: String?
                        if (_cursor.isNull(_cursorIndexOfCity)) {
                            _tmpCity = null
                        } else {
                            _tmpCity = _cursor.getString(_cursorIndexOfCity)
                        }
                        val _tmpType: Transport?
                        val _tmp: String? = if (_cursor.isNull(_cursorIndexOfType)) {
                            null
                        } else {
                            _cursor.getString(_cursorIndexOfType)
                        }
                        // Known transport codes map to their singleton objects. Any other text is
                        // kept as Transport.Unknown holding the raw code, so an unrecognised type
                        // survives the read instead of failing. A NULL column gives a null type.
                        _tmpType = if (_tmp != null) {
                            when (_tmp) {
                                Transport.Bus.code -> Transport.Bus
                                Transport.Trolleybus.code -> Transport.Trolleybus
                                Transport.Tram.code -> Transport.Tram
                                Transport.Subway.code -> Transport.Subway
                                Transport.RouteTaxi.code -> Transport.RouteTaxi
                                else -> Transport.Unknown(_tmp)
                            }
                        } else {
                            null
                        }
                        val _tmpRoute: String?
                        if (_cursor.isNull(_cursorIndexOfRoute)) {
                            _tmpRoute = null
                        } else {
                            _tmpRoute = _cursor.getString(_cursorIndexOfRoute)
                        }
                        val _tmpDirection: String?
                        if (_cursor.isNull(_cursorIndexOfDirection)) {
                            _tmpDirection = null
                        } else {
                            _tmpDirection = _cursor.getString(_cursorIndexOfDirection)
                        }
                        val _tmpStop: String?
                        if (_cursor.isNull(_cursorIndexOfStop)) {
                            _tmpStop = null
                        } else {
                            _tmpStop = _cursor.getString(_cursorIndexOfStop)
                        }
                        val _tmpGroup: Int?
                        if (_cursor.isNull(_cursorIndexOfGroup)) {
                            _tmpGroup = null
                        } else {
                            _tmpGroup = _cursor.getInt(_cursorIndexOfGroup)
                        }
                        val _tmpDeleted: Boolean
                        // deleted is stored as an integer: 0 reads as false and any other value as
                        // true.
                        _tmpDeleted = _cursor.getInt(_cursorIndexOfDeleted) != 0
                        val _tmpId: Int
                        _tmpId = _cursor.getInt(_cursorIndexOfId)
                        // Only the first row is read, even if the statement returns more.
                        _result = FavoriteDirectionEntity(_tmpCity, _tmpType, _tmpRoute, _tmpDirection, _tmpStop, _tmpGroup, _tmpDeleted, _tmpId)
                    } else {
                        _result = null
                    }
                    return _result
                } finally {
                    _cursor.close()
                }
            }

            else -> {
                val _cursor: Cursor = G1.b_2.b(this@DirectionQuery.dao.__db, this@DirectionQuery.statement)
                try {
                    // The list is sized from the row count before the loop, so it does not need to
                    // grow while being filled.
                    val _result: ArrayList<FavoriteDirectionCore> = ArrayList(_cursor.count)
                    while (_cursor.moveToNext()) {
                        // Columns are read by position: 0 is the id, 1 the group, 2 the transport,
                        // 3 the city, 4 the route code and 5 the direction code; 6 to 9 hold the
                        // route and 10 to 14 the stop group. The statement's select list must keep
                        // exactly this order.
                        val _tmpId: Int = _cursor.getInt(0)
                        val _tmpGroup: Int? = if (_cursor.isNull(1)) null else _cursor.getInt(1)
                        val _tmpTransport: Transport? = Converters.toTransport(if (_cursor.isNull(2)) null else _cursor.getString(2))
                        val _tmpCity: String? = if (_cursor.isNull(3)) null else _cursor.getString(3)
                        val _tmpRouteCode: String? = if (_cursor.isNull(4)) null else _cursor.getString(4)
                        val _tmpDirectionCode: String? = if (_cursor.isNull(5)) null else _cursor.getString(5)
                        val _tmpRoute: Route?
                        if (_cursor.isNull(6) && _cursor.isNull(7) && _cursor.isNull(8) && _cursor.isNull(9)) {
                            _tmpRoute = null
                        } else {
                            val _tmpRouteCity: String? = if (_cursor.isNull(6)) null else _cursor.getString(6)
                            val _tmpRouteTransport: Transport? = Converters.toTransport(if (_cursor.isNull(7)) null else _cursor.getString(7))
                            val _tmpRouteNumber: String? = if (_cursor.isNull(8)) null else _cursor.getString(8)
                            val _tmpRouteName: String? = if (_cursor.isNull(9)) null else _cursor.getString(9)
                            // Route takes the transport before the city, which is the reverse of
                            // the column order at 6 and 7.
                            _tmpRoute = Route(_tmpRouteTransport, _tmpRouteCity, _tmpRouteNumber, _tmpRouteName)
                        }
                        // The same all-NULL rule applies to the stop group over columns 10 to 14.
                        // Here latitude and longitude stay nullable.
                        val _tmpStopGroup: StopGroup?
                        if (_cursor.isNull(10) && _cursor.isNull(11) && _cursor.isNull(12) && _cursor.isNull(13)
                                && _cursor.isNull(14)) {
                            _tmpStopGroup = null
                        } else {
                            val _tmpGroupCity: String? = if (_cursor.isNull(10)) null else _cursor.getString(10)
                            val _tmpGroupCode: String? = if (_cursor.isNull(11)) null else _cursor.getString(11)
                            val _tmpGroupName: String? = if (_cursor.isNull(12)) null else _cursor.getString(12)
                            val _tmpLatitude: Double? = if (_cursor.isNull(13)) null else _cursor.getDouble(13)
                            val _tmpLongitude: Double? = if (_cursor.isNull(14)) null else _cursor.getDouble(14)
                            _tmpStopGroup = StopGroup(_tmpGroupCity, _tmpGroupCode, _tmpGroupName, _tmpLatitude, _tmpLongitude)
                        }
                        _result.add(FavoriteDirectionCore(_tmpId, _tmpGroup, _tmpTransport, _tmpCity, _tmpRouteCode, _tmpDirectionCode, _tmpRoute, _tmpStopGroup))
                    }
                    return _result
                } finally {
                    _cursor.close()
                }
            }
        }
    }

    /**
     * Releases the statement when the garbage collector finalizes this object, not after call, so
     * the moment of release is not fixed.
     */
    fun finalize() {
        when (kind) {
            0 -> statement.release()
            else -> statement.release()
        }
    }
}
