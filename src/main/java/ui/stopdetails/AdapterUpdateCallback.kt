package ui.stopdetails

import androidx.recyclerview.widget.z_2
import com.welnotor.welnotor.ui.home.stop.details.PagesAdapter

/**
 * Forwards each range change to the matching PagesAdapter notify call, with positions, counts and
 * payload passed through unchanged.
 */
class AdapterUpdateCallback(val adapter: PagesAdapter) : z_2 {

    override fun c(position: Int, count: Int): Unit =
        adapter.notifyItemRangeRemoved(position, count)

    override fun b(position: Int, count: Int): Unit =
        adapter.notifyItemRangeInserted(position, count)

    override fun a(position: Int, count: Int, payload: Any?): Unit =
        adapter.notifyItemRangeChanged(position, count, payload)

    override fun d(fromPosition: Int, toPosition: Int): Unit =
        adapter.notifyItemMoved(fromPosition, toPosition)
}
