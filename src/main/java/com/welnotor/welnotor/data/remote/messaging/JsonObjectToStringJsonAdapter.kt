package com.welnotor.welnotor.data.remote.messaging

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.FromJson
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.ToJson
import java.io.IOException

/**
 * A JSON adapter that converts a JSON object to a [String].
 */
internal object JsonObjectToStringJsonAdapter {

    @FromJson
    fun fromJson(reader: JsonReader, adapter: JsonAdapter<Any>): DataAsString {
        // !! makes a null value throw instead of producing a DataAsString.
        val jsonObject = reader.readJsonValue()!!
        // Serialize the value read back into a JSON string
        val buffer = okio.Buffer()
        try {
            adapter.toJson(JsonWriter.of(buffer), jsonObject)
        } catch (e: IOException) {
            // An IOException is not expected while writing into this buffer, so it is rethrown as
            // an AssertionError.
            throw AssertionError(e)
        }
        val jsonString = buffer.readUtf8()
        return DataAsString(jsonString)
    }

    @ToJson
    fun toJson(d: DataAsString): String {
        return d.value
    }
}
