/*
 * Rebuilds the stop-selection screen's required route and direction from a navigation Bundle,
 * throwing rather than returning partial arguments when either is absent, null or of a type a
 * Bundle cannot carry.
 */
package app.ui.stopselect

import android.os.Bundle
import android.os.Parcelable
import com.welnotor.welnotor.data.model.DirectionInfo
import com.welnotor.welnotor.data.model.Route
import java.io.Serializable
import androidx.navigation.NavArgs

data class StopSelectFragmentArgs(
    val route: Route,
    val direction: DirectionInfo,
) : NavArgs {

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): StopSelectFragmentArgs {
            // Set before any read so parcelled Route and DirectionInfo values are unpacked with
            // this app's class loader.
            bundle.setClassLoader(StopSelectFragmentArgs::class.java.classLoader)
            // A missing key and a key mapped to null raise different messages; route is checked
            // first, so it is the one reported when both are absent.
            if (!bundle.containsKey("route")) {
                throw IllegalArgumentException("Required argument \"route\" is missing and does not have an android:defaultValue")
            }
            // Checks the declared class, not the stored value, so it throws only if Route
            // implements neither interface.
            if (!Parcelable::class.java.isAssignableFrom(Route::class.java) && !Serializable::class.java.isAssignableFrom(Route::class.java)) {
                throw UnsupportedOperationException(Route::class.java.name + " must implement Parcelable or Serializable or must be an Enum.")
            }
            // A stored value of another type fails this cast with ClassCastException instead of
            // IllegalArgumentException.
            val route = bundle.get("route") as Route?
                ?: throw IllegalArgumentException("Argument \"route\" is marked as non-null but was passed a null value.")
            if (!bundle.containsKey("direction")) {
                throw IllegalArgumentException("Required argument \"direction\" is missing and does not have an android:defaultValue")
            }
            if (!Parcelable::class.java.isAssignableFrom(DirectionInfo::class.java) && !Serializable::class.java.isAssignableFrom(DirectionInfo::class.java)) {
                throw UnsupportedOperationException(DirectionInfo::class.java.name + " must implement Parcelable or Serializable or must be an Enum.")
            }
            val direction = bundle.get("direction") as DirectionInfo?
                ?: throw IllegalArgumentException("Argument \"direction\" is marked as non-null but was passed a null value.")
            return StopSelectFragmentArgs(route, direction)
        }
    }
}
