/*
 * Creates the view model of one routes page for the transport given to the factory. It pairs that
 * transport with the routes repository, preference store and date-time provider, all read from the
 * app's component at creation.
 */
package x7

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.welnotor.welnotor.App
import com.welnotor.welnotor.data.model.Transport
import com.welnotor.welnotor.ui.home.routes.RoutesViewModel

/**
 * Builds the view model of one routes page, for the page's [transport].
 */
class RoutesViewModelAssisted(private val transport: Transport) : ViewModelProvider.Factory {
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        val component = App.instance.component
        // Whatever modelClass is asked for, a RoutesViewModel comes back, so the cast is valid
        // only for that class.
        @Suppress("UNCHECKED_CAST")
        return RoutesViewModel(
            transport,
            component.routesRepository,
            component.preferenceStore,
            component.dateTimeProvider,
        ) as T
    }
}
