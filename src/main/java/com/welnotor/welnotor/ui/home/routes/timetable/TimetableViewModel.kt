/*
 * An Android ViewModel that hosts an Orbit MVI container for one route's timetable at one stop.
 * When the container is created, it starts long-running intents for the favourite state, the
 * route's directions, the stop and the schedule info. The first non-empty directions list triggers
 * loadInitialDay, which settles the day and direction and publishes them as a pair through
 * promoteNewSelection into `state`. User events each run as a separate intent through launch, most
 * of them handing this ViewModel to a top-level function or an action object.
 */
package com.welnotor.welnotor.ui.home.routes.timetable

import androidx.lifecycle.ViewModel
import by.shostko.statushandler.Status
import com.welnotor.welnotor.data.model.DirectionInfo
import com.welnotor.welnotor.data.model.Route
import java.time.DayOfWeek
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.onEach
import logging.AppLogger
import org.orbitmvi.orbit.ContainerHost
import org.orbitmvi.orbit.syntax.Syntax
import org.orbitmvi.orbit.viewmodel.container
import repository.CityRepository
import repository.DateTimeProvider
import repository.FavoritesRepository
import repository.StopRepository

internal class TimetableViewModel(
    route: Route,
    direction: DirectionInfo?,
    directionGroup: String,
    internal val stopCode: String,
    selectedDay: DayOfWeek?,
    internal val cities: CityRepository,
    private val directions: StopRepository,
    internal val stops: StopRepository,
    internal val favorites: FavoritesRepository,
    internal val dateTime: DateTimeProvider,
) : ViewModel(), ContainerHost<TimetableState, TimetableEffect> {

    /**
     * Starts as (null, null) and, in this class, is written only by promoteNewSelection. Inside
     * launch blocks a bare `state` resolves to the Syntax receiver's TimetableState, not this
     * flow.
     */
    internal val state = MutableStateFlow<Pair<DayOfWeek?, DirectionInfo?>>(null to null)

    /**
     * The day row starts visible only when a day was passed in, and the direction's own group wins
     * over directionGroup.
     */
    override val container = container<TimetableState, TimetableEffect>(
        TimetableState(
            visibleDays = selectedDay != null,
            status = Status.Initial,
            route = route,
            stop = null,
            selectedDirection = direction,
            requestedDirectionGroup = direction?.group ?: directionGroup,
            currentDay = null,
            selectedDay = selectedDay,
            allDirections = emptyList(),
            schedule = emptyList(),
            isFavorite = null,
            needToScroll = true,
        )
    ) {
        AppLogger.debug("onCreateContainer: $state")
        observeFavoriteInfo()
        observeAllDirections()
        observeStop()
        observeInfo()
    }

    // Publishes the day together with a direction that runs on that day.
    internal suspend fun promoteNewSelection(
        ctx: Syntax<TimetableState, TimetableEffect>,
        selectedDay: DayOfWeek,
        selectedDirection: DirectionInfo?
    ) {
        AppLogger.info("promoteNewSelection: $selectedDay, $selectedDirection")
        // With no direction given, the first direction that runs on the day is taken, or null if
        // none does.
        if (selectedDirection == null) {
            val anotherDirection = ctx.state.allDirections.firstOrNull {
                selectedDay in it.days
            }
            state.value = selectedDay to anotherDirection
        } else {
            if (selectedDay in selectedDirection.days) {
                state.value = selectedDay to selectedDirection
            } else {
                // The day falls outside the chosen direction's days. A valid direction in the same
                // group is preferred, then any valid one. For example, if the chosen group-A
                // direction runs Mon–Fri and the day is Sunday, a Sunday direction of group A is
                // taken before a Sunday direction of group B.
                val validDirections = ctx.state.allDirections.filter {
                    selectedDay in it.days
                }
                val anotherDirection: DirectionInfo? =
                    validDirections.firstOrNull { it.group == selectedDirection.group }
                        ?: validDirections.firstOrNull()

                state.value = selectedDay to anotherDirection
            }
        }
    }

    /**
     * Every intent in this class goes through here, so each one is registered for idling.
     */
    fun launch(block: suspend Syntax<TimetableState, TimetableEffect>.() -> Unit): Job =
        intent(registerIdling = true, transformer = block)

    // Follows the favourite state of the requested direction group (ObserveFavoriteInfo).
    private fun observeFavoriteInfo() = launch { observeFavoriteInfo(this@TimetableViewModel) }

    private fun observeStop() = launch {
        stops.observe(stopCode).collect { stop ->
            reduce { state.copy(stop = stop) }
        }
    }

    // Loads the schedule of each (day, direction) pick through ObserveInfoAction.
    private fun observeInfo() = launch(ObserveInfoAction(this))

    private fun observeAllDirections() = launch {
        directions.observeForRouteAndGroup(state.route.type, state.route.code, state.requestedDirectionGroup, stopCode)
            .onEach { captured ->
                reduce {
                    // This is read from the state before the copy, so only the first non-empty
                    // list starts loadInitialDay. An empty first emission leaves allDirections
                    // empty, and the next non-empty one still triggers it.
                    val needInit = state.allDirections.isEmpty()
                    val s = state.copy(allDirections = captured)
                    if (needInit && captured.isNotEmpty()) {
                        // This starts a separate intent with the snapshot `s`, because
                        // promoteNewSelection needs allDirections already filled in.
                        loadInitialDay(s)
                    }
                    s
                }
            }
            .catch { error ->
                reduce { state.copy(status = Status.Failed(0, error)) }
            }
            .collect()
    }

    private fun loadInitialDay(s: TimetableState) = launch {
        val selectedDirection = s.selectedDirection
        val selectedDay = s.selectedDay
        // When a current day and a selected day are both already known, the day is re-published as
        // it is.
        if (s.currentDay != null && selectedDay != null) {
            promoteNewSelection(this, selectedDay, selectedDirection)
        } else {
            val now = dateTime.getDay()
            // This resolves to selectedDay when one was given and otherwise to the shift day,
            // since a selectedDay equal to the shift gives the same value.
            val day = selectedDay?.takeIf { it != now.getShift() } ?: now.getShift()
            val visibleDays = if (selectedDay != null && selectedDay != now.getShift()) true else now.hasShift()
            // A direction that does not run on the chosen day is dropped, so promoteNewSelection
            // picks one that does.
            val d = selectedDirection?.takeIf { day in it.days }
            reduce { state.copy(visibleDays = visibleDays, currentDay = now) }
            promoteNewSelection(this, day, d)
        }
    }

    fun onItemClick(item: TimetableState.TimeItem) = launch { onItemClick(item, this@TimetableViewModel) }

    fun onDayClick(item: TimetableState.DayItem) = launch(DayClickAction(item, this))

    fun onFavoriteToggle() = launch { onFavoriteToggle(this@TimetableViewModel) }

    fun onShowNextDayClick() = launch { onShowNextDayClick(this@TimetableViewModel) }

    fun onScrolledToFocusedPosition() = launch { onScrolledToFocusedPosition() }

    fun onActionTimelineSelected(item: TimetableState.TimeItem) = launch(ActionTimelineSelectedAction(item))

    /**
     * "Remind me" on a coming time today: the reminder (app/timetable/ReminderDialogClickListener)
     * is offered from here.
     */
    fun onNotifyClick(item: TimetableState.TimeItem) = launch {
        AppLogger.info("onNotifyClick: ${item.stopCode} ${item.time}")
    }

    /**
     * The notifications item: offers the nearest coming departure as a tapped time would.
     */
    fun showActionDialog() = launch {
        // With no nearest time, nothing is shown.
        val nearest = state.nearest() ?: return@launch
        // Schedule entries pair a time with its stop code, so the tapped-time item is built with
        // the stop of that entry.
        val stopCode = state.schedule.first { it.first == nearest }.second
        onItemClick(TimetableState.TimeItem(stopCode, nearest, true), this@TimetableViewModel)
    }

    /**
     * Shares the route, direction and stop with the selected day's times as text.
     */
    fun share() = launch {
        // listOfNotNull drops a missing direction or stop name. The text is the header parts
        // joined by " - ", a newline, and then the times separated by spaces.
        val header = listOfNotNull(state.route.name, state.selectedDirection?.name, state.stop?.name)
        val times = state.schedule.map { (time, _) -> time.time.toString() }
        postSideEffect(TimetableEffect.Share(header.joinToString(" - ") + "\n" + times.joinToString(" ")))
    }
}
