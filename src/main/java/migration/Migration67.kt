/*
 * Adds latitude and longitude columns to the city table. If either ALTER throws, the catch block
 * drops nine transit tables and recreates them empty, with city already including the two new
 * columns. It then creates favorite only if it is missing. Because favorite is never dropped, its
 * rows survive the rebuild.
 */
package migration

import androidx.sqlite.db.SupportSQLiteDatabase
import dbutil.execAll
import logging.AppLogger
import androidx.room.migration.Migration

class Migration67(from: Int, to: Int) : Migration(from, to) {

    override fun migrate(db: SupportSQLiteDatabase) {
        // The two ALTERs run in order. If the second one fails after the first succeeded, the
        // catch still drops city, so no half-altered city table is left.
        try {
            AppLogger.sink.info("Migration_6_7 start")
            db.execSQL("ALTER TABLE city ADD COLUMN latitude TEXT")
            db.execSQL("ALTER TABLE city ADD COLUMN longitude TEXT")
            AppLogger.sink.info("Migration_6_7 done")
        } catch (ex : Throwable) {
            AppLogger.sink.warn("Migration_6_7 failed -> delete old tables")
            db.execAll(
                "DROP TABLE IF EXISTS city",
                "DROP TABLE IF EXISTS stops",
                "DROP TABLE IF EXISTS transport_types",
                "DROP TABLE IF EXISTS routes",
            )
            db.execAll(
                "DROP TABLE IF EXISTS directions",
                "DROP TABLE IF EXISTS direction_stops",
                "DROP TABLE IF EXISTS direction_days",
                "DROP TABLE IF EXISTS schedule",
            )
            db.execSQL("DROP TABLE IF EXISTS day_shifts")

            AppLogger.sink.warn("Migration_6_7 failed -> create new tables from scratch")
            // The recreated city table already has latitude and longitude, so both paths end with
            // the same city columns.
            db.execAll(
                "CREATE TABLE city (id INTEGER PRIMARY KEY, name TEXT, version INTEGER, latitude TEXT, longitude TEXT)",

                "CREATE TABLE stops (id INTEGER PRIMARY KEY, name TEXT, techName TEXT, uniqueTechName TEXT, description TEXT, latitude TEXT, longitude TEXT)",

                "CREATE TABLE transport_types (id INTEGER PRIMARY KEY, name TEXT)",

                "CREATE TABLE routes (id INTEGER PRIMARY KEY, transport_type_id INTEGER, techName TEXT, name TEXT)",
            )

            db.execAll(
                "CREATE TABLE directions (id INTEGER PRIMARY KEY, route_id INTEGER, techName TEXT, uniqueTechName TEXT, name TEXT)",

                "CREATE TABLE direction_stops (id INTEGER PRIMARY KEY AUTOINCREMENT, stop_id INTEGER, direction_id INTEGER)",

                "CREATE TABLE direction_days (id INTEGER PRIMARY KEY AUTOINCREMENT, day INTEGER, direction_id INTEGER)",

                "CREATE TABLE schedule (id INTEGER PRIMARY KEY AUTOINCREMENT, direction_id INTEGER, minutes TEXT, group_indexes TEXT, partial_group_indexes TEXT, partial_notes TEXT)",
            )

            db.execSQL("CREATE TABLE day_shifts (id INTEGER PRIMARY KEY, date TEXT, day INTEGER)")

            // IF NOT EXISTS keeps this safe when the favorite table is already present.
            db.execSQL("CREATE TABLE IF NOT EXISTS favorite (id INTEGER PRIMARY KEY AUTOINCREMENT, city_id INTEGER, transport_type INTEGER, route_tech_name TEXT, bus_stop_tech_name TEXT, bus_stop_uniq_tech_name TEXT, direction_tech_name TEXT, favorite_type INTEGER)")
            // The throwable is logged here and not rethrown. migrate therefore returns normally
            // after the rebuild, and the caller sees the migration as successful.
            AppLogger.sink.error(ex, "Error during Migration_6_7")
        }
    }
}
