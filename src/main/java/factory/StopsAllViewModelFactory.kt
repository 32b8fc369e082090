package factory

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.welnotor.welnotor.App
import com.welnotor.welnotor.ui.home.stop.all.StopsAllViewModel

/** Builds the all-stops tab's view model from the app's component. */
class StopsAllViewModelFactory : ViewModelProvider.Factory {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T = with(App.instance) {
        StopsAllViewModel(scheduleRepository, favoritesRepository) as T
    }
}
