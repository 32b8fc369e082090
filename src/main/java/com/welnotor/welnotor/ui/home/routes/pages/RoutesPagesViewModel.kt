/*
 * Holds the routes pages state in an Orbit container. On creation, three intents each collect one
 * repository flow in viewModelScope and reduce one field of RoutesPagesState. A failure in any of
 * them sets status to Failed with code 0. onViewTypeClick writes the inverted grid flag to
 * preferences and to the settings flow, and the grid collector then carries it into state.
 */
package com.welnotor.welnotor.ui.home.routes.pages

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import by.shostko.statushandler.Status
import logging.AppLogger
import repository.CityRepository
import repository.RoutesRepository
import repository.SettingsRepository
import org.orbitmvi.orbit.Container
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach
import org.orbitmvi.orbit.ContainerHost
import org.orbitmvi.orbit.viewmodel.container

class RoutesPagesViewModel(
    private val routes: RoutesRepository,
    private val cities: CityRepository,
    private val settings: SettingsRepository
) : ViewModel(), ContainerHost<RoutesPagesState, RoutesPagesEvent> {

    override val container: Container<RoutesPagesState, RoutesPagesEvent> = container(
        initialState = RoutesPagesState(),
        onCreate = {
            AppLogger.info("onCreateContainer: $state")

            intent {
                AppLogger.debug("observeAll")
                reduce {
                    // Status becomes Working before the transport flow starts, and the first
                    // emission replaces it with Success.
                    state.copy(status = Status.Working())
                }
                routes.observeTransport().map {
                    // Sorting runs before distinctUntilChanged, so a reordered list with equal
                    // elements does not trigger another reduce.
                    it.sortedWith(TransportComparator())
                }.distinctUntilChanged().onEach { transports ->
                    reduce { state.copy(status = Status.Success, list = transports) }
                }.catch { e ->
                    reduce { state.copy(status = Status.Failed(0, e)) }
                }.launchIn(viewModelScope)
            }

            intent {
                AppLogger.debug("observeSelectedCity")
                // Only a changed city triggers a reduce. An error reaching catch ends this
                // collection.
                cities.observeSelectedCity().distinctUntilChanged().onEach { city ->
                    reduce { state.copy(city = city) }
                }.catch { e ->
                    reduce { state.copy(status = Status.Failed(0, e)) }
                }.launchIn(viewModelScope)
            }

            intent {
                AppLogger.debug("observeGridView")
                // Without distinctUntilChanged, every emitted value reduces isGridView again, even
                // if it is unchanged.
                settings.observeTypeViewRoutes().onEach { isGridView ->
                    reduce { state.copy(isGridView = isGridView) }
                }.catch { e ->
                    reduce { state.copy(status = Status.Failed(0, e)) }
                }.launchIn(viewModelScope)
            }
        }
    )

    fun onSettingsClick() = intent {
        AppLogger.verbose("onSettingsClick")
        // Only emits the Empty side effect and leaves state unchanged.
        postSideEffect(RoutesPagesEvent.Empty)
    }

    fun onViewTypeClick() = intent {
        // Toggles from the current state flag, so true becomes false in both preferences and the
        // flow.
        val isGridView = state.isGridView
        AppLogger.verbose("onViewTypeChange: current isGridView=$isGridView")
        val newValue = !isGridView
        // Persist the toggled view type and publish it to observers
        val editor = settings.preferences.edit()
        editor.putBoolean("typeViewRoutes", newValue)
        editor.apply()
        // When typeViewRoutesFlow is null, the assignment is skipped and only the preference is
        // written.
        settings.typeViewRoutesFlow?.value = newValue
    }
}
