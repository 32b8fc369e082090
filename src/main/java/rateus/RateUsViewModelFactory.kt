/*
 * Creates the RateUsViewModel with a new Play review manager and a new SettingsRepositoryImpl on
 * each create call, whatever class is asked for.
 */
package rateus

import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.google.android.play.core.review.ReviewManagerFactory
import com.welnotor.welnotor.data.SettingsRepositoryImpl
import com.welnotor.welnotor.ui.rateus.RateUsViewModel

/** Builds the rate-us view model with Play's review manager and the settings store. */
class RateUsViewModelFactory(private val context: Context) : ViewModelProvider.Factory {
    /**
     * Both get the application context rather than the context passed in, so a factory built with
     * an Activity does not hand that Activity to the view model.
     */
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T = RateUsViewModel(
        ReviewManagerFactory.create(context.applicationContext),
        SettingsRepositoryImpl(context.applicationContext),
    ) as T
}
