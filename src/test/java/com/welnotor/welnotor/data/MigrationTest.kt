/*
 * Writes an old-schema SQLite file, and the old settings entries naming the current city, straight
 * to the app's database path. The file is read afterwards through app.component, whose database
 * builder opens it at the current version. Files at versions 6 and 7 must both carry over the
 * city, its direction's stop minutes, the favourite stop and the favourite direction. A version 7
 * file without the schedule table must end with no city and both favourite tables empty.
 */
package com.welnotor.welnotor.data

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import app.di.DefaultAppComponent
import com.google.firebase.FirebaseApp
import com.welnotor.welnotor.App
import com.welnotor.welnotor.data.model.Transport
import java.time.DayOfWeek
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Databases of older app versions (a hand-made SQLite file) opened at version 9 by the app's own builder. */
@RunWith(RobolectricTestRunner::class)
class MigrationTest {

    private val app get() = App.get()

    @After
    fun tearDown() = FirebaseApp.getApps(app).forEach { it.delete() }

    /** The old schema (version 6 has no city latitude/longitude) with one city, its schedule and two favourites. */
    private fun oldDatabase(version: Int, withSchedule: Boolean = true) {
        // The old settings give the current city id 4, matching the city row and favourite city_id
        // 4, and "oldtown", the code the city is looked up by later. commit() writes them to disk
        // before returning.
        app.getSharedPreferences("zippyAppSettings", Context.MODE_PRIVATE).edit()
            .putInt("currentCityId", 4).putString("currentCityTechName", "oldtown").commit()
        // Parent folders are created because openOrCreateDatabase does not make missing
        // directories.
        val file = app.getDatabasePath(DefaultAppComponent.DATABASE_NAME).apply { parentFile?.mkdirs() }
        // use closes the handle, so the app opens a file that no other connection holds.
        SQLiteDatabase.openOrCreateDatabase(file, null).use { db ->
            val latLon = if (version >= 7) ", latitude TEXT, longitude TEXT" else ""
            // The statements run in order, creating every table before its rows. Favourite row 2
            // (stop "park") is the one that comes back as the favourite stop, and row 1 (route
            // "r1", stop "centre", direction "to-centre") as the favourite direction.
            listOf(
                "CREATE TABLE city (id INTEGER PRIMARY KEY, name TEXT, version INTEGER$latLon)",
                "CREATE TABLE stops (id INTEGER PRIMARY KEY, name TEXT, techName TEXT, uniqueTechName TEXT, description TEXT, latitude TEXT, longitude TEXT)",
                "CREATE TABLE transport_types (id INTEGER PRIMARY KEY, name TEXT)",
                "CREATE TABLE routes (id INTEGER PRIMARY KEY, transport_type_id INTEGER, techName TEXT, name TEXT)",
                "CREATE TABLE directions (id INTEGER PRIMARY KEY, route_id INTEGER, techName TEXT, uniqueTechName TEXT, name TEXT)",
                "CREATE TABLE direction_stops (id INTEGER PRIMARY KEY AUTOINCREMENT, stop_id INTEGER, direction_id INTEGER)",
                "CREATE TABLE direction_days (id INTEGER PRIMARY KEY AUTOINCREMENT, day INTEGER, direction_id INTEGER)",
                "CREATE TABLE day_shifts (id INTEGER PRIMARY KEY, date TEXT, day INTEGER)",
                "CREATE TABLE favorite (id INTEGER PRIMARY KEY AUTOINCREMENT, city_id INTEGER, transport_type INTEGER, route_tech_name TEXT, bus_stop_tech_name TEXT, bus_stop_uniq_tech_name TEXT, direction_tech_name TEXT, favorite_type INTEGER)",
                "INSERT INTO city VALUES (4, 'Old Town', 202401151230${if (version >= 7) ", '53.9', '27.5'" else ""})",
                "INSERT INTO transport_types VALUES (1, 'bus')",
                "INSERT INTO routes VALUES (1, 1, 'r1', '1')",
                "INSERT INTO stops VALUES (1, 'Park', 'park', 'park-1', NULL, '53.9', '27.5'), (2, 'Centre', 'centre', 'centre-1', NULL, '53.91', '27.51')",
                "INSERT INTO directions VALUES (1, 1, 'to-centre', 'r1-to-centre', 'Centre')",
                "INSERT INTO direction_stops (stop_id, direction_id) VALUES (1, 1), (2, 1)",
                "INSERT INTO direction_days (day, direction_id) VALUES (1, 1), (2, 1)",
                "INSERT INTO day_shifts VALUES (1, '2024-01-07', 7)",
                "INSERT INTO favorite VALUES (1, 4, 1, 'r1', 'centre', 'centre-1', 'to-centre', 2), (2, 4, NULL, NULL, 'park', 'park-1', NULL, 1)",
            ).forEach(db::execSQL)
            // Without this table the file counts as the broken case.
            if (withSchedule) {
                db.execSQL("CREATE TABLE schedule (id INTEGER PRIMARY KEY AUTOINCREMENT, direction_id INTEGER, minutes TEXT, group_indexes TEXT, partial_group_indexes TEXT, partial_notes TEXT)")
                // compressed rows: Park 420, +60; Centre 5 and 5 minutes later; every trip in group 0
                db.execSQL("INSERT INTO schedule (direction_id, minutes, group_indexes, partial_group_indexes, partial_notes) VALUES (1, '0,420,60,0,5,5', '0,4096,0,4096', '1', 'via depot')")
            }
            // Setting the version writes SQLite's user_version, which the app's builder reads to
            // choose the path up to version 9.
            db.version = version
        }
    }

    private fun assertCityCarriedOver() = runBlocking {
        val component = app.component
        // "oldtown" appears only in the old settings, so finding the city under it shows the code
        // was taken from there and joined to row id 4.
        assertEquals("Old Town", component.cityRepository.findCityById("oldtown")?.name)
        val stops = component.scheduleRepository.getStops(Transport.Bus, "r1", "r1-to-centre").first()
        // Stop codes come from the old uniqueTechName column, and the direction code is
        // "r1-to-centre".
        assertEquals(listOf("park-1" to listOf(420, 480), "centre-1" to listOf(425, 485)), stops.map { it.code to it.minutes })
        assertEquals(listOf("Park"), component.favoritesRepository.observeStops().first().map { it.stop?.name })
        val direction = component.favoritesRepository.observeDirections(DayOfWeek.MONDAY).first().single()
        // The Monday minutes are Centre's, the stop named in favourite row 1.
        assertEquals(listOf(425, 485), direction.minutes)
    }

    @Test
    fun version6OpensAt9WithCityScheduleAndFavourites() {
        // The version 6 file has no latitude or longitude columns on city.
        oldDatabase(6)
        assertCityCarriedOver()
    }

    @Test
    fun version7OpensAt9WithCityScheduleAndFavourites() {
        // The version 7 file has city latitude and longitude.
        oldDatabase(7)
        assertCityCarriedOver()
    }

    @Test
    fun brokenOldDatabaseEndsInEmptyTables() = runBlocking {
        // This is a version 7 file without the schedule table.
        oldDatabase(7, withSchedule = false)
        val db = app.component.database
        assertNull(app.component.cityRepository.findCityById("oldtown"))
        assertTrue(db.getCityDao().observeCities().first().isEmpty())
        withContext(Dispatchers.IO) {
            // Both favourite tables are counted in one query, so the sum must be 0.
            db.query("SELECT (SELECT COUNT(*) FROM favorite_stops) + (SELECT COUNT(*) FROM favorite_directions)", null)
                .use { it.moveToFirst(); assertEquals(0, it.getInt(0)) }
        }
    }
}
