package welnotor.ui

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.welnotor.welnotor.App
import com.welnotor.welnotor.ui.home.stop.details.board.BoardViewModel

/** Builds the board of the stops of [group] from the app's component. */
class BoardViewModelFactory(private val group: String) : ViewModelProvider.Factory {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T = with(App.instance.component) {
        BoardViewModel(group, cityRepository, routesRepository, dateTimeProvider) as T
    }
}
