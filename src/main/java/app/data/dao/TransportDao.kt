/*
 * Declares five abstract flow queries (routes for a code, stops, departures, favourites and a
 * single route) with no state and no logic, so each subclass alone decides the SQL, which tables
 * each flow watches and what an empty result emits.
 */
package app.data.dao

import app.data.entity.RouteEntity
import app.data.entity.StopEntity
import com.welnotor.welnotor.data.model.FavoriteStop
import com.welnotor.welnotor.data.model.Schedule
import com.welnotor.welnotor.data.model.Transport
import kotlinx.coroutines.flow.Flow

abstract class TransportDao {

    abstract fun observeRoutes(code: String): Flow<List<RouteEntity>>

    abstract fun observeStops(
        transport: Transport,
        dayKey: String,
        routeNumber: String,
        publicUrl: String
    ): Flow<List<StopEntity>>

    abstract fun observeDepartures(
        type: Transport,
        code: String,
        route: String,
        departure: String,
        stop: String
    ): Flow<List<Schedule>>

    abstract fun observeFavorites(
        city: String,
        id: String
    ): Flow<List<FavoriteStop>>

    /**
     * Unlike observeRoutes, yields one nullable route, keyed by city and route number.
     */
    abstract fun observeRoute(
        city: String,
        routeNumber: String,
    ): Flow<RouteEntity?>
}
