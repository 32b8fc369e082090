/*
 * Opens a themed popup menu of cities anchored to the clicked view, then logs a CITIES_POPUP event
 * with the city count.
 */
package app.nav

import android.view.View
import androidx.appcompat.widget.Toolbar
import app.events.RoutesSideEffect
import androidx.appcompat.view.ContextThemeWrapper
import androidx.appcompat.widget.PopupMenu
import com.welnotor.welnotor.Analytics
import com.welnotor.welnotor.R
import com.welnotor.welnotor.data.model.City

class CityMenuListener(
    val toolbar: Toolbar,
    val cities: List<City>,
    val onCityClick: (City) -> Unit
) : View.OnClickListener {

    override fun onClick(v: View) {
        PopupMenu(ContextThemeWrapper(toolbar.context, R.style.CityPopupTheme), v).apply {
            cities.forEachIndexed { i, city ->
                val item = if (city.isUpdateAvailable || city.isExpired) {
                    "*" + city.name
                } else {
                    city.name
                }

                // Item id and order both equal the city's index in cities, the same list handed to
                // RoutesSideEffect with onCityClick.
                menu.add(0, i, i, item)
            }
            setOnMenuItemClickListener(RoutesSideEffect(cities, onCityClick))
            show()
        }

        Analytics.Event.CITIES_POPUP.log("count" to cities.size)
    }
}
