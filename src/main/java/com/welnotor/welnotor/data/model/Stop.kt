/*
 * Describes a stop by its city, group, code and name, with an optional description, coordinates
 * and favorite id, and moves it through Android parcels. Required strings are written directly,
 * and each nullable number is preceded by an int flag that tells the reader whether a value
 * follows.
 */
package com.welnotor.welnotor.data.model

import android.os.Parcel
import android.os.Parcelable

data class Stop(
    val city: String,
    val group: String,
    val code: String,
    val name: String,
    val description: String?,
    val latitude: Double?,
    val longitude: Double?,
    val favoriteId: Int?
) : Parcelable {
    /**
     * True only when favoriteId is set and positive: null or 0 count as not a favorite, and 3
     * counts as one.
     */
    val isFavorite: Boolean
        get() {
            val id = favoriteId
            return id != null && id > 0
        }

    override fun describeContents(): Int = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(city)
        out.writeString(group)
        out.writeString(code)
        out.writeString(name)
        out.writeString(description)
        // Flag 0 means null with no double after it, while flag 1 is followed by the value, so
        // latitude 52.2 writes 1 then 52.2.
        if (latitude == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeDouble(latitude)
        }
        if (longitude == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeDouble(longitude)
        }
        if (favoriteId == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeInt(favoriteId)
        }
    }

    companion object CREATOR : Parcelable.Creator<Stop> {
        /**
         * Fields are read in write order. The four required strings throw through !! on null, and
         * any nonzero flag, not only 1, makes the next value be read.
         */
        override fun createFromParcel(parcel: Parcel) =
            Stop(
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString(),
                if (parcel.readInt() != 0) {
                    parcel.readDouble()
                } else {
                    null
                },
                if (parcel.readInt() != 0) {
                    parcel.readDouble()
                } else {
                    null
                },
                if (parcel.readInt() != 0) {
                    parcel.readInt()
                } else {
                    null
                }
            )

        override fun newArray(size: Int) = arrayOfNulls<Stop>(size)
    }
}
