/*
 * Holds the state of a route timetable screen and lets Android save and restore it through a
 * Parcel. TimetableState carries the route, an optional stop and direction, the day context and
 * the schedule, and derives isDataAvailable and the day strip dayItems from those values when it
 * is built. Header and DayItem are smaller Parcelable views, and TimeItem is a plain holder with
 * no parcel support. Each writeToParcel must write fields in exactly the order its creator reads
 * them, and each nullable field is preceded by a 0/1 presence flag.
 */
package com.welnotor.welnotor.ui.home.routes.timetable

import android.os.Parcel
import android.os.Parcelable
import by.shostko.statushandler.Status
import com.welnotor.welnotor.data.model.Day
import com.welnotor.welnotor.data.model.DirectionInfo
import com.welnotor.welnotor.data.model.Route
import com.welnotor.welnotor.data.model.Stop
import com.welnotor.welnotor.data.model.Time
import java.time.DayOfWeek

/**
 * The derived properties below are computed in the class body, so copy() recomputes them, and they
 * are never written to the parcel.
 */
data class TimetableState(
    val visibleDays: Boolean,
    val status: Status,
    val route: Route,
    val stop: Stop?,
    val selectedDirection: DirectionInfo?,
    val requestedDirectionGroup: String,
    val currentDay: Day?,
    val selectedDay: DayOfWeek?,
    val allDirections: List<DirectionInfo>,
    val schedule: List<Pair<Time, String>>,
    val isFavorite: Boolean?,
    val needToScroll: Boolean,
) : Parcelable {

    data class Header(
        val visibleDays: Boolean,
        val currentDay: Day?,
        val route: Route,
        val stop: Stop?,
        val direction: DirectionInfo?,
    ) : Parcelable {

        override fun describeContents() = 0

        override fun writeToParcel(dest: Parcel, flags: Int) {
            // Booleans are stored as the ints 1 and 0, and the reader treats any nonzero int as
            // true.
            dest.writeInt(if (visibleDays) 1 else 0)
            // A presence flag of 0 means null; 1 means the object's own fields follow.
            if (currentDay == null) {
                dest.writeInt(0)
            } else {
                dest.writeInt(1)
                currentDay.writeToParcel(dest, flags)
            }
            // Route is non-null, so it is written with no flag and read back directly through
            // Route.CREATOR.
            route.writeToParcel(dest, flags)
            if (stop == null) {
                dest.writeInt(0)
            } else {
                dest.writeInt(1)
                stop.writeToParcel(dest, flags)
            }
            if (direction == null) {
                dest.writeInt(0)
            } else {
                dest.writeInt(1)
                direction.writeToParcel(dest, flags)
            }
        }

        companion object {

            @JvmField
            val CREATOR: Parcelable.Creator<Header> = HeaderCreator()
        }

        private class HeaderCreator : Parcelable.Creator<Header> {

            /**
             * Reads must follow the write order exactly, because any mismatch shifts every later
             * read.
             */
            override fun createFromParcel(source: Parcel): Header = Header(
                visibleDays = source.readInt() != 0,
                currentDay = when (source.readInt()) {
                    0 -> null
                    else -> Day.CREATOR.createFromParcel(source)
                },
                route = Route.CREATOR.createFromParcel(source),
                stop = when (source.readInt()) {
                    0 -> null
                    else -> Stop.CREATOR.createFromParcel(source)
                },
                direction = when (source.readInt()) {
                    0 -> null
                    else -> DirectionInfo.CREATOR.createFromParcel(source)
                }
            )

            override fun newArray(size: Int): Array<Header?> = arrayOfNulls(size)
        }
    }

    data class DayItem(
        val day: DayOfWeek,
        val selected: Boolean,
        val enabled: Boolean,
        val shifted: Boolean,
    ) : Parcelable {

        override fun describeContents() = 0

        override fun writeToParcel(dest: Parcel, flags: Int) {
            // The day is stored by enum name, and on reading, valueOf throws if the name matches
            // no DayOfWeek constant.
            dest.writeString(day.name)
            dest.writeInt(if (selected) 1 else 0)
            dest.writeInt(if (enabled) 1 else 0)
            dest.writeInt(if (shifted) 1 else 0)
        }

        companion object {

            @JvmField
            val CREATOR: Parcelable.Creator<DayItem> = DayItemCreator()
        }

        private class DayItemCreator : Parcelable.Creator<DayItem> {

            override fun createFromParcel(source: Parcel): DayItem = DayItem(
                day = DayOfWeek.valueOf(source.readString()!!),
                selected = source.readInt() != 0,
                enabled = source.readInt() != 0,
                shifted = source.readInt() != 0
            )

            override fun newArray(size: Int): Array<DayItem?> = arrayOfNulls(size)
        }
    }

    data class TimeItem(
        val stopCode: String,
        val time: Time,
        val isActual: Boolean,
    )

    /**
     * This is true only when both day values are set and at least one direction exists.
     */
    val isDataAvailable: Boolean = currentDay != null && selectedDay != null && allDirections.isNotEmpty()

    /**
     * Enabled days are the union of every direction's days. For example, directions with {MONDAY,
     * TUESDAY} and {TUESDAY, SATURDAY} enable those three days and disable the other four. Only
     * selectedDay is marked selected, and shifted marks the day equal to currentDay.getShift()
     * only when currentDay.hasShift() is true.
     */
    val dayItems: List<DayItem> = if (selectedDay != null && currentDay != null) {
        allDirections.flatMap { it.days }
            .toSet()
            .let { availableDays ->
                DayOfWeek.values().map { day ->
                    DayItem(
                        day = day,
                        selected = day == selectedDay,
                        enabled = availableDays.contains(day),
                        shifted = day == currentDay.getShift() && currentDay.hasShift()
                    )
                }
            }
    } else {
        // If either day value is missing, there are no items at all, even when directions exist.
        emptyList()
    }

    /**
     * This picks the schedule time with the smallest non-negative diff. For diffs -5, 0 and 10, it
     * returns the time with 0. It returns null when the schedule is empty or every diff is
     * negative.
     */
    fun nearest(): Time? = schedule.asSequence()
        .map { it.first }
        .filter { it.diff >= 0 }
        .minByOrNull { it.diff }

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(if (visibleDays) 1 else 0)
        // Status goes through writeParcelable, which records its class, so the reader needs a
        // class loader to rebuild it.
        dest.writeParcelable(status, flags)
        route.writeToParcel(dest, flags)
        if (stop == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            stop.writeToParcel(dest, flags)
        }
        if (selectedDirection == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            selectedDirection.writeToParcel(dest, flags)
        }
        // This field is written without a flag because it is non-null, and the reader asserts it
        // with !!.
        dest.writeString(requestedDirectionGroup)
        if (currentDay == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            currentDay.writeToParcel(dest, flags)
        }
        if (selectedDay == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            // selectedDay is stored by enum name after its flag, like DayItem.day.
            dest.writeString(selectedDay.name)
        }
        // Each list is prefixed by its size, so List(size) on the read side consumes exactly that
        // many entries.
        dest.writeInt(allDirections.size)
        allDirections.forEach { direction ->
            direction.writeToParcel(dest, flags)
        }
        dest.writeInt(schedule.size)
        // Each Pair goes through Java serialization, which needs both its Time and String to be
        // serializable at runtime.
        schedule.forEach { value ->
            dest.writeSerializable(value)
        }
        // Two ints encode three states: a flag of 0 means null, otherwise the second int holds
        // false or true.
        if (isFavorite == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(if (isFavorite) 1 else 0)
        }
        dest.writeInt(if (needToScroll) 1 else 0)
    }

    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<TimetableState> = TimetableStateCreator()
    }

    private class TimetableStateCreator : Parcelable.Creator<TimetableState> {

        /**
         * The creator mirrors writeToParcel field for field, in the same order.
         */
        override fun createFromParcel(source: Parcel): TimetableState = TimetableState(
            visibleDays = source.readInt() != 0,
            status = source.readParcelable(TimetableState::class.java.classLoader)!!,
            route = Route.CREATOR.createFromParcel(source),
            stop = when (source.readInt()) {
                0 -> null
                else -> Stop.CREATOR.createFromParcel(source)
            },
            selectedDirection = when (source.readInt()) {
                0 -> null
                else -> DirectionInfo.CREATOR.createFromParcel(source)
            },
            requestedDirectionGroup = source.readString()!!,
            currentDay = when (source.readInt()) {
                0 -> null
                else -> Day.CREATOR.createFromParcel(source)
            },
            selectedDay = when (source.readInt()) {
                0 -> null
                else -> DayOfWeek.valueOf(source.readString()!!)
            },
            allDirections = List(source.readInt()) {
                DirectionInfo.CREATOR.createFromParcel(source)
            },
            schedule = List(source.readInt()) {
                // Generic types are erased, so this cast checks only for Pair, and a wrong element
                // type would surface only where the element is used.
                @Suppress("UNCHECKED_CAST")
                source.readSerializable() as Pair<Time, String>
            },
            isFavorite = when (source.readInt()) {
                0 -> null
                else -> source.readInt() != 0
            },
            needToScroll = source.readInt() != 0
        )

        override fun newArray(size: Int): Array<TimetableState?> = arrayOfNulls(size)
    }
}
