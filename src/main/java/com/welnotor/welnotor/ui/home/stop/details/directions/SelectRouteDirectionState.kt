/*
 * Holds a load status and a list of route-direction groups, which start as Initial and empty;
 * Parcelize lets the state be written to a Bundle.
 */
package com.welnotor.welnotor.ui.home.stop.details.directions

import android.os.Parcelable
import by.shostko.statushandler.Status
import com.welnotor.welnotor.data.model.RouteWithDirectionGroup
import kotlinx.parcelize.Parcelize

@Parcelize
data class SelectRouteDirectionState(
    val status: Status = Status.Initial,
    val list: List<RouteWithDirectionGroup> = emptyList()
) : Parcelable
