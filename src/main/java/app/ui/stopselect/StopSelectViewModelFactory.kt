/*
 * Builds the stop-selection view model for one route and direction, taking its repositories and
 * date-time provider from the application component at creation time.
 */
package app.ui.stopselect

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.welnotor.welnotor.App
import com.welnotor.welnotor.data.model.DirectionInfo
import com.welnotor.welnotor.data.model.Route
import com.welnotor.welnotor.ui.home.stop.select.StopSelectViewModel

class StopSelectViewModelFactory(
    val route: Route,
    val direction: DirectionInfo,
) : ViewModelProvider.Factory {

    /**
     * modelClass is not read, so each call builds a StopSelectViewModel; the cast to T is
     * unchecked under erasure and does not fail here.
     */
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        val stopRepository = App.instance.component.stopRepository
        val scheduleRepository = App.instance.component.scheduleRepository
        val dateTimeProvider = App.instance.component.dateTimeProvider
        @Suppress("UNCHECKED_CAST")
        return StopSelectViewModel(
            route = route,
            direction = direction,
            directions = stopRepository,
            stops = scheduleRepository,
            dateTime = dateTimeProvider,
        ) as T
    }

}
