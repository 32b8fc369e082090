/*
 * Reads and writes a city's FileCredentials as raw Parcel bytes for Room. Each direction uses its
 * own pooled Parcel, and a null input gives null.
 */
package app.data.converter

import android.os.Parcel
import androidx.room.TypeConverter
import com.welnotor.welnotor.data.model.FileCredentials

/** The cities.credentials BLOB: a city's file credentials written as a parcel. */
object CredentialsConverter {

    @JvmStatic
    @TypeConverter
    fun fromBytes(bytes: ByteArray?): FileCredentials? = bytes?.let {
        val parcel = Parcel.obtain()
        try {
            parcel.unmarshall(it, 0, it.size)
            // unmarshall leaves the read position at the end of the data, so it must go back to 0
            // or FileCredentials would read nothing.
            parcel.setDataPosition(0)
            FileCredentials(parcel)
        } finally {
            parcel.recycle()
        }
    }

    @JvmStatic
    fun convert(bytes: ByteArray?): FileCredentials? = fromBytes(bytes)

    @JvmStatic
    @TypeConverter
    fun toBytes(credentials: FileCredentials?): ByteArray? = credentials?.let {
        val parcel = Parcel.obtain()
        try {
            it.writeToParcel(parcel, 0)
            parcel.marshall()
        } finally {
            // Recycled in finally, after marshall has copied the bytes out, so the Parcel goes
            // back to the pool even if writeToParcel throws.
            parcel.recycle()
        }
    }
}
