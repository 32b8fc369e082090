/*
 * Parcelable screen state holding the load status, the stops shown and an optional search text,
 * empty by default.
 */
package com.welnotor.welnotor.ui.home.stop.all

import android.os.Parcelable
import by.shostko.statushandler.Status
import com.welnotor.welnotor.data.model.Stop
import kotlinx.parcelize.Parcelize

@Parcelize
data class StopsAllState(
    val status: Status = Status.Initial,
    val list: List<Stop> = emptyList(),
    val search: String? = null,
) : Parcelable
