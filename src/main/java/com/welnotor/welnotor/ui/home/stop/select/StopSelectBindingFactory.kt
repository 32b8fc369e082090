/*
 * Builds a CoordinatorRecyclerBinding from a fragment's already inflated view by looking up each
 * required child by its ID. The returned lambda should only be called once the fragment has a
 * view, since requireView throws otherwise. Each lookup goes through ViewLookup.findView and is
 * cast to its expected widget type. A missing view raises NullPointerException naming the
 * resource. A view of the wrong type fails its cast with ClassCastException.
 */
package com.welnotor.welnotor.ui.home.stop.select

import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.Space
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.cardview.widget.CardView
import androidx.constraintlayout.motion.widget.MotionLayout
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import ui.binding.CoordinatorRecyclerBinding
import com.google.android.material.appbar.AppBarLayout
import com.welnotor.welnotor.R
import views.ViewLookup

/**
 * The root itself must be a CoordinatorLayout and is passed twice to the binding, in the first and
 * third positions, so the argument order must match the constructor's parameter order exactly. The
 * space and image views are only checked for presence and are never handed to the binding, yet a
 * layout lacking either still fails here. Lookups run in a fixed order, so when several views are
 * missing the message names the first one reached: with both title and footer absent, it reports
 * title.
 */
@Suppress("FunctionName")
internal fun StopSelectBindingFactory(): (Fragment) -> CoordinatorRecyclerBinding = { fragment ->
    val root_view = fragment.requireView()
    val appbar = ViewLookup.findView(R.id.appbar, root_view) as AppBarLayout?
        ?: throw NullPointerException("Missing required view with ID: ${root_view.resources.getResourceName(R.id.appbar)}")
    // Checked for presence only.
    ViewLookup.findView(R.id.space, root_view) as Space?
        ?: throw NullPointerException("Missing required view with ID: ${root_view.resources.getResourceName(R.id.space)}")
    ViewLookup.findView(R.id.image, root_view) as ImageView?
        ?: throw NullPointerException("Missing required view with ID: ${root_view.resources.getResourceName(R.id.image)}")
    val coordinator = root_view as CoordinatorLayout
    val recycler = ViewLookup.findView(R.id.recycler, root_view) as RecyclerView?
        ?: throw NullPointerException("Missing required view with ID: ${root_view.resources.getResourceName(R.id.recycler)}")
    val title = ViewLookup.findView(R.id.title, root_view) as TextView?
        ?: throw NullPointerException("Missing required view with ID: ${root_view.resources.getResourceName(R.id.title)}")
    val card = ViewLookup.findView(R.id.card, root_view) as CardView?
        ?: throw NullPointerException("Missing required view with ID: ${root_view.resources.getResourceName(R.id.card)}")
    val divider = ViewLookup.findView(R.id.divider, root_view) as View?
        ?: throw NullPointerException("Missing required view with ID: ${root_view.resources.getResourceName(R.id.divider)}")
    val contact = ViewLookup.findView(R.id.contact, root_view) as Button?
        ?: throw NullPointerException("Missing required view with ID: ${root_view.resources.getResourceName(R.id.contact)}")
    val subtitle = ViewLookup.findView(R.id.subtitle, root_view) as TextView?
        ?: throw NullPointerException("Missing required view with ID: ${root_view.resources.getResourceName(R.id.subtitle)}")
    val caption = ViewLookup.findView(R.id.caption, root_view) as TextView?
        ?: throw NullPointerException("Missing required view with ID: ${root_view.resources.getResourceName(R.id.caption)}")
    val header_container = ViewLookup.findView(R.id.header_container, root_view) as MotionLayout?
        ?: throw NullPointerException("Missing required view with ID: ${root_view.resources.getResourceName(R.id.header_container)}")
    val secondary_recycler = ViewLookup.findView(R.id.secondary_recycler, root_view) as RecyclerView?
        ?: throw NullPointerException("Missing required view with ID: ${root_view.resources.getResourceName(R.id.secondary_recycler)}")
    val label = ViewLookup.findView(R.id.label, root_view) as TextView?
        ?: throw NullPointerException("Missing required view with ID: ${root_view.resources.getResourceName(R.id.label)}")
    val toolbar = ViewLookup.findView(R.id.toolbar, root_view) as Toolbar?
        ?: throw NullPointerException("Missing required view with ID: ${root_view.resources.getResourceName(R.id.toolbar)}")
    val footer = ViewLookup.findView(R.id.footer, root_view) as TextView?
        ?: throw NullPointerException("Missing required view with ID: ${root_view.resources.getResourceName(R.id.footer)}")
    CoordinatorRecyclerBinding(
        coordinator,
        appbar,
        coordinator,
        recycler,
        title,
        card,
        divider,
        contact,
        subtitle,
        caption,
        header_container,
        secondary_recycler,
        label,
        toolbar,
        footer
    )
}
