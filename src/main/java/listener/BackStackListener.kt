package listener

import android.app.Activity
import android.os.Bundle
import android.util.Log
import androidx.navigation.NavController
import androidx.navigation.NavDestination

/**
 * Follows the main navigation graph while MainActivity is resumed and logs each destination it reaches.
 */
class BackStackListener(private val activity: Activity) : NavController.OnDestinationChangedListener {

    override fun onDestinationChanged(controller: NavController, destination: NavDestination, arguments: Bundle?) {
        Log.d(activity.javaClass.simpleName, "destination: ${destination.displayName}")
    }
}
