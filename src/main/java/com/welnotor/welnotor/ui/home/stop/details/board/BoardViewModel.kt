/*
 * Builds a stop-group departure board as an Orbit MVI container. On creation it starts two intents
 * that share BoardState. The first follows the selected city and loads that city's backward and
 * forward minute window from config. The second combines the routes for the current day's shift,
 * the current minute and that window, which it reads back from the container's own state flow, and
 * rebuilds the list of departures inside the window. Errors in either flow set a Failed status,
 * and item clicks post a navigation side effect.
 */
package com.welnotor.welnotor.ui.home.stop.details.board

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import by.shostko.statushandler.Status

import com.welnotor.welnotor.Config
import com.welnotor.welnotor.data.model.Time

import welnotor.ui.ItemComparator

import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach

import logging.AppLogger

import org.orbitmvi.orbit.Container
import org.orbitmvi.orbit.ContainerHost
import org.orbitmvi.orbit.syntax.Syntax
import org.orbitmvi.orbit.viewmodel.container

import repository.CityRepository
import repository.DateTimeProvider
import repository.RoutesRepository

internal class BoardViewModel(
    private val group: String,
    private val cities: CityRepository,
    private val routes: RoutesRepository,
    private val dateTime: DateTimeProvider
) : ViewModel(), ContainerHost<BoardState, BoardEvent> {

    override val container: Container<BoardState, BoardEvent> = container(BoardState(), onCreate = {
        AppLogger.lifecycle("onCreateContainer: $state")
        launchIntent {
            AppLogger.trace("observeCity")
            cities.observeSelectedCity()
                .map { it.code }
                .distinctUntilChanged()
                .onEach { city ->
                    reduce {
                        // Returning the same state for an unchanged city skips rereading config,
                        // which also covers a first city equal to the one already held in state.
                        when (city) {
                            state.city -> state
                            else -> state.copy(
                                city = city,
                                backward = Config.LongConfigReader.getLong("city_board_backward_minutes", city).toInt(),
                                forward = Config.LongConfigReader.getLong("city_board_forward_minutes", city).toInt(),
                            )
                        }
                    }
                }
                .catch { reduce { state.copy(status = Status.Failed(0, it)) } }
                .launchIn(viewModelScope)
        }

        launchIntent {
            AppLogger.trace("observeAll")
            // Working is set before any flow emits, so the board shows as loading until the first
            // combined value arrives.
            reduce {
                state.copy(status = Status.Working())
            }
            // Days map to a shift, and only shift changes pass through; flatMapLatest cancels the
            // old routes observation when a new shift starts.
            val schedule = dateTime
                .observeDay()
                .map { it.getShift() }
                .distinctUntilChanged()
                .flatMapLatest { routes.observeRoutes(group, it) }
            val minutes = dateTime
                .observeTime()
            // The window is read from the container's own state, so the city intent's update flows
            // in here; distinctUntilChanged keeps list and status updates, which also change
            // state, from triggering a recompute.
            val window = container.stateFlow.map { it.backward to it.forward }.distinctUntilChanged()
            // Recomputes on a new schedule, a new minute or the city's new window; equal triples are
            // skipped.
            combine(schedule, minutes, window) { schedule, minute, bounds -> Triple(schedule, minute, bounds) }
                .distinctUntilChanged()
                .onEach { (schedules, minutes) ->
                    reduce {
                        when {
                            // With no schedules the board succeeds with an empty list rather than
                            // staying in Working.
                            schedules.isEmpty() -> state.copy(status = Status.Success, list = emptyList())
                            else -> {
                                // The filter keeps minutes m with minute - backward <= m < minute
                                // + forward. For example, at minute 600 with backward 5 and
                                // forward 30 it keeps 595 through 629, and 620 becomes Time(620,
                                // 20, null).
                                val items = schedules.asSequence()
                                    .flatMap { schedule ->
                                        schedule.minutes.asSequence()
                                            .filter { it < minutes + state.forward && minutes - state.backward <= it }
                                            .map { Time(it, it - minutes, null) }
                                            .map { BoardState.Item(schedule.route, schedule.direction, schedule.stopCode, it, false) }
                                    }
                                    .sortedWith(ItemComparator())
                                    .toList()
                                // Takes the first non-negative diff in the comparator's order; it
                                // is null when every kept departure has already passed.
                                val nearestDiff = items.asSequence().map { it.time.diff }.firstOrNull { it >= 0 }
                                state.copy(
                                    status = Status.Success,
                                    list = when {
                                        nearestDiff == null -> items
                                        else -> items.map {
                                            when (it.time.diff) {
                                                // Every item whose diff equals nearestDiff is
                                                // flagged, so several routes leaving in the same
                                                // minute are all marked nearest.
                                                nearestDiff -> it.copy(isNearest = true)
                                                else -> it
                                            }
                                        }
                                    }
                                )
                            }
                        }
                    }
                }
                .catch { reduce { state.copy(status = Status.Failed(0, it)) } }
                .launchIn(viewModelScope)
        }
    })

    /**
     * Both creation intents and clicks run through this helper, so each one registers for idling.
     */
    fun launchIntent(block: suspend Syntax<BoardState, BoardEvent>.() -> Unit): Job = intent(
        registerIdling = true,
        transformer = block,
    )

    fun onItemClick(item: BoardState.Item) = launchIntent {
        AppLogger.action("onItemClick: $item")
        // The click leaves state unchanged and only emits the route, direction and stop code of
        // the clicked item for navigation.
        postSideEffect(BoardEvent.NavigateToTimetable(item.route, item.direction, item.stopCode))
    }
}
