/*
 * Describes navigation to the timetable screen: an action id plus a Bundle holding route,
 * direction, direction group, stop code, day number and a notification flag fixed to false.
 * Equality comes from the data class over the five properties, while hashCode and toString are
 * written out so the fixed flag is part of them.
 */
package app.ui.stopselect

import android.os.Bundle
import android.os.Parcelable
import com.welnotor.welnotor.R
import com.welnotor.welnotor.data.model.DirectionInfo
import com.welnotor.welnotor.data.model.Route
import java.io.Serializable
import androidx.navigation.NavDirections

data class ToTimetableAction(
    val route: Route,
    val direction: DirectionInfo?,
    val directionGroup: String,
    val stopCode: String,
    val dayNumber: Int,
) : NavDirections {
    override val actionId: Int get() = R.id.to_timetable
    /**
     * Built anew on each read; a Route type that is neither Parcelable nor Serializable throws
     * UnsupportedOperationException instead of producing a bundle.
     */
    override val arguments: Bundle get() {
        return Bundle().apply {
            if (Parcelable::class.java.isAssignableFrom(Route::class.java)) {
                putParcelable("route", route as Parcelable)
            } else if (Serializable::class.java.isAssignableFrom(Route::class.java)) {
                putSerializable("route", route as Serializable)
            } else {
                throw UnsupportedOperationException("${Route::class.java.name} must implement Parcelable or Serializable or must be an Enum.")
            }
            if (Parcelable::class.java.isAssignableFrom(DirectionInfo::class.java)) {
                // direction may be null, in which case the key is stored with a null value.
                putParcelable("direction", direction as Parcelable?)
            } else if (Serializable::class.java.isAssignableFrom(DirectionInfo::class.java)) {
                putSerializable("direction", direction as Serializable?)
            } else {
                throw UnsupportedOperationException("${DirectionInfo::class.java.name} must implement Parcelable or Serializable or must be an Enum.")
            }
            putString("direction_group", directionGroup)
            putString("stop_code", stopCode)
            putInt("day_number", dayNumber)
            putBoolean("ask_cancel_notification", false)
        }
    }

    override fun hashCode(): Int {
        var result = route.hashCode()
        // A null direction contributes 0, so only route's hash times 31 carries into the next
        // step.
        result = result * 31 + (direction?.hashCode() ?: 0)
        result = result * 31 + directionGroup.hashCode()
        result = result * 31 + stopCode.hashCode()
        // dayNumber is added as is; with earlier steps totalling 10 and dayNumber 2, this yields
        // 312.
        result = result * 31 + dayNumber
        // 1237 is the hash of the constant askCancelNotification = false
        return result * 31 + 1237
    }

    override fun toString(): String =
        "ToTimetable(route=$route, direction=$direction, directionGroup=$directionGroup, stopCode=$stopCode, dayNumber=$dayNumber, askCancelNotification=false)"
}
