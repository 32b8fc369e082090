package app.di

import com.squareup.moshi.Moshi
import com.welnotor.welnotor.data.local.AppDatabase
import com.welnotor.welnotor.manager.NotificationsManager
import app.repository.RoutesRepository
import app.repository.StopRepository
import app.repository.VehiclesRepository
import app.repository.ScheduleRepository
import app.repository.CityRepository
import app.repository.DateTimeProvider
import app.settings.SettingsRepository

interface AppComponent {

    val routesRepository: RoutesRepository

    val moshi: Moshi

    /**
     * Named preferenceStore but typed as SettingsRepository, which wraps the "zippyAppSettings"
     * preferences.
     */
    val preferenceStore: SettingsRepository

    /**
     * Exposes the shared database; other entries here are built from it.
     */
    val database: AppDatabase

    val stopRepository: StopRepository
    val vehiclesRepository: VehiclesRepository
    val scheduleRepository: ScheduleRepository
    val cityRepository: CityRepository
    val dateTimeProvider: DateTimeProvider

    val notificationsManager: NotificationsManager
}
