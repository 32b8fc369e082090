/*
 * Models the fixed set of transport kinds, each with a string code, a numeric id and Android
 * string, color and icon resources. Known kinds are singletons, and any other code becomes an
 * Unknown instance that keeps the raw text. A known singleton parcels only a marker int, which its
 * creator reads and discards before returning the singleton. Unknown parcels its code string.
 * code2 is the value written back to JSON, so Unknown can round-trip a code the app does not
 * recognise.
 */
package com.welnotor.welnotor.data.model

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import com.welnotor.welnotor.R

sealed class Transport(
    val code: String,
    val id: Int,
    @StringRes val nameRes: Int,
    @StringRes val shortNameRes: Int,
    @ColorRes val colorRes: Int,
    @DrawableRes val iconRes: Int
) : Parcelable {

    /**
     * For known kinds this equals code; Unknown overrides it with its raw string so that both
     * properties hold the same text.
     */
    open val code2: String
        get() = code

    object Bus : Transport(
        code = "bus",
        id = 1,
        nameRes = R.string.bus,
        shortNameRes = R.string.bus_short,
        colorRes = R.color.bus,
        iconRes = R.drawable.ic_bus
    ) {
        override fun describeContents(): Int = 0

        override fun writeToParcel(dest: Parcel, flags: Int) {
            // The singleton carries no state, so this int only keeps the parcel non-empty;
            // createFromParcel must consume it.
            dest.writeInt(1)
        }

        @JvmField
        val CREATOR: Parcelable.Creator<Bus> = object : Parcelable.Creator<Bus> {
            override fun createFromParcel(source: Parcel): Bus {
                // Discards the marker written by writeToParcel, keeping the parcel position in
                // step for whatever follows.
                source.readInt()
                return Bus
            }

            override fun newArray(size: Int): Array<Bus?> = arrayOfNulls(size)
        }
    }

    object Trolleybus : Transport(
        code = "trolleybus",
        id = 2,
        nameRes = R.string.trolleybus,
        shortNameRes = R.string.trolleybus_short,
        colorRes = R.color.trolleybus,
        iconRes = R.drawable.ic_trolleybus
    ) {
        override fun describeContents(): Int = 0

        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeInt(1)
        }

        @JvmField
        val CREATOR: Parcelable.Creator<Trolleybus> = object : Parcelable.Creator<Trolleybus> {
            override fun createFromParcel(source: Parcel): Trolleybus {
                source.readInt()
                return Trolleybus
            }

            override fun newArray(size: Int): Array<Trolleybus?> = arrayOfNulls(size)
        }
    }

    object Tram : Transport(
        code = "tram",
        id = 3,
        nameRes = R.string.tram,
        shortNameRes = R.string.tram_short,
        colorRes = R.color.tram,
        iconRes = R.drawable.ic_tram
    ) {
        override fun describeContents(): Int = 0

        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeInt(1)
        }

        @JvmField
        val CREATOR: Parcelable.Creator<Tram> = object : Parcelable.Creator<Tram> {
            override fun createFromParcel(source: Parcel): Tram {
                source.readInt()
                return Tram
            }

            override fun newArray(size: Int): Array<Tram?> = arrayOfNulls(size)
        }
    }

    /**
     * Unlike the other known kinds, colorRes is 0 here rather than a color resource.
     */
    object Subway : Transport(
        code = "subway",
        id = 4,
        nameRes = R.string.subway,
        shortNameRes = R.string.subway_short,
        colorRes = 0,
        iconRes = R.drawable.ic_subway
    ) {
        override fun describeContents(): Int = 0

        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeInt(1)
        }

        @JvmField
        val CREATOR: Parcelable.Creator<Subway> = object : Parcelable.Creator<Subway> {
            override fun createFromParcel(source: Parcel): Subway {
                source.readInt()
                return Subway
            }

            override fun newArray(size: Int): Array<Subway?> = arrayOfNulls(size)
        }
    }

    object RouteTaxi : Transport(
        code = "routetaxi",
        id = 5,
        nameRes = R.string.route_taxi,
        shortNameRes = R.string.route_taxi_short,
        colorRes = R.color.route_taxi,
        iconRes = R.drawable.ic_route_taxi
    ) {
        override fun describeContents(): Int = 0

        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeInt(1)
        }

        @JvmField
        val CREATOR: Parcelable.Creator<RouteTaxi> = object : Parcelable.Creator<RouteTaxi> {
            override fun createFromParcel(source: Parcel): RouteTaxi {
                source.readInt()
                return RouteTaxi
            }

            override fun newArray(size: Int): Array<RouteTaxi?> = arrayOfNulls(size)
        }
    }

    /**
     * Created for any code that matches no known kind; the id is fixed at 6 and every resource id
     * is 0.
     */
    class Unknown(override val code2: String) :
        Transport(code2, 6, 0, 0, 0, 0) {

        override fun describeContents(): Int = 0

        override fun writeToParcel(dest: Parcel, flags: Int) {
            // Writes only the code; createFromParcel rebuilds the instance from that string.
            dest.writeString(code2)
        }

        override fun toString(): String = "Unknown(code=$code2)"

        /**
         * Two Unknown values are equal when their raw codes match, so Unknown("ferry") equals
         * another Unknown("ferry").
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is Unknown) return false

            if (code2 != other.code2) return false

            return true
        }

        override fun hashCode(): Int {
            return code2.hashCode()
        }

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<Unknown> = object : Parcelable.Creator<Unknown> {
                override fun createFromParcel(source: Parcel): Unknown {
                    // Expects the non-null string written by writeToParcel and throws if it reads
                    // null.
                    return Unknown(source.readString()!!)
                }

                override fun newArray(size: Int): Array<Unknown?> {
                    return arrayOfNulls(size)
                }
            }
        }
    }

    /**
     * Known kinds print as their code, so Bus prints "bus".
     */
    override fun toString(): String {
        return if (this is Unknown) {
            super.toString()
        } else {
            code2
        }
    }
}
