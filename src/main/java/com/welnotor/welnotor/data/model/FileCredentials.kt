/*
 * Bundles six strings (region, bucket, key, access, secret and an optional token) and writes them
 * to a Parcel in declaration order. The parcel constructor reads them back in that same order.
 */
package com.welnotor.welnotor.data.model

import android.os.Parcel
import android.os.Parcelable

data class FileCredentials(
    val region: String,
    val bucket: String,
    val key: String,
    val access: String,
    val secret: String,
    val token: String?,
) : Parcelable {

    /**
     * The !! throws if any field except token reads back as null, so only token may be absent in
     * the Parcel.
     */
    constructor(parcel: Parcel) : this(
        region = parcel.readString()!!,
        bucket = parcel.readString()!!,
        key = parcel.readString()!!,
        access = parcel.readString()!!,
        secret = parcel.readString()!!,
        token = parcel.readString(),
    )

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(region)
        dest.writeString(bucket)
        dest.writeString(key)
        dest.writeString(access)
        dest.writeString(secret)
        // writeString accepts null and readString returns it unchanged, which is why token alone
        // is read without !!.
        dest.writeString(token)
    }

    override fun describeContents(): Int {
        return 0
    }

    // Credentials are kept out of the string form.
    override fun toString(): String {
        return "FileCredentials(...)"
    }

    companion object CREATOR : Parcelable.Creator<FileCredentials> {
        override fun createFromParcel(parcel: Parcel): FileCredentials {
            return FileCredentials(parcel)
        }

        override fun newArray(size: Int): Array<FileCredentials?> {
            return arrayOfNulls(size)
        }
    }
}
