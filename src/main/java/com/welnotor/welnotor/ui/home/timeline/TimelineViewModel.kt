/*
 * Drives a timeline screen for one route direction with Orbit MVI. Creating the container starts a
 * long-lived observation that loads the direction's stops and keeps those sharing the selected
 * stop's group. It then recombines them with the current time on every tick and reduces results or
 * failures into TimelineState. Item clicks become navigation side effects, and the UI reports when
 * its scroll is done.
 */
package com.welnotor.welnotor.ui.home.timeline

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import by.shostko.statushandler.Status
import com.welnotor.welnotor.data.model.Route
import com.welnotor.welnotor.data.model.Time
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach
import logging.AppLogger
import org.orbitmvi.orbit.ContainerHost
import org.orbitmvi.orbit.syntax.Syntax
import org.orbitmvi.orbit.viewmodel.container
import repository.DateTimeProvider
import repository.ScheduleRepository

class TimelineViewModel(
    val route: Route,
    val directionCode: String,
    val stopCode: String,
    val stopId: Int,
    val stops: ScheduleRepository,
    val dateTime: DateTimeProvider,
) : ViewModel(), ContainerHost<TimelineState, TimelineEvent> {

    override val container = container<TimelineState, TimelineEvent>(TimelineState()) {
        AppLogger.d("onCreateContainer: ${state}")

        // Runs once per container creation; the collection it launches lives in viewModelScope,
        // not in the intent.
        observeAll()
    }

    private fun observeAll() = launchIntent {
        AppLogger.i("observeAll")

        reduce {
            state.copy(
                status = Status.Working(),
            )
        }

        val stops = stops
            .getStops(route.type, route.code, directionCode)
            .distinctUntilChanged()
            .map { schedules ->
                val current = schedules.first { it.code == stopCode }
                // stopId is looked up among the selected stop's minutes, and its position picks
                // the group, e.g. minutes [600, 630] with stopId 630 gives slot 1 and groups[1].
                val slot = current.minutes.indexOf(stopId)
                val group = current.groups[slot]

                schedules
                    .asSequence()
                    .filter { it.groups.contains(group) }
                    .map {
                        // Each matching stop takes its minutes at the position where the same
                        // group appears in its own groups.
                        val i = it.groups.indexOf(group)
                        TimelineState.Item(
                            group = it.group,
                            code = it.code,
                            name = it.name,
                            selected = it.code == stopCode,
                            time = Time(it.minutes[i], 0, null),
                        )
                    }
            }

        // Recomputed whenever either the stop list or the observed time emits; the second Time
        // value is the stop's minutes minus the current minutes, e.g. 615 - 600 = 15.
        stops.combine(dateTime.observeTime()) { stops, minutes ->
            stops.map {
                TimelineState.Item(
                    group = it.group,
                    code = it.code,
                    name = it.name,
                    selected = it.selected,
                    time = Time(it.time.totalMinutes, it.time.totalMinutes - minutes, null),
                )
            }
        }.distinctUntilChanged().map {
            // Materializes the lazy sequence so the state holds a concrete list.
            it.toList()
        }.onEach { minutes ->
            reduce {
                state.copy(
                    status = Status.Success,
                    list = minutes,
                )
            }
        }.catch { t ->
            reduce {
                // Any upstream error, including no stop matching stopCode, ends the flow and keeps
                // the last list with a Failed status.
                state.copy(
                    status = Status.Failed(0, t),
                )
            }
        }.launchIn(viewModelScope)
    }

    fun onItemClick(item: TimelineState.Item) = launchIntent {
        AppLogger.log("onItemClick: ${item.group}")

        // Navigation is a one-off side effect, so it is not stored in state.
        postSideEffect(TimelineEvent.NavigateToStop(
            stopGroup = item.group,
        ))
    }

    fun onScrolledToFocusedPosition() = launchIntent {
        AppLogger.log("onScrolledToFocusedPosition")

        // Clearing the flag keeps the UI from scrolling again on later state emissions.
        reduce {
            state.copy(
                needToScroll = false,
            )
        }
    }

    /**
     * Every intent in this class goes through this, which registers it for idling tracking.
     */
    fun launchIntent(
        block: suspend Syntax<TimelineState, TimelineEvent>.() -> Unit,
    ) = intent(registerIdling = true, block)

}
