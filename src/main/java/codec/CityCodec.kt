package codec

import android.os.Parcel
import app.errors.code.wrap
import com.welnotor.welnotor.Error
import com.welnotor.welnotor.data.model.City

/**
 * A city as bytes (its Parcel form), so that it fits in a worker's input data and an intent extra.
 */
object CityCodec {

    fun encode(city: City): ByteArray {
        val parcel = Parcel.obtain()
        return try {
            city.writeToParcel(parcel, 0)
            parcel.marshall()
        } catch (e: Throwable) {
            throw e.wrap(Error.Downloading.parcelize(city))
        } finally {
            parcel.recycle()
        }
    }

    fun decode(bytes: ByteArray): City {
        val parcel = Parcel.obtain()
        return try {
            parcel.unmarshall(bytes, 0, bytes.size)
            parcel.setDataPosition(0)
            City.CREATOR.createFromParcel(parcel)
        } catch (e: Throwable) {
            throw e.wrap(Error.Downloading.parcelize(bytes))
        } finally {
            parcel.recycle()
        }
    }
}
