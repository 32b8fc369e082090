/*
 * An immutable, parcelable snapshot of one city's actualize screen, with a nullable reason and
 * separate checking and downloading statuses.
 */
package com.welnotor.welnotor.ui.actualize

import android.os.Parcelable
import by.shostko.statushandler.Status
import com.welnotor.welnotor.data.model.City
import kotlinx.parcelize.Parcelize

@Parcelize
data class ActualizeState(
    val city: City,
    val reason: ActualizeReason?,
    val checking: Status,
    val downloading: Status,
    val showDownloadButton: Boolean,
) : Parcelable
