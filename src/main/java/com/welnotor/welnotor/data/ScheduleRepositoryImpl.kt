/*
 * Serves stops and schedules for the cached city, switching every query when that code changes,
 * and joins stops with the favourites table to give each stop its favourite id.
 */
package com.welnotor.welnotor.data

import com.welnotor.welnotor.data.local.AppDatabase
import com.welnotor.welnotor.data.model.Stop
import com.welnotor.welnotor.data.model.StopGroup
import com.welnotor.welnotor.data.model.StopWithSchedule
import com.welnotor.welnotor.data.model.Transport
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.map
import repository.ScheduleRepository

/** Stops and schedules of the selected city, read over the stops DAO (StopDao) and FavoriteDao. */
class ScheduleRepositoryImpl(private val db: AppDatabase) : ScheduleRepository {

    /**
     * Emits the city code only when it changes, so downstream queries restart only on a real
     * switch.
     */
    private fun city(): Flow<String> = db.getCityDao().observeCachedCode().distinctUntilChanged()

    override fun getStops(type: Transport, routeCode: String, directionCode: String): Flow<List<StopWithSchedule>> =
        city().flatMapLatest { db.getStopDao().observeSchedule(it, type, routeCode, directionCode) }

    /**
     * Re-emits when either the stops or the favourites change.
     */
    override fun observeStops(): Flow<List<Stop>> = city().flatMapLatest { city ->
        combine(db.getStopDao().observeStops(city), db.getFavoriteDao().observeFavoriteStops(city)) { stops, favorites ->
            // A favourite stop names a stop group.
            val ids = favorites.associate { it.stop to it.id }
            // A stop's favourite id is null when its group is not a favourite; if one group has
            // several favourites, associate keeps the last.
            stops.map { Stop(it.city, it.group, it.code, it.name, it.description, it.latitude, it.longitude, ids[it.group]) }
        }
    }

    /**
     * Emits null when the group has no stops in the current city.
     */
    override fun observeStop(group: String): Flow<Stop?> = city().flatMapLatest { city ->
        combine(db.getStopDao().observeGroup(city, group), db.getFavoriteDao().observeFavoriteStops(city)) { stops, favorites ->
            val id = favorites.firstOrNull { it.stop == group }?.id
            // The group's first stop supplies the name, description and position for the whole
            // group.
            stops.firstOrNull()?.let { Stop(it.city, group, it.code, it.name, it.description, it.latitude, it.longitude, id) }
        }
    }
}
