package com.welnotor.welnotor.testing

import app.data.entity.CityEntity
import app.data.entity.Direction2StopJunction
import app.data.entity.DirectionEntity
import app.data.entity.RouteEntity
import app.data.entity.ShiftEntity
import app.data.entity.StopEntity
import com.welnotor.welnotor.App
import com.welnotor.welnotor.data.DateTimeRepositoryImpl
import com.welnotor.welnotor.data.model.Group
import com.welnotor.welnotor.data.model.Transport
import java.time.DayOfWeek
import java.time.DayOfWeek.FRIDAY
import java.time.DayOfWeek.MONDAY
import java.time.DayOfWeek.SATURDAY
import java.time.DayOfWeek.SUNDAY
import java.time.DayOfWeek.THURSDAY
import java.time.DayOfWeek.TUESDAY
import java.time.DayOfWeek.WEDNESDAY
import java.time.LocalDate
import java.time.LocalDateTime

/**
 * A small made-up city for tests, written through the app's own component and DownloadDao's
 * transaction as CityRepositoryImpl writes a download:
 * - Bus 1: group "1-centre" has a weekday direction "1w" and a weekend one "1e" (Park, Market,
 *   Centre); group "1-park" has "1b" back (Centre, Park), every day.
 * - Tram 5: "5a" (Market, Station), every day.
 * - Stops P (Park), M (Market), C (Centre), S (Station), each in its own group; M's group has M2 too.
 * - A day shift: today and yesterday (by the app's clock, DateTimeRepositoryImpl.clock, which a
 *   test may set) run on the Sunday timetable.
 */
object TestCity {
    const val CODE = "testcity"
    val WEEKDAYS = listOf(MONDAY, TUESDAY, WEDNESDAY, THURSDAY, FRIDAY)
    val WEEKEND = listOf(SATURDAY, SUNDAY)
    val ALL_DAYS = DayOfWeek.entries.toList()

    /** Writes the city (and selects it unless [select] is false); returns the database. */
    suspend fun write(select: Boolean = true) = App.get().component.database.also { db ->
        val stops = listOf(
            stop("P", "Park", "g-park"), stop("M", "Market", "g-market"), stop("M2", "Market east", "g-market"),
            stop("C", "Centre", "g-centre"), stop("S", "Station", "g-station"),
        )
        val routes = listOf(RouteEntity(Transport.Bus, CODE, "1", "1"), RouteEntity(Transport.Tram, CODE, "5", "5"))
        val directions = listOf(
            direction(Transport.Bus, "1", "1w", "1-centre", "Centre", WEEKDAYS),
            direction(Transport.Bus, "1", "1e", "1-centre", "Centre", WEEKEND),
            direction(Transport.Bus, "1", "1b", "1-park", "Park", ALL_DAYS),
            direction(Transport.Tram, "5", "5a", "5-station", "Station", ALL_DAYS),
        )
        val junctions = listOf(
            junction(Transport.Bus, "1", "1w", "P", 1, listOf(420, 480), listOf(0, 1)),
            junction(Transport.Bus, "1", "1w", "M", 2, listOf(425, 485), listOf(0, 1)),
            junction(Transport.Bus, "1", "1w", "C", 3, listOf(430, 490), listOf(0, 1)),
            junction(Transport.Bus, "1", "1e", "P", 1, listOf(600), listOf(0)),
            junction(Transport.Bus, "1", "1e", "M", 2, listOf(605), listOf(0)),
            junction(Transport.Bus, "1", "1e", "C", 3, listOf(610), listOf(0)),
            junction(Transport.Bus, "1", "1b", "C", 1, listOf(500), listOf(0)),
            junction(Transport.Bus, "1", "1b", "P", 2, listOf(510), listOf(0)),
            junction(Transport.Tram, "5", "5a", "M2", 1, listOf(700, 760), listOf(0, 0)),
            junction(Transport.Tram, "5", "5a", "S", 2, listOf(710, 770), listOf(0, 0)),
        )
        val today = LocalDate.now(DateTimeRepositoryImpl.clock)
        val shifts = listOf(ShiftEntity(CODE, today, SUNDAY), ShiftEntity(CODE, today.minusDays(1), SUNDAY))
        db.getDownloadDao().update(CODE, stops, routes, directions, junctions, shifts) { old ->
            val now = LocalDateTime.now().withSecond(0).withNano(0)
            CityEntity(CODE, "Test City", now, now, now, 1L, 1L, old?.selection, 53.9, 27.5, listOf("t1"), listOf("t1"), null)
        }
        if (select) db.getCityDao().selectCity(CODE)
    }

    private fun stop(code: String, name: String, group: String) = StopEntity(CODE, group, code, name, null, 53.9, 27.5)

    private fun direction(type: Transport, route: String, code: String, group: String, name: String, days: List<DayOfWeek>) =
        DirectionEntity(CODE, route, type, code, group, name, days, listOf(Group(1, "via depot | not on holidays")))

    private fun junction(type: Transport, route: String, direction: String, stop: String, order: Int, minutes: List<Int>, groups: List<Int>) =
        Direction2StopJunction(CODE, type, route, direction, stop, order, minutes, groups)
}
