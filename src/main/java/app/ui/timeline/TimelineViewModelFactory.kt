package app.ui.timeline

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.welnotor.welnotor.App
import com.welnotor.welnotor.data.model.Route
import com.welnotor.welnotor.ui.home.timeline.TimelineViewModel

/**
 * Builds the timeline's view model for one trip: the route, its direction, the chosen stop and
 * the trip's minute there.
 */
class TimelineViewModelFactory(
    private val route: Route,
    private val directionCode: String,
    private val stopCode: String,
    private val minute: Int,
) : ViewModelProvider.Factory {
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        val component = App.instance.component
        @Suppress("UNCHECKED_CAST")
        return TimelineViewModel(
            route,
            directionCode,
            stopCode,
            minute,
            component.scheduleRepository,
            component.dateTimeProvider,
        ) as T
    }
}
