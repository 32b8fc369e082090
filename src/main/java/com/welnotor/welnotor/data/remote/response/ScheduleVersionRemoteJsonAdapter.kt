/*
 * Converts a JSON object holding a number and a date into a ScheduleVersionRemote with Moshi, and
 * writes one back. Reading walks the keys in any order, fills two nullable locals through the
 * field adapters and builds the result only after the closing brace. A key present with a null
 * value fails at once, while an absent key fails at the end.
 */
package com.welnotor.welnotor.data.remote.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.Moshi
import java.time.LocalDateTime
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.internal.Util

class ScheduleVersionRemoteJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<ScheduleVersionRemote>() {
    /**
     * The position of each name is the value selectName returns below: 0 for "number" and 1 for
     * "date". Any other key gives -1.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("number", "date")
    private val numberAdapter: JsonAdapter<Long> =
        moshi.adapter(Long::class.java, emptySet(), "number")
    /**
     * This adapter is looked up once, when the class is built, so the Moshi instance passed in
     * must already supply one for LocalDateTime.
     */
    private val dateAdapter: JsonAdapter<LocalDateTime> =
        moshi.adapter(LocalDateTime::class.java, emptySet(), "date")

    override fun fromJson(reader: JsonReader): ScheduleVersionRemote {
        var number: Long? = null
        var date: LocalDateTime? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> number = numberAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("number", "number", reader)
                1 -> date = dateAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("date", "date", reader)
                -1 -> {
                    // Both the name and the value of an unknown key are consumed, so an extra key
                    // such as "x":[1] between the two fields is ignored. If a key repeats, its
                    // last value wins.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return ScheduleVersionRemote(
            number = number ?: throw Util.missingProperty("number", "number", reader),
            date = date ?: throw Util.missingProperty("date", "date", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value: ScheduleVersionRemote?) {
        // Writing a null value throws; callers must wrap this adapter in nullSafe() to write one.
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("number")
        numberAdapter.toJson(writer, value.number)
        writer.name("date")
        dateAdapter.toJson(writer, value.date)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(ScheduleVersionRemote)"
}
