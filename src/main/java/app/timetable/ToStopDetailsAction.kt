/*
 * Navigation action to stop details for a stop group, always sending show_board as false in a
 * fresh Bundle each time arguments is read.
 */
package app.timetable

import android.os.Bundle
import androidx.navigation.NavDirections
import com.welnotor.welnotor.R

data class ToStopDetailsAction(
    val group: String,
) : NavDirections {
    override val actionId: Int
        get() = R.id.action_toStopDetails

    override val arguments: Bundle
        get() {
            val result = Bundle()
            result.putString("group", group)
            result.putBoolean("show_board", false)
            return result
        }

    // The board flag is always false and still counts in the hash
    override fun hashCode(): Int {
        // 1237 is what java.lang.Boolean.hashCode returns for false, combined with the group hash
        // by the usual 31 multiplier.
        return group.hashCode() * 31 + 1237
    }

    override fun toString(): String {
        return "ToStopDetails(group=" + group + ", showBoard=false)"
    }
}
