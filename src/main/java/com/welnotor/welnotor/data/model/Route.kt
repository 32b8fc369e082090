/*
 * Describes a transit route by type, city, code and name, parcels those fields, and adds a
 * two-line display form of the name plus a parser for the first integer in a string. The parcel
 * order is city, code, type, name, which differs from the constructor order, so the parcel
 * constructor uses named arguments to match it.
 */
package com.welnotor.welnotor.data.model

import android.os.Parcel
import android.os.Parcelable
import java.util.regex.Pattern

data class Route(
    val type: Transport,
    val city: String,
    val code: String,
    val name: String,
) : Parcelable {

    constructor(parcel: Parcel) : this(
        city = parcel.readString()!!,
        code = parcel.readString()!!,
        type = parcel.readParcelable<Transport>(Route::class.java.classLoader)!!,
        name = parcel.readString()!!,
    )

    /**
     * For names longer than four characters, breaks the line right after the last digit.
     */
    val formatDisplayName: String
        get() = if (name.length > 4) {
            // For example, "12A Night" has its last digit at index 1, giving "12" and "A Night" on
            // separate lines. A name with no digit yields -1 and is returned unchanged.
            val lastDigit = name.indexOfLast { it.isDigit() }
            if (lastDigit >= 0 && lastDigit < name.length) {
                name.take(lastDigit + 1) + "\n" + name.substring(lastDigit + 1)
            } else {
                name
            }
        } else {
            name
        }

    /**
     * Combines the same four fields that the data-class equals compares, so equal routes always
     * hash alike.
     */
    override fun hashCode(): Int {
        var result = city.hashCode()
        result = result * 31 + code.hashCode()
        result = result * 31 + type.hashCode()
        result = result * 31 + name.hashCode()
        return result
    }

    override fun toString(): String {
        return "Route(city=$city, code=$code, type=$type, name=$name)"
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(city)
        out.writeString(code)
        out.writeParcelable(type, flags)
        out.writeString(name)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<Route> {
        override fun createFromParcel(parcel: Parcel): Route {
            return Route(parcel)
        }

        override fun newArray(size: Int): Array<Route?> {
            return arrayOfNulls(size)
        }
    }

    object RouteNumberParser {
        /**
         * Returns the first run of digits, with an optional leading minus, as an Int. For example,
         * "N-12b" gives -12 and "abc" gives null. A run too large for Int also gives null through
         * toIntOrNull.
         */
        fun parseFirstInt(input: String?): Int? {
            if (input.isNullOrBlank()) {
                return null
            }
            val matcher = INTEGER_PATTERN.matcher(input)
            if (matcher.find()) {
                return matcher.group().toIntOrNull()
            }
            return null
        }

        private val INTEGER_PATTERN = Pattern.compile("-?\\d+")
    }
}
