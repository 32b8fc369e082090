/*
 * Holds a time of day stored as minutes from midnight, a difference in minutes and an optional
 * Note. The LocalTime view is computed once at construction from totalMinutes, and the format
 * methods turn the values into localized display text. Parceling writes and reads the fields in a
 * fixed order, so writeToParcel and ParcelCreator must be changed together.
 */
package com.welnotor.welnotor.data.model

import android.content.Context
import android.os.Parcel
import android.os.Parcelable
import com.welnotor.welnotor.R
import java.time.LocalTime
import java.time.format.DateTimeFormatter

class Time(
    val totalMinutes: Int,
    val diff: Int,
    val note: Note?
) : Parcelable {

    // Hours of 24 and above wrap around into the next day
    val time: LocalTime = (totalMinutes / MINUTES_IN_HOUR).let { h ->
        LocalTime.of(
            if (h >= HOURS_IN_DAY) {
                // Only one day is subtracted: 1530 minutes gives hour 25, then 1, so 01:30; 2880
                // or more, or a negative total, makes LocalTime.of throw.
                h - HOURS_IN_DAY
            } else {
                h
            },
            totalMinutes % MINUTES_IN_HOUR
        )
    }

    /**
     * Zero gives the "now" string, up to 60 gives whole minutes, and 60 itself still prints as
     * minutes; 135 splits into "2 hour 15 minute".
     */
    fun formatDiff(context: Context): String {
        return if (diff == 0) {
            context.getString(R.string.now)
        } else if (diff <= MINUTES_IN_HOUR) {
            "$diff ${context.getString(R.string.minute)}"
        } else {
            val h = diff / MINUTES_IN_HOUR
            val hPart = "$h ${context.getString(R.string.hour)}"
            val mPart = "${diff % MINUTES_IN_HOUR} ${context.getString(R.string.minute)}"
            "$hPart $mPart"
        }
    }

    fun formatTime(context: Context): String = formatter.value.format(time)

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is Time) return false

        if (totalMinutes != other.totalMinutes) return false
        if (diff != other.diff) return false
        return note == other.note
    }

    /**
     * Combines the same three fields equals compares, so equal Times hash equally.
     */
    override fun hashCode(): Int {
        var result = totalMinutes.hashCode()
        result = 31 * result + diff
        result = 31 * result + (note?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "Time(totalMinutes=$totalMinutes, diff=$diff, note=$note)"
    }

    override fun describeContents(): Int = 0

    /**
     * Order is totalMinutes, diff, then a 0/1 presence flag before the note's own fields;
     * createFromParcel reads in exactly this order.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(totalMinutes)
        dest.writeInt(diff)
        dest.writeInt(if (note == null) 0 else 1)
        note?.writeToParcel(dest, flags)
    }

    companion object {

        private const val MINUTES_IN_HOUR = 60
        private const val HOURS_IN_DAY = 24

        private val formatter = lazy { DateTimeFormatter.ofPattern("HH:mm") }

        @JvmField
        val CREATOR: Parcelable.Creator<Time> = ParcelCreator()
    }

    class ParcelCreator : Parcelable.Creator<Time> {
        override fun createFromParcel(source: Parcel): Time {
            return Time(
                source.readInt(),
                source.readInt(),
                if (source.readInt() == 0) {
                    null
                } else {
                    // Reads the Note's fields from the same parcel, right after the flag.
                    Note.CREATOR.createFromParcel(source)
                }
            )
        }

        override fun newArray(size: Int): Array<Time?> = arrayOfNulls(size)
    }
}
