/*
 * Reads and writes ScheduleUpdateSettings as a JSON object. It maps the minUpdateDelay and
 * maxUpdateDelay keys to delayMin and delayMax, and leaves any missing key null.
 */
package com.welnotor.welnotor.data.remote.messaging

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.Moshi
import com.squareup.moshi.JsonWriter

class ScheduleUpdateSettingsJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<ScheduleUpdateSettings>() {
    /**
     * selectName returns indices 0, 1 and 2 in this order; -1 means the name matched none of them.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("minUpdateDelay", "maxUpdateDelay", "expedited")
    /**
     * One boxed Long adapter serves both delay fields.
     */
    private val longAdapter: JsonAdapter<Long?> = moshi.adapter(Long::class.javaObjectType, emptySet(), "delayMin")
    private val booleanAdapter: JsonAdapter<Boolean?> =
        moshi.adapter(Boolean::class.javaObjectType, emptySet(), "expedited")


    override fun fromJson(reader: JsonReader): ScheduleUpdateSettings {

        var delayMin: Long? = null
        var delayMax: Long? = null
        var expedited: Boolean? = null
        // Fields are filled as their keys appear; an absent key leaves null and a repeated one
        // keeps its last value.
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    delayMin = longAdapter.fromJson(reader)
                }
                1 -> {
                    delayMax = longAdapter.fromJson(reader)
                }
                2 -> {
                    expedited = booleanAdapter.fromJson(reader)
                }
                -1 -> {
                     // Unknown names must be skipped before their values so the reader stays in
                     // step with the object.
                     reader.skipName()
                     reader.skipValue()
                }
            }
        }
        reader.endObject()
        return ScheduleUpdateSettings(
            delayMin = delayMin,
            delayMax = delayMax,
            expedited = expedited,
        )
    }

    override fun toJson(writer: JsonWriter, value: ScheduleUpdateSettings?) {
        // A null settings object itself is rejected here; nullSafe() wrapping is needed to write
        // one.
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        // All three names are written even when their values are null.
        writer.name("minUpdateDelay")
        longAdapter.toJson(writer, value.delayMin)
        writer.name("maxUpdateDelay")
        longAdapter.toJson(writer, value.delayMax)
        writer.name("expedited")
        booleanAdapter.toJson(writer, value.expedited)
        writer.endObject()
    }

    /**
     * 44 matches the result's length: the 21-character prefix, the 22-character type name and the
     * closing parenthesis.
     */
    override fun toString(): String = buildString(44) {
        append("GeneratedJsonAdapter(").append("ScheduleUpdateSettings").append(')')
    }
}
