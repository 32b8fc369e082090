package splash

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.welnotor.welnotor.App
import com.welnotor.welnotor.data.SettingsRepositoryImpl
import com.welnotor.welnotor.ui.splash.SplashViewModel

/**
 * Builds the splash screen's view model from the app's component (its settings store is a
 * SettingsRepositoryImpl).
 */
class SplashViewModelFactory : ViewModelProvider.Factory {
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        val component = App.instance.component
        val settings = component.preferenceStore as SettingsRepositoryImpl
        @Suppress("UNCHECKED_CAST")
        return SplashViewModel(component.cityRepository, settings, settings) as T
    }
}
