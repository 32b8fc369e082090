/*
 * Maps the app bar's vertical offset, received through a, to a collapse progress between 0 and 1
 * that drives the collapsing header and the header buttons.
 */
package app.timetable

import com.google.android.material.appbar.AppBarLayout
import com.welnotor.welnotor.ui.home.routes.timetable.TimetableFragment
import kotlin.math.abs

class TimetableOffsetListener(
    private val fragment: TimetableFragment
) : AppBarLayout.f_2 {

    override fun a(verticalOffset: Int) {
        if (fragment.view == null) return
        val totalScrollRange = fragment.binding.appBarLayout.totalScrollRange.toFloat()
        // Example: range 200 and offset -150 give 0.75; -200 gives 1, which disables the buttons;
        // a zero range gives 0 instead of dividing by zero.
        val progress = if (totalScrollRange > 0f) {
            (abs(verticalOffset) / totalScrollRange).coerceIn(0f, 1f)
        } else {
            0f
        }
        fragment.binding.collapsingHeader.progress = progress

        // The header buttons stay enabled until the app bar is fully collapsed
        val showSelectionButtons = progress < 1f
        fragment.binding.headerButtonStart.isEnabled = showSelectionButtons
        fragment.binding.headerButtonEnd.isEnabled = showSelectionButtons
    }
}
