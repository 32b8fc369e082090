/*
 * A Parcelable pair of a group key and a name. writeToParcel and createFromParcel keep the order
 * group then name, and both strings are read back as non-null, so neither may be null when
 * written.
 */
package com.welnotor.welnotor.data.model

import android.os.Parcel
import android.os.Parcelable

data class DirectionGroup(
    val group: String,
    val name: String
) : Parcelable {

    override fun describeContents() = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(group)
        out.writeString(name)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<DirectionGroup> = object : Parcelable.Creator<DirectionGroup> {
            override fun createFromParcel(parcel: Parcel): DirectionGroup {
                return DirectionGroup(
                    group = parcel.readString()!!,
                    name = parcel.readString()!!,
                )
            }

            override fun newArray(size: Int): Array<DirectionGroup?> {
                return arrayOfNulls(size)
            }
        }
    }
}
