/*
 * Drives the route list for one transport type with Orbit MVI. On container creation it starts two
 * flows on viewModelScope. One merges the repository's routes with the current day into list
 * items, and the other mirrors the grid-view setting into RoutesState. Taps either cycle an item's
 * selected direction or post a navigation event with the route and its selected direction.
 */
package com.welnotor.welnotor.ui.home.routes

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import by.shostko.statushandler.Status
import com.welnotor.welnotor.data.model.Route
import com.welnotor.welnotor.data.model.RouteWithDirectionsInfo
import com.welnotor.welnotor.data.model.Transport
import repository.DateTimeProvider
import repository.RoutesRepository
import java.time.DayOfWeek
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach
import logging.AppLogger
import org.orbitmvi.orbit.ContainerHost
import org.orbitmvi.orbit.viewmodel.container
import repository.SettingsRepository

class RoutesViewModel(
    private val type: Transport,
    private val routes: RoutesRepository,
    private val settings: SettingsRepository,
    private val dateTime: DateTimeProvider,
) : ViewModel(), ContainerHost<RoutesState, RoutesEvent> {

    override val container =
        container<RoutesState, RoutesEvent>(RoutesState()) {
            AppLogger.info("onCreateContainer: $state")
            observeInfo()
            observeGridView()
        }

    private fun observeGridView() = intent {
        AppLogger.debug("observeGridView")
        settings.observeTypeViewRoutes()
            .onEach { isGridView ->
                reduce { state.copy(isGridView = isGridView) }
            }
            .catch {
                // catch ends this flow, so after a failure later grid-view changes are not
                // applied.
                reduce { state.copy(status = Status.Failed(0, it)) }
            }
            .launchIn(viewModelScope)
    }

    private fun observeInfo() = intent {
        AppLogger.debug("observeInfo")
        // Working stays set until both routes and day have emitted once, because combine waits for
        // a value from each source.
        reduce {
            state.copy(status = Status.Working())
        }
        // Routes are sorted by the first integer parsed from their name. Repeats are dropped
        // before and after combining, so state changes only when the items differ. Each new list
        // resets every selection to 0.
        combine(
            routes.observeRoutes(type)
                .map { list -> list.sortedBy { Route.RouteNumberParser.parseFirstInt(it.route.name) } }
                .distinctUntilChanged(),
            dateTime.observeDay()
                .map { day -> day.getShift() }
                .distinctUntilChanged(),
            { list, day -> list.toDefaultItems(day) },
        )
            .distinctUntilChanged()
            .onEach { items ->
                reduce {
                    state.copy(status = Status.Success, list = items)
                }
            }
            .catch {
                // copy keeps the last list shown, but no further updates arrive once the flow has
                // failed.
                reduce { state.copy(status = Status.Failed(0, it)) }
            }
            .launchIn(viewModelScope)
    }

    fun onChangeDirectionClick(item: RoutesState.Item) = intent {
        reduce {
            state.copy(
                list = state.list.map {
                    // Items are matched by route code, so the passed item may be an older copy
                    // than the one in state.
                    if (it.route.code != item.route.code) it
                    else {
                        val newSelection = it.selection + 1
                        // Selection wraps around. With 3 directions, selection 2 becomes 3, which
                        // is not below 3, so it returns to 0.
                        it.copy(selection = if (newSelection >= it.directions.count()) 0 else newSelection)
                    }
                },
            )
        }
    }

    fun onItemClick(item: RoutesState.Item) = intent {
        val route = item.route
        val direction = item.directions[item.selection]
        AppLogger.verbose("onItemClick: route=${route.code}; direction=${direction.group}")
        postSideEffect(RoutesEvent.NavigateToRoute(route, direction))
    }
}

// Keeps only the directions running on [day] when there are any, one direction per group.
internal fun List<RouteWithDirectionsInfo>.toDefaultItems(day: DayOfWeek): List<RoutesState.Item> =
    map { info ->
        val forDay = info.directions.filter { day in it.days }
        val hasDirectionsForDay = forDay.isNotEmpty()
        // distinctBy keeps the first direction of each group in list order, and the first shown
        // direction is selected.
        RoutesState.Item(
            info.route,
            (if (hasDirectionsForDay) forDay else info.directions).distinctBy { it.group },
            0,
            hasDirectionsForDay,
        )
    }
