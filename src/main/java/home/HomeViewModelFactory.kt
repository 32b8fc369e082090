package home

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.welnotor.welnotor.App
import com.welnotor.welnotor.ui.home.HomeViewModel

/**
 * Builds the HomeViewModel that home and its tabs share, from the app's component.
 */
class HomeViewModelFactory : ViewModelProvider.Factory {
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        val component = App.instance.component
        @Suppress("UNCHECKED_CAST")
        return HomeViewModel(component.cityRepository, component.hintRepository) as T
    }
}
