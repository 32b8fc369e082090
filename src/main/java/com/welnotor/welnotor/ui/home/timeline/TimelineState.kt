/*
 * Parcelable timeline screen state holding the load status, the rows and whether a scroll is still
 * needed, which starts true; each Item holds one row's group, code, name, selection flag and time.
 */
package com.welnotor.welnotor.ui.home.timeline

import android.os.Parcelable
import by.shostko.statushandler.Status
import com.welnotor.welnotor.data.model.Time
import kotlinx.parcelize.Parcelize

@Parcelize
data class TimelineState(
    val status: Status = Status.Initial,
    val list: List<Item> = emptyList(),
    val needToScroll: Boolean = true
) : Parcelable {

    @Parcelize
    data class Item(
        val group: String,
        val code: String,
        val name: String,
        val selected: Boolean,
        val time: Time
    ) : Parcelable
}
