/*
 * Creates a RoutesPagesViewModel from the routes repository, the city repository and the
 * preference store of the application's component, whatever class is asked for.
 */
package pages

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.welnotor.welnotor.App
import com.welnotor.welnotor.ui.home.routes.pages.RoutesPagesViewModel

/**
 * Builds the routes pages' view model from the app's component.
 */
class RoutesPagesViewModelFactory : ViewModelProvider.Factory {
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // The component is read on each create call, which needs App.instance to be set.
        val component = App.instance.component
        @Suppress("UNCHECKED_CAST")
        return RoutesPagesViewModel(component.routesRepository, component.cityRepository, component.preferenceStore) as T
    }
}
