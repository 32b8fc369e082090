/*
 * Forwards each list update to the matching range notification on a PagesAdapter, so the
 * RecyclerView updates only the affected rows; payloads pass through unchanged for partial
 * rebinds.
 */
package ui.stopdetails

import androidx.recyclerview.widget.ListUpdateCallback
import com.welnotor.welnotor.ui.home.stop.details.PagesAdapter

class AdapterUpdateCallback(val adapter: PagesAdapter) : ListUpdateCallback {

    override fun onRemoved(position: Int, count: Int): Unit =
        adapter.notifyItemRangeRemoved(position, count)

    override fun onInserted(position: Int, count: Int): Unit =
        adapter.notifyItemRangeInserted(position, count)

    override fun onChanged(position: Int, count: Int, payload: Any?): Unit =
        adapter.notifyItemRangeChanged(position, count, payload)

    /**
     * A move always covers exactly one item.
     */
    override fun onMoved(fromPosition: Int, toPosition: Int): Unit =
        adapter.notifyItemMoved(fromPosition, toPosition)
}
