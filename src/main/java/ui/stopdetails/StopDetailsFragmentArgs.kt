/*
 * Navigation arguments for the stop details screen, read from a Bundle: a required non-null group
 * and an optional showBoard flag, with value equality over both.
 */
package ui.stopdetails

import android.os.Bundle
import androidx.navigation.NavArgs

class StopDetailsFragmentArgs(
    val group: String,

    val showBoard: Boolean
) : NavArgs {
    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): StopDetailsFragmentArgs {
            // The class loader is set before any read so parceled values resolve against this
            // app's classes.
            bundle.classLoader = StopDetailsFragmentArgs::class.java.classLoader

            // A missing key and a key holding null throw separately, each with its own message.
            if (!bundle.containsKey("group")) {
                throw IllegalArgumentException(
                    "Required argument \"group\" is missing and does not have an android:defaultValue"
                )
            }

            // show_board defaults to true when absent; for example, a bundle with only group="A"
            // yields showBoard true.
            return StopDetailsFragmentArgs(
                group = bundle.getString("group") ?: throw IllegalArgumentException(
                    "Argument \"group\" is marked as non-null but was passed a null value."
                ),
                showBoard = if (bundle.containsKey("show_board")) bundle.getBoolean("show_board") else true
            )
        }
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // Compares runtime classes, so an instance of a subclass is never equal.
        if (other == null || this::class.java != other::class.java) return false
        other as StopDetailsFragmentArgs

        if (group != other.group) return false
        if (showBoard != other.showBoard) return false

        return true
    }

    override fun hashCode(): Int {
        var result = group.hashCode()
        result = 31 * result + showBoard.hashCode()
        return result
    }

    override fun toString(): String {
        return "StopDetailsFragmentArgs(group=$group, showBoard=$showBoard)"
    }
}
