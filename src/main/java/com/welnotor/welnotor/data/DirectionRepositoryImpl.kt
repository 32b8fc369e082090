/*
 * Serves transit directions, a single stop and departure schedules as database-backed flows scoped
 * to the city code cached in the city DAO. All four methods watch that cached code the same way
 * and switch to a stop DAO, transport DAO or query-factory flow keyed by it. Direction entities
 * are converted to DirectionInfo, and stops to Stop. The only state is the database reference, and
 * calls can come in any order.
 */
package com.welnotor.welnotor.data

import com.welnotor.welnotor.data.local.AppDatabase
import com.welnotor.welnotor.data.model.DirectionInfo
import com.welnotor.welnotor.data.model.Transport
import app.data.entity.DirectionEntity
import com.welnotor.welnotor.data.model.Schedule
import com.welnotor.welnotor.data.model.Stop
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.map
import repository.StopRepository

class DirectionRepositoryImpl(
    private val database: AppDatabase,
) : StopRepository {

    /**
     * Re-queries directions whenever the selected city changes; distinctUntilChanged skips equal
     * repeats, and flatMapLatest cancels the previous query so only the newest setting's results
     * are emitted.
     */
    override fun observeForRoute(type: Transport, route: String): Flow<List<DirectionInfo>> =
        database.getCityDao().observeCachedCode().distinctUntilChanged().flatMapLatest {
            database.getStopDao().observeDirections(it, type, route)
        }.map { it.map(DirectionEntity::toDirectionInfo) }

    /**
     * Same city-switching pattern as observeForRoute, but narrowed by group and stopCode through
     * the query factory instead of the stop DAO.
     */
    override fun observeForRouteAndGroup(
        type: Transport,
        route: String,
        group: String,
        stopCode: String,
    ): Flow<List<DirectionInfo>> =
        database.getCityDao().observeCachedCode().distinctUntilChanged().flatMapLatest {
            database.getQueryFactory().fetchRouteDirection(type, it, route, group, stopCode)
        }.map { it.map(DirectionEntity::toDirectionInfo) }

    override fun observe(stopCode: String): Flow<Stop?> =
        database.getCityDao().observeCachedCode().distinctUntilChanged().flatMapLatest {
            database.getStopDao().observeStop(it, stopCode)
        }.map { it?.run { Stop(city, group, code, name, description, latitude, longitude, null) } }

    override fun observeSchedules(type: Transport, routeCode: String, directionCode: String, stopCode: String): Flow<List<Schedule>> =
        database.getCityDao().observeCachedCode().distinctUntilChanged().flatMapLatest {
            // Departures are emitted as the DAO returns them, with no mapping step.
            database.getTransportDao().observeDepartures(type, it, routeCode, directionCode, stopCode)
        }
}
