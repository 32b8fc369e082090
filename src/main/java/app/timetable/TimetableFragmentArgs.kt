/*
 * Rebuilds the timetable screen's arguments from a Bundle, including the copy
 * ReminderClickListener sends through its deep link. fromBundle checks each key in turn and throws
 * IllegalArgumentException on the first required one that is missing. Callers must therefore
 * supply route, direction, direction_group and stop_code. day_number and ask_cancel_notification
 * fall back to the constructor defaults.
 */
package app.timetable

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavArgs
import com.welnotor.welnotor.data.model.DirectionInfo
import com.welnotor.welnotor.data.model.Route
import java.io.Serializable

data class TimetableFragmentArgs(
    val route: Route,
    val direction: DirectionInfo?,
    val directionGroup: String,
    val stopCode: String,
    val dayNumber: Int = 0,
    val askCancelNotification: Boolean = false,
) : NavArgs {
    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): TimetableFragmentArgs {
            // Setting the app's class loader lets the Bundle unmarshal the app's own Parcelable or
            // Serializable types such as Route.
            bundle.setClassLoader(TimetableFragmentArgs::class.java.classLoader)
            val __route: Route?
            if (bundle.containsKey("route")) {
                // The type check is made on the declared class, not the stored value, so it fails
                // only if Route implements neither interface; the cast throws ClassCastException
                // if the key holds some other type.
                if (Parcelable::class.java.isAssignableFrom(Route::class.java) ||
                    Serializable::class.java.isAssignableFrom(Route::class.java)
                ) {
                    __route = bundle.get("route") as Route?
                } else {
                    throw UnsupportedOperationException(Route::class.java.name + " must implement Parcelable or Serializable or must be an Enum.")
                }
                if (__route == null) {
                    throw IllegalArgumentException("Argument \"route\" is marked as non-null but was passed a null value.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"route\" is missing and does not have an android:defaultValue")
            }
            // Unlike route, direction must be present but may be null, matching the nullable
            // property.
            val __direction: DirectionInfo?
            if (bundle.containsKey("direction")) {
                if (Parcelable::class.java.isAssignableFrom(DirectionInfo::class.java) ||
                    Serializable::class.java.isAssignableFrom(DirectionInfo::class.java)
                ) {
                    __direction = bundle.get("direction") as DirectionInfo?
                } else {
                    throw UnsupportedOperationException(DirectionInfo::class.java.name + " must implement Parcelable or Serializable or must be an Enum.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"direction\" is missing and does not have an android:defaultValue")
            }
            // Strings are read without a type check; getString yields null for a value of another
            // type, which then fails the non-null check below.
            val __directionGroup: String?
            if (bundle.containsKey("direction_group")) {
                __directionGroup = bundle.getString("direction_group")
                if (__directionGroup == null) {
                    throw IllegalArgumentException("Argument \"direction_group\" is marked as non-null but was passed a null value.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"direction_group\" is missing and does not have an android:defaultValue")
            }
            val __stopCode: String?
            if (bundle.containsKey("stop_code")) {
                __stopCode = bundle.getString("stop_code")
                if (__stopCode == null) {
                    throw IllegalArgumentException("Argument \"stop_code\" is marked as non-null but was passed a null value.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"stop_code\" is missing and does not have an android:defaultValue")
            }
            // getInt would also return 0 for an absent key; the explicit branch mirrors the
            // declared default.
            val __dayNumber: Int
            if (bundle.containsKey("day_number")) {
                __dayNumber = bundle.getInt("day_number")
            } else {
                __dayNumber = 0
            }
            // ReminderClickListener's deep link sets this key to true; a bundle without it yields
            // false.
            val __askCancelNotification: Boolean
            if (bundle.containsKey("ask_cancel_notification")) {
                __askCancelNotification = bundle.getBoolean("ask_cancel_notification")
            } else {
                __askCancelNotification = false
            }
            return TimetableFragmentArgs(
                route = __route,
                direction = __direction,
                directionGroup = __directionGroup,
                stopCode = __stopCode,
                dayNumber = __dayNumber,
                askCancelNotification = __askCancelNotification,
            )
        }
    }
}
