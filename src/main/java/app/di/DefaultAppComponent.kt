/*
 * Builds the app's database, JSON parser, repositories, notification manager and network layer as
 * lazy properties. Each one is created on first access and then shared. Members that need others
 * reach them through those properties. For example, the first cityRepository access builds the
 * network module, its api, the database and the settings store, if they do not exist yet. Nothing
 * is built when the component is constructed; only the Context is stored.
 */
package app.di

import android.content.Context
import android.os.Build
import androidx.room.Room
import com.squareup.moshi.Moshi
import com.welnotor.welnotor.data.CityRepositoryImpl
import com.welnotor.welnotor.data.DateTimeRepositoryImpl
import com.welnotor.welnotor.data.Decompressor
import com.welnotor.welnotor.data.DirectionRepositoryImpl
import com.welnotor.welnotor.data.FavoriteRepositoryImpl
import com.welnotor.welnotor.data.HintRepositoryImpl
import com.welnotor.welnotor.data.RoutesRepositoryImpl
import com.welnotor.welnotor.data.ScheduleRepositoryImpl
import com.welnotor.welnotor.data.SettingsRepositoryImpl
import com.welnotor.welnotor.data.local.AppDatabase
import com.welnotor.welnotor.data.local.migrations.Migration_7_8
import migration.Migration67
import migration.Migration89
import com.welnotor.welnotor.data.remote.DayOfWeekAdapter
import com.welnotor.welnotor.data.remote.LocalDateTimeAdapter
import com.welnotor.welnotor.data.remote.TransportAdapter
import com.welnotor.welnotor.manager.ChannelNotificationPlatform
import com.welnotor.welnotor.manager.LegacyNotificationPlatform
import com.welnotor.welnotor.manager.NotificationsManager
import repository.CityRepository
import repository.DateTimeProvider
import repository.FavoritesRepository
import repository.RoutesRepository
import repository.ScheduleRepository
import repository.SettingsRepository
import repository.StopRepository

/**
 * The app's one dependency component, created by App. Each member is built once, on first use.
 */
class DefaultAppComponent(private val context: Context) : AppComponent {

    /** The timetable decoder that city download and migration 7 to 8 take. */
    val decompressor: Decompressor by lazy { Decompressor() }

    /**
     * Opening a database at version 6, 7 or 8 runs the listed migrations in sequence up to 9. The
     * 7 to 8 step receives the context and the shared decompressor.
     */
    override val database: AppDatabase by lazy {
        Room.databaseBuilder(context, AppDatabase::class.java, DATABASE_NAME)
            .addMigrations(Migration67(6, 7), Migration_7_8(context, decompressor), Migration89(8, 9))
            .build()
    }

    /**
     * Registers adapters for LocalDateTime, DayOfWeek and Transport, so those types can be parsed
     * from JSON.
     */
    override val moshi: Moshi by lazy {
        Moshi.Builder()
            .add(LocalDateTimeAdapter)
            .add(DayOfWeekAdapter)
            .add(TransportAdapter)
            .build()
    }

    override val preferenceStore: SettingsRepository by lazy { SettingsRepositoryImpl(context) }

    val hintRepository: HintRepositoryImpl by lazy { HintRepositoryImpl(context) }

    /**
     * Takes the database, so first use of the date provider also builds it.
     */
    override val dateTimeProvider: DateTimeProvider by lazy { DateTimeRepositoryImpl(context, database) }

    override val routesRepository: RoutesRepository by lazy { RoutesRepositoryImpl(database) }

    /**
     * The stop repository is backed by DirectionRepositoryImpl.
     */
    override val stopRepository: StopRepository by lazy { DirectionRepositoryImpl(database) }

    override val scheduleRepository: ScheduleRepository by lazy { ScheduleRepositoryImpl(database) }

    val favoritesRepository: FavoritesRepository by lazy { FavoriteRepositoryImpl(database) }

    /**
     * The notification groups and channels. Channels exist from API 26 (O); older devices get the
     * legacy platform, which keeps each channel's switch in its own "notifications" preferences.
     */
    override val notificationsManager: NotificationsManager by lazy {
        // The branch is chosen once, at first access, from the running API level.
        NotificationsManager(
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) ChannelNotificationPlatform(context)
            else LegacyNotificationPlatform(context, context.getSharedPreferences("notifications", Context.MODE_PRIVATE)),
        )
    }

    // Network (Retrofit services, OkHttp client, the transit api): helper "net" builds them here.
    val network: NetworkModule by lazy { NetworkModule(context, moshi, preferenceStore) }

    /**
     * The first access builds the network module, which reads its base URL through the settings
     * when the api is first used.
     */
    override val cityRepository: CityRepository by lazy { CityRepositoryImpl(network.api, database, decompressor, preferenceStore) }

    companion object {
        /**
         * The file name Room uses for the database in the app's storage.
         */
        const val DATABASE_NAME = "welnotor.db"
    }
}
