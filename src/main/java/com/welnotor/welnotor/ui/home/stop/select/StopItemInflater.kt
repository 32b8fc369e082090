/*
 * Inflates the stop selection row and binds its three text views, first checking that each
 * required child, including a barrier, exists. The view is always inflated unattached and is added
 * to the parent only when attachToParent is true. If a child is missing, the id of the first
 * missing one is reported by resource name in a NullPointerException.
 */
package com.welnotor.welnotor.ui.home.stop.select

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.constraintlayout.widget.Barrier
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBindings
import com.welnotor.welnotor.databinding.ItemStopSelectBinding

internal object StopItemInflater : (LayoutInflater, ViewGroup?, Boolean) -> ItemStopSelectBinding {

    override fun invoke(
        inflater: LayoutInflater,
        parent: ViewGroup?,
        attachToParent: Boolean
    ): ItemStopSelectBinding {
        // When attachToParent is true, parent must be non-null or the !! below throws.
        val view = inflater.inflate(2131558687, parent, false)
        if (attachToParent) {
            parent!!.addView(view)
        }
        // Tracks the id of the first required child view that is missing
        var id = 2131362782
        val text1 = ViewBindings.findChildViewById<TextView>(view, 2131362782)
        if (text1 != null) {
            id = 2131363054
            val text2 = ViewBindings.findChildViewById<TextView>(view, 2131363054)
            if (text2 != null) {
                id = 2131363055
                // The barrier is only checked for presence and is not stored in the binding.
                if (ViewBindings.findChildViewById<Barrier>(view, 2131363055) != null) {
                    id = 2131363056
                    val text3 = ViewBindings.findChildViewById<TextView>(view, 2131363056)
                    if (text3 != null) {
                        // The root view must be a ConstraintLayout, or this cast throws.
                        return ItemStopSelectBinding(view as ConstraintLayout, text1, text2, text3)
                    }
                }
            }
        }
        val resourceName = view.resources.getResourceName(id)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }
}
