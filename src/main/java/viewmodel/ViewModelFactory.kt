package viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.welnotor.welnotor.App
import com.welnotor.welnotor.ui.settings.SettingsViewModel
import com.welnotor.welnotor.ui.settings.notifications.NotificationSettingsViewModel

/** Makes the settings screens' view models from the app's component. */
class ViewModelFactory : ViewModelProvider.Factory {

    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        val component = App.get().component
        return when (modelClass) {
            SettingsViewModel::class.java -> SettingsViewModel(component.cityRepository, component.preferenceStore)
            NotificationSettingsViewModel::class.java -> NotificationSettingsViewModel(component.notificationsManager)
            else -> throw IllegalArgumentException("Unknown view model: $modelClass")
        } as T
    }
}
