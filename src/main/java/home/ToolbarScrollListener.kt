package home

import androidx.recyclerview.widget.RecyclerView
import app.nav.RoutesPagesListener

/**
 * Hands a home tab's list scrolling to the host held by [callbacks].
 */
class ToolbarScrollListener(
    private val callbacks: RoutesPagesListener.RoutesPagesListenerHolder,
) : RecyclerView.OnScrollListener() {
    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        callbacks.listener?.onScrolled(dy)
    }
}
