/*
 * Click handler that asks the fragment's view model to delete; the clicked view is ignored.
 */
package com.welnotor.welnotor.ui.city

import android.view.View

class DeleteClickListener(
    private val fragment: CitySelectionFragment
) : View.OnClickListener {

    override fun onClick(v: View?) {
        fragment.viewModel.delete()
    }
}
