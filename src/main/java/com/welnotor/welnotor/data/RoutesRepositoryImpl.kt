/*
 * Every query starts from the cached city code, and flatMapLatest drops the previous query
 * whenever that code changes, so results always belong to the current city. routes() is the shared
 * source: the selected city's routes mapped to Route, which the other flows filter or join with
 * direction and schedule rows. Results are rebuilt on every emission of any of the DAO flows they
 * combine.
 */
package com.welnotor.welnotor.data

import com.welnotor.welnotor.data.local.AppDatabase
import com.welnotor.welnotor.data.model.DirectionGroup
import com.welnotor.welnotor.data.model.Route
import com.welnotor.welnotor.data.model.RouteWithDirectionAndSchedule
import com.welnotor.welnotor.data.model.RouteWithDirectionGroup
import com.welnotor.welnotor.data.model.RouteWithDirectionsInfo
import com.welnotor.welnotor.data.model.Transport
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.map
import repository.RoutesRepository
import java.time.DayOfWeek

/** Routes of the selected city, read over the routes (TransportDao) and directions (QueryFactory) DAOs. */
class RoutesRepositoryImpl(private val db: AppDatabase) : RoutesRepository {

    /**
     * distinctUntilChanged keeps a repeated emission of the same city from restarting the routes
     * query.
     */
    private fun routes(): Flow<List<Route>> = db.getCityDao().observeCachedCode().distinctUntilChanged()
        .flatMapLatest { city -> db.getTransportDao().observeRoutes(city) }
        .map { list -> list.map { Route(it.type, it.city, it.code, it.name) } }

    /**
     * Each transport type once, in the order its first route appears.
     */
    override fun observeTransport(): Flow<List<Transport>> = routes().map { list -> list.map { it.type }.distinct() }

    /**
     * distinctUntilChanged after the filter restarts the stops query only when this type's routes
     * really change. combine over no flows would emit nothing, so an empty route list emits an
     * empty list directly.
     */
    override fun observeRoutes(type: Transport): Flow<List<RouteWithDirectionsInfo>> =
        routes().map { list -> list.filter { it.type == type } }.distinctUntilChanged().flatMapLatest { routes ->
            if (routes.isEmpty()) return@flatMapLatest flowOf(emptyList())
            // The city comes from the first route; all routes from routes() share the cached city.
            db.getQueryFactory().fetchStops(routes.first().city, routes.map { it.code }, type).map { directions ->
                val byRoute = directions.groupBy { it.route }
                // A route with no direction rows still appears, with an empty direction list.
                routes.map { route -> RouteWithDirectionsInfo(route, byRoute[route.code].orEmpty().map { it.toDirectionInfo() }) }
            }
        }

    /**
     * Directions through the stop group whose route is not among the city's routes are dropped,
     * and a route, group and stop repeated over several rows is kept once.
     */
    override fun observeRouteDirections(group: String): Flow<List<RouteWithDirectionGroup>> =
        db.getCityDao().observeCachedCode().distinctUntilChanged().flatMapLatest { city ->
            combine(routes(), db.getStopDao().observeGroupDirections(city, group)) { routes, directions ->
                directions.mapNotNull { (direction, stopCode) ->
                    routes.firstOrNull { it.code == direction.route && it.type == direction.type }
                        ?.let { RouteWithDirectionGroup(it, DirectionGroup(direction.group, direction.name), stopCode) }
                }.distinctBy { Triple(it.route, it.direction.group, it.stopCode) }
            }
        }

    /**
     * Only directions that run on day are kept; for each, the stop's schedule is then observed
     * separately.
     */
    override fun observeRoutes(group: String, day: DayOfWeek): Flow<List<RouteWithDirectionAndSchedule>> =
        db.getCityDao().observeCachedCode().distinctUntilChanged().flatMapLatest { city ->
            combine(routes(), db.getStopDao().observeGroupDirections(city, group)) { routes, directions ->
                directions.filter { (direction, _) -> day in direction.days }.mapNotNull { (direction, stopCode) ->
                    routes.firstOrNull { it.code == direction.route && it.type == direction.type }
                        ?.let { route -> Triple(route, direction, stopCode) }
                }
            }.distinctUntilChanged().flatMapLatest { running ->
                if (running.isEmpty()) return@flatMapLatest flowOf(emptyList())
                // combine waits until every direction's schedule has emitted once; a direction
                // whose stops lack the group's stop code is left out of the result.
                combine(running.map { (route, direction, stopCode) ->
                    db.getStopDao().observeSchedule(city, direction.type, direction.route, direction.code).map { stops ->
                        stops.firstOrNull { it.code == stopCode }
                            ?.let { RouteWithDirectionAndSchedule(route, direction.toDirectionInfo(), stopCode, it.minutes) }
                    }
                }) { schedules -> schedules.filterNotNull() }
            }
        }
}
