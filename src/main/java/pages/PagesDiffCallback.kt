/*
 * Compares two transport lists for DiffUtil by equality of Transport alone, so the identity check
 * and the contents check give the same answer.
 */
package pages

import androidx.recyclerview.widget.DiffUtil
import com.welnotor.welnotor.data.model.Transport

/**
 * Diffs two lists of transport pages; a page is its transport type.
 */
class PagesDiffCallback(
    private val oldPages: List<Transport>,
    private val newPages: List<Transport>,
) : DiffUtil.Callback() {
    override fun getOldListSize() = oldPages.size
    override fun getNewListSize() = newPages.size
    /**
     * Because both checks are the same, a changed transport shows up as a removal plus an
     * insertion, never as an in-place change.
     */
    override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int) =
        oldPages[oldItemPosition] == newPages[newItemPosition]
    override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int) =
        oldPages[oldItemPosition] == newPages[newItemPosition]
}
