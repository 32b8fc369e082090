/*
 * Reads and writes DirectionRemote as a JSON object through Moshi, using sub-adapters obtained
 * once from the Moshi instance in the constructor. fromJson walks the object's keys and matches
 * each against a fixed table of six names. It hands each value to the matching sub-adapter and
 * skips keys it does not know. Every field is required and non-null: an explicit null fails at
 * once, and a key that never appeared fails after the object closes. toJson writes the same six
 * keys in table order, using the JSON names rather than the Kotlin property names.
 */
package com.welnotor.welnotor.data.remote.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.Moshi
import java.time.DayOfWeek
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

internal class DirectionRemoteJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<DirectionRemote>() {

  /**
   * selectName returns a name's position in this list, so the when branches 0 to 5 depend on this
   * exact order. Inserting a name here shifts every later branch.
   */
  private val options: JsonReader.Options = JsonReader.Options.of(
    "name",
    "techName",
    "uniqueTechName",
    "days",
    "stops",
    "schedule",
  )

  /**
   * One String adapter serves name, techName and uniqueTechName alike, since all three are plain
   * strings.
   */
  private val nameAdapter: JsonAdapter<String> = moshi.adapter(
    String::class.java,
    emptySet(),
    "name",
  )

  /**
   * Moshi's built-in enum handling maps each array element to a DayOfWeek constant by its name,
   * for example "MONDAY". An unrecognised name fails the whole read.
   */
  private val daysAdapter: JsonAdapter<List<DayOfWeek>> = moshi.adapter(
    Types.newParameterizedType(
      List::class.java,
      DayOfWeek::class.java,
    ),
    emptySet(),
    "days",
  )

  /**
   * The boxed Integer class is used because a generic List argument cannot be the primitive int.
   */
  private val stopsAdapter: JsonAdapter<List<Int>> = moshi.adapter(
    Types.newParameterizedType(
      List::class.java,
      Int::class.javaObjectType,
    ),
    emptySet(),
    "stops",
  )

  private val scheduleAdapter: JsonAdapter<ScheduleInfoRemote> = moshi.adapter(
    ScheduleInfoRemote::class.java,
    emptySet(),
    "schedule",
  )

  override fun fromJson(reader: JsonReader): DirectionRemote {
    // Each slot stays null until its key is seen. Because an explicit JSON null throws inside the
    // loop, a null here afterwards means the key was absent.
    var name: String? = null
    var techName: String? = null
    var uniqueTechName: String? = null
    var days: List<DayOfWeek>? = null
    var stops: List<Int>? = null
    var schedule: ScheduleInfoRemote? = null

    reader.beginObject()
    while (reader.hasNext()) {
      // selectName gives -1 for a key not in options. A repeated known key simply overwrites the
      // earlier value.
      when (reader.selectName(options)) {

        // Unknown property: skip its name and value.
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }

        0 -> {
          name = nameAdapter.fromJson(reader)

          if (name == null) {
            throw Util.unexpectedNull(
              "name",
              "name",
              reader,
            )
          }
        }

        1 -> {
          techName = nameAdapter.fromJson(reader)

          // Errors name the Kotlin property first and the JSON key second, so a null techName is
          // reported as group.
          if (techName == null) {
            throw Util.unexpectedNull(
              "group",
              "techName",
              reader,
            )
          }
        }

        2 -> {
          uniqueTechName = nameAdapter.fromJson(reader)

          if (uniqueTechName == null) {
            throw Util.unexpectedNull(
              "code",
              "uniqueTechName",
              reader,
            )
          }
        }

        3 -> {
          days = daysAdapter.fromJson(reader)

          if (days == null) {
            throw Util.unexpectedNull(
              "days",
              "days",
              reader,
            )
          }
        }

        4 -> {
          stops = stopsAdapter.fromJson(reader)

          if (stops == null) {
            throw Util.unexpectedNull(
              "stops",
              "stops",
              reader,
            )
          }
        }

        5 -> {
          schedule = scheduleAdapter.fromJson(reader)

          if (schedule == null) {
            throw Util.unexpectedNull(
              "schedule",
              "schedule",
              reader,
            )
          }
        }
      }
    }
    // Presence is checked only after the object is fully consumed. If several keys are absent, the
    // first missing one in field order is the one reported.
    reader.endObject()

    if (name == null) {
      throw Util.missingProperty(
        "name",
        "name",
        reader,
      )
    }

    if (techName == null) {
      throw Util.missingProperty(
        "group",
        "techName",
        reader,
      )
    }

    if (uniqueTechName == null) {
      throw Util.missingProperty(
        "code",
        "uniqueTechName",
        reader,
      )
    }

    if (days == null) {
      throw Util.missingProperty(
        "days",
        "days",
        reader,
      )
    }

    if (stops == null) {
      throw Util.missingProperty(
        "stops",
        "stops",
        reader,
      )
    }

    if (schedule == null) {
      throw Util.missingProperty(
        "schedule",
        "schedule",
        reader,
      )
    }

    return DirectionRemote(
      name = name,
      group = techName,
      code = uniqueTechName,
      days = days,
      stops = stops,
      schedule = schedule,
    )
  }

  override fun toJson(
    writer: JsonWriter,
    value: DirectionRemote?,
  ) {
    // A null DirectionRemote is refused rather than written as JSON null. Callers who need null
    // output use the nullSafe wrapper the message names.
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }

    writer.beginObject()

    writer.name("name")
    nameAdapter.toJson(writer, value.name)

    writer.name("techName")
    nameAdapter.toJson(writer, value.group)

    writer.name("uniqueTechName")
    nameAdapter.toJson(writer, value.code)

    writer.name("days")
    daysAdapter.toJson(writer, value.days)

    writer.name("stops")
    stopsAdapter.toJson(writer, value.stops)

    writer.name("schedule")
    scheduleAdapter.toJson(writer, value.schedule)

    writer.endObject()
  }

  /**
   * Capacity 37 equals the length of the result: 20 for GeneratedJsonAdapter, 2 for the
   * parentheses and 15 for DirectionRemote.
   */
  override fun toString(): String = buildString(37) {
    append("GeneratedJsonAdapter")
    append('(')
    append("DirectionRemote")
    append(')')
  }
}
