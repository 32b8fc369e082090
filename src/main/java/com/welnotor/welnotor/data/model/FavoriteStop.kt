/*
 * Represents a saved stop favourite and flattens it into a Parcel and back. Fields travel in the
 * order id, group, stopGroup, stop, with an int flag of 0 or 1 ahead of each nullable value, and
 * the parcel constructor reads that same sequence.
 */
package com.welnotor.welnotor.data.model

import android.os.Parcel
import android.os.Parcelable

data class FavoriteStop(
    val id: Int,
    val group: Int?,
    val stopGroup: String,
    val stop: Stop?,
) : Parcelable {

    constructor(parcel: Parcel) : this(
        id = parcel.readInt(),
        group = if (parcel.readInt() == 0) null else parcel.readInt(),
        stopGroup = parcel.readString()!!,
        stop = if (parcel.readInt() == 0) null else Stop.CREATOR.createFromParcel(parcel),
    )

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeInt(id)
        if (group == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeInt(group)
        }
        out.writeString(stopGroup)
        if (stop == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            stop.writeToParcel(out, flags)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Naming the companion CREATOR makes Kotlin emit the static CREATOR field that Android looks
     * up when unparcelling this class.
     */
    companion object CREATOR : Parcelable.Creator<FavoriteStop> {
        override fun createFromParcel(parcel: Parcel): FavoriteStop {
            return FavoriteStop(parcel)
        }

        override fun newArray(size: Int): Array<FavoriteStop?> {
            return arrayOfNulls(size)
        }
    }
}
