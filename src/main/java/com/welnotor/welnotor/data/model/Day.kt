/*
 * Pairs a date with an optional weekday override and carries both across Parcels.
 */
package com.welnotor.welnotor.data.model

import android.os.Parcel
import android.os.Parcelable
import java.time.DayOfWeek
import java.time.LocalDate

data class Day(
    val date: LocalDate,
    private val shift: DayOfWeek?
) : Parcelable {

    /**
     * Returns the override when set, otherwise the date's real weekday. For example, a Saturday
     * date with shift MONDAY yields MONDAY.
     */
    fun getShift(): DayOfWeek = shift ?: date.dayOfWeek

    fun hasShift() = shift != null

    override fun describeContents() = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeSerializable(date)
        if (shift == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            // The weekday is written as its enum name after a presence flag and is read back with
            // DayOfWeek.valueOf.
            out.writeString(shift.name)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Day> = object : Parcelable.Creator<Day> {
            override fun createFromParcel(parcel: Parcel): Day {
                return Day(
                    date = parcel.readSerializable() as LocalDate,
                    shift = if (parcel.readInt() == 0) null else DayOfWeek.valueOf(parcel.readString()!!),
                )
            }

            override fun newArray(size: Int): Array<Day?> {
                return arrayOfNulls(size)
            }
        }
    }
}
