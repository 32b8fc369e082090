/*
 * Restores a saved list position once per view, using a view tag to remember that the scroll was
 * done.
 */
package app.util

import androidx.recyclerview.widget.RecyclerView
import com.welnotor.welnotor.R

fun RecyclerView.handleScrollPosition(
    position: Int,
    onHandled: (handled: Boolean) -> Unit
) {
    // Does nothing, and never calls onHandled, when the view is already tagged, already scrolled,
    // or the position is negative.
    if (getTag(R.id.has_scrolled) != true && scrollY == 0 && position >= 0) {
        setTag(R.id.has_scrolled, true)
        when {
            position < 4 -> {
                scrollToPosition(0)
                onHandled(false)
            }

            else -> {
                val itemCount = adapter?.itemCount
                // Within four of the end it jumps to the last item, so position 10 with 12 items
                // scrolls to 11.
                if (itemCount != null && position + 4 >= itemCount) {
                    scrollToPosition(itemCount - 1)
                } else {
                    scrollToPosition(position - 1)
                }
                onHandled(true)
            }
        }
    }
}
