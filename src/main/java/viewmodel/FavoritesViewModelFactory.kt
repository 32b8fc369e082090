/*
 * Creates the favourites tab's view model, passing it the favourites repository and date-time
 * provider taken from the app's component when create runs.
 */
package viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.welnotor.welnotor.App
import com.welnotor.welnotor.ui.home.favorites.FavoritesViewModel

/**
 * Builds the favourites tab's view model from the app's component.
 */
class FavoritesViewModelFactory : ViewModelProvider.Factory {
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        val component = App.instance.component
        // The unchecked cast holds only when modelClass is FavoritesViewModel, because the
        // requested class is not looked at.
        @Suppress("UNCHECKED_CAST")
        return FavoritesViewModel(component.favoritesRepository, component.dateTimeProvider) as T
    }
}
