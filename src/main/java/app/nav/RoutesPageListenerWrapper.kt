package app.nav

import androidx.recyclerview.widget.RecyclerView

/**
 * Hands a routes page's scrolling to whichever host the holder has at the moment.
 */
class RoutesPageListenerWrapper(
    private val holder: RoutesPagesListener.RoutesPagesListenerHolder,
) : RecyclerView.OnScrollListener() {
    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        holder.listener?.onScrolled(dy)
    }
}
