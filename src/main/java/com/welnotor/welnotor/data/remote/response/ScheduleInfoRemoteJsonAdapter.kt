/*
 * Converts the schedule-info JSON object to and from ScheduleInfoRemote with Moshi. fromJson reads
 * the object's keys once, matches each against options by index and hands its value to the list
 * adapters kept as fields. It then checks that minutes and group_indexes were seen before building
 * the object. toJson writes all four keys in a fixed order with the same adapters, which are built
 * once from the supplied Moshi.
 */
package com.welnotor.welnotor.data.remote.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.Moshi
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class ScheduleInfoRemoteJsonAdapter(moshi: Moshi) : JsonAdapter<ScheduleInfoRemote>() {
    /**
     * The order of these names sets the indexes that fromJson's when branches test, so reordering
     * them would send values into the wrong fields.
     */
    val options: JsonReader.Options = arrayOf("minutes",
        "group_indexes",
        "partial_group_indexes",
        "partial_notes").let(JsonReader.Options::of)

    /**
     * This one adapter decodes both required integer lists, minutes and group_indexes.
     */
    val listIntAdapter: JsonAdapter<List<Int>> = moshi.adapter(Types.newParameterizedType(List::class.java,
        Int::class.javaObjectType),
        emptySet(),
        "minutes")

    val list2IntAdapter: JsonAdapter<List<Int>?> = moshi.adapter(Types.newParameterizedType(List::class.java,
        Int::class.javaObjectType),
        emptySet(),
        "partialGroupIndexes")

    val list3StringAdapter: JsonAdapter<List<String>?> = moshi.adapter(Types.newParameterizedType(List::class.java,
        String::class.java), setOf(), "partialNotes")

    override fun fromJson(reader: JsonReader): ScheduleInfoRemote {
        // Each local stays null until its key is read, and a key that appears twice keeps its last
        // value.
        var result1: List<Int>? = null
        var result2: List<Int>? = null
        var result3: List<Int>? = null
        var result4: List<String>? = null

        reader.beginObject()

        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> result1 = listIntAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("minutes",
                        "minutes",
                        reader)
                1 -> result2 = listIntAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("groupIndexes",
                        "group_indexes",
                        reader)
                // An explicit null or a missing key leaves the partial fields null, while the two
                // required lists throw in either case.
                2 -> result3 = list2IntAdapter.fromJson(reader)
                3 -> result4 = list3StringAdapter.fromJson(reader)
                -1 -> {
                    // Unknown field: skip both its name and value
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }

        reader.endObject()

        // Required lists that never appeared throw missingProperty here, because a present but
        // null value was already rejected inside the loop.
        return ScheduleInfoRemote(result1
            ?: throw Util.missingProperty("minutes",
                "minutes",
                reader),
            result2
                ?: throw Util.missingProperty("groupIndexes",
                    "group_indexes",
                    reader),
            result3,
            result4)
    }

    override fun toJson(writer: JsonWriter, value: ScheduleInfoRemote?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()

        writer.name("minutes")
        listIntAdapter.toJson(writer, value.minutes)
        writer.name("group_indexes")
        listIntAdapter.toJson(writer, value.groupIndexes)
        writer.name("partial_group_indexes")
        list2IntAdapter.toJson(writer, value.partialGroupIndexes)
        writer.name("partial_notes")
        list3StringAdapter.toJson(writer, value.partialNotes)

        writer.endObject()
    }

    override fun toString(): String {
        // The capacity 40 equals the label's length: GeneratedJsonAdapter is 20 characters, the
        // type name is 18 and the parentheses are 2.
        val sb = StringBuilder(40)
        sb.append("GeneratedJsonAdapter(ScheduleInfoRemote)")
        return sb.toString()
    }
}
