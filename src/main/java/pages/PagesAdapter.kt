/*
 * Feeds a ViewPager2 one RoutesFragment for each transport in pages. Pages are keyed by the
 * transport's id, so FragmentStateAdapter can keep or drop page fragments when the list changes.
 */
package pages

import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.welnotor.welnotor.data.model.Transport
import com.welnotor.welnotor.ui.home.routes.RoutesFragment

/**
 * One routes page a transport type; each page gets its type under "TYPE".
 */
class PagesAdapter(fragment: Fragment) : FragmentStateAdapter(fragment) {

    /**
     * Assigning a new list does not notify the adapter; the caller has to do that.
     */
    var pages: List<Transport> = emptyList()

    override fun getItemCount() = pages.size

    /**
     * getItemId and containsItem must agree: an id counts as present only while some transport in
     * pages has it.
     */
    override fun getItemId(position: Int) = pages[position].id.toLong()

    override fun containsItem(itemId: Long) = pages.any { it.id.toLong() == itemId }

    /**
     * bundleOf throws at run time if Transport is not a type a Bundle can hold, such as a
     * Parcelable or Serializable.
     */
    override fun createFragment(position: Int): Fragment =
        RoutesFragment().apply { arguments = bundleOf("TYPE" to pages[position]) }
}
