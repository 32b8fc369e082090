/*
 * Creates a TimetableViewModel from the route, direction, direction group, stop code and day given
 * to the constructor. The repositories and the clock come from the application's component at the
 * moment create is called. modelClass is not checked: whatever type is asked for gets this view
 * model through an unchecked cast.
 */
package com.welnotor.welnotor.ui.home.routes.timetable

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.welnotor.welnotor.App
import com.welnotor.welnotor.data.model.DirectionInfo
import com.welnotor.welnotor.data.model.Route
import java.time.DayOfWeek

/**
 * Builds the timetable's view model for a route, its direction (or direction group), a stop and
 * the requested day (null: today).
 */
class TimetableViewModelFactory(
    private val route: Route,
    private val direction: DirectionInfo?,
    private val directionGroup: String,
    private val stopCode: String,
    private val day: DayOfWeek?,
) : ViewModelProvider.Factory {
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // The component is read each time the ViewModelProvider calls create, so App.instance must
        // already be set.
        val component = App.instance.component
        // stopRepository is passed twice, and the same object fills two constructor parameters.
        @Suppress("UNCHECKED_CAST")
        return TimetableViewModel(
            route,
            direction,
            directionGroup,
            stopCode,
            day,
            component.cityRepository,
            component.stopRepository,
            component.stopRepository,
            component.favoritesRepository,
            component.dateTimeProvider,
        ) as T
    }
}
