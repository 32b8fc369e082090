/*
 * Maps an AppBarLayout's vertical offset to a 0 to 1 progress and applies it to a fragment's
 * MotionLayout. Type 0 treats the fragment as a StopDetailsFragment; any other type treats it as a
 * StopSelectFragment, which also toggles pull-to-refresh.
 */
package ui.stopdetails

import androidx.fragment.app.Fragment
import com.google.android.material.appbar.AppBarLayout
import com.welnotor.welnotor.ui.home.stop.details.StopDetailsFragment
import com.welnotor.welnotor.ui.home.stop.select.StopSelectFragment
import kotlin.math.abs

class AppBarOffsetListener(val fragment: Fragment, val type: Int) :
    AppBarLayout.f_2 {
    override fun a(verticalOffset: Int) {
        when (type) {
            0 -> {
                val fragment = fragment as StopDetailsFragment
                // Offsets that arrive after the fragment's view is gone are ignored before the
                // binding is read.
                if (fragment.view == null) return

                val totalScrollRange = fragment.binding.appBar.totalScrollRange.toFloat()

                // The offset is zero or negative while collapsing; for example, -150 over a range
                // of 300 gives 0.5, and a range of 0 gives 0 instead of dividing by zero.
                val progress = if (totalScrollRange > 0F) {
                    val offset = abs(verticalOffset)
                    (offset / totalScrollRange).coerceIn(0F, 1F)
                }
                else 0F

                fragment.binding.motionLayout.progress = progress
            }
            else -> {
                val fragment = fragment as StopSelectFragment
                if (fragment.view == null) return

                val totalScrollRange = fragment.binding.appBar.totalScrollRange.toFloat()

                val progress = if (totalScrollRange > 0F) {
                    val offset = abs(verticalOffset)
                    (offset / totalScrollRange).coerceIn(0F, 1F)
                }
                else 0F

                fragment.binding.motionLayout.progress = progress

                // Pull-to-refresh stays enabled only until the bar is fully collapsed.
                fragment.binding.swipeRefresh.isEnabled = progress < 1F
            }
        }
    }
}
