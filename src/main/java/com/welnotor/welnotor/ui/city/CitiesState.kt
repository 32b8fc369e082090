/*
 * Parcelable state of the city list screen. The derived fields are computed once per instance, so
 * each copy() recalculates them from status and list.
 */
package com.welnotor.welnotor.ui.city

import android.os.Parcelable
import cityselection.MainButton
import by.shostko.statushandler.Status
import com.welnotor.welnotor.data.model.City
import kotlinx.parcelize.Parcelize

@Parcelize
data class CitiesState(
    val status: Status,
    val list: List<City>,
    val selected: String?,
    val focused: String?,
    val downloading: Status,
    val needToScroll: Boolean,
    val forceOpen: Boolean = false,
) : Parcelable {

    constructor() : this(Status.Initial, emptyList(), null, null, Status.Initial, false)

    /**
     * True only after completion with at least two cities; for example, a completed list holding
     * one city gives false.
     */
    val hasMultipleCities: Boolean = status.isCompleted() && list.size > 1

    /**
     * When status.isSuccess() holds, all cities show; otherwise downloaded ones show only if there are
     * several.
     */
    val visibleCities: List<City> = when {
        status.isSuccess() -> list
        hasMultipleCities -> list.filter { it.isDownloaded }
        else -> emptyList()
    }

    /**
     * Returns null when nothing is focused or when the focused code is not among the visible
     * cities.
     */
    fun findFocusedCity(): City? = focused?.let { code -> visibleCities.find { it.code == code } }

    data class UI(
        val status: Status,
        val fullScreenStatus: Boolean,
        val downloading: Status,
        val button: MainButton
    )
}
