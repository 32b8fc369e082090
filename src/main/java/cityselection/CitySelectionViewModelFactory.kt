/*
 * Creates the city selection's view model with the city repository and settings store from the
 * app's component.
 */
package cityselection

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.welnotor.welnotor.App
import com.welnotor.welnotor.ui.city.CitySelectionViewModel

/**
 * Builds the city selection's view model from the app's component.
 */
class CitySelectionViewModelFactory : ViewModelProvider.Factory {
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        val component = App.instance.component
        // modelClass is ignored, so this factory must only be asked for a CitySelectionViewModel,
        // or the unchecked cast fails later.
        @Suppress("UNCHECKED_CAST")
        return CitySelectionViewModel(component.cityRepository, component.preferenceStore) as T
    }
}
