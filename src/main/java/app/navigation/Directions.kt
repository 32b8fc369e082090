package app.navigation

import android.os.Bundle
import androidx.navigation.NavDirections

/**
 * Directions of app/nav, written with actionId() and arguments() functions; they are NavDirections
 * too, so navigateSafely takes them.
 */
interface Directions : NavDirections {

    fun actionId(): Int

    fun arguments(): Bundle

    override val actionId: Int get() = actionId()

    override val arguments: Bundle get() = arguments()
}
