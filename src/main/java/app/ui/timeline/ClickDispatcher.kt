package app.ui.timeline

import com.google.android.material.appbar.AppBarLayout
import com.welnotor.welnotor.ui.city.CitySelectionFragment
import kotlin.math.abs

/**
 * The city selection's app bar offset as the progress of its motion header (0 expanded, 1 collapsed).
 */
class ClickDispatcher(private val fragment: CitySelectionFragment) : AppBarLayout.OnOffsetChangedListener {
    override fun onOffsetChanged(appBarLayout: AppBarLayout, verticalOffset: Int) {
        if (fragment.view == null) return
        val range = appBarLayout.totalScrollRange.toFloat()
        fragment.binding.motion.progress = if (range > 0F) (abs(verticalOffset) / range).coerceIn(0F, 1F) else 0F
    }
}
