/*
 * Holds a city's latest data together with its downloaded state, and derives update, download and
 * expiry status from them. merge combines the receiver's latest fields with the download fields of
 * a stored copy of the same city. writeToParcel and CREATOR.createFromParcel must handle the
 * fields in the same order with the same null flags, because the Parcel stores no field names.
 */
package com.welnotor.welnotor.data.model

import android.os.Parcel
import android.os.Parcelable
import com.welnotor.welnotor.Config
import java.time.LocalDateTime

data class City(
    val code: String,
    val name: String,
    val dateDownloaded: LocalDateTime?,
    val dateLatest: LocalDateTime,
    val dateAcknowledgement: LocalDateTime,
    val versionDownloaded: Long?,
    val versionLatest: Long,
    val selection: Long?,
    val latitude: Double,
    val longitude: Double,
    val topicsDownloaded: List<String>?,
    val topicsLatest: List<String>,
    val credentials: FileCredentials?,
) : Parcelable {

    /**
     * True only when a downloaded version exists and is lower than versionLatest. For example,
     * downloaded 3 with latest 5 gives true, and a city that is not downloaded gives false.
     */
    val isUpdateAvailable get() = versionDownloaded?.takeIf { it < versionLatest } != null

    val isDownloaded get() = versionDownloaded != null

    /**
     * The number of days comes from the remote key city_expiration_days_ plus the code, if the
     * code is not blank and that value is positive. Otherwise the default key is used if positive,
     * otherwise 1. With 7 days and acknowledgement at noon, the city is expired from just after
     * noon seven days later.
     */
    val isExpired: Boolean
        get() {

            val expirationDays = code
                .takeIf { it.isNotBlank() }
                ?.let { City_EXPIRATION_DAYS_CODE + it }
                ?.let { Config.remote.getLong(it) }
                ?.takeIf { it > 0 }
                ?: Config.remote.getLong(City_EXPIRATION_DAYS_DEFAULT)
                    .takeIf { it > 0 }
                ?: 1L // fallback when remote config has no positive value

            return dateAcknowledgement
                .plusDays(expirationDays)
                .isBefore(LocalDateTime.now())
        }

    /**
     * Takes the download state from [local], or clears it when there is no local city.
     */
    fun merge(local: City?) =
        if (local == null) {
            // With no local city, the download fields are cleared, so isDownloaded and
            // isUpdateAvailable both become false. dateAcknowledgement stays the receiver's.
            copy(
                dateDownloaded = null,
                versionDownloaded = null,
                selection = null,
                topicsDownloaded = null
            )
        } else {
            // Throws IllegalArgumentException when the codes differ, since merging two different
            // cities would mix their download states.
            require(local.code == code) { "Can't merge with not the same code. this=$code; local=${local.code}" }
            // dateAcknowledgement also comes from the local copy, so isExpired keeps counting from
            // the locally stored acknowledgement rather than the receiver's.
            copy(
                dateDownloaded = local.dateDownloaded,
                dateAcknowledgement = local.dateAcknowledgement,
                versionDownloaded = local.versionDownloaded,
                selection = local.selection,
                topicsDownloaded = local.topicsDownloaded
            )
        }

    fun summary() = "City($code; versionLatest=$versionLatest)"

    override fun describeContents() = 0

    /**
     * Each nullable Long or object is preceded by an int flag, 0 for null and 1 for present,
     * because Parcel has no nullable long. createFromParcel reads the flag first to decide whether
     * a value follows.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(code)
        out.writeString(name)
        out.writeSerializable(dateDownloaded)
        out.writeSerializable(dateLatest)
        out.writeSerializable(dateAcknowledgement)
        if (versionDownloaded == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeLong(versionDownloaded!!)
        }
        out.writeLong(versionLatest)
        if (selection == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeLong(selection!!)
        }
        out.writeDouble(latitude)
        out.writeDouble(longitude)
        // writeStringList accepts null and createStringArrayList returns null for it, so
        // topicsDownloaded needs no separate flag.
        out.writeStringList(topicsDownloaded)
        out.writeStringList(topicsLatest)
        if (credentials == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            // Credentials are written inline without a class name, so the reader must call
            // FileCredentials.CREATOR directly at this same position.
            credentials.writeToParcel(out, flags)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<City> = object : Parcelable.Creator<City> {

            override fun createFromParcel(parcel: Parcel): City {
                return City(
                    code = parcel.readString()!!,
                    name = parcel.readString()!!,
                    dateDownloaded = parcel.readSerializable() as LocalDateTime?,
                    dateLatest = parcel.readSerializable() as LocalDateTime,
                    dateAcknowledgement = parcel.readSerializable() as LocalDateTime,
                    versionDownloaded = if (parcel.readInt() == 0) {
                        null
                    } else {
                        parcel.readLong()
                    },
                    versionLatest = parcel.readLong(),
                    selection = if (parcel.readInt() == 0) {
                        null
                    } else {
                        parcel.readLong()
                    },
                    latitude = parcel.readDouble(),
                    longitude = parcel.readDouble(),
                    topicsDownloaded = parcel.createStringArrayList(),
                    topicsLatest = parcel.createStringArrayList()!!,
                    credentials = if (parcel.readInt() == 0) {
                        null
                    } else {
                        FileCredentials.CREATOR.createFromParcel(parcel)
                    },
                )
            }

            override fun newArray(size: Int): Array<City?> {
                return arrayOfNulls(size)
            }
        }

        private const val City_EXPIRATION_DAYS_CODE = "city_expiration_days_"

        private const val City_EXPIRATION_DAYS_DEFAULT = "city_expiration_days"
    }
}
