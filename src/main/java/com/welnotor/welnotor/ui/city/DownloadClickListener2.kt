/*
 * Click handler that calls download on the fragment's view model; the clicked view is ignored.
 */
package com.welnotor.welnotor.ui.city

import android.view.View

class DownloadClickListener2(
    private val fragment: CitySelectionFragment
) : View.OnClickListener {

    override fun onClick(v: View?) {
        fragment.viewModel.download()
    }
}
