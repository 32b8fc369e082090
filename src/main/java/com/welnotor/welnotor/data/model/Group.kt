/*
 * Pairs an integer index with a note string and parcels them as an int followed by a string. The
 * parcel constructor reads them in that same order, and a null string there throws.
 */
package com.welnotor.welnotor.data.model

import android.os.Parcel
import android.os.Parcelable

data class Group(
    val index: Int,
    val note: String,
) : Parcelable {

    constructor(parcel: Parcel) : this(
        index = parcel.readInt(),
        note = parcel.readString()!!,
    )

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(index)
        dest.writeString(note)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<Group> {
        override fun createFromParcel(parcel: Parcel): Group {
            return Group(parcel)
        }

        override fun newArray(size: Int): Array<Group?> {
            return arrayOfNulls(size)
        }
    }
}
