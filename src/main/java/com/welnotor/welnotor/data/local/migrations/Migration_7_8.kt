/*
 * Migrates the Room database from schema 7 to 8. It renames every old table with an old_ prefix,
 * creates the new tables keyed by a text city code, and copies rows across with INSERT…SELECT
 * statements stamped with the city code from shared preferences. Schedule data is the one part
 * handled in Kotlin: a cursor reads packed minute and group-index lists per direction, the
 * Decompressor expands them per stop, and a temporary table holds them until they are joined into
 * directions_stops. Afterwards the old tables are dropped and the device subscribes to the city's
 * push topic. Any throwable leads to a catch block that drops every table and recreates the new
 * schema empty, without rethrowing.
 */
package com.welnotor.welnotor.data.local.migrations

import android.content.ContentValues
import android.content.Context
import android.database.sqlite.SQLiteDatabase
import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase
import com.google.firebase.messaging.FirebaseMessaging
import com.welnotor.welnotor.Config
import com.welnotor.welnotor.data.Decompressor
import java.time.Duration
import java.time.Instant
import java.time.LocalDate
import java.time.ZoneId
import java.time.ZoneOffset
import java.time.format.DateTimeFormatter
import logging.AppLogger
import utils.TopicManager

/**
 * Needs a Context to read the legacy "zippyAppSettings" preferences and a Decompressor to expand
 * the packed schedule columns; Room calls migrate when it opens a version-7 database.
 */
class Migration_7_8(
    private val context: Context,
    private val decompressor: Decompressor,
) : Migration(7, 8) {
    /**
     * Lazily built helpers shared by every instance; the SQL fragments they produce are pasted
     * straight into the migration statements.
     */
    companion object {
        /**
         * The formatter carries a fixed UTC zone because an Instant has no calendar fields of its
         * own; "n" appends nano-of-second, and it is used only for the start and end log lines.
         */
        private val FORMATTER_INSTANT = lazy {
            DateTimeFormatter.ofPattern("yyyy.MM.dd HH:mm:ss.n").withZone(ZoneId.from(ZoneOffset.UTC))
        }
        /**
         * Has no zone because it formats only a LocalDateTime; its "yyyy.MM.dd HH:mm" shape
         * matches the text built from OLD.version for dateDownloaded and dateLatest.
         */
        private val FORMATTER_DATE_TIME = lazy {
            DateTimeFormatter.ofPattern("yyyy.MM.dd HH:mm")
        }

        /**
         * Returns an SQL CASE expression over the given column expression (for example
         * "OLD.transport_type_id"), mapping ids 1 to 5 to type names; any other id becomes its own
         * number as text, so 7 becomes '7'.
         */
        private fun transportTypeCase(columnName: String): String {
            return """
        CASE $columnName
			WHEN 1 THEN 'bus'
			WHEN 2 THEN 'trolleybus'
			WHEN 3 THEN 'tram'
			WHEN 4 THEN 'subway'
			WHEN 5 THEN 'routetaxi'
		    ELSE CAST($columnName as TEXT)
		END
    """.trimIndent()
        }

        // Legacy numeric city ids mapped to city codes
        private val CITIES_MAP = lazy {
            // Serves as the fallback id-to-code table for favorites; cityNameCase merges it with
            // remote overrides before building its CASE.
            mapOf(
                1 to "lida",
                2 to "grodno",
                3 to "pinsk",
                4 to "minsk",
                5 to "brest",
                6 to "baranovichi",
                7 to "ivanovo",
                8 to "zhlobin",
                9 to "molodechno",
                10 to "mogilev",
                12 to "",
                13 to "luninets",
                15 to "zhodino",
                16 to "smolevichi",
                17 to "pinsk-region",
                18 to "",
                19 to "novopolotsk",
                20 to "mogilev-region",
                21 to "kobrin",
                22 to "chausy",
                23 to "belynichi-region",
                24 to "gorki-region",
                25 to "slavgorod-region",
                26 to "krichev",
                27 to "myadel",
                28 to "vileyka",
                29 to "polotsk",
            )
        }

        // Builds an SQL CASE that turns the old numeric city id into a city code
        private fun cityNameCase(cityId: Int, cityTechName: String): String {
            // Puts the current city's pair first, so the id saved in preferences always maps to
            // the code used for every other migrated row.
            return buildString {
                append("CASE OLD.city_id")
                append("\n\tWHEN $cityId THEN '$cityTechName'")
                val workaround: Map<Int, String> =
                    try {
                        // Expects remote text such as "30=foo|31=bar", which yields {30=foo,
                        // 31=bar}. Entries with a non-numeric id, no '=' or a blank code are
                        // dropped, limit = 2 keeps any later '=' inside the code, and blank text
                        // gives an empty map.
                        Config.remote.getString("workaround_city_id_to_code")
                            .takeUnless { it.isBlank() }
                            ?.split('|')
                            ?.map { it.split('=', limit = 2) }
                            ?.mapNotNull { parts ->
                                val id = parts.getOrNull(0)?.toIntOrNull()
                                val code = parts.getOrNull(1)
                                if (id != null && code != null && !code.isBlank()) id to code else null
                            }
                            ?.toMap()
                            ?: emptyMap()

                    } catch (throwable: Throwable) {
                        // Any failure while reading or parsing is logged and the remote map is
                        // treated as empty, so only the built-in table is used.
                        AppLogger.error(throwable, "Error while parsing 'workaround_city_id_to_code'")
                        emptyMap()
                    }
                val merged = if (workaround.isEmpty()) {
                    CITIES_MAP.value
                } else {
                    // With Map plus, the right side wins on duplicate keys, so a remote entry
                    // replaces the built-in code for the same id and can add ids that are not in
                    // the built-in table.
                    CITIES_MAP.value + workaround
                }
                for ((id, code) in merged) {
                    // Skips the current city's id and any entry carrying the same code, so the
                    // first WHEN stays the only branch that produces cityTechName.
                    if (id == cityId || code == cityTechName) continue
                    append("\n\tWHEN $id THEN '$code'")
                }
                // An id found in neither map keeps its number as text; for example 11 becomes
                // '11'.
                append("\n\tELSE CAST(OLD.city_id as TEXT)")
                append("\nEND")
            }
        }

    }

    /**
     * Every step runs on the same db in sequence. Renames must come before the CREATEs that reuse
     * the names routes, stops and directions, and temp_schedule must be filled before
     * directions_stops reads it.
     */
    override fun migrate(db: SupportSQLiteDatabase) {

        try {
            // Captured so the final log line can report how long the whole migration took.
            val start = Instant.now()
            AppLogger.info("start at ${FORMATTER_INSTANT.value.format(start)}")

            // cityId defaults to 0 and cityTechName to null when nothing was stored; a null or
            // blank name skips all copying, and the new tables stay empty.
            val preferences = context.getSharedPreferences("zippyAppSettings", Context.MODE_PRIVATE)
            val cityId = preferences.getInt("currentCityId", 0)
            val cityTechName = preferences.getString("currentCityTechName", null)

            AppLogger.debug("rename old tables")

            // Renaming keeps the old rows readable as old_* while freeing the original names for
            // the new tables created next.
            db.execSQL(
                "ALTER TABLE city RENAME TO old_city",
            )
            db.execSQL("ALTER TABLE transport_types RENAME TO old_transport_types")
            db.execSQL("ALTER TABLE routes RENAME TO old_routes")
            db.execSQL("ALTER TABLE stops RENAME TO old_stops")
            db.execSQL("ALTER TABLE schedule RENAME TO old_schedule")
            db.execSQL("ALTER TABLE directions RENAME TO old_directions")
            db.execSQL("ALTER TABLE direction_days RENAME TO old_direction_days")
            db.execSQL("ALTER TABLE direction_stops RENAME TO old_direction_stops")
            db.execSQL("ALTER TABLE day_shifts RENAME TO old_day_shifts")
            db.execSQL("ALTER TABLE favorite RENAME TO old_favorite")

            AppLogger.debug("create new tables")

            // These statements must match the version-8 entity definitions, because Room checks
            // the resulting schema after migrate returns; the catch block repeats them verbatim.
            db.execSQL("CREATE TABLE IF NOT EXISTS `cities` (`code` TEXT NOT NULL, `name` TEXT NOT NULL, `dateDownloaded` TEXT NOT NULL, `dateLatest` TEXT NOT NULL, `dateAcknowledgement` TEXT NOT NULL, `versionDownloaded` INTEGER, `versionLatest` INTEGER NOT NULL, `selection` INTEGER, `latitude` REAL NOT NULL, `longitude` REAL NOT NULL, `topicsDownloaded` TEXT NOT NULL, `topicsLatest` TEXT NOT NULL, `credentials` BLOB, PRIMARY KEY(`code`))")
            db.execSQL("CREATE INDEX IF NOT EXISTS `index_cities_selection` ON `cities` (`selection`)")
            db.execSQL("CREATE TABLE IF NOT EXISTS `routes` (`city` TEXT NOT NULL, `code` TEXT NOT NULL, `type` TEXT NOT NULL, `name` TEXT NOT NULL, PRIMARY KEY(`city`, `code`, `type`), FOREIGN KEY(`city`) REFERENCES `cities`(`code`) ON UPDATE NO ACTION ON DELETE CASCADE )")
            db.execSQL("CREATE TABLE IF NOT EXISTS `stops` (`city` TEXT NOT NULL, `group` TEXT NOT NULL, `code` TEXT NOT NULL, `name` TEXT NOT NULL, `description` TEXT, `latitude` REAL, `longitude` REAL, PRIMARY KEY(`city`, `code`), FOREIGN KEY(`city`) REFERENCES `cities`(`code`) ON UPDATE NO ACTION ON DELETE CASCADE )")
            db.execSQL("CREATE INDEX IF NOT EXISTS `index_stops_group` ON `stops` (`group`)")
            db.execSQL("CREATE TABLE IF NOT EXISTS `directions` (`city` TEXT NOT NULL, `route` TEXT NOT NULL, `type` TEXT NOT NULL, `code` TEXT NOT NULL, `group` TEXT NOT NULL, `name` TEXT NOT NULL, `days` TEXT NOT NULL, `groups` TEXT NOT NULL, PRIMARY KEY(`city`, `route`, `code`, `type`), FOREIGN KEY(`city`) REFERENCES `cities`(`code`) ON UPDATE NO ACTION ON DELETE CASCADE )")
            db.execSQL("CREATE INDEX IF NOT EXISTS `index_directions_city_route_type_group` ON `directions` (`city`, `route`, `type`, `group`)")
            db.execSQL("CREATE TABLE IF NOT EXISTS `directions_stops` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `city` TEXT NOT NULL, `type` TEXT NOT NULL, `route` TEXT NOT NULL, `direction` TEXT NOT NULL, `stop` TEXT NOT NULL, `order` INTEGER NOT NULL, `minutes` TEXT NOT NULL, `groups` TEXT NOT NULL, FOREIGN KEY(`city`) REFERENCES `cities`(`code`) ON UPDATE NO ACTION ON DELETE CASCADE )")
            db.execSQL("CREATE INDEX IF NOT EXISTS `index_directions_stops_city_route_type_direction_stop` ON `directions_stops` (`city`, `route`, `type`, `direction`, `stop`)")
            db.execSQL("CREATE TABLE IF NOT EXISTS `shifts` (`city` TEXT NOT NULL, `date` TEXT NOT NULL, `day` INTEGER NOT NULL, PRIMARY KEY(`city`, `date`), FOREIGN KEY(`city`) REFERENCES `cities`(`code`) ON UPDATE NO ACTION ON DELETE CASCADE )")
            // favorite_groups is created empty; no statement below copies rows into it.
            db.execSQL("CREATE TABLE IF NOT EXISTS `favorite_groups` (`city` TEXT NOT NULL, `name` TEXT NOT NULL, `id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL)")
            db.execSQL("CREATE TABLE IF NOT EXISTS `favorite_directions` (`city` TEXT NOT NULL, `type` TEXT NOT NULL, `route` TEXT NOT NULL, `direction` TEXT NOT NULL, `stop` TEXT NOT NULL, `group` INTEGER, `deleted` INTEGER NOT NULL, `id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL)")
            db.execSQL("CREATE INDEX IF NOT EXISTS `index_favorite_directions_city_deleted` ON `favorite_directions` (`city`, `deleted`)")
            db.execSQL("CREATE TABLE IF NOT EXISTS `favorite_stops` (`city` TEXT NOT NULL, `stop` TEXT NOT NULL, `group` INTEGER, `deleted` INTEGER NOT NULL, `id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL)")
            db.execSQL("CREATE INDEX IF NOT EXISTS `index_favorite_stops_city_deleted` ON `favorite_stops` (`city`, `deleted`)")

            if (!cityTechName.isNullOrBlank()) {
                // The preference holds epoch milliseconds, and dividing by 86,400,000 ms per day
                // gives the epoch day (172,800,000 gives day 2). atTime(0, 0) pins it to midnight,
                // so the formatted text always ends in "00:00".
                val acknowledgement = LocalDate.ofEpochDay(preferences.getLong("lastDateFcmUpdateDatabaseMessage", 0L) / 86400000)
                    .atTime(0, 0)
                val acknowledgementFormatted =
                    FORMATTER_DATE_TIME.value.format(acknowledgement)
                val message =
                    "move city: " + cityTechName + "; acknowledgement=" + acknowledgementFormatted
                AppLogger.debug(message)
                // Treats OLD.version as packed digits and slices them into the dotted date-time
                // text; for example the digits 123456789012 become "1234.56.78 90:12".
                val timeDownloadQuery =
                    """
                    substr(OLD.version, 1, 4) || '.' || substr(OLD.version, 5, 2) || '.'  || substr(OLD.version, 7, 2) || ' ' || substr(OLD.version, 9, 2) || ':' ||substr(OLD.version, 11, 2)
                """.trimIndent()
                // Every old_city row becomes a city with the same code, so a second row would
                // break the code primary key and send control to the catch block. Missing
                // coordinates become 0 to satisfy NOT NULL, and both version columns start equal.
                db.execSQL(
                    """
                    INSERT INTO 
                        cities (code, name, dateDownloaded, dateLatest, dateAcknowledgement, versionDownloaded, versionLatest, selection, latitude, longitude, topicsDownloaded, topicsLatest, credentials)
                    SELECT
                        '$cityTechName' as code,
                        OLD.name as name,
                        $timeDownloadQuery as dateDownloaded, 
                        $timeDownloadQuery as dateLatest, 
                        '$acknowledgementFormatted' as dateAcknowledgement, 
                        OLD.version as versionDownloaded, 
                        OLD.version as versionLatest, 
                        0 as selection, 
                        IFNULL(CAST(OLD.latitude as REAL), 0) as latitude,
                        IFNULL(CAST(OLD.longitude as REAL), 0) as longitude,
                        '$cityTechName' as topicsDownloaded, 
                        '$cityTechName' as topicsLatest, 
                        NULL as credentials
                    FROM 
                        old_city as OLD
                """.trimIndent(),
                )

                AppLogger.debug("move routes")

                // Old route techName becomes the code, and the numeric transport id becomes the
                // text type that forms part of the routes primary key.
                db.execSQL(
                    """
                    INSERT INTO
                        routes (city, code, type, name)
                    SELECT
                        '$cityTechName' as city,
                        OLD.techName as code,
                        ${transportTypeCase("OLD.transport_type_id")} as type,
                        OLD.name as name
                    FROM old_routes as OLD
                """.trimIndent(),
                )

                AppLogger.debug("move stops")

                // The old techName becomes the stop's group and uniqueTechName becomes its code,
                // which together with the city forms the primary key.
                db.execSQL(
                    """
                    INSERT INTO
                        stops (city, `group`, code, name, description, latitude, longitude)
                    SELECT
                        '$cityTechName' as city,
                        OLD.techName as `group`,
                        OLD.uniqueTechName as code,
                        OLD.name as name,
                        OLD.description as description,
                        CAST(OLD.latitude as REAL) as latitude,
                        CAST(OLD.longitude as REAL) as longitude
                    FROM old_stops as OLD
                """.trimIndent(),
                )

                AppLogger.debug("move directions")

                // groups_sep is a recursive CTE that splits the comma list of
                // partial_group_indexes and the pipe list of partial_notes in lockstep, after
                // appending a trailing separator so the last item is closed too. For indexes "1,3"
                // and notes "a|b", the seed row ('', '') is followed by ('1','a') and ('3','b'),
                // and groups_concat skips empty pairs to give "1=a|3=b". Recursion stops when
                // either remainder is empty, so surplus items in the longer list are ignored. A
                // direction whose pairs are all empty gets '' through IFNULL, and days joins its
                // day values with '|', one row per old direction.
                db.execSQL(
                    """
                    INSERT INTO
                        directions (city, route, type, code, `group`, name, days, groups)
                    WITH groups_sep(direction_id, group_index, group_note, str_index, str_note) AS (
                        SELECT direction_id, '', '', partial_group_indexes||',', partial_notes||'|' FROM old_schedule
                        UNION ALL SELECT
                            direction_id,
                            substr(str_index, 0, instr(str_index, ',')),
                            substr(str_note, 0, instr(str_note, '|')),
                            substr(str_index, instr(str_index, ',')+1),
                            substr(str_note, instr(str_note, '|')+1)
                        FROM groups_sep 
                        WHERE str_index!='' AND str_note!=''
                    ), groups_concat(direction_id, groups) AS (
                        SELECT 
                            direction_id,
                            IFNULL(
                                GROUP_CONCAT(
                                    CASE 
                                        WHEN group_index='' THEN NULL
                                        WHEN group_note='' THEN NULL
                                        ELSE group_index||'='||group_note
                                    END,
                                    '|'
                                ),
                                ''
                            ) as groups
                        FROM groups_sep
                        GROUP BY direction_id
                    )
                    SELECT
                        '$cityTechName' as city,
                        R.techName as route,
                        ${transportTypeCase("R.transport_type_id")} as type,
                        OLD.uniqueTechName as code,
                        OLD.techName as `group`,
                        OLD.name as name,
                        GROUP_CONCAT(DD.day, '|') as days,
                        G.groups as groups
                    FROM old_directions as OLD
                    LEFT JOIN old_routes as R ON OLD.route_id=R.id
                    LEFT JOIN old_direction_days as DD ON OLD.id=DD.direction_id
                    LEFT JOIN groups_concat as G ON OLD.id=G.direction_id
                    GROUP BY OLD.id
                """.trimIndent(),
                )

                AppLogger.debug("prepare temporary schedule table")

                // Holds one row per direction and stop with already-decompressed values, so the
                // final INSERT…SELECT can join them in SQL.
                db.execSQL("CREATE TABLE IF NOT EXISTS temp_schedule (direction_id INTEGER NOT NULL, direction TEXT NOT NULL, stop_id INTEGER NOT NULL, minutes TEXT NOT NULL, group_indexes TEXT NOT NULL)")

                // Returns one row per direction: stops is the comma-joined list of its stop ids,
                // and minutes and group_indexes come from its old_schedule row. The position of
                // each stop id must line up with the decompressed entries.
                val query = """
SELECT 
    D.id as direction_id,
    D.uniqueTechName as direction,
    GROUP_CONCAT(S.id) as stops,
    OLD.minutes as minutes,
    OLD.group_indexes as group_indexes
FROM old_schedule as OLD
LEFT JOIN old_directions as D ON OLD.direction_id=D.id
LEFT JOIN old_direction_stops as J ON OLD.direction_id=J.direction_id
LEFT JOIN old_stops as S ON J.stop_id=S.id
GROUP BY D.id
ORDER BY OLD.id
""".trimIndent()
                val cursor = db.query(query)
                // An empty result skips the loop, so temp_schedule stays empty.
                if (cursor.moveToFirst()) {
                    AppLogger.info("start filling temp schedule table")

                    val idxDirectionId = cursor.getColumnIndexOrThrow("direction_id")
                    val idxDirection = cursor.getColumnIndexOrThrow("direction")
                    val idxStops = cursor.getColumnIndexOrThrow("stops")
                    val idxMinutes = cursor.getColumnIndexOrThrow("minutes")
                    val idxGroupIndexes = cursor.getColumnIndexOrThrow("group_indexes")

                    do {
                        val directionId = cursor.getString(idxDirectionId)
                        val directionTechName = cursor.getString(idxDirection)
                        // Each column is split on commas; minutes and group_indexes are integer
                        // lists that Decompressor.toIntArray converts before decompress expands
                        // them into one entry per stop.
                        val stopIds = cursor.getString(idxStops).split(",")
                        val minutes =
                            cursor.getString(idxMinutes).split(",")
                        val groupIndexes = cursor.getString(idxGroupIndexes).split(",")
                        val rowMinutes = decompressor
                            .decompress(Decompressor.toIntArray(minutes))
                        val rowGroupIndexes = decompressor
                            .decompress(Decompressor.toIntArray(groupIndexes))
                        // A failed require throws IllegalArgumentException, which the outer catch
                        // turns into a full reset of the schema. For example, 12 stops need 12
                        // minute entries and 12 group-index entries.
                        require(stopIds.size == rowMinutes.size) { "$directionTechName ($directionId) amount not correct: stops (${stopIds.size}" + "${rowMinutes.size}) minutes" }

                        require(rowMinutes.size == rowGroupIndexes.size) { "$directionTechName ($directionId) amount not correct: minutes (${rowMinutes.size}" + "${rowGroupIndexes.size}) groupIndexes" }

                        // The index pairs each stop with its decompressed entry, which is stored
                        // pipe-joined, so an entry [5, 20, 35] becomes "5|20|35".
                        for ((index, stopId) in stopIds.withIndex()) {
                            val value = ContentValues(5)
                            value.put("direction_id", directionId)
                            value.put("direction", directionTechName)
                            value.put("stop_id", stopId)
                            value.put(
                                "minutes",
                                rowMinutes[index].joinToString(separator = "|"),
                            )
                            value.put(
                                "group_indexes",
                                rowGroupIndexes[index].joinToString(separator = "|"),
                            )
                            // The values are put as strings, and SQLite column affinity converts
                            // them for the INTEGER columns direction_id and stop_id.
                            db.insert("temp_schedule", SQLiteDatabase.CONFLICT_NONE, value)
                        }
                        AppLogger.verbose(
                            "done adding $directionTechName ($directionId) " + "with ${stopIds.size} stops to temp schedule table",
                        )
                    } while (cursor.moveToNext())
                }

                AppLogger.debug("move directions_stops junction")

                // Builds one row per old direction-stop link, with route, direction and stop codes
                // resolved through joins. `order` takes the junction row id, so stop order follows
                // the insertion order of old_direction_stops, and TEMP is matched on both
                // direction id and stop id.
                db.execSQL(
                    """
                    INSERT INTO
                        directions_stops (city, type, route, direction, stop, `order`, minutes, groups)
                    SELECT
                        '$cityTechName' as city,                    
                        ${transportTypeCase("R.transport_type_id")} as type,
                        R.techName as route,
                        D.uniqueTechName as direction,
                        S.uniqueTechName as stop,
                        J.id as `order`,
                        TEMP.minutes as minutes,
                        TEMP.group_indexes as groups
                        FROM old_direction_stops as J
                        LEFT JOIN old_directions as D ON J.direction_id=D.id
                        LEFT JOIN old_routes as R ON D.route_id=R.id
                        LEFT JOIN old_stops as S ON J.stop_id=S.id
                        LEFT JOIN temp_schedule as TEMP ON D.id=TEMP.direction_id AND S.id=TEMP.stop_id
                """.trimIndent(),
                )

                AppLogger.debug("delete temporary schedule table")

                // Dropped only after directions_stops has read it, because that insert depends on
                // it.
                db.execSQL("DROP TABLE IF EXISTS temp_schedule")

                AppLogger.debug("move shifts")

                // Takes characters 1-4, 6-7 and 9-10 of the old date and joins them with dots, so
                // "1234-56-78" becomes "1234.56.78", matching the dotted format used by cities.
                db.execSQL(
                    """
                    INSERT INTO
                        shifts (city, date, day)
                    SELECT
                        '$cityTechName' as city,
                        substr(OLD.date, 1, 4) || '.' || substr(OLD.date, 6, 2) || '.'  || substr(OLD.date, 9, 2) as date,
                        OLD.day as day
                    FROM old_day_shifts as OLD
                """.trimIndent(),
                )

                AppLogger.debug("move favorite_directions")

                // Favorites may belong to cities other than the current one, so the city comes
                // from each row's city_id through cityNameCase rather than the constant code;
                // favorite_type 2 marks direction favorites, and all of them start undeleted with
                // no group.
                db.execSQL(
                    """
                    INSERT INTO
                        favorite_directions (city, type, route, direction, stop, `group`, deleted)
                    SELECT
                        ${cityNameCase(cityId, cityTechName)} as city,
                        ${transportTypeCase("OLD.transport_type")} as type,
                        OLD.route_tech_name as route,
                        OLD.direction_tech_name as direction,
                        OLD.bus_stop_uniq_tech_name as stop,
                        NULL as `group`,
                        0 as deleted
                    FROM old_favorite as OLD
                    LEFT JOIN old_stops as S ON OLD.bus_stop_uniq_tech_name=S.uniqueTechName
                    WHERE OLD.favorite_type=2
                """.trimIndent(),
                )

                AppLogger.debug("move favorite_stops")

                // favorite_type 1 marks stop favorites, keyed by bus_stop_tech_name; cityNameCase
                // is called again and so reads the remote override a second time.
                db.execSQL(
                    """
                    INSERT INTO
                        favorite_stops (city, stop, `group`, deleted)
                    SELECT
                        ${cityNameCase(cityId, cityTechName)} as city,
                        OLD.bus_stop_tech_name as stop,
                        NULL as `group`,
                        0 as deleted
                    FROM old_favorite as OLD                
                    WHERE OLD.favorite_type=1
                """.trimIndent(),
                )
            }

            AppLogger.debug("delete old tables")

            // Runs whether or not a city was set, so without a city the old data is discarded and
            // the new tables remain empty.
            db.execSQL("DROP TABLE IF EXISTS old_city")
            db.execSQL("DROP TABLE IF EXISTS old_transport_types")
            db.execSQL("DROP TABLE IF EXISTS old_routes")
            db.execSQL("DROP TABLE IF EXISTS old_stops")
            db.execSQL("DROP TABLE IF EXISTS old_schedule")
            db.execSQL("DROP TABLE IF EXISTS old_directions")
            db.execSQL("DROP TABLE IF EXISTS old_direction_days")
            db.execSQL("DROP TABLE IF EXISTS old_direction_stops")
            db.execSQL("DROP TABLE IF EXISTS old_day_shifts")
            db.execSQL("DROP TABLE IF EXISTS old_favorite")

            // The delta is logged in ISO-8601 duration form by Duration.toString.
            val end = Instant.now()
            val delta = Duration.between(start, end)
            AppLogger.info("done at ${FORMATTER_INSTANT.value.format(end)}; delta=$delta")

            // A null name skips subscribing without a warning, while an empty or non-matching name
            // falls through to the warning below.
            if (cityTechName != null) {
                AppLogger.debug("subscribe > '$cityTechName'")
                // Only topics matching the allowed format can be subscribed to
                if (cityTechName.isNotEmpty() && TopicManager.PATTERN.toRegex().matches(cityTechName)) {
                    // The subscription is asynchronous: migrate does not wait for it, and the
                    // listener only logs the outcome.
                    FirebaseMessaging.getInstance()
                        .subscribeToTopic(cityTechName)
                        .addOnCompleteListener { task ->
                            if (task.isSuccessful) {
                                AppLogger.debug("Subscribe completed: '$cityTechName'")
                            } else {
                                AppLogger.error(task.exception, "Error while subscribing: '$cityTechName'")
                            }
                        }
                    // Returning here only skips the warning that follows, since nothing else
                    // remains in the method.
                    return
                }
                AppLogger.warn(
                    "Can't subscribe to '$cityTechName' as it does not match the allowed format '${TopicManager.PATTERN.pattern()}'",
                )
            }
        } catch (throwable: Throwable) {
            // Catches any failure, including SQL errors and the require checks above, from any
            // step after the try begins.
            AppLogger.debug("failed -> delete old tables")

            // Drops tables still under their original names, which remain if the failure came
            // partway through the renames; because routes, stops and directions reuse those names,
            // this also removes the new tables of the same name.
            db.execSQL("DROP TABLE IF EXISTS city")
            db.execSQL("DROP TABLE IF EXISTS transport_types")
            db.execSQL("DROP TABLE IF EXISTS routes")
            db.execSQL("DROP TABLE IF EXISTS stops")
            db.execSQL("DROP TABLE IF EXISTS schedule")
            db.execSQL("DROP TABLE IF EXISTS directions")
            db.execSQL("DROP TABLE IF EXISTS direction_days")
            db.execSQL("DROP TABLE IF EXISTS direction_stops")
            db.execSQL("DROP TABLE IF EXISTS day_shifts")
            db.execSQL("DROP TABLE IF EXISTS favorite")

            AppLogger.debug("failed -> delete temp tables")

            // Removes the renamed copies and with them all legacy data, so after a failure nothing
            // from version 7 survives.
            db.execSQL("DROP TABLE IF EXISTS old_city")
            db.execSQL("DROP TABLE IF EXISTS old_transport_types")
            db.execSQL("DROP TABLE IF EXISTS old_routes")
            db.execSQL("DROP TABLE IF EXISTS old_stops")
            db.execSQL("DROP TABLE IF EXISTS old_schedule")
            db.execSQL("DROP TABLE IF EXISTS old_directions")
            db.execSQL("DROP TABLE IF EXISTS old_direction_days")
            db.execSQL("DROP TABLE IF EXISTS old_direction_stops")
            db.execSQL("DROP TABLE IF EXISTS old_day_shifts")
            db.execSQL("DROP TABLE IF EXISTS old_favorite")

            AppLogger.debug("failed -> delete new tables")

            db.execSQL("DROP TABLE IF EXISTS cities")
            db.execSQL("DROP TABLE IF EXISTS index_cities_selection")
            db.execSQL("DROP TABLE IF EXISTS routes")
            db.execSQL("DROP TABLE IF EXISTS stops")
            db.execSQL("DROP TABLE IF EXISTS index_stops_group")
            db.execSQL("DROP TABLE IF EXISTS directions")
            db.execSQL("DROP TABLE IF EXISTS index_directions_city_route_type_group")
            db.execSQL("DROP TABLE IF EXISTS directions_stops")
            db.execSQL("DROP TABLE IF EXISTS index_directions_stops_city_route_type_direction_stop")
            db.execSQL("DROP TABLE IF EXISTS shifts")
            db.execSQL("DROP TABLE IF EXISTS favorite_groups")
            db.execSQL("DROP TABLE IF EXISTS favorite_directions")
            db.execSQL("DROP TABLE IF EXISTS index_favorite_directions_city_deleted")
            db.execSQL("DROP TABLE IF EXISTS favorite_stops")
            db.execSQL("DROP TABLE IF EXISTS index_favorite_stops_city_deleted")

            AppLogger.debug("failed -> create new tables from scratch")

            // Recreates the version-8 schema empty so Room's post-migration check finds the
            // expected tables; these statements must stay identical to the ones in the try block.
            db.execSQL("CREATE TABLE IF NOT EXISTS `cities` (`code` TEXT NOT NULL, `name` TEXT NOT NULL, `dateDownloaded` TEXT NOT NULL, `dateLatest` TEXT NOT NULL, `dateAcknowledgement` TEXT NOT NULL, `versionDownloaded` INTEGER, `versionLatest` INTEGER NOT NULL, `selection` INTEGER, `latitude` REAL NOT NULL, `longitude` REAL NOT NULL, `topicsDownloaded` TEXT NOT NULL, `topicsLatest` TEXT NOT NULL, `credentials` BLOB, PRIMARY KEY(`code`))")
            db.execSQL("CREATE INDEX IF NOT EXISTS `index_cities_selection` ON `cities` (`selection`)")
            db.execSQL("CREATE TABLE IF NOT EXISTS `routes` (`city` TEXT NOT NULL, `code` TEXT NOT NULL, `type` TEXT NOT NULL, `name` TEXT NOT NULL, PRIMARY KEY(`city`, `code`, `type`), FOREIGN KEY(`city`) REFERENCES `cities`(`code`) ON UPDATE NO ACTION ON DELETE CASCADE )")
            db.execSQL("CREATE TABLE IF NOT EXISTS `stops` (`city` TEXT NOT NULL, `group` TEXT NOT NULL, `code` TEXT NOT NULL, `name` TEXT NOT NULL, `description` TEXT, `latitude` REAL, `longitude` REAL, PRIMARY KEY(`city`, `code`), FOREIGN KEY(`city`) REFERENCES `cities`(`code`) ON UPDATE NO ACTION ON DELETE CASCADE )")
            db.execSQL("CREATE INDEX IF NOT EXISTS `index_stops_group` ON `stops` (`group`)")
            db.execSQL("CREATE TABLE IF NOT EXISTS `directions` (`city` TEXT NOT NULL, `route` TEXT NOT NULL, `type` TEXT NOT NULL, `code` TEXT NOT NULL, `group` TEXT NOT NULL, `name` TEXT NOT NULL, `days` TEXT NOT NULL, `groups` TEXT NOT NULL, PRIMARY KEY(`city`, `route`, `code`, `type`), FOREIGN KEY(`city`) REFERENCES `cities`(`code`) ON UPDATE NO ACTION ON DELETE CASCADE )")
            db.execSQL("CREATE INDEX IF NOT EXISTS `index_directions_city_route_type_group` ON `directions` (`city`, `route`, `type`, `group`)")
            db.execSQL("CREATE TABLE IF NOT EXISTS `directions_stops` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `city` TEXT NOT NULL, `type` TEXT NOT NULL, `route` TEXT NOT NULL, `direction` TEXT NOT NULL, `stop` TEXT NOT NULL, `order` INTEGER NOT NULL, `minutes` TEXT NOT NULL, `groups` TEXT NOT NULL, FOREIGN KEY(`city`) REFERENCES `cities`(`code`) ON UPDATE NO ACTION ON DELETE CASCADE )")
            db.execSQL("CREATE INDEX IF NOT EXISTS `index_directions_stops_city_route_type_direction_stop` ON `directions_stops` (`city`, `route`, `type`, `direction`, `stop`)")
            db.execSQL("CREATE TABLE IF NOT EXISTS `shifts` (`city` TEXT NOT NULL, `date` TEXT NOT NULL, `day` INTEGER NOT NULL, PRIMARY KEY(`city`, `date`), FOREIGN KEY(`city`) REFERENCES `cities`(`code`) ON UPDATE NO ACTION ON DELETE CASCADE )")
            db.execSQL("CREATE TABLE IF NOT EXISTS `favorite_groups` (`city` TEXT NOT NULL, `name` TEXT NOT NULL, `id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL)")
            db.execSQL("CREATE TABLE IF NOT EXISTS `favorite_directions` (`city` TEXT NOT NULL, `type` TEXT NOT NULL, `route` TEXT NOT NULL, `direction` TEXT NOT NULL, `stop` TEXT NOT NULL, `group` INTEGER, `deleted` INTEGER NOT NULL, `id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL)")
            db.execSQL("CREATE INDEX IF NOT EXISTS `index_favorite_directions_city_deleted` ON `favorite_directions` (`city`, `deleted`)")
            db.execSQL("CREATE TABLE IF NOT EXISTS `favorite_stops` (`city` TEXT NOT NULL, `stop` TEXT NOT NULL, `group` INTEGER, `deleted` INTEGER NOT NULL, `id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL)")
            db.execSQL("CREATE INDEX IF NOT EXISTS `index_favorite_stops_city_deleted` ON `favorite_stops` (`city`, `deleted`)")

            // The throwable is logged but not rethrown, so Room treats the migration as complete
            // and the app starts with empty tables.
            AppLogger.fatal(throwable, "Error during Migration_7_8")
        }
    }
}
