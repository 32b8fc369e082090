/*
 * Combines a stop's identity and location with its schedule data, held as two int lists, and
 * carries them through Android parcels. The writer emits the five strings, then the flag-prefixed
 * coordinates, then each list as a length followed by its ints. createFromParcel reads locals in
 * exactly that sequence and only then builds the object. Nothing in the parcel labels the fields,
 * so the two methods must be edited together.
 */
package com.welnotor.welnotor.data.model

import android.os.Parcel
import android.os.Parcelable

data class StopWithSchedule(
    val city: String,
    val group: String,
    val code: String,
    val name: String,
    val description: String?,
    val latitude: Double?,
    val longitude: Double?,
    val minutes: ArrayList<Int>,
    val groups: ArrayList<Int>
) : Parcelable {

    override fun describeContents(): Int = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(city)
        out.writeString(group)
        out.writeString(code)
        out.writeString(name)
        out.writeString(description)
        // A 0 flag on its own stands for a null coordinate; otherwise 1 precedes the double.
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
        // Lists are length-prefixed: minutes [3, 17, 40] becomes 3, 3, 17, 40, and an empty list
        // writes just 0.
        out.writeInt(minutes.size)
        minutes.forEach { out.writeInt(it) }
        out.writeInt(groups.size)
        groups.forEach { out.writeInt(it) }
    }

    companion object CREATOR : Parcelable.Creator<StopWithSchedule> {
        override fun createFromParcel(parcel: Parcel): StopWithSchedule {
            val city = parcel.readString()!!
            val group = parcel.readString()!!
            val code = parcel.readString()!!
            val name = parcel.readString()!!
            // Only the description may come back null; the four strings before it throw through !!
            // if the parcel holds null.
            val description: String? = parcel.readString()
            val latitude = if (parcel.readInt() != 0) {
                parcel.readDouble()
            } else {
                null
            }
            val longitude = if (parcel.readInt() != 0) {
                parcel.readDouble()
            } else {
                null
            }
            // count is reused for the second list only after the first has been fully read, so the
            // two lengths never mix.
            var count = parcel.readInt()
            val minutes = ArrayList<Int>(count).apply {
                repeat(count) {
                    add(parcel.readInt())
                }
            }
            count = parcel.readInt()
            val groups = ArrayList<Int>(count).apply {
                repeat(count) {
                    add(parcel.readInt())
                }
            }
            return StopWithSchedule(
                city,
                group,
                code,
                name,
                description,
                latitude,
                longitude,
                minutes,
                groups
            )
        }

        override fun newArray(size: Int) = arrayOfNulls<StopWithSchedule>(size)
    }
}
