/*
 * Reads and writes a StopRemote as a JSON object. Keys are matched by their index in the options,
 * and each value is stored in a nullable local. Once the object closes, the four required fields
 * are checked and the stop is built. The required fields are id, name, techName and
 * uniqueTechName. description, latitude and longitude are stored as given, so an absent key and an
 * explicit null both end as null. Writing emits all seven keys in a fixed order, using the JSON
 * names rather than the property names.
 */
package com.welnotor.welnotor.data.remote.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.Moshi
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.internal.Util

class StopRemoteJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<StopRemote>() {
    /**
     * The order here sets the when indices: 0 id, 1 name, 2 techName, 3 uniqueTechName, 4
     * description, 5 latitude, 6 longitude. Unmatched keys give -1.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "id", "name", "techName", "uniqueTechName", "description", "latitude",
        "longitude"
    )
    private val idAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java,
        emptySet(), "id")
    /**
     * One String adapter serves name, techName and uniqueTechName. Its type is non-null, so null
     * results are caught by the elvis checks below.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java,
        emptySet(), "name")
    private val descriptionAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "description")
    /**
     * javaObjectType asks for boxed Double, so JSON null can be read into the nullable latitude
     * and longitude. The same adapter is used for both coordinates.
     */
    private val doubleAdapter: JsonAdapter<Double?> = moshi.adapter(Double::class.javaObjectType,
        emptySet(), "latitude")


    override fun fromJson(reader: JsonReader): StopRemote {
        var id: Int? = null
        var name: String? = null
        var group: String? = null
        var code: String? = null
        var description: String? = null
        var latitude: Double? = null
        var longitude: Double? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> id = idAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("id", "id", reader)
                1 -> name = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("name", "name", reader)
                2 -> group = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("group", "techName", reader)
                3 -> code = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("code", "uniqueTechName", reader)
                // These three optional fields have no null check, so an explicit null simply
                // overwrites any earlier value.
                4 -> description = descriptionAdapter.fromJson(reader)
                5 -> latitude = doubleAdapter.fromJson(reader)
                6 -> longitude = doubleAdapter.fromJson(reader)
                -1 -> {
                    // Unknown keys are skipped, name then value, and a repeated known key keeps
                    // its last value.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Only the four required fields can throw here. For example,
        // {"id":1,"name":"A","techName":"g"} fails for code, reported as uniqueTechName.
        return StopRemote(
            id = id ?: throw Util.missingProperty("id", "id", reader),
            name = name ?: throw Util.missingProperty("name", "name", reader),
            group = group ?: throw Util.missingProperty("group", "techName", reader),
            code = code ?: throw Util.missingProperty("code", "uniqueTechName", reader),
            description = description,
            latitude = latitude,
            longitude = longitude
        )
    }

    override fun toJson(writer: JsonWriter, value: StopRemote?) {
        if (value == null) {
            // A null value throws here; wrap this adapter in nullSafe() to accept one.
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        idAdapter.toJson(writer, value.id)
        writer.name("name")
        stringAdapter.toJson(writer, value.name)
        writer.name("techName")
        stringAdapter.toJson(writer, value.group)
        writer.name("uniqueTechName")
        stringAdapter.toJson(writer, value.code)
        writer.name("description")
        descriptionAdapter.toJson(writer, value.description)
        writer.name("latitude")
        doubleAdapter.toJson(writer, value.latitude)
        writer.name("longitude")
        doubleAdapter.toJson(writer, value.longitude)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(StopRemote)"
}
