package app.navigation

import android.os.Bundle
import androidx.navigation.NavDirections

/**
 * A navigation action written as actionId()/arguments(); it is a NavDirections for the
 * NavController.
 */
interface Directions : NavDirections {
    fun actionId(): Int
    fun arguments(): Bundle

    override val actionId: Int get() = actionId()
    override val arguments: Bundle get() = arguments()
}
