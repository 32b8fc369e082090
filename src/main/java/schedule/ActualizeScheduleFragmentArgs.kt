/*
 * Reads the schedule check's navigation argument from a Bundle and fails fast when the required
 * city is absent.
 */
package schedule

import android.os.Bundle
import androidx.core.os.BundleCompat
import androidx.navigation.NavArgs
import com.welnotor.welnotor.data.model.City

/**
 * The schedule check's one argument, the selected city, under the key "city" (nav_main).
 */
data class ActualizeScheduleFragmentArgs(
    val city: City,
) : NavArgs {

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): ActualizeScheduleFragmentArgs {
            // The Bundle has to carry a class loader that knows City before it is unparcelled;
            // without it, reading the parcelable can fail to find the class.
            bundle.classLoader = ActualizeScheduleFragmentArgs::class.java.classLoader
            // BundleCompat.getParcelable gives null both when the key is absent and when it holds
            // a null, so either case ends in the exception.
            val city = BundleCompat.getParcelable(bundle, "city", City::class.java)
                ?: throw IllegalArgumentException("Required argument \"city\" is missing or null")
            return ActualizeScheduleFragmentArgs(city)
        }
    }
}
