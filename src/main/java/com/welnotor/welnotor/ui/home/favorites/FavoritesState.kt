/*
 * Parcelable state of the favorites screen, so it can go into a Bundle; status starts as Initial
 * and every other field starts null.
 */
package com.welnotor.welnotor.ui.home.favorites

import android.os.Parcelable
import by.shostko.statushandler.Status
import com.welnotor.welnotor.data.model.FavoriteDirection
import com.welnotor.welnotor.data.model.FavoriteStop
import java.time.DayOfWeek
import kotlinx.parcelize.Parcelize

@Parcelize
data class FavoritesState(

    val status: Status = Status.Initial,

    val directions: List<FavoriteDirection>? = null,

    val stops: List<FavoriteStop>? = null,

    val minute: Int? = null,

    val day: DayOfWeek? = null

) : Parcelable
