/*
 * Keeps favourite transit directions and stops for the currently selected city in the app
 * database, and shows them to callers as flows or changes them through suspend calls. Each
 * observer starts from the city DAO's cached city code. It uses flatMapLatest so that a change of
 * city cancels the old query and starts a new one. Each write runs on the IO dispatcher and first
 * requires a selected city, which it uses to tag the rows it inserts or deletes. The direction
 * list goes further: it joins each stored favourite with its route variant and departures, and
 * rebuilds them whenever the favourites change.
 */
package com.welnotor.welnotor.data

import com.welnotor.welnotor.data.local.AppDatabase
import com.welnotor.welnotor.data.model.FavoriteDirection
import com.welnotor.welnotor.data.model.Transport
import com.welnotor.welnotor.data.model.FavoriteStop
import repository.FavoritesRepository
import java.time.DayOfWeek
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.withContext
import util.nearestDay

class FavoriteRepositoryImpl(
    private val db: AppDatabase,
) : FavoritesRepository {

    /**
     * Emits true while at least one matching favourite row is not flagged deleted, so an empty
     * result or a list of only deleted rows emits false.
     */
    override fun observeDirection(
        type: Transport,
        route: String,
        directionGroup: String,
        stopCode: String,
    ): Flow<Boolean> {
        return db.getCityDao()
            .observeCachedCode()
            .distinctUntilChanged()
            .flatMapLatest { code ->
                db.getFavoriteDao().observeFavoriteDirections(
                    type = type,
                    city = code,
                    route = route,
                    direction = directionGroup,
                    stop = stopCode,
                )
            }
            .map { list -> list.any { !it.deleted } }
    }

    /**
     * Treats isFavorite as the current state and flips it: true deletes the matching row, false
     * inserts one; the DAO call's Int result is returned as is.
     */
    override suspend fun markDirection(
        type: Transport,
        route: String,
        directionGroup: String,
        stopCode: String,
        isFavorite: Boolean,
    ): Int = withContext(Dispatchers.IO) {
        // Throws IllegalArgumentException when no city is selected, so nothing is written without
        // a city code.
        val code = requireNotNull(db.getCityDao().getSelectedCode()) {
            "City should be selected before updating favorites!"
        }
        if (isFavorite) {
            db.getFavoriteDao().deleteDirection(
                city = code,
                type = type,
                route = route,
                direction = directionGroup,
                stop = stopCode,
            )
        } else {
            db.getFavoriteDao().insertDirection(
                city = code,
                type = type,
                route = route,
                direction = directionGroup,
                stop = stopCode,
            )
        }
    }

    /**
     * Emits one FavoriteDirection per stored favourite, in the order the favourite DAO returns
     * them. A new city code or a changed favourite list rebuilds the whole set of inner flows.
     */
    override fun observeDirections(day: DayOfWeek): Flow<List<FavoriteDirection>> {
        return db.getCityDao()
            .observeCachedCode()
            .distinctUntilChanged()
            .flatMapLatest { code ->
                db.getFavoriteDao().observeFavoriteDirections(code)
                    .distinctUntilChanged()
                    .flatMapLatest { directions ->
                        if (directions.isEmpty()) {
                            // combine over no flows emits nothing, so the empty case is sent on
                            // its own and subscribers still receive an empty list.
                            flowOf(emptyList())
                        } else {
                            // Each favourite gets its own flow: pick one route variant from
                            // fetchRoute, then follow that variant's departures at the favourite's
                            // stop.
                            val flows = directions.map { item ->
                                db.getQueryFactory()
                                    .fetchRoute(
                                        type = item.type,
                                        city = code,
                                        route = item.routeCode,
                                        group = item.directionGroup,
                                    )
                                    .distinctUntilChanged()
                                    .map { values ->
                                        when {
                                            // A route with no variants is sent on as null, which
                                            // yields a direction with no variant and no calendar.
                                            values.isEmpty() -> null
                                            values.size == 1 -> values.first()
                                            else -> {
                                                // try find best match by day of week
                                                val allDays = values.flatMap { it.days }
                                                // With several variants, all their days are pooled
                                                // and nearestDay chooses one for the requested day.
                                                // The first variant whose days contain that day is
                                                // used: if one variant lists the weekdays and
                                                // another the weekend days, the day returned picks
                                                // whichever variant lists it.
                                                val bestDay = nearestDay(allDays, day)
                                                values.first { item ->
                                                    item.days.contains(bestDay)
                                                }
                                            }
                                        }
                                    }
                                    .flatMapLatest { departure ->
                                        if (departure == null) {
                                            // No variant means there are no departures to observe,
                                            // so a single fixed value is emitted.
                                            flowOf(item.toFavoriteDirection(null, null))
                                        } else {
                                            // Departures are keyed by the chosen variant's code,
                                            // so switching variants through flatMapLatest drops
                                            // the previous departures query.
                                            db.getTransportDao()
                                                .observeDepartures(
                                                    type = item.type,
                                                    code = code,
                                                    route = item.routeCode,
                                                    departure = departure.code,
                                                    stop = item.stopCode,
                                                )
                                                .distinctUntilChanged()
                                                .map { departures ->
                                                    item.toFavoriteDirection(
                                                        caGrDir = departure,
                                                        calendar = departures,
                                                    )
                                                }
                                        }
                                    }
                            }
                            // Emits only once every per-favourite flow has emitted, then again
                            // whenever any one of them changes, with the list kept in the order of
                            // the favourites.
                            combine(flows) { it.toList() }
                        }
                    }
            }
    }

    /**
     * Follows the cached city code and re-queries the favourite stops each time it changes.
     */
    override fun observeStops(): Flow<List<FavoriteStop>> {
        return db.getCityDao()
            .observeCachedCode()
            .distinctUntilChanged()
            .flatMapLatest { code ->
                db.getTransportDao().observeFavorites(code, code)
            }
    }

    /**
     * Writes the negation of isSelected, so passing the current selection state flips the stop's
     * favourite flag in place rather than adding or removing a row.
     */
    override suspend fun markStop(id: Int, isSelected: Boolean) {
        withContext(Dispatchers.IO) {
            // The city code is only checked here, not used, since the update goes by row id.
            requireNotNull(db.getCityDao().getSelectedCode()) {
                "City should be selected before updating favorites!"
            }
            db.getFavoriteDao().setStopFavorite(id, !isSelected)
        }
    }

    /**
     * Same flip rule as the direction toggle: true deletes the stop favourite for the selected
     * city, false inserts it.
     */
    override suspend fun markStop(code: String, isFavorite: Boolean): Int = withContext(Dispatchers.IO) {
        val selectedCode = requireNotNull(db.getCityDao().getSelectedCode()) {
            "City should be selected before updating favorites!"
        }
        if (isFavorite) {
            db.getFavoriteDao().deleteStop(selectedCode, code)
        } else {
            db.getFavoriteDao().insertStop(selectedCode, code)
        }
    }

    /**
     * Flips the direction's favourite flag by row id, writing the negation of isSelected, after
     * the same selected-city check.
     */
    override suspend fun markDirection(id: Int, isSelected: Boolean) {
        withContext(Dispatchers.IO) {
            requireNotNull(db.getCityDao().getSelectedCode()) {
                "City should be selected before updating favorites!"
            }
            db.getFavoriteDao().setDirectionFavorite(id, !isSelected)
        }
    }
}
