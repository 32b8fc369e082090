/*
 * Backs a screen for picking a stop on a route through an orbit container whose state holds the
 * route, the current and selected day, the chosen direction, all directions and the loaded stops.
 * Creating the container starts two intents. One collects the route's directions and, once they
 * arrive, resolves the starting day. The other watches `selection` and rebuilds the stop list each
 * time the pair or the observed time changes. Click handlers only write a new day and direction
 * through promoteNewSelection, which that pipeline picks up, except onStopClick, which posts a
 * navigation effect.
 */
package com.welnotor.welnotor.ui.home.stop.select

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import by.shostko.statushandler.Status
import com.welnotor.welnotor.data.model.DirectionInfo
import com.welnotor.welnotor.data.model.Route
import com.welnotor.welnotor.ui.home.stop.select.StopSelectState.StopItem
import java.time.DayOfWeek
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach
import logging.AppLogger
import org.orbitmvi.orbit.ContainerHost
import org.orbitmvi.orbit.syntax.Syntax
import org.orbitmvi.orbit.viewmodel.container
import repository.DateTimeProvider
import repository.ScheduleRepository
import repository.StopRepository
import util.TimeFactory

internal class StopSelectViewModel(
    route: Route,
    direction: DirectionInfo,
    private val directions: StopRepository,
    private val stops: ScheduleRepository,
    private val dateTime: DateTimeProvider,
) : ViewModel(),
    ContainerHost<StopSelectState, StopSelectEffect> {
    // Day and direction currently chosen; drives the loading of stops.
    private val selection = MutableStateFlow<Pair<DayOfWeek?, DirectionInfo?>>(null to null)

    /**
     * currentDay and selectedDay start as null, so the first loadInitialDay call reads the day
     * from dateTime. The passed-in direction is only a request until it is checked against that
     * day.
     */
    override val container = container<StopSelectState, StopSelectEffect>(
        initialState = StopSelectState(
            visibleDays = false,
            status = Status.Initial,
            route = route,
            selectedDirection = direction,
            requestedDirectionGroup = direction.group,
            currentDay = null,
            selectedDay = null,
            allDirections = emptyList(),
            stops = emptyList(),
        ),
        onCreate = {
            AppLogger.verbose("onCreateContainer: $state")
            intent { observeAllDirections() }
            intent { observeInfo() }
        },
    )

    /**
     * Always writes a pair with a non-null day, so observeInfo's filter lets it through. Example:
     * with direction in group A not running on Sunday, a group A direction that runs on Sunday is
     * chosen, else the first Sunday direction, else null. Null yields an empty stop list.
     */
    private suspend fun Syntax<StopSelectState, StopSelectEffect>.promoteNewSelection(
        day: DayOfWeek,
        direction: DirectionInfo?,
    ) {
        AppLogger.info("promoteNewSelection: $day, $direction")
        when {
            direction == null -> {
                selection.value = day to state.allDirections.find { it.days.contains(day) }
            }

            direction.days.contains(day) -> {
                selection.value = day to direction
            }

            else -> {
                // Prefer a direction of the same group running on that day
                val nextDayDirections = state.allDirections.filter { it.days.contains(day) }
                val nextDirection = nextDayDirections.find { it.group == direction.group }
                selection.value = day to (nextDirection ?: nextDayDirections.firstOrNull())
            }
        }
    }

    /**
     * Runs with the state snapshot built in observeAllDirections, so allDirections is already
     * filled when promoteNewSelection searches it.
     */
    private suspend fun Syntax<StopSelectState, StopSelectEffect>.loadInitialDay(
        initialState: StopSelectState,
    ) {
        val selectedDirection = initialState.selectedDirection
        if (initialState.currentDay == null || initialState.selectedDay == null) {
            val dates = dateTime.getDay()
            reduce {
                state.copy(
                    visibleDays = dates.hasShift(),
                    currentDay = dates,
                )
            }
            // The requested direction is kept only if it runs on the shift day. Otherwise null is
            // passed, and the first direction running that day is taken.
            promoteNewSelection(
                day = dates.getShift(),
                direction = selectedDirection?.takeIf { it.days.contains(dates.getShift()) },
            )
        } else {
            // The condition above guarantees selectedDay is non-null here.
            promoteNewSelection(initialState.selectedDay!!, selectedDirection)
        }
    }

    /**
     * distinctUntilChanged drops repeated equal lists, so reduce runs only when the directions
     * really change.
     */
    private suspend fun Syntax<StopSelectState, StopSelectEffect>.observeAllDirections() {
        AppLogger.info("observeAllDirections")
        directions.observeForRoute(state.route.type, state.route.code)
            .distinctUntilChanged()
            .onEach { allDirections ->
                reduce {
                    state.copy(
                        allDirections = allDirections,
                    ).also {
                        // `state` here is still the state before the copy, so the initial day is
                        // resolved only when the list goes from empty to non-empty, not on every
                        // update.
                        if (state.allDirections.isEmpty() && allDirections.isNotEmpty()) {
                            intent { loadInitialDay(it) }
                        }
                    }
                }
            }
            .catch {
                // An exception ends this collection. From then on, directions stay as last
                // received.
                reduce { state.copy(status = Status.Failed(0, it)) }
            }
            .launchIn(viewModelScope)
    }

    private suspend fun Syntax<StopSelectState, StopSelectEffect>.observeInfo() {
        AppLogger.info("observeInfo")
        // Stays Working until the first selection with a day produces a result.
        reduce { state.copy(status = Status.Working()) }
        val route = state.route
        // flatMapLatest drops the previous stop stream whenever a new day and direction are
        // written, so stale stops never replace fresh ones.
        selection
            .filter { it.first != null }
            .flatMapLatest { (day, direction) ->
                if (direction != null) {
                    // Re-emits on every tick of observeTime, recomputing each StopItem time from
                    // the current time and the stop's minutes.
                    combine(
                        stops.getStops(route.type, route.code, direction.code),
                        dateTime.observeTime(),
                    ) { schedules, currentTime ->
                        schedules.map {
                            StopItem(
                                code = it.code,
                                group = it.group,
                                name = it.name,
                                time = TimeFactory.create(currentTime, it.minutes),
                            )
                        }
                    }.map { Triple(day, direction, it) }
                } else {
                    // A day with no running direction still emits once, with null stops.
                    flowOf(Triple(day, null, null))
                }
            }
            .distinctUntilChanged()
            .onEach { (day, direction, stops) ->
                reduce {
                    // With no direction, the day list is forced visible so another day can be
                    // picked. requestedDirectionGroup keeps the last real group, which
                    // onShowNextDayClick then searches for.
                    state.copy(
                        visibleDays = state.visibleDays || direction == null,
                        status = Status.Success,
                        selectedDirection = direction,
                        requestedDirectionGroup = direction?.group ?: state.requestedDirectionGroup,
                        selectedDay = day,
                        stops = stops.orEmpty(),
                    )
                }
            }
            .catch {
                reduce { state.copy(status = Status.Failed(0, it)) }
            }
            .launchIn(viewModelScope)
    }

    fun onChangeDirectionClick() = intent {
        // Cycles through the selected day's directions. With [A, B, C], B moves to C and C wraps
        // to A, and a code not found (index -1) also gives A.
        val newDirection = if (state.selectedDirection != null && state.hasNextDirection == true) {
            val directions = state.directionsOnSelectedDay
            directions.indexOfFirst { it.code == state.selectedDirection?.code }.let {
                directions.getOrNull(if (it < 0 || it + 1 >= directions.size) 0 else it + 1)
            }
        } else {
            null
        }
        // The day comes from `selection`, which may be ahead of the rendered state.
        val (day, direction) = selection.value
        AppLogger.debug("onChangeDirectionClick: ${direction?.code} -> ${newDirection?.code}")
        if (day != null && newDirection != null) {
            promoteNewSelection(
                day = day,
                direction = newDirection,
            )
        }
    }

    fun onDayClick(day: StopSelectState.DayItem) = intent {
        val (oldDay, oldDirection) = selection.value
        AppLogger.debug("onDayClick: $oldDay->${day.day}")
        // A new day keeps the old direction, and promoteNewSelection swaps it only if it does not
        // run on that day.
        if (oldDay != day.day) {
            promoteNewSelection(
                day = day.day,
                direction = oldDirection,
            )
        }
    }

    fun onDaysVisibilityClick() = intent {
        if (state.visibleDays) {
            AppLogger.info("onDaysVisibilityClick: hide")
            reduce { state.copy(visibleDays = false) }
        } else {
            AppLogger.info("onDaysVisibilityClick: show")
            reduce { state.copy(visibleDays = true) }
        }
    }

    fun onShowNextDayClick() = intent {
        // DayOfWeek.plus wraps Sunday to Monday, so the loop stops after at most seven steps on
        // returning to `initial`. Example: from Friday with the group running only on Monday, it
        // checks Saturday and Sunday, then stops at Monday.
        val initial = state.selectedDay ?: state.currentDay?.getShift() ?: dateTime.getDay().getShift()
        var nextDay = initial
        var nextDirection: DirectionInfo?
        do {
            nextDay = nextDay.plus(1)
            nextDirection = state
                .allDirections
                .find { it.group == state.requestedDirectionGroup && it.days.contains(nextDay) }
        } while (nextDay != initial && nextDirection == null)
        AppLogger.debug("onShowNextDayClick: $initial -> $nextDay + ${nextDirection?.code}")
        // If the loop came back to `initial`, no other day serves the group and nothing changes.
        if (nextDay != initial && nextDirection != null) {
            promoteNewSelection(nextDay, nextDirection)
        }
    }

    fun onStopClick(stop: StopItem) = intent {
        // Both checks throw inside the intent before any effect is posted.
        val day = state.selectedDay ?: throw IllegalArgumentException("Day should be selected!")
        val selectedDirection =
            state.selectedDirection ?: throw IllegalArgumentException("Direction should be selected!")
        AppLogger.debug("onStopClick: ${stop.code}")
        val currentDay = state.currentDay?.getShift()
        // Today's shift day is sent as null. Only another day is passed on explicitly.
        val requestedDay = day.takeIf { it != currentDay }
        postSideEffect(
            StopSelectEffect.NavigateToTimetable(
                day = requestedDay,
                route = state.route,
                direction = selectedDirection,
                stopCode = stop.code,
            ),
        )
    }
}
