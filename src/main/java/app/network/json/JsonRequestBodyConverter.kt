/*
 * Serializes a value to JSON through the Moshi adapter into a buffer, then wraps the buffered
 * bytes as a request body typed application/json with UTF-8 charset.
 */
package app.network.json

import buffers.RoutesRepository
import com.squareup.moshi.JsonAdapter
import converter.Converter
import http.MediaType
import http.RequestBody
import httputil.MediaTypeParser
import java.io.IOException
import json.BufferJsonWriter

class JsonRequestBodyConverter<T>(
    @JvmField val adapter: JsonAdapter<T>
) : Converter<T, RequestBody> {

    @Throws(IOException::class)
    override fun convert(value: T?): RequestBody {
        val buffer = RoutesRepository()
        val writer = BufferJsonWriter(buffer)
        adapter.d(writer, value)
        // Reads buffer.size bytes, so the whole serialized output is taken.
        return RequestBody.create(MEDIA_TYPE, buffer.readByteString(buffer.size))
    }

    companion object {
        /**
         * Parsed once and shared by every converter instance.
         */
        @JvmField
        val MEDIA_TYPE: MediaType = MediaTypeParser.parse("application/json; charset=UTF-8")
    }
}
