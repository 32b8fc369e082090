/*
 * Inflates item_city and returns its ItemCityBinding, in the (inflater, parent, attach) shape that
 * BaseViewHolder takes. It inflates without attaching and adds the row to the parent only when
 * asked. It then checks that title, overlay and date exist, in that order, and binds only when all
 * three are found. The first absent view is reported by its resource name in a
 * NullPointerException.
 */
package com.welnotor.welnotor.ui.city

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBindings
import com.welnotor.welnotor.R
import com.welnotor.welnotor.databinding.ItemCityBinding

object ItemCityInflater : (LayoutInflater, ViewGroup?, Boolean) -> ItemCityBinding {

    override fun invoke(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): ItemCityBinding {
        // Passing false makes inflate return the row's own root instead of the parent, and the
        // ConstraintLayout cast below relies on that.
        val root = inflater.inflate(R.layout.item_city, parent, false)
        if (attachToParent) {
            // If attachToParent is true while parent is null, this line throws.
            parent!!.addView(root)
        }
        val layout = root as ConstraintLayout
        // Tracks the id of the child view being looked up, so a missing one can be reported
        var missingId = R.id.title
        val title = ViewBindings.findChildViewById<TextView>(root, R.id.title)
        if (title != null) {
            missingId = R.id.overlay
            val overlay = ViewBindings.findChildViewById<ImageView>(root, R.id.overlay)
            if (overlay != null) {
                missingId = R.id.date
                val date = ViewBindings.findChildViewById<TextView>(root, R.id.date)
                if (date != null) {
                    return ItemCityBinding.bind(layout)
                }
            }
        }
        // For example, if title and overlay are found but date is not, missingId is still
        // R.id.date and that name is reported.
        val resourceName = root.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }
}
