/*
 * Describes navigation to R.id.toTimetable. Its Bundle holds the route, an optional direction, the
 * direction group and stop code, plus a day number fixed at 0 and a cancel-notification flag fixed
 * at false. Route and direction are stored as Parcelable or Serializable based on their declared
 * classes, and a class with neither makes arguments throw.
 */
package app.nav

import android.os.Bundle
import android.os.Parcelable
import app.navigation.Directions
import com.welnotor.welnotor.R
import com.welnotor.welnotor.data.model.DirectionInfo
import com.welnotor.welnotor.data.model.Route
import java.io.Serializable

data class TimetableDestination(
    val route: Route,
    val direction: DirectionInfo?,
    val directionGroup: String,
    val stopCode: String
) : Directions {

    override fun actionId() = R.id.toTimetable

    override fun arguments(): Bundle {
        return Bundle().apply {
            when {
                Parcelable::class.java.isAssignableFrom(Route::class.java) -> {
                    putParcelable("route", route as Parcelable)
                }
                Serializable::class.java.isAssignableFrom(Route::class.java) -> {
                    putSerializable("route", route as Serializable)
                }
                else -> {
                    throw UnsupportedOperationException(Route::class.java.name +
                            " must implement Parcelable or Serializable or must be an Enum.")
                }
            }
            when {
                Parcelable::class.java.isAssignableFrom(DirectionInfo::class.java) -> {
                    // direction may be null, and the nullable cast lets null through, so the
                    // "direction" key is written with a null value rather than left out.
                    putParcelable("direction", direction as Parcelable?)
                }
                Serializable::class.java.isAssignableFrom(DirectionInfo::class.java) -> {
                    putSerializable("direction", direction as Serializable?)
                }
                else -> {
                    throw UnsupportedOperationException(DirectionInfo::class.java.name +
                            " must implement Parcelable or Serializable or must be an Enum.")
                }
            }
            putString("direction_group", directionGroup)
            putString("stop_code", stopCode)
            // These two values are not constructor properties, so the generated equals ignores
            // them; only hashCode and toString account for them.
            putInt("day_number", 0)
            putBoolean("ask_cancel_notification", false)
        }
    }

    /**
     * Hashes as if the two constants were trailing fields: with the four-field hash h,
     * ((h*31)+0)*31+1237 equals h*961+1237.
     */
    override fun hashCode(): Int {
        var result = route.hashCode()
        result = result * 31 + (direction?.hashCode() ?: 0)
        result = result * 31 + directionGroup.hashCode()
        result = result * 31 + stopCode.hashCode()
        // Day number 0 and the false cancel-notification flag are folded in as constants
        return result * 961 + 1237
    }

    override fun toString() =
        "ToTimetable(route=$route, direction=$direction, directionGroup=$directionGroup, " +
            "stopCode=$stopCode, dayNumber=0, askCancelNotification=false)"
}
