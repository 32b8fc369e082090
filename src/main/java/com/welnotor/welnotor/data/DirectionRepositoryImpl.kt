package com.welnotor.welnotor.data

import com.welnotor.welnotor.data.local.AppDatabase
import com.welnotor.welnotor.data.model.DirectionInfo
import com.welnotor.welnotor.data.model.Transport
import entity.DirectionEntity
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.map
import network.NetworkStatus
import repository.DirectionRepository

class DirectionRepositoryImpl(
    private val database: AppDatabase,
) : DirectionRepository {

    /**
     * Re-queries directions whenever the route setting changes; distinctUntilChanged skips equal
     * repeats, and flatMapLatest cancels the previous query so only the newest setting's results
     * are emitted.
     */
    override fun observeForRoute(type: Transport, route: String): Flow<List<DirectionInfo>> =
        database.settingsDao().observeRoute().distinctUntilChanged().flatMapLatest {
            database.directionDao().observeDirections(it, NetworkStatus.parse(route), type)
        }.map { it.map(DirectionEntity::toDirectionInfo) }

    override fun observeForRouteAndGroup(
        type: Transport,
        route: String,
        group: String,
        stopCode: String,
    ): Flow<List<DirectionInfo>> =
        database.settingsDao().observeRoute().distinctUntilChanged().flatMapLatest {
            // Same restart-on-setting-change behaviour, further narrowed by group and stopCode.
            database.directionDao().observeDirectionsForGroup(it, route, type, group, stopCode)
        }.map { it.map(DirectionEntity::toDirectionInfo) }
}
