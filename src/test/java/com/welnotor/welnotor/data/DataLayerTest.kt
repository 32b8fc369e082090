/*
 * Checks the data layer against rows that TestCity.write puts into the app's own database. It
 * reads routes, directions, stops and minutes back through the repositories, toggles favourites
 * and reads them back, and watches the selected city code after a delete. It also checks what a
 * second write or a delete leaves in the tables.
 */
package com.welnotor.welnotor.data

import com.google.firebase.FirebaseApp
import com.welnotor.welnotor.App
import com.welnotor.welnotor.data.model.Transport
import com.welnotor.welnotor.testing.TestCity
import com.welnotor.welnotor.ui.home.waitUntil
import java.time.DayOfWeek
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class DataLayerTest {

    /**
     * The component is read from the running App on each access, never kept in a field.
     */
    private val component get() = App.get().component

    @After
    fun tearDown() = FirebaseApp.getApps(App.get()).forEach { it.delete() }

    @Test
    fun cityWrittenByDownloadIsReadThroughTheRepositories() = runBlocking {
        TestCity.write()

        assertEquals(listOf(Transport.Bus, Transport.Tram), component.routesRepository.observeTransport().first())
        val bus = component.routesRepository.observeRoutes(Transport.Bus).first().single()
        // The codes are sorted descending so read order does not matter: "1w" > "1e" > "1b" by
        // their second character.
        assertEquals(listOf("1w", "1e", "1b"), bus.directions.map { it.code }.sortedDescending())

        // These are the stops of direction "1w" of bus route "1", in route order.
        val weekdayStops = component.scheduleRepository.getStops(Transport.Bus, "1", "1w").first()
        assertEquals(listOf("P", "M", "C"), weekdayStops.map { it.code })
        // Index 1 is stop "M", which runs at minutes 425 and 485.
        assertEquals(listOf(425, 485), weekdayStops[1].minutes)

        assertEquals(listOf("1e", "1w"), component.stopRepository.observeForRoute(Transport.Bus, "1").first()
            .filter { it.group == "1-centre" }.map { it.code })
        assertEquals("Market", component.scheduleRepository.observeStop("g-market").first()?.name)
        val atMarket = component.routesRepository.observeRouteDirections("g-market").first()
        // The comparison is made as a set so order is ignored: stop group "g-market" is served by
        // direction group "1-centre" at stop "M" and by "5-station" at "M2".
        assertEquals(setOf("1-centre" to "M", "5-station" to "M2"), atMarket.map { it.direction.group to it.stopCode }.toSet())

        // today runs on the Sunday timetable (the shift)
        assertEquals(DayOfWeek.SUNDAY, component.dateTimeProvider.getDay().getShift())
    }

    @Test
    fun favouritesToggleAndReadBack() = runBlocking {
        TestCity.write()
        val favorites = component.favoritesRepository

        // isFavorite is the current state and the call flips it, so passing false makes the stop a
        // favourite and returns the favourite's id.
        val stopId = favorites.markStop("g-centre", isFavorite = false)
        assertEquals(stopId, component.scheduleRepository.observeStops().first().single { it.group == "g-centre" }.favoriteId)
        assertEquals(listOf("Centre"), favorites.observeStops().first().map { it.stop?.name })
        // isSelected false keeps the favourite but leaves it out of observeStops; true brings the
        // same id back.
        favorites.markStop(stopId, isSelected = false)
        assertTrue(favorites.observeStops().first().isEmpty())
        favorites.markStop(stopId, isSelected = true)
        assertEquals(listOf(stopId), favorites.observeStops().first().map { it.id })

        // Passing isFavorite = false makes the direction a favourite, just as for the stop;
        // passing true below removes it again.
        favorites.markDirection(Transport.Bus, "1", "1-centre", "M", isFavorite = false)
        assertTrue(favorites.observeDirection(Transport.Bus, "1", "1-centre", "M").first())
        // The day picks the direction: Monday resolves the favourite to "1w" with minutes 425 and
        // 485, while Sunday resolves it to "1e".
        val onMonday = favorites.observeDirections(DayOfWeek.MONDAY).first().single()
        assertEquals("1w" to listOf(425, 485), onMonday.direction?.code to onMonday.minutes)
        assertEquals("1e", favorites.observeDirections(DayOfWeek.SUNDAY).first().single().direction?.code)

        favorites.markDirection(Transport.Bus, "1", "1-centre", "M", isFavorite = true)
        assertFalse(favorites.observeDirection(Transport.Bus, "1", "1-centre", "M").first())
    }

    @Test
    fun selectedCodeIsReadAgainOnceNoOneWatchesTheCachedOne() = runBlocking {
        // write() selects the city unless select = false is passed, and it returns the database it
        // wrote into.
        val cities = TestCity.write().getCityDao()
        assertEquals(TestCity.CODE, cities.observeCachedCode().first())

        // first() above ended its collection, so nothing watches the cached code. getSelectedCode
        // must then reach null after the delete, not keep serving the old code.
        cities.deleteCity(TestCity.CODE)
        waitUntil("no selected city") { runBlocking { cities.getSelectedCode() } == null }
    }

    @Test
    fun downloadingAgainReplacesTheCitysRowsAndKeepsItSelected() = runBlocking {
        TestCity.write()
        // The second write does not select, so the city must stay selected from the first write.
        val db = TestCity.write(select = false)

        assertEquals(TestCity.CODE, db.getCityDao().getSelectedCode())
        withContext(Dispatchers.IO) {
            // The raw count runs on Dispatchers.IO, off the thread held by runBlocking, and the
            // table must hold 10 rows after both writes.
            db.query("SELECT COUNT(*) FROM directions_stops", null).use { it.moveToFirst(); assertEquals(10, it.getInt(0)) }
        }
    }

    @Test
    fun deletingACityRemovesItsRows() = runBlocking {
        val db = TestCity.write()
        component.cityRepository.deleteCity(TestCity.CODE)

        assertTrue(db.getCityDao().observeCities().first().isEmpty())
        withContext(Dispatchers.IO) {
            // The table name is the assertion message, so a failure names the table that kept
            // rows.
            for (table in listOf("routes", "directions", "directions_stops", "stops", "shifts")) {
                db.query("SELECT COUNT(*) FROM $table", null).use { it.moveToFirst(); assertEquals(table, 0, it.getInt(0)) }
            }
        }
    }
}
