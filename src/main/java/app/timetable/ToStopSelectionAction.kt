/*
 * Navigation action to stop selection that packs a route and a non-null direction into a new
 * Bundle. It uses the route and direction keys, the same keys TimetableFragmentArgs.fromBundle
 * reads.
 */
package app.timetable

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavDirections
import com.welnotor.welnotor.R
import com.welnotor.welnotor.data.model.DirectionInfo
import com.welnotor.welnotor.data.model.Route
import java.io.Serializable

data class ToStopSelectionAction(
    val route: Route,
    val direction: DirectionInfo,
) : NavDirections {
    override val actionId: Int
        get() = R.id.action_toStopSelection

    override val arguments: Bundle
        get() {
            val result = Bundle()
            // Parcelable is tried before Serializable, so a type implementing both is stored as
            // Parcelable; a type with neither makes reading arguments throw
            // UnsupportedOperationException.
            if (Parcelable::class.java.isAssignableFrom(Route::class.java)) {
                result.putParcelable("route", this.route as Parcelable)
            } else if (Serializable::class.java.isAssignableFrom(Route::class.java)) {
                result.putSerializable("route", this.route as Serializable)
            } else {
                throw UnsupportedOperationException(Route::class.java.name + " must implement Parcelable or Serializable or must be an Enum.")
            }
            // Direction is never null here, so unlike TimetableFragmentArgs there is no null case
            // to carry.
            if (Parcelable::class.java.isAssignableFrom(DirectionInfo::class.java)) {
                result.putParcelable("direction", this.direction as Parcelable)
            } else if (Serializable::class.java.isAssignableFrom(DirectionInfo::class.java)) {
                result.putSerializable("direction", this.direction as Serializable)
            } else {
                throw UnsupportedOperationException(DirectionInfo::class.java.name + " must implement Parcelable or Serializable or must be an Enum.")
            }
            return result
        }

    override fun toString(): String {
        return "ToStopSelection(route=" + route + ", direction=" + direction + ")"
    }
}
