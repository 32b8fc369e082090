/*
 * Forwards any click on its view to the fragment's view model as a change-direction request.
 */
package com.welnotor.welnotor.ui.home.stop.select

import android.view.View

class ChangeDirectionClickListener(private val fragment: StopSelectFragment) : View.OnClickListener {
    override fun onClick(v: View?) {
        fragment.viewModel.onChangeDirectionClick()
    }
}
