/*
 * Builds a StopDetailsAllViewModel for a stop group id, using the schedule and favorites
 * repositories from App.instance.
 */
package ui.stopdetails

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.welnotor.welnotor.App
import com.welnotor.welnotor.ui.home.stop.details.StopDetailsAllViewModel

class StopDetailsViewModelFactory(
    val stopId: String
) : ViewModelProvider.Factory {
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // modelClass is never checked, so this always returns a StopDetailsAllViewModel.
        @Suppress("UNCHECKED_CAST")
        return StopDetailsAllViewModel(
            stopGroup = stopId,
            stops = App.instance.scheduleRepository,
            favorites = App.instance.favoritesRepository
        ) as T
    }
}
