/*
 * Carries a route, a direction group and a stop code through Android parcels, writing the route,
 * then the direction, then the stop code, and reading them back in that same order through each
 * nested type's creator.
 */
package com.welnotor.welnotor.data.model

import android.os.Parcel
import android.os.Parcelable

data class RouteWithDirectionGroup(
    val route: Route,
    val direction: DirectionGroup,
    val stopCode: String
) : Parcelable {

    override fun describeContents(): Int = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        route.writeToParcel(parcel, flags)
        direction.writeToParcel(parcel, flags)
        parcel.writeString(stopCode)
    }

    companion object CREATOR : Parcelable.Creator<RouteWithDirectionGroup> {
        /**
         * Reading must mirror the order in writeToParcel exactly, and a null stop code fails the
         * !! check.
         */
        override fun createFromParcel(parcel: Parcel) =
            RouteWithDirectionGroup(
                Route.CREATOR.createFromParcel(parcel),
                DirectionGroup.CREATOR.createFromParcel(parcel),
                parcel.readString()!!
            )

        override fun newArray(size: Int) = arrayOfNulls<RouteWithDirectionGroup>(size)
    }
}
