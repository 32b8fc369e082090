/*
 * Describes navigation to R.id.toActualizeSchedule, and arguments stores the city in a Bundle
 * under "city". The storage method is chosen from City's declared class, not the instance, so the
 * same branch is taken on every call.
 */
package app.nav

import android.os.Bundle
import android.os.Parcelable
import app.navigation.Directions
import com.welnotor.welnotor.R
import com.welnotor.welnotor.data.model.City
import java.io.Serializable

data class ActualizeScheduleDestination(
    val city: City
) : Directions {

    override fun actionId() = R.id.toActualizeSchedule

    override fun arguments(): Bundle {
        return Bundle().apply {
            when {
                // Parcelable is tested first, so a City implementing both interfaces is stored as
                // Parcelable, and a City with neither makes arguments throw.
                Parcelable::class.java.isAssignableFrom(City::class.java) -> {
                    putParcelable("city", city as Parcelable)
                }
                Serializable::class.java.isAssignableFrom(City::class.java) -> {
                    putSerializable("city", city as Serializable)
                }
                else -> {
                    throw UnsupportedOperationException(City::class.java.name +
                            " must implement Parcelable or Serializable or must be an Enum.")
                }
            }
        }
    }

    override fun toString() = "ToActualizeSchedule(city=$city)"
}
