/*
 * Holds a stop group's identifier, name, optional description and optional coordinates, and
 * serializes them into a parcel in declaration order, reading them back in the same order.
 */
package com.welnotor.welnotor.data.model

import android.os.Parcel
import android.os.Parcelable

data class StopGroup(
    val group: String,
    val name: String,
    val description: String?,
    val latitude: Double?,
    val longitude: Double?
) : Parcelable {

    override fun describeContents(): Int = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(group)
        out.writeString(name)
        out.writeString(description)
        // Each nullable coordinate is written as a presence flag, either 0 for null or 1 followed
        // by the double, so a group with no location writes just two ints.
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
    }

    companion object CREATOR : Parcelable.Creator<StopGroup> {
        /**
         * The two required strings are asserted non-null with !!, so a parcel holding null in
         * either place throws on read.
         */
        override fun createFromParcel(parcel: Parcel) =
            StopGroup(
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
                }
            )

        override fun newArray(size: Int) = arrayOfNulls<StopGroup>(size)
    }
}
