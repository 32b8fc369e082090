/*
 * Click handler that animates the fragment's buttons container out with ButtonsTransition; it does
 * not call the view model itself.
 */
package com.welnotor.welnotor.ui.city

import android.view.View
import transition.ViewTransitions

class DownloadClickListener(
    private val fragment: CitySelectionFragment
) : View.OnClickListener {

    override fun onClick(v: View?) {
        ViewTransitions.animateOut(with(fragment.binding) { buttons }, ButtonsTransition)
    }
}
