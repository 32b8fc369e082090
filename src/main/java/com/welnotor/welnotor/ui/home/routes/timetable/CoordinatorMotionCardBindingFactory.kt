/*
 * Builds a CoordinatorMotionCardBinding from a fragment's existing view by looking up each child
 * by resource ID and casting it to its expected widget type. Every lookup searches from the root
 * view through ViewLookup.findChild, and a null result goes to missingView, which throws with the
 * resource's name. Binding therefore either fully succeeds or fails at the first absent view. The
 * viewId variable is reassigned before each lookup so the same value feeds both the search and the
 * error message. Some views are looked up only to prove they exist and are then discarded.
 */
package com.welnotor.welnotor.ui.home.routes.timetable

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

import com.google.android.material.appbar.AppBarLayout

import ui.binding.CardPairBinding
import ui.binding.CoordinatorMotionCardBinding
import views.ViewLookup

class CoordinatorMotionCardBindingFactory : (Fragment) -> CoordinatorMotionCardBinding {
    override fun invoke(fragment: Fragment): CoordinatorMotionCardBinding {
        // requireView throws IllegalStateException when the fragment has no view, before
        // onCreateView returns or after onDestroyView, so invoke is only usable while the view
        // exists.
        val rootView = fragment.requireView()
        var viewId = 2131361872
        // The nullable cast lets a missing view become null and reach missingView, but a view that
        // exists with another type still throws ClassCastException here.
        val adViewAppBarTarget = ViewLookup.findChild(viewId, rootView) as CardView? ?: rootView.missingView(viewId)
        val cardPairBinding = CardPairBinding(adViewAppBarTarget, adViewAppBarTarget)
        viewId = 2131361951
        val appBar = ViewLookup.findChild(viewId, rootView) as AppBarLayout? ?: rootView.missingView(viewId)
        // Required views that the binding does not keep
        viewId = 2131362053
        ViewLookup.findChild(viewId, rootView) as CardView? ?: rootView.missingView(viewId)
        viewId = 2131362054
        ViewLookup.findChild(viewId, rootView) as Space? ?: rootView.missingView(viewId)
        viewId = 2131362055
        // No cast is applied here, so dragHandle, footer and stationsGroup stay typed as plain
        // View.
        val dragHandle = ViewLookup.findChild(viewId, rootView) ?: rootView.missingView(viewId)
        viewId = 2131362056
        val footer = ViewLookup.findChild(viewId, rootView) ?: rootView.missingView(viewId)
        viewId = 2131362057
        ViewLookup.findChild(viewId, rootView) as Space? ?: rootView.missingView(viewId)
        // Unlike the lookups, this cast is unchecked: a root that is not a CoordinatorLayout
        // throws ClassCastException instead of going through missingView.
        val coordinatorLayout = rootView as CoordinatorLayout
        viewId = 2131362124
        val list = ViewLookup.findChild(viewId, rootView) as RecyclerView? ?: rootView.missingView(viewId)
        viewId = 2131362142
        val stationsDirection1 = ViewLookup.findChild(viewId, rootView) as TextView? ?: rootView.missingView(viewId)
        viewId = 2131362180
        val stationsDirection1Toggle = ViewLookup.findChild(viewId, rootView) as Button? ?: rootView.missingView(viewId)
        viewId = 2131362181
        val stationsDirection2 = ViewLookup.findChild(viewId, rootView) as TextView? ?: rootView.missingView(viewId)
        viewId = 2131362182
        val stationsDirection2Toggle = ViewLookup.findChild(viewId, rootView) as TextView? ?: rootView.missingView(viewId)
        viewId = 2131362750
        val MotionLayout = ViewLookup.findChild(viewId, rootView) as MotionLayout? ?: rootView.missingView(viewId)
        viewId = 2131362818
        val stationsDirectionsBadge = ViewLookup.findChild(viewId, rootView) as TextView? ?: rootView.missingView(viewId)
        viewId = 2131362892
        val stationsDirectionsList = ViewLookup.findChild(viewId, rootView) as RecyclerView? ?: rootView.missingView(viewId)
        viewId = 2131362909
        val stationsEmpty = ViewLookup.findChild(viewId, rootView) as TextView? ?: rootView.missingView(viewId)
        viewId = 2131362944
        val stationsGroup = ViewLookup.findChild(viewId, rootView) ?: rootView.missingView(viewId)
        viewId = 2131363005
        val stationsText = ViewLookup.findChild(viewId, rootView) as TextView? ?: rootView.missingView(viewId)
        viewId = 2131363007
        ViewLookup.findChild(viewId, rootView) as ImageView? ?: rootView.missingView(viewId)
        viewId = 2131363077
        val toolbar = ViewLookup.findChild(viewId, rootView) as Toolbar? ?: rootView.missingView(viewId)
        viewId = 2131363130
        val typeApp = ViewLookup.findChild(viewId, rootView) as TextView? ?: rootView.missingView(viewId)
        // Argument order must match the binding's constructor; coordinatorLayout fills both the
        // first and sixth positions, and the presence-only views are not passed.
        return CoordinatorMotionCardBinding(
            coordinatorLayout,
            cardPairBinding,
            appBar,
            dragHandle,
            footer,
            coordinatorLayout,
            list,
            stationsDirection1,
            stationsDirection1Toggle,
            stationsDirection2,
            stationsDirection2Toggle,
            MotionLayout,
            stationsDirectionsBadge,
            stationsDirectionsList,
            stationsEmpty,
            stationsGroup,
            stationsText,
            toolbar,
            typeApp
        )
    }
}

/**
 * Returns Nothing so it can follow the elvis operator; getResourceName itself throws
 * Resources.NotFoundException when the ID is unknown.
 */
private fun View.missingView(id: Int): Nothing {
    val resourceName = resources.getResourceName(id)
    throw NullPointerException("Missing required view with ID: " + resourceName)
}
