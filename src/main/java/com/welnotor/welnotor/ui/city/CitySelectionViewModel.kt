/*
 * Drives a city-picker screen through an Orbit MVI container that holds CitiesState and posts
 * CitiesSideEffect. When the container is created it either fetches the list and then subscribes
 * to repository updates, or subscribes directly if the state already has cities. It also loads the
 * stored selected city when nothing is focused. Both the fetch and the subscription go through
 * reduceList, which merges incoming cities into the current list by code with a merge lambda and
 * sorts the result. Focus, download, select and delete all work on the focused city and check its
 * download flags first.
 */
package com.welnotor.welnotor.ui.city

import app.logging.AnalyticsDispatcher
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import by.shostko.statushandler.Status
import com.google.firebase.analytics.FirebaseAnalytics
import com.welnotor.welnotor.Error
import com.welnotor.welnotor.data.model.City
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import logging.AppLogger
import org.orbitmvi.orbit.ContainerHost
import org.orbitmvi.orbit.syntax.Syntax
import org.orbitmvi.orbit.viewmodel.container
import repository.CityRepository
import repository.SettingsRepository
import sorting.CityOrdering

class CitySelectionViewModel(
    private val repo: CityRepository,
    private val settings: SettingsRepository,
) : ViewModel(), ContainerHost<CitiesState, CitiesSideEffect> {

    /**
     * Runs when the container is created; refresh(true) starts observeDownloaded from its finally
     * block, so the subscription begins even if the fetch fails.
     */
    override val container = container<CitiesState, CitiesSideEffect>(CitiesState()) {
        AppLogger.info("onCreateContainer: $state")
        if (state.list.isEmpty()) {
            refresh(true)
        } else {
            observeDownloaded()
        }
        if (state.focused == null) {
            loadSelectedCity()
        }
    }

    fun observeDownloaded() = intent {
        AppLogger.warn("observeDownloaded")
        // The flow is launched in viewModelScope rather than inside the intent, so it keeps
        // collecting after the intent ends and stops with the ViewModel; each call adds another
        // collector.
        repo.observeAllCities().distinctUntilChanged()
            .onEach { downloaded ->
                reduceList(downloaded, mergeWithLocal)
            }
            .catch { error ->
                reduce {
                    // An error from the flow clears the list and marks the status failed, and
                    // collection stops there.
                    state.copy(status = Status.Failed(0, error), list = emptyList())
                }
            }
            .launchIn(viewModelScope)
    }

    fun refresh(forceFromRemote: Boolean = false) = intent {
        AppLogger.debug("refresh: $forceFromRemote")
        try {
            // Sets a loading status first; reduceList replaces it with Success once the list
            // arrives.
            reduce { state.copy(status = Status.Working()) }
            repo.getAllCities()
                .let { downloaded ->
                    reduceList(downloaded, mergeWithRemote)
                }
        } catch (e: Throwable) {
            AppLogger.error(e, "Error during refresh")
            // A forbidden-version error navigates away without touching the status, so it keeps
            // the Working value set above.
            if (Error.isAppVersionForbiddenError(e)) {
                postSideEffect(CitiesSideEffect.NavigateToForbidden)
            } else {
                reduce { state.copy(status = Status.Failed(0, e)) }
            }
        } finally {
            // In finally, so the subscription is started after both success and failure.
            if (forceFromRemote) {
                observeDownloaded()
            }
        }
    }

    private fun loadSelectedCity() = intent {
        val city = repo.getSelectedCity()
        reduce {
            // If a city was already focused before the stored one loaded, only selected is set and
            // that focus is kept; needToScroll is true only when a stored city exists.
            val focused = state.findFocusedCity()
            if (focused == null) {
                state.copy(
                    selected = city?.code,
                    focused = city?.code,
                    needToScroll = city != null,
                )
            } else {
                state.copy(selected = city?.code)
            }
        }
    }

    fun focus(city: City) = intent {
        AppLogger.debug("focus: ${city.code}")
        // Reads the state flow directly and throws from the intent while a download is running;
        // focusing resets downloading so an earlier city's result is not shown for the new one.
        val downloading = container.stateFlow.value.downloading
        require(!downloading.isLoading()) {
            "Can't focus city '${city.code}' while downloading = $downloading"
        }
        reduce {
            state.copy(
                focused = city.code,
                downloading = Status.Initial,
            )
        }
    }

    fun select() = intent {
        AppLogger.debug("select: ${state.focused}")
        require(state.focused != null) { "City should be focused before selecting!" }
        // Re-selecting the current city only saves settings and goes home, with no repository call
        // or analytics event.
        if (state.focused == state.selected) {
            settings.saveSelectedCityId(state.focused)
            settings.savePermissionsShown()
            postSideEffect(CitiesSideEffect.NavigateBackToHome)
            return@intent
        }
        val city = requireNotNull(state.findFocusedCity()) { "City should be focused before selecting!" }
        require(city.isDownloaded) { "Can't select city '${city.code}' that is not downloaded!" }
        // Stored as the chosen city too: the start (splash) reads it and the done first step from the settings.
        repo.setSelectedCity(city)
        settings.savePermissionsShown()
        AnalyticsDispatcher.logEvent(
            "select_content",
            city,
            FirebaseAnalytics.Param.ITEM_CATEGORY to "SelectCity",
            FirebaseAnalytics.Param.ITEM_NAME to city.code,
            "from" to "screen",
        )
        val selected = state.selected
        // No earlier selection means this is the first choice, so the flow moves forward instead
        // of back home.
        if (selected == null) {
            postSideEffect(CitiesSideEffect.NavigateForward)
        } else {
            postSideEffect(CitiesSideEffect.NavigateBackToHome)
        }
    }

    fun delete() = intent {
        val city = state.findFocusedCity()
        AppLogger.debug("delete: ${city?.code}")
        requireNotNull(city) { "City should be focused before deleting!" }
        val cityCode = city.code
        require(city.isDownloaded) { "Can't delete city '$cityCode' that is not downloaded!" }

        val selected = state.selected
        // The repository delete runs first; the local list is patched and the selected city
        // reloaded only when the deleted city was the selected one.
        repo.deleteCity(cityCode)
        if (selected == cityCode) {
            // the selected city was deleted: clear its downloaded data in the list
            reduce {
                state.copy(
                    list = state.list.map {
                        if (it.code == cityCode) {
                            it.copy(
                                dateDownloaded = null,
                                versionDownloaded = null,
                                topicsDownloaded = null,
                            )
                        } else {
                            it
                        }
                    },
                )
            }
            // reload the selected city
            loadSelectedCity()
        }
        AnalyticsDispatcher.logEvent(
            "db_deleted",
            FirebaseAnalytics.Param.ITEM_NAME to cityCode,
        )
    }

    fun download() = intent {
        try {
            AppLogger.debug("download: ${state.focused}")
            // A second download request during a running one is ignored, unlike focus, which
            // throws.
            if (state.downloading.isLoading()) return@intent
            val city = state.findFocusedCity()
            requireNotNull(city) { "City should be focused before downloading!" }
            val cityCode = city.code
            // Passes when the city is not downloaded, or when it is downloaded and an update is
            // available; downloaded with no update fails.
            require(!city.isDownloaded || city.isUpdateAvailable) {
                "City '$cityCode' is already downloaded!"
            }
            require(city.credentials != null) { "Can't download city '$cityCode' without credentials!" }
            reduce { state.copy(downloading = Status.Working()) }

            repo.downloadCity(city)

            reduce { state.copy(downloading = Status.Success) }
            val initial = state.selected == null
            AnalyticsDispatcher.logEvent(
                "db_downloaded",
                FirebaseAnalytics.Param.ITEM_NAME to cityCode,
                "initial" to initial,
            )
        } catch (e: Throwable) {
            // Every failure in this block, including the require checks, is stored in downloading
            // instead of being thrown.
            reduce { state.copy(downloading = Status.Failed(0, e)) }
        }
    }

    fun onScrolledToFocusedPosition() = intent {
        AppLogger.debug("onScrolledToFocusedPosition")
        reduce { state.copy(needToScroll = false) }
    }

    /**
     * Delegates to City.merge; a null result makes reduceList keep the incoming entry instead.
     */
    private val mergeWithLocal: (City, City?) -> City? = { cached: City, fresh: City? ->
        cached.merge(fresh)
    }

    /**
     * Used for a remote fetch: the local downloaded fields are kept and remote metadata replaces
     * the latest fields, name, coordinates and credentials.
     */
    private val mergeWithRemote: (City, City?) -> City = { cached: City, remote: City? ->
        when {
            remote == null -> {
                // With no remote entry, each latest field falls back to its downloaded value, e.g.
                // versionDownloaded 3 and versionLatest 5 give versionLatest 3; with nothing
                // downloaded, the old latest value stays.
                val dateLatest = cached.dateDownloaded ?: cached.dateLatest
                val versionLatest = cached.versionDownloaded ?: cached.versionLatest
                val topicsLatest = cached.topicsDownloaded ?: cached.topicsLatest
                cached.copy(
                    dateLatest = dateLatest,
                    versionLatest = versionLatest,
                    topicsLatest = topicsLatest,
                )
            }

            // reduceList pairs entries by their code key, so a mismatch here throws.
            remote.code != cached.code ->
                throw IllegalArgumentException(
                    "Can't merge with not the same code. this=${cached.code}; remote=${remote.code}",
                )

            else ->
                cached.copy(
                    name = remote.name,
                    dateLatest = remote.dateLatest,
                    versionLatest = remote.versionLatest,
                    latitude = remote.latitude,
                    longitude = remote.longitude,
                    topicsLatest = remote.topicsLatest,
                    credentials = remote.credentials,
                )
        }
    }

    private suspend fun Syntax<CitiesState, CitiesSideEffect>.reduceList(
        downloaded: List<City>,
        merge: (City, City?) -> City?,
    ) {
        reduce {
            val list = state.list
            // An empty current list takes the incoming cities unmerged.
            val updated = if (list.isEmpty()) {
                downloaded
            } else {
                // merge both lists by city code; a failed merge keeps the new entry
                val downloadedMap = downloaded.associateBy { it.code }
                val localMap = list.associateBy { it.code }
                // Takes the union of codes: with local {A, B} and incoming {B, C}, A is merged
                // with null, B with its incoming copy, and C is taken from the incoming list;
                // entries that end up null are dropped.
                downloadedMap.keys
                    .union(localMap.keys)
                    .mapNotNull {
                        val remote = downloadedMap[it]
                        val local = localMap[it]
                        if (local != null) {
                            merge(local, remote) ?: remote
                        } else {
                            remote
                        }
                    }
            }

            // Status becomes Success only if it was loading; any other status, such as Failed, is
            // kept, and the list is always re-sorted with CityOrdering.
            state.copy(
                status = state.status.isLoading().takeIf { it }
                    ?.run { Status.Success }
                    ?: state.status,
                list = updated.sortedWith(CityOrdering<City>()),
            )
        }
    }
}
