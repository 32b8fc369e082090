/*
 * Describes navigation to R.id.toStopDetails, putting the group under "group" and the board flag
 * under "show_board" in the argument Bundle.
 */
package app.nav

import android.os.Bundle
import app.navigation.Directions
import com.welnotor.welnotor.R

data class StopDetailsDestination(
    val group: String,
    val showBoard: Boolean
) : Directions {

    override fun actionId() = R.id.toStopDetails

    override fun arguments(): Bundle {
        return Bundle().apply {
            putString("group", group)
            putBoolean("show_board", showBoard)
        }
    }

    override fun toString() = "ToStopDetails(group=$group, showBoard=$showBoard)"
}
