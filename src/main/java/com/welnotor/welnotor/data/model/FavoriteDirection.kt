/*
 * Holds a favorite by id plus the codes for its route, direction group and stop, together with an
 * optional resolved Route, DirectionInfo and StopGroup and a list of minutes. Every nullable field
 * is written as an int flag, 0 for null and 1 for present, followed by its value. createFromParcel
 * must read the fields in exactly this order.
 */
package com.welnotor.welnotor.data.model

import android.os.Parcel
import android.os.Parcelable

data class FavoriteDirection(
    val id: Int,
    val group: Int?,
    val type: Transport,
    val routeCode: String,
    val directionGroup: String,
    val stopCode: String,
    val route: Route?,
    val direction: DirectionInfo?,
    val stop: StopGroup?,
    val minutes: List<Int>?
) : Parcelable {

    override fun describeContents() = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeInt(id)
        if (group == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeInt(group)
        }
        // writeParcelable stores the Transport's class name with it, so readParcelable needs a
        // class loader to resolve it, and FavoriteDirection's loader is passed.
        out.writeParcelable(type, flags)
        out.writeString(routeCode)
        out.writeString(directionGroup)
        out.writeString(stopCode)

        if (route == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            // Nested objects are written inline through their own writeToParcel with no class
            // name. The reader therefore calls Route.CREATOR, DirectionInfo.CREATOR and
            // StopGroup.CREATOR directly at the matching position.
            route.writeToParcel(out, flags)
        }

        if (direction == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            direction.writeToParcel(out, flags)
        }

        if (stop == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            stop.writeToParcel(out, flags)
        }

        if (minutes == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            // Minutes are written as the size followed by each value. An empty list writes flag 1
            // and size 0, so it comes back as an empty list rather than null.
            out.writeInt(minutes.size)
            minutes.forEach { out.writeInt(it) }
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<FavoriteDirection> = object : Parcelable.Creator<FavoriteDirection> {
            override fun createFromParcel(parcel: Parcel): FavoriteDirection {
                return FavoriteDirection(
                    id = parcel.readInt(),
                    group = if (parcel.readInt() == 0) null else parcel.readInt(),
                    type = parcel.readParcelable(FavoriteDirection::class.java.classLoader)!!,
                    routeCode = parcel.readString()!!,
                    directionGroup = parcel.readString()!!,
                    stopCode = parcel.readString()!!,
                    route = if (parcel.readInt() == 0) null else Route.CREATOR.createFromParcel(parcel),
                    direction = if (parcel.readInt() == 0) null else DirectionInfo.CREATOR.createFromParcel(parcel),
                    stop = if (parcel.readInt() == 0) null else StopGroup.CREATOR.createFromParcel(parcel),
                    minutes = if (parcel.readInt() == 0) null else (0 until parcel.readInt()).map { parcel.readInt() },
                )
            }

            override fun newArray(size: Int): Array<FavoriteDirection?> {
                return arrayOfNulls(size)
            }
        }
    }
}
