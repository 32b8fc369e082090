/*
 * Click handler that asks the fragment's view model to refresh, passing false.
 */
package com.welnotor.welnotor.ui.city

import android.view.View

class RefreshClickListener(
    private val fragment: CitySelectionFragment
) : View.OnClickListener {

    override fun onClick(v: View?) {
        fragment.viewModel.refresh(false)
    }
}
