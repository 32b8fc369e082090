package app.events

import android.view.MenuItem
import androidx.appcompat.widget.PopupMenu
import com.welnotor.welnotor.data.model.City

/**
 * Item listener of the city popup: an item's id is its city's index.
 */
class RoutesSideEffect(
    private val cities: List<City>,
    private val onCityClick: (City) -> Unit,
) : PopupMenu.OnMenuItemClickListener {
    override fun onMenuItemClick(item: MenuItem): Boolean {
        val city = cities.getOrNull(item.itemId) ?: return false
        onCityClick(city)
        return true
    }
}
