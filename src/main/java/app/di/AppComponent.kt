/*
 * Declares the shared objects the dependency graph exposes: repositories for routes, stops,
 * schedules and cities, plus the Moshi parser, settings store, local database, date-time source
 * and notifications manager.
 */
package app.di

import com.squareup.moshi.Moshi
import com.welnotor.welnotor.data.local.AppDatabase
import com.welnotor.welnotor.manager.NotificationsManager
import repository.RoutesRepository
import repository.StopRepository
import repository.ScheduleRepository
import repository.CityRepository
import repository.DateTimeProvider
import repository.SettingsRepository

/**
 * It has only read-only properties, so callers can obtain these objects through it but cannot
 * replace them.
 */
interface AppComponent {

    val routesRepository: RoutesRepository

    val moshi: Moshi

    val preferenceStore: SettingsRepository

    val database: AppDatabase

    val stopRepository: StopRepository
    val scheduleRepository: ScheduleRepository
    val cityRepository: CityRepository
    val dateTimeProvider: DateTimeProvider

    val notificationsManager: NotificationsManager
}
