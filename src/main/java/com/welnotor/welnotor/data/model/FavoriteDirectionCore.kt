/*
 * Holds a saved direction favourite and moves it between Android components as a Parcel, and
 * toFavoriteDirection enriches it with direction details and schedule minutes that the caller
 * supplies. The parcel constructor reads values in exactly the order writeToParcel writes them:
 * id, group, type, three strings, then route and stop. Reordering either side alone shifts and
 * corrupts every later field.
 */
package com.welnotor.welnotor.data.model

import android.os.Parcel
import android.os.Parcelable
import app.data.entity.DirectionEntity

data class FavoriteDirectionCore(
    val id: Int,
    val group: Int?,
    val type: Transport,
    val routeCode: String,
    val directionGroup: String,
    val stopCode: String,
    val route: Route?,
    val stop: StopGroup?,
) : Parcelable {

    /**
     * Each nullable field is preceded by an int flag, 0 for null and 1 for present, so a null
     * group takes one int and a present group takes two.
     */
    constructor(parcel: Parcel) : this(
        id = parcel.readInt(),
        group = if (parcel.readInt() == 0) null else parcel.readInt(),
        type = parcel.readParcelable<Transport>(FavoriteDirectionCore::class.java.classLoader)!!,
        routeCode = parcel.readString()!!,
        directionGroup = parcel.readString()!!,
        stopCode = parcel.readString()!!,
        route = if (parcel.readInt() == 0) null else Route.CREATOR.createFromParcel(parcel),
        stop = if (parcel.readInt() == 0) null else StopGroup.CREATOR.createFromParcel(parcel),
    )

    /**
     * Flattens the minutes of all schedules into one list in list order. A null calendar gives
     * null minutes rather than an empty list, and a null caGrDir gives a null direction.
     */
    fun toFavoriteDirection(caGrDir: DirectionEntity?, calendar: List<Schedule>?): FavoriteDirection {
        return FavoriteDirection(
            id = id,
            group = group,
            type = type,
            routeCode = routeCode,
            directionGroup = directionGroup,
            stopCode = stopCode,
            route = route,
            direction = caGrDir?.toDirectionInfo(),
            stop = stop,
            minutes = calendar?.flatMap { it.minutes },
        )
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeInt(id)
        if (group == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeInt(group)
        }
        out.writeParcelable(type, flags)
        out.writeString(routeCode)
        out.writeString(directionGroup)
        out.writeString(stopCode)
        if (route == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            // The route is written inline rather than through writeParcelable, so no class name is
            // stored and the reader must call Route.CREATOR directly.
            route.writeToParcel(out, flags)
        }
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

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<FavoriteDirectionCore> = object : Parcelable.Creator<FavoriteDirectionCore> {
            override fun createFromParcel(parcel: Parcel): FavoriteDirectionCore {
                return FavoriteDirectionCore(parcel)
            }

            override fun newArray(size: Int): Array<FavoriteDirectionCore?> {
                return arrayOfNulls(size)
            }
        }
    }
}
