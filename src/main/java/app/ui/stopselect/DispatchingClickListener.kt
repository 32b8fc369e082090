/*
 * Routes a view click to one of three handlers chosen by the type code, casting the stored target
 * and value to what that branch expects.
 */
package app.ui.stopselect

import android.view.View
import com.inmobi.media.W6_2
import com.inmobi.media.x7_2
import com.my.target.ib
import com.my.target.j8_2
import com.welnotor.welnotor.ui.home.stop.select.StopSelectAdapter
import com.welnotor.welnotor.ui.home.stop.select.StopSelectState

// Shared click listener; [type] selects which handler receives the click.
class DispatchingClickListener(
    val type: Int,
    val target: Any?,
    val value: Any?
) : View.OnClickListener {
    override fun onClick(v: View?) {
        // Type codes other than 0, 1 and 2 make the click a no-op.
        when (type) {
            0 -> {
                val adapter = target as StopSelectAdapter
                adapter.onStopClick(value as StopSelectState.StopItem)
            }
            1 -> x7_2.a(target as x7_2?, value as W6_2?, v)
            2 -> (target as ib).a(value as j8_2?, v)
        }
    }

}
