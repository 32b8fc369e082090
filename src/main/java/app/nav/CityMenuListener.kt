package app.nav

import android.view.View
import androidx.appcompat.widget.Toolbar
import app.events.RoutesSideEffect
import app.popup.MenuPopup
import app.theme.ThemedContext
import com.welnotor.welnotor.Analytics
import com.welnotor.welnotor.data.model.City

class CityMenuListener(
    val toolbar: Toolbar,
    val cities: List<City>,
    val onCityClick: (City) -> Unit
) : View.OnClickListener {

    override fun onClick(v: View) {
        MenuPopup(ThemedContext(toolbar.context, 2132083565), v).apply {
            // Each item's id and order equal the city's index; cities with an update available or
            // expired get a leading asterisk.
            cities.forEachIndexed { i, city ->
                val item = if (city.isUpdateAvailable || city.isExpired) {
                    "*" + city.name
                } else {
                    city.name
                }

                menu.addItem(0, i, i, item)
            }
            itemClickListener = RoutesSideEffect(cities, onCityClick)
            val helper = popupHelper
            // The popup is shown only if not already showing; without an anchor an
            // IllegalStateException is thrown.
            if (!helper.isShowing) {
                if (helper.mAnchorView == null) {
                    throw IllegalStateException("MenuPopupHelper cannot be used without an anchor")
                }
                helper.showPopup(0, 0, false, false)
            }
        }

        // Sent on every click, even when the popup was already showing.
        Analytics.Event.CITIES_POPUP.send("count" to cities.size)
    }
}
