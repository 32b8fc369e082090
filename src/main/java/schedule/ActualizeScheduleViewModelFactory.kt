/*
 * Creates the schedule check's view model for one city. The city is fixed when the factory is
 * built, while the city repository and preference store are fetched from the app's component on
 * each create call.
 */
package schedule

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.welnotor.welnotor.App
import com.welnotor.welnotor.data.model.City
import com.welnotor.welnotor.ui.actualize.ActualizeScheduleViewModel

/**
 * Builds the schedule check's view model for [city] from the app's component.
 */
class ActualizeScheduleViewModelFactory(private val city: City) : ViewModelProvider.Factory {
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        val component = App.instance.component
        // modelClass is never checked: every request gets an ActualizeScheduleViewModel, so this
        // factory may only be handed to a provider asking for that class.
        @Suppress("UNCHECKED_CAST")
        return ActualizeScheduleViewModel(component.cityRepository, component.preferenceStore, city) as T
    }
}
