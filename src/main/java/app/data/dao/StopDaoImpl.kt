/*
 * Serves a city's stops and its direction timetables as Room flows that re-query on table changes.
 * Stops come from stops. Per-stop minutes, and which directions pass a stop, come from the
 * directions_stops junction, joined to stops and directions on city plus code columns. Every query
 * filters on city first, and lists have a fixed ORDER BY so that repeated emissions keep the same
 * order.
 */
package app.data.dao

import app.data.entity.DirectionEntity
import app.data.entity.StopEntity
import com.welnotor.welnotor.data.local.AppDatabase_Impl
import com.welnotor.welnotor.data.model.StopWithSchedule
import com.welnotor.welnotor.data.model.Transport
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

class StopDaoImpl(val database: AppDatabase_Impl) : StopDao() {

    /**
     * GROUP BY without an aggregate makes SQLite return one row per group, and the query does not
     * decide which stop of the group that row is. The resulting rows are then sorted by name.
     */
    override fun observeStops(city: String): Flow<List<StopEntity>> =
        database.observeRows(arrayOf("stops"), "SELECT * FROM stops WHERE city=? GROUP BY `group` ORDER BY name", city) {
            it.toStopEntity()
        }

    /**
     * Emits null while the stop is absent and the stop once it appears.
     */
    override fun observeStop(city: String, code: String): Flow<StopEntity?> =
        database.observeRows(arrayOf("stops"), "SELECT * FROM stops WHERE city=? AND code=?", city, code) {
            it.toStopEntity()
        }.map { it.firstOrNull() }

    override fun observeGroup(city: String, group: String): Flow<List<StopEntity>> =
        database.observeRows(arrayOf("stops"), "SELECT * FROM stops WHERE city=? AND `group`=? ORDER BY code", city, group) {
            it.toStopEntity()
        }

    override fun observeSchedule(city: String, type: Transport, route: String, direction: String): Flow<List<StopWithSchedule>> =
        database.observeRows(
            arrayOf("stops", "directions_stops"),
            "SELECT S.*, J.minutes, J.groups FROM directions_stops J JOIN stops S ON S.city=J.city AND S.code=J.stop " +
                "WHERE J.city=? AND J.type=? AND J.route=? AND J.direction=? ORDER BY J.`order`",
            city, type.code, route, direction,
        ) {
            // The minutes and groups strings are pipe-joined integers read by intList. For
            // example, "5|12|30" becomes [5, 12, 30], and parts that are not numbers are dropped.
            StopWithSchedule(
                it.string("city"), it.string("group"), it.string("code"), it.string("name"),
                it.stringOrNull("description"), it.doubleOrNull("latitude"), it.doubleOrNull("longitude"),
                intList(it.string("minutes")), intList(it.string("groups")),
            )
        }

    /**
     * Gives one row for each pair of direction and group stop. A direction that passes two stops
     * of the group appears twice, each time with its own stop code.
     */
    override fun observeGroupDirections(city: String, group: String): Flow<List<Pair<DirectionEntity, String>>> =
        database.observeRows(
            arrayOf("stops", "directions", "directions_stops"),
            "SELECT D.*, J.stop AS stopCode FROM stops S JOIN directions_stops J ON J.city=S.city AND J.stop=S.code " +
                "JOIN directions D ON D.city=J.city AND D.type=J.type AND D.route=J.route AND D.code=J.direction " +
                "WHERE S.city=? AND S.`group`=? ORDER BY D.type, D.route, D.`group`, J.stop",
            city, group,
        ) { it.toDirectionEntity() to it.string("stopCode") }

    /**
     * Ordered by direction code within the given route and transport type.
     */
    override fun observeDirections(city: String, type: Transport, route: String): Flow<List<DirectionEntity>> =
        database.observeRows(
            arrayOf("directions"),
            "SELECT * FROM directions WHERE city=? AND type=? AND route=? ORDER BY code", city, type.code, route,
        ) { it.toDirectionEntity() }
}
