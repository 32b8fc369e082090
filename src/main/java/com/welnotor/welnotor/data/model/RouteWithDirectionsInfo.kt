/*
 * Packs a route and its list of direction infos into a parcel as the route, then a count, then
 * each direction, and rebuilds them by reading the count first so it knows how many directions
 * follow.
 */
package com.welnotor.welnotor.data.model

import android.os.Parcel
import android.os.Parcelable

data class RouteWithDirectionsInfo(
    val route: Route,
    val directions: List<DirectionInfo>
) : Parcelable {

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        route.writeToParcel(dest, flags)
        dest.writeInt(directions.size)
        directions.forEach {
            it.writeToParcel(dest, flags)
        }
    }

    companion object CREATOR : Parcelable.Creator<RouteWithDirectionsInfo> {
        override fun createFromParcel(parcel: Parcel): RouteWithDirectionsInfo {
            val route = Route.CREATOR.createFromParcel(parcel)
            // The count written before the list says how many DirectionInfo records to read; with
            // 0 the list stays empty.
            val size = parcel.readInt()
            val directions = ArrayList<DirectionInfo>(size)
            repeat(size) {
                directions.add(DirectionInfo.CREATOR.createFromParcel(parcel))
            }
            return RouteWithDirectionsInfo(route, directions)
        }

        override fun newArray(size: Int) = arrayOfNulls<RouteWithDirectionsInfo>(size)
    }
}
