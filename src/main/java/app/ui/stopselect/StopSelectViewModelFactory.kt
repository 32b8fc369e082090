package app.ui.stopselect

import androidx.lifecycle.M_2
import androidx.lifecycle.Q_2
import com.welnotor.welnotor.App
import com.welnotor.welnotor.data.model.DirectionInfo
import com.welnotor.welnotor.data.model.Route
import com.welnotor.welnotor.ui.home.stop.select.StopSelectViewModel

class StopSelectViewModelFactory(
    val route: Route,
    val direction: DirectionInfo,
) : Q_2 {

    /**
     * modelClass is ignored and a StopSelectViewModel is always built; a request for another class
     * only fails where the caller uses the result.
     */
    override fun <T : M_2> c(modelClass: Class<T>): T {
        // Dependencies are looked up on every call rather than captured when the factory is made.
        val stopRepository = App.AppDependencies.a().h()
        val scheduleRepository = App.AppDependencies.a().f()
        val dateTimeProvider = App.AppDependencies.a().e()
        @Suppress("UNCHECKED_CAST")
        return StopSelectViewModel(
            route = route,
            direction = direction,
            stopRepository = stopRepository,
            scheduleRepository = scheduleRepository,
            dateTimeProvider = dateTimeProvider,
        ) as T
    }

}
