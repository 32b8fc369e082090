/*
 * Navigates only when the current destination defines the direction's action. A repeated or
 * out-of-place request, or a null destination, is silently ignored instead of throwing.
 */
package app.util

import androidx.navigation.NavController
import androidx.navigation.NavDirections
import androidx.navigation.fragment.FragmentNavigator

fun NavController.navigateSafely(direction: NavDirections) {
    if (currentDestination?.getAction(direction.actionId) != null) {
        navigate(
            direction.actionId,
            direction.arguments,
            null
        )
    }
}

/**
 * Passes the navigator extras along, for example shared-element transitions.
 */
fun NavController.navigateSafelyWithExtras(
    direction: NavDirections,
    extras: FragmentNavigator.Extras
) {
    if (currentDestination?.getAction(direction.actionId) != null) {
        navigate(
            direction.actionId,
            direction.arguments,
            null,
            extras
        )
    }
}
