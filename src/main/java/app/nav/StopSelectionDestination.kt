/*
 * Describes navigation to R.id.toStopSelection, and its arguments carry a route and a direction.
 * Both are stored by the same class-based test: Parcelable first, then Serializable, and a type
 * implementing neither makes arguments throw UnsupportedOperationException.
 */
package app.nav

import android.os.Bundle
import android.os.Parcelable
import app.navigation.Directions
import com.welnotor.welnotor.R
import com.welnotor.welnotor.data.model.DirectionInfo
import com.welnotor.welnotor.data.model.Route
import java.io.Serializable

data class StopSelectionDestination(
    val route: Route,
    val direction: DirectionInfo
) : Directions {

    override fun actionId() = R.id.toStopSelection

    override fun arguments(): Bundle {
        return Bundle().apply {
            // The route is written before the direction, so a DirectionInfo failure still throws
            // after the route entry was added, and the Bundle is never returned.
            when {
                // The test looks at Route's declared class, so the cast below cannot fail for the
                // non-null route.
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
                // Same rule for DirectionInfo under the "direction" key.
                Parcelable::class.java.isAssignableFrom(DirectionInfo::class.java) -> {
                    putParcelable("direction", direction as Parcelable)
                }
                Serializable::class.java.isAssignableFrom(DirectionInfo::class.java) -> {
                    putSerializable("direction", direction as Serializable)
                }
                else -> {
                    throw UnsupportedOperationException(DirectionInfo::class.java.name +
                            " must implement Parcelable or Serializable or must be an Enum.")
                }
            }
        }
    }

    override fun toString() = "ToStopSelection(route=$route, direction=$direction)"
}
