package factory

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.welnotor.welnotor.App
import com.welnotor.welnotor.ui.home.stop.details.directions.SelectRouteDirectionViewModel

/** Builds the routes page of the stops of [group] from the app's component. */
class SelectRouteDirectionViewModelFactory(private val group: String) : ViewModelProvider.Factory {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T =
        SelectRouteDirectionViewModel(group, App.instance.component.routesRepository) as T
}
