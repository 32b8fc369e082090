/*
 * Keeps the app's cities in the local database and syncs them with the remote API. Listing cities
 * fetches the remote catalogue, stores one download row per city in a single transaction, and
 * returns the converted list. downloadCity uses the credentials on a City from that list to fetch
 * a full schedule. It converts stops, shifts, routes, directions and direction-stop junctions into
 * entities and writes them in one update call that also builds the city row. After the write, it
 * adjusts messaging topic subscriptions and resends the analytics property listing every stored
 * city code.
 */
package com.welnotor.welnotor.data

import android.util.SparseArray
import com.google.firebase.messaging.FirebaseMessaging
import com.welnotor.welnotor.Analytics
import com.welnotor.welnotor.data.local.AppDatabase
import com.welnotor.welnotor.data.model.City
import com.welnotor.welnotor.data.model.Group
import com.welnotor.welnotor.data.remote.request.Reason
import com.welnotor.welnotor.data.remote.response.CityRemote
import com.welnotor.welnotor.data.remote.response.ScheduleRemote
import com.welnotor.welnotor.data.remote.response.ShiftRemote
import com.welnotor.welnotor.data.remote.response.StopRemote
import dispatchers.AppDispatchers
import app.data.entity.CityEntity
import app.data.entity.Direction2StopJunction
import app.data.entity.DirectionEntity
import app.data.entity.RouteEntity
import app.data.entity.ShiftEntity
import app.data.entity.StopEntity
import java.time.LocalDateTime
import java.util.LinkedList
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.mapNotNull
import kotlinx.coroutines.withContext
import logging.AppLogger
import app.remote.WelnoTorApi
import repository.CityRepository
import repository.SettingsRepository
import utils.TopicManager

internal class CityRepositoryImpl(
    private val api: WelnoTorApi,
    private val db: AppDatabase,
    private val decompressor: Decompressor,
    private val settings: SettingsRepository,
) : CityRepository {

    /**
     * Runs the lookup on the io dispatcher and returns null when no stored row is marked as
     * selected.
     */
    override suspend fun getSelectedCity(): City? = withContext(AppDispatchers.io) {
        val entity = db.getCityDao().getSelectedCity()
        entity?.toCity()
    }

    /**
     * The database selection is written first, then the analytics city property, then the
     * downloaded list is refreshed from the stored codes.
     */
    override suspend fun selectCity(cityCode: String) = withContext(AppDispatchers.io) {
        db.getCityDao().selectCity(cityCode)
        Analytics.Property.city.sendValue(cityCode)
        updatePropertyDownloaded()
    }

    /**
     * The settings write happens only after selectCity returns, so a failure in the database step
     * leaves the saved id unchanged.
     */
    override suspend fun setSelectedCity(city: City) {
        selectCity(city.code)
        settings.saveSelectedCityId(city.code)
    }

    /**
     * Sends every stored city code, not just one, so it must run after any change to the set of
     * stored cities.
     */
    private suspend fun updatePropertyDownloaded() {
        val cities = db.getCityDao().getAllCityCodes()
        Analytics.Property.updateDownloaded(cities)
    }

    /**
     * The request reason depends on local state: Reason.Settings when some city is already
     * selected, Reason.Initial on a fresh install with no selection. Unlike the other reads, this
     * path is not wrapped in the io dispatcher.
     */
    override suspend fun getAllCities(): List<City> {
        val selected = db.getCityDao().getSelectedCode()
        val reason = selected?.let { Reason.Settings } ?: Reason.Initial
        return loadAllCitiesFromRemote(reason)
    }

    override fun observeAllCities(): Flow<List<City>> {
        return db.getCityDao().observeCities().map { entities ->
            entities.map { it.toCity() }
        }
    }

    /**
     * Cities whose toLocal conversion yields null are dropped. The returned list is the converted
     * remote data, not a reread of the database.
     */
    private suspend fun loadAllCitiesFromRemote(reason: Reason): List<City> {
        val citiesRemote = api.getCities(reason)
        val citiesLocal = citiesRemote.mapNotNull { it.toLocal() }

        // Store every loaded city within one transaction.
        db.getDownloadDao().withTransaction { dao ->
            citiesLocal.forEach { city: City ->
                dao.createDownloadNow(
                    city.code,
                    city.name,
                    city.dateLatest,
                    city.versionLatest,
                    city.topicsLatest,
                    city.credentials
                )
            }
        }

        return citiesLocal
    }

    /**
     * Reason trace: with no stored row, current is null and null != false is true, which gives
     * Reason.Wtf. An expired row gives Reason.Expired, and a row that is not expired gives
     * Reason.UpdateExpected.
     */
    override suspend fun checkCity(cityCode: String): City? {
        val current = db.getCityDao().getCity(cityCode)?.toCity()
        val reason = if (current?.isExpired != false) {
            current?.let { Reason.Expired } ?: Reason.Wtf
        } else {
            Reason.UpdateExpected
        }
        // Returns null overall when the remote catalogue no longer lists this code.
        val city = loadAllCitiesFromRemote(reason).firstOrNull {
            it.code == cityCode
        }

        // reload after the dates were updated
        val reloaded = db.getCityDao().getCity(cityCode)?.toCity()
        // The reread row reflects the dates just written by loadAllCitiesFromRemote; it is null
        // when the city was never stored.
        return city?.merge(reloaded)
    }

    override suspend fun downloadCity(city: City) {
        withContext(AppDispatchers.io) {
            // A City without credentials cannot be downloaded; requireNotNull throws
            // IllegalArgumentException before any network call.
            val credentials = requireNotNull(city.credentials) { "city.credentials can't be NULL!" }

            // Only the first schedule of the response is used; an empty response throws.
            val json: ScheduleRemote = requireNotNull(api.getCity(credentials).firstOrNull()) {
                "Downloaded data has no required content!"
            }
            require(json.code == city.code) {
                "Downloaded code not the same as requested. json=${json.code}; requested=${city.code}"
            }

            val stops: MutableList<StopEntity> = LinkedList()

            // Maps each stop's remote numeric id to its code, so direction stop ids can be
            // resolved below. If two stops share an id, the later stop's code wins.
            val stopIdMap = SparseArray<String>(json.stops.size)
            json.stops.forEach { json1: StopRemote ->
                stops.add(
                    StopEntity(
                        city.code,
                        json1.group,
                        json1.code,
                        json1.name,
                        json1.description,
                        json1.latitude,
                        json1.longitude
                    )
                )
                stopIdMap.put(json1.id, json1.code)
            }

            val shifts: MutableList<ShiftEntity> = ArrayList(json.shifts.size)
            json.shifts.forEach { shift: ShiftRemote ->
                shifts.add(
                    ShiftEntity(
                        city.code,
                        shift.date.toLocalDate(),
                        shift.day
                    )
                )
            }

            val junctions: MutableList<Direction2StopJunction> = LinkedList()
            val routes: MutableList<RouteEntity> = LinkedList()
            val directions: MutableList<DirectionEntity> = LinkedList()

            json.transport.forEach { transportRemote ->
                transportRemote.routes.forEach { route ->
                    routes.add(
                        RouteEntity(
                            transportRemote.code,
                            city.code,
                            route.code,
                            route.name
                        )
                    )

                    // Each direction carries compressed per-stop minutes and group indexes, which
                    // must both decompress to one entry per stop.
                    route.directions.forEach { routeDirection ->

                        val minutes = decompressor.decompress(
                            routeDirection.schedule.minutes.toIntArray()
                        )
                        val groupIndexes = decompressor.decompress(
                            routeDirection.schedule.groupIndexes.toIntArray()
                        )

                        val directionStops = routeDirection.stops
                        val directionUtName = routeDirection.code
                        // Example: a direction with 5 stops needs 5 decompressed minutes and 5
                        // group indexes, otherwise the download throws before anything is written
                        // to the database.
                        require(directionStops.size == minutes.size) {
                            "Direction $directionUtName has decompressed minutes list size (${minutes.size}) not equal to stops list size (${directionStops.size})"
                        }
                        require(minutes.size == groupIndexes.size) {
                            "Direction $directionUtName has decompressed minutes list size (${minutes.size}) not equal to decompressed groups list size (${groupIndexes.size})"
                        }

                        // Notes are built only when both partial lists are present. partialNotes
                        // is read at the same index as partialGroupIndexes, so it needs at least
                        // as many entries.
                        val notes: List<Group> =
                            if (routeDirection.schedule.partialNotes != null &&
                                routeDirection.schedule.partialGroupIndexes != null
                            ) {
                                routeDirection.schedule.partialGroupIndexes.mapIndexed { i, group ->
                                    Group(group, routeDirection.schedule.partialNotes[i])
                                }
                            } else {
                                emptyList()
                            }

                        directions.add(
                            DirectionEntity(
                                city = city.code,
                                route = route.code,
                                type = transportRemote.code,
                                code = routeDirection.code,
                                group = routeDirection.group,
                                name = routeDirection.name,
                                days = routeDirection.days,
                                groups = notes
                            )
                        )

                        // Junction order is 1-based: stop index 0 becomes order 1. A stop id
                        // missing from stopIdMap raises IllegalStateException and aborts the
                        // download.
                        directionStops.forEachIndexed { j, stop: Int ->
                            val stopCode = stopIdMap[stop] ?: error(
                                "Direction ${routeDirection.code} " +
                                        "has stop $stop " +
                                        "that is not presented in list of stops!"
                            )
                            junctions.add(
                                Direction2StopJunction(
                                    city = city.code,
                                    type = transportRemote.code,
                                    route = route.code,
                                    direction = routeDirection.code,
                                    stop = stopCode,
                                    order = j + 1,
                                    minutes = minutes[j],
                                    groups = groupIndexes[j],
                                )
                            )
                        }
                    }
                }
            }

            // Set inside the update lambda so the topic cleanup below knows whether a row existed
            // before this download.
            var previousEntity: CityEntity? = null

            // Builds the city row from the downloaded schedule, keeping the selection of an existing row.
            db.getDownloadDao().update(
                city.code,
                stops,
                routes,
                directions,
                junctions,
                shifts
            ) { old: CityEntity? ->
                previousEntity = old
                // One timestamp is taken per download and used as the acknowledged time of the new
                // row.
                val downloadNow: LocalDateTime = LocalDateTime.now()

                city.topicsLatest.let { topicsLatest: List<String> ->
                    if (old == null) {
                        // First download: downloaded and latest dates and version numbers are both
                        // taken from the schedule, selection is 0L, and downloaded and latest
                        // topics start equal.
                        return@let CityEntity(
                            json.code,
                            json.name,
                            json.version.date,  // downloaded
                            json.version.date,  // latest
                            downloadNow,        // acknowledged (now)
                            json.version.number,
                            json.version.number,
                            0L,
                            json.latitude,
                            json.longitude,
                            topicsLatest,
                            topicsLatest,
                            null
                        )
                    }
                    // Entity is present (re-download)
                    require(old.code == json.code) {
                        "Can't update entity with not the same code. " +
                                "this=${json.code}; current=${old.code}"
                    }
                    // Re-download keeps the old code and selection, so a selected city stays
                    // selected. Versions, dates, name, coordinates and topics are refreshed from
                    // the download.
                    return@let CityEntity(
                        old.code,
                        json.name,
                        json.version.date,  // downloaded
                        json.version.date,  // latest
                        downloadNow,        // acknowledged (now)
                        json.version.number,
                        json.version.number,
                        old.selection,      // preserve
                        json.latitude,
                        json.longitude,
                        topicsLatest,
                        topicsLatest,
                        null
                    )
                }
            }


            // Subscribing happens for the latest topics. Topics of a previous download that are
            // no longer listed are unsubscribed, even when the latest topic list is empty.
            if (city.topicsLatest.isNotEmpty() || previousEntity != null) {
                // Each topic must be non-empty and match TopicManager.PATTERN. Subscription is
                // asynchronous, and its result is only logged; the download does not wait for it.
                city.topicsLatest.forEach { topic ->
                    AppLogger.debug("subscribe > '$topic'")
                    if (topic.isNotEmpty() && TopicManager.PATTERN.toRegex().matches(topic)) {
                        FirebaseMessaging.getInstance().subscribeToTopic(topic)
                            .addOnCompleteListener { task ->
                                AppLogger.debug("subscribe > '$topic': ${task.isSuccessful}")
                            }
                    } else {
                        AppLogger.warn(
                            "Can't subscribe to '$topic' as it does not match the allowed format '" +
                                    TopicManager.PATTERN.pattern() + "'"
                        )
                    }
                }
                // Compares the previous row's downloaded topics against the latest list. Topics no
                // longer listed are unsubscribed through TopicManager.
                previousEntity?.topicsDownloaded?.forEach { downloadedTopic ->
                    if (downloadedTopic !in city.topicsLatest) {
                        // Topic of the previous download that is no longer listed
                        TopicManager.unsubscribe(downloadedTopic)
                    }
                }
            }

            // Runs after the write so the analytics property includes a newly added city.
            updatePropertyDownloaded()
        }
    }

    /**
     * Null emissions are skipped, so the flow emits nothing while no city is selected.
     */
    override fun observeSelectedCity(): Flow<City> = db.getCityDao().observeSelectedCity().mapNotNull {
        it?.toCity()
    }

    /**
     * Deleting an unknown code is a no-op. The row is read first so its downloaded topics can
     * still be unsubscribed after the delete.
     */
    override suspend fun deleteCity(cityCode: String) = withContext(AppDispatchers.io) {
        val local = db.getCityDao().getCity(cityCode) ?: return@withContext

        db.getCityDao().deleteCity(cityCode)
        updatePropertyDownloaded()
        local.topicsDownloaded.forEach(TopicManager::unsubscribe)
    }

    /**
     * Looks the city up by its code on the io dispatcher, returning null when it is not stored.
     */
    override suspend fun findCityById(cityId: String): City? = withContext(AppDispatchers.io) {
        db.getCityDao().getCity(cityId)?.toCity()
    }
}
