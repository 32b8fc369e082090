/*
 * Bundles a route, a direction, a stop code and a list of minutes into one Parcel. The route and
 * direction are written inline by their own writeToParcel. The minutes are stored as a count
 * followed by each value, so the reader allocates a list of that size and reads exactly that many
 * ints.
 */
package com.welnotor.welnotor.data.model

import android.os.Parcel
import android.os.Parcelable

data class RouteWithDirectionAndSchedule(
    val route: Route,
    val direction: DirectionInfo,
    val stopCode: String,
    val minutes: ArrayList<Int>,
) : Parcelable {

    /**
     * Route and DirectionInfo are rebuilt through their CREATORs directly, matching the inline
     * writes, because no class name or null flag precedes them.
     */
    constructor(parcel: Parcel) : this(
        route = Route.CREATOR.createFromParcel(parcel),
        direction = DirectionInfo.CREATOR.createFromParcel(parcel),
        stopCode = parcel.readString()!!,
        minutes = parcel.readInt().let { size ->
            ArrayList<Int>(size).apply { repeat(size) { add(parcel.readInt()) } }
        },
    )

    override fun writeToParcel(out: Parcel, flags: Int) {
        route.writeToParcel(out, flags)
        direction.writeToParcel(out, flags)
        out.writeString(stopCode)
        out.writeInt(minutes.size)
        for (minute in minutes) {
            out.writeInt(minute)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<RouteWithDirectionAndSchedule> {
        override fun createFromParcel(parcel: Parcel): RouteWithDirectionAndSchedule {
            return RouteWithDirectionAndSchedule(parcel)
        }

        override fun newArray(size: Int): Array<RouteWithDirectionAndSchedule?> {
            return arrayOfNulls(size)
        }
    }
}
