package com.welnotor.welnotor.data.remote.messaging

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import w6.f_2
import w6.k_2
import w6.m_2
import java.io.IOException

/**
 * A JSON adapter that converts a JSON object to a [String].
 */
internal object JsonObjectToStringJsonAdapter {

    @f_2
    fun fromJson(reader: JsonReader, adapter: JsonAdapter<Any>): DataAsString {
        // !! makes a null value throw instead of producing a DataAsString.
        val jsonObject = reader.Q()!!
        // Serialize the value read back into a JSON string
        val buffer = ra.f_2()
        try {
            adapter.d(k_2(buffer), jsonObject)
        } catch (e: IOException) {
            // An IOException is not expected while writing into this buffer, so it is rethrown as
            // an AssertionError.
            throw AssertionError(e)
        }
        val jsonString = buffer.h0()
        return DataAsString(jsonString)
    }

    @m_2
    fun toJson(d: DataAsString): String {
        return d.value
    }
}
