/*
 * Builds an ItemTimetableBinding without generated inflate code. The timetable item layout is
 * always inflated detached and added to the parent only when asked. The FlexboxLayout and the
 * TextView are then looked up in turn, and the first missing one stops the build with an exception
 * that names its resource.
 */
package com.welnotor.welnotor.ui.home.routes.timetable

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import com.google.android.flexbox.FlexboxLayout
import com.welnotor.welnotor.R
import com.welnotor.welnotor.databinding.ItemTimetableBinding
import views.ViewFinder

// Inflates the timetable item and binds its required child views
private val TimetableItemInflater: (LayoutInflater, ViewGroup?, Boolean) -> ItemTimetableBinding =
    inflate@{ layoutInflater, parent, attachToParent ->
        val rootView = layoutInflater.inflate(R.layout.item_timetable, parent, false)

        // Because inflation above never attaches, attaching happens here instead; a true flag with
        // a null parent throws.
        if (attachToParent) {
            parent!!.addView(rootView)
        }

        // missingId follows the view currently being looked up, so the error names the first one
        // that is absent. For example, R.id.text is named when the layout exists but the text view
        // does not.
        var missingId = R.id.layout
        val layout = ViewFinder.find(missingId, rootView) as FlexboxLayout?
        if (layout != null) {
            missingId = R.id.text
            val text = ViewFinder.find(missingId, rootView) as TextView?
            if (text != null) {
                return@inflate ItemTimetableBinding(rootView as LinearLayout, layout, text)
            }
        }

        val resourceName = rootView.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }
