/*
 * Holds the parcelable state for choosing a stop and derives the day chips and the per-day
 * direction list from the fetched directions. The derived values are computed when the object is
 * constructed. dayItems and directionsOnSelectedDay are marked IgnoredOnParcel, so they are
 * rebuilt from the constructor fields.
 */
package com.welnotor.welnotor.ui.home.stop.select

import android.os.Parcelable
import by.shostko.statushandler.Status
import com.welnotor.welnotor.data.model.Day
import com.welnotor.welnotor.data.model.DirectionInfo
import com.welnotor.welnotor.data.model.Route
import com.welnotor.welnotor.data.model.Time
import java.time.DayOfWeek
import kotlinx.parcelize.IgnoredOnParcel
import kotlinx.parcelize.Parcelize

@Parcelize
data class StopSelectState(
    val visibleDays: Boolean,
    val status: Status,
    val route: Route,
    val selectedDirection: DirectionInfo?,
    val requestedDirectionGroup: String,
    val currentDay: Day?,
    val selectedDay: DayOfWeek?,
    val allDirections: List<DirectionInfo>,
    val stops: List<StopItem>
) : Parcelable {

    /**
     * This also needs at least one direction, while dayItems needs only the two days, so dayItems
     * can be non-empty while this is false.
     */
    val hasDaySelection: Boolean = currentDay != null && selectedDay != null && allDirections.isNotEmpty()

    @IgnoredOnParcel
    val dayItems: List<DayItem> = if (selectedDay == null || currentDay == null) {
        emptyList()
    } else {
        val allDirectionsDays = allDirections.flatMap { it.days }.distinct()
        // Yields seven items, Monday through Sunday. A day is enabled only when some direction
        // runs on it, so directions on MONDAY and FRIDAY leave five disabled.
        DayOfWeek.values().map { day ->
            DayItem(
                day = day,
                selected = day == selectedDay,
                enabled = day in allDirectionsDays,
                shifted = day == currentDay.getShift() && currentDay.hasShift()
            )
        }
    }

    /**
     * Keeps the order of allDirections.
     */
    @IgnoredOnParcel
    val directionsOnSelectedDay: ArrayList<DirectionInfo> = allDirections.filterTo(ArrayList()) { selectedDay in it.days }

    // Has at least 2 directions on this day.
    val hasNextDirection: Boolean? = selectedDirection?.let {
        // Null means no direction is selected, which is distinct from false.
        directionsOnSelectedDay.size > 1
    }

    @Parcelize
    data class StopItem(
        val code: String,
        val group: String,
        val name: String,
        val time: Time?
    ) : Parcelable

    @Parcelize
    data class DayItem(
        val day: DayOfWeek,
        val selected: Boolean,
        val enabled: Boolean,
        val shifted: Boolean,
    ) : Parcelable

    @Parcelize
    data class Header(
        val visibleDays: Boolean,
        val currentDay: Day,
        val route: Route,
        val direction: DirectionInfo?,
        val hasNextDirection: Boolean?,
    ): Parcelable

}
