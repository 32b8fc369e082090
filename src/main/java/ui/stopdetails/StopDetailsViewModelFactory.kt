package ui.stopdetails

import androidx.lifecycle.M_2
import androidx.lifecycle.Q_2
import com.welnotor.welnotor.App
import com.welnotor.welnotor.ui.home.stop.details.StopDetailsAllViewModel

class StopDetailsViewModelFactory(
    val stopId: String
) : Q_2 {
    /**
     * modelClass is ignored, so every request gets a new StopDetailsAllViewModel. A caller asking
     * for another type receives a mismatched object.
     */
    override fun <T : M_2> c(modelClass: Class<T>): T {
        @Suppress("UNCHECKED_CAST")
        return StopDetailsAllViewModel(
            stopId = stopId,
            scheduleRepository = App.instance.scheduleRepository,
            favoritesRepository = App.instance.favoritesRepository
        ) as T
    }
}
