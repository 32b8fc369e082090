/*
 * Sends a view click to one of four actions chosen by the integer tag given at construction. The
 * action casts the stored obj and args to the types it expects. Tags 0 to 2 forward to an object
 * or adapter. Any other tag treats obj as the timetable fragment and navigates to stop selection
 * for its route and the clicked direction.
 */
package app.dispatch3

import android.view.View
import androidx.navigation.NavController
import com.my.target.i4_2
import com.my.target.t4
import com.welnotor.welnotor.data.model.DirectionInfo
import com.welnotor.welnotor.data.model.Route
import com.welnotor.welnotor.ui.home.routes.RouteAdapter
import com.welnotor.welnotor.ui.home.routes.RoutesState
import com.welnotor.welnotor.ui.home.routes.timetable.DaysAdapter
import com.welnotor.welnotor.ui.home.routes.timetable.TimetableFragment
import com.welnotor.welnotor.ui.home.routes.timetable.TimetableState
import app.timetable.ToStopSelectionAction
import app.util.navigateSafely
import y1.c_2

/**
 * Click listener whose action is selected by [tag].
 */
class ClickHandler(@JvmField val tag: Int, @JvmField val obj: Any, args: Any?) :
    View.OnClickListener {

    @JvmField
    val args: Any? = args

    override fun onClick(v: View) {
        // The casts are checked only when a click arrives, so a tag paired with the wrong obj or
        // args type throws ClassCastException then, not at construction.
        when (tag) {
            0 -> (obj as t4).b(args as i4_2?, v)
            1 -> (obj as RouteAdapter).onItemClick(args as RoutesState.Item)
            2 -> (obj as DaysAdapter).onClick(args as TimetableState.DayItem)
            else -> {
                val fragment = obj as TimetableFragment
                val controller: NavController = c_2.a(fragment)
                val route: Route = fragment.navArgs.route
                // args must be a non-null DirectionInfo here; a null args makes the non-null cast
                // throw.
                controller.navigateSafely(ToStopSelectionAction(route, args as DirectionInfo))
            }
        }
    }
}
