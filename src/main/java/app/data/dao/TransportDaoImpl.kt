/*
 * Serves routes, a direction's stops, departure minutes and favourite stops as Room flows over
 * hand-written joins. Several parameters carry names other than the columns they bind: the value
 * bound to J.city or routes.city is called code or dayKey in some signatures. Junction rows in
 * directions_stops link a direction to its stops in the order given by its order column. Each flow
 * lists the tables it reads, so it re-emits when any of them changes.
 */
package app.data.dao

import app.data.entity.RouteEntity
import app.data.entity.StopEntity
import com.welnotor.welnotor.data.local.AppDatabase_Impl
import com.welnotor.welnotor.data.local.GroupListConverter
import com.welnotor.welnotor.data.model.FavoriteStop
import com.welnotor.welnotor.data.model.Schedule
import com.welnotor.welnotor.data.model.Stop
import com.welnotor.welnotor.data.model.Transport
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

class TransportDaoImpl(val database: AppDatabase_Impl) : TransportDao() {

    /**
     * [code] is bound as the city.
     */
    override fun observeRoutes(code: String): Flow<List<RouteEntity>> =
        database.observeRows(arrayOf("routes"), "SELECT * FROM routes WHERE city=? ORDER BY type, code", code) {
            it.toRouteEntity()
        }

    /** Stops of a direction ([publicUrl]) of a route, in their order. */
    override fun observeStops(transport: Transport, dayKey: String, routeNumber: String, publicUrl: String): Flow<List<StopEntity>> =
        database.observeRows(
            arrayOf("stops", "directions_stops"),
            "SELECT S.* FROM directions_stops J JOIN stops S ON S.city=J.city AND S.code=J.stop " +
                "WHERE J.type=? AND J.city=? AND J.route=? AND J.direction=? ORDER BY J.`order`",
            transport.code, dayKey, routeNumber, publicUrl,
        ) { it.toStopEntity() }

    /**
     * J.groups is aliased to stopGroups so it does not clash with D.groups from the directions
     * table. [code] is bound as the city and [departure] as the direction.
     */
    override fun observeDepartures(type: Transport, code: String, route: String, departure: String, stop: String): Flow<List<Schedule>> =
        database.observeRows(
            arrayOf("directions", "directions_stops"),
            "SELECT J.stop, J.minutes, J.groups AS stopGroups, D.groups FROM directions_stops J JOIN directions D " +
                "ON D.city=J.city AND D.type=J.type AND D.route=J.route AND D.code=J.direction " +
                "WHERE J.type=? AND J.city=? AND J.route=? AND J.direction=? AND J.stop=? ORDER BY J.`order`",
            type.code, code, route, departure, stop,
        ) {
            // The direction's groups are copied into an ArrayList, and an unreadable value becomes
            // an empty list.
            Schedule(
                it.string("stop"), intList(it.string("minutes")), intList(it.string("stopGroups")),
                ArrayList(GroupListConverter.fromValue(it.string("groups")).orEmpty()),
            )
        }

    /**
     * Favourite stops ([id] unused: all of the city that are not deleted). A favourite stop names a
     * stop group; the stop given with it is one stop of that group.
     */
    override fun observeFavorites(city: String, id: String): Flow<List<FavoriteStop>> =
        database.observeRows(
            arrayOf("favorite_stops", "stops"),
            "SELECT F.id AS favoriteId, F.`group` AS favoriteGroup, F.stop AS stopGroup, S.* FROM favorite_stops F " +
                "LEFT JOIN stops S ON S.city=F.city AND S.`group`=F.stop WHERE F.city=? AND NOT F.deleted GROUP BY F.id ORDER BY F.id",
            city,
        ) {
            // Read first because both the Stop and the FavoriteStop carry it.
            val favoriteId = it.getInt(it.getColumnIndexOrThrow("favoriteId"))
            // The LEFT JOIN leaves code NULL when no stop of the group exists, so stop is null
            // while the favourite is still emitted. GROUP BY F.id keeps one row per favourite even
            // when the group has many stops.
            val stop = it.stringOrNull("code")?.let { code ->
                Stop(
                    it.string("city"), it.string("group"), code, it.string("name"), it.stringOrNull("description"),
                    it.doubleOrNull("latitude"), it.doubleOrNull("longitude"), favoriteId,
                )
            }
            FavoriteStop(favoriteId, it.intOrNull("favoriteGroup"), it.string("stopGroup"), stop)
        }

    /**
     * Emits null while no route with that code exists in the city.
     */
    override fun observeRoute(city: String, routeNumber: String): Flow<RouteEntity?> =
        database.observeRows(arrayOf("routes"), "SELECT * FROM routes WHERE city=? AND code=?", city, routeNumber) {
            it.toRouteEntity()
        }.map { it.firstOrNull() }
}
