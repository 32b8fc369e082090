/*
 * Flattens a stop's schedule into a parcel as the stop code followed by three lists, each written
 * as its size and then its elements: minutes and group indexes as plain ints, groups through
 * Group's own parcel methods. createFromParcel reads the same sequence back, so changing the order
 * in one method without the other would misread every later field.
 */
package com.welnotor.welnotor.data.model

import android.os.Parcel
import android.os.Parcelable

data class Schedule(
    val stopCode: String,
    val minutes: ArrayList<Int>,
    val groupIndexes: ArrayList<Int>,
    val groups: ArrayList<Group>
) : Parcelable {

    override fun describeContents(): Int = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(stopCode)
        out.writeInt(minutes.size)
        minutes.forEach { out.writeInt(it) }
        out.writeInt(groupIndexes.size)
        groupIndexes.forEach { out.writeInt(it) }
        out.writeInt(groups.size)
        groups.forEach { it.writeToParcel(out, flags) }
    }

    companion object CREATOR : Parcelable.Creator<Schedule> {
        override fun createFromParcel(parcel: Parcel): Schedule {
            val stopCode = parcel.readString()!!
            // count is reused for each list in turn; for minutes [5, 12] the parcel holds 2, 5,
            // 12, and the loop reads two ints.
            var count = parcel.readInt()
            val minutes = ArrayList<Int>(count).apply {
                repeat(count) {
                    add(parcel.readInt())
                }
            }
            count = parcel.readInt()
            val indices = ArrayList<Int>(count).apply {
                repeat(count) {
                    add(parcel.readInt())
                }
            }
            count = parcel.readInt()
            val groups = ArrayList<Group>(count).apply {
                repeat(count) {
                    add(Group.CREATOR.createFromParcel(parcel))
                }
            }
            return Schedule(stopCode, minutes, indices, groups)
        }

        override fun newArray(size: Int) = arrayOfNulls<Schedule>(size)
    }
}
