/*
 * Describes a direction by code, group, name and a list of weekdays, and carries it across Parcels
 * with the strings in the order code, group, name.
 */
package com.welnotor.welnotor.data.model

import android.os.Parcel
import android.os.Parcelable
import java.time.DayOfWeek

data class DirectionInfo(
    val code: String,
    val group: String,
    val name: String,
    val days: List<DayOfWeek>
) : Parcelable {

    override fun describeContents() = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(code)
        out.writeString(group)
        out.writeString(name)
        // The days list is written as a count followed by each weekday's enum name. The reader
        // loops that many times and parses each name with DayOfWeek.valueOf, keeping order and
        // duplicates.
        out.writeInt(days.size)
        days.forEach { out.writeString(it.name) }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<DirectionInfo> = object : Parcelable.Creator<DirectionInfo> {
            override fun createFromParcel(parcel: Parcel): DirectionInfo {
                return DirectionInfo(
                    code = parcel.readString()!!,
                    group = parcel.readString()!!,
                    name = parcel.readString()!!,
                    days = (0 until parcel.readInt()).map {
                        DayOfWeek.valueOf(parcel.readString()!!)
                    },
                )
            }

            override fun newArray(size: Int): Array<DirectionInfo?> {
                return arrayOfNulls(size)
            }
        }
    }
}
