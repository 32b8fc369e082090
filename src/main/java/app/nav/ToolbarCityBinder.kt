/*
 * Shows a city-menu navigation icon that opens CityMenuListener only when there are two or more
 * cities, and otherwise clears both the icon and the click listener.
 */
package app.nav

import androidx.appcompat.widget.Toolbar
import com.welnotor.welnotor.R
import com.welnotor.welnotor.data.model.City

fun Toolbar.bindCityMenu(cities: List<City>, onCityClick: (City) -> Unit) {
    if (cities.size > 1) {
        setNavigationIcon(R.drawable.ic_city_menu)
        setNavigationOnClickListener(CityMenuListener(this, cities, onCityClick))
    } else {
        navigationIcon = null
        setNavigationOnClickListener(null)
    }
}
