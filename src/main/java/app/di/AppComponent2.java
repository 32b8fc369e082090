/*
 * Exposes the app's shared objects (repositories, Moshi, the database, the settings store, the
 * date-time provider and the notifications manager) through AppComponent getters, each of which
 * returns get() on one public provider field. Nothing in this class assigns those fields, so
 * whoever builds the component must set every provider a getter reads before that getter is
 * called; an unassigned field makes the getter throw NullPointerException. Whether repeated calls
 * see one instance or fresh ones depends on the provider stored, not on this class.
 */
package app.di;

import android.content.Context;

import app.data.ArrivalsRepository;
import app.data.CityRepository;
import app.data.DateTimeProvider;
import app.data.RoutesRepository;
import app.data.ScheduleRepository;
import app.data.StopRepository;
import app.remote.CitiesService;
import app.remote.TransportApi;
import app.settings.SettingsRepository;

import com.welnotor.welnotor.data.local.AppDatabase;
import com.welnotor.welnotor.manager.NotificationsManager;

public final class AppComponent2 implements AppComponent {
    public L7.b_2<Context> context;
    public L7.b_2<SettingsRepository> dataProvider;
    public L7.b_2<okhttp3.b_2> httpClientProvider;
    public L7.b_2<aa.l_2> remoteConfigProvider;
    public L7.b_2<aa.l_2> adsProvider;
    public L7.b_2<aa.l_2> analyticsProvider;
    public L7.b_2<aa.l_2> networkProvider;
    public L7.b_2<aa.l_2> cacheProvider;
    public L7.b_2<aa.l_2> sessionProvider;
    public L7.b_2<aa.l_2> userProvider;
    public L7.b_2<aa.l_2> eventProvider;
    public L7.b_2<aa.o_2> jsonAdapterProvider;
    public L7.b_2<com.squareup.moshi.Moshi> moshiProvider;
    public L7.b_2<za.h_2.a_2> callFactoryProvider;
    public L7.b_2<CitiesService> deviceInfoProvider;
    public L7.b_2<TransportApi> deviceIdProvider;
    public L7.b_2<AppDatabase> databaseProvider;
    /**
     * Getters are paired with fields by type, not by name: settingsRepositoryProvider feeds
     * getCityRepository, settingsRepositoryImplProvider feeds getRoutesRepository, dataProvider
     * feeds getPreferenceStore, and the notification* fields feed the schedule, date-time, stop
     * and arrivals getters.
     */
    public L7.b_2<CityRepository> settingsRepositoryProvider;
    public L7.b_2<RoutesRepository> settingsRepositoryImplProvider;
    public L7.b_2<ScheduleRepository> notificationRepositoryProvider;
    public L7.b_2<DateTimeProvider> notificationStoreProvider;
    public L7.b_2<StopRepository> notificationCacheProvider;
    public L7.b_2<ArrivalsRepository> notificationSettingsProvider;
    public L7.b_2<NotificationsManager> notificationsManagerProvider;

    @Override
    public final RoutesRepository getRoutesRepository() {
        return settingsRepositoryImplProvider.get();
    }

    @Override
    public final com.squareup.moshi.Moshi getMoshi() {
        return moshiProvider.get();
    }

    @Override
    public final SettingsRepository getPreferenceStore() {
        return dataProvider.get();
    }

    @Override
    public final AppDatabase getDatabase() {
        return databaseProvider.get();
    }

    @Override
    public final DateTimeProvider getDateTimeProvider() {
        return notificationStoreProvider.get();
    }

    @Override
    public final ScheduleRepository getScheduleRepository() {
        return notificationRepositoryProvider.get();
    }

    @Override
    public final CityRepository getCityRepository() {
        return settingsRepositoryProvider.get();
    }

    @Override
    public final StopRepository getStopRepository() {
        return notificationCacheProvider.get();
    }

    public final ArrivalsRepository getArrivalsRepository() {
        return notificationSettingsProvider.get();
    }

    @Override
    public final NotificationsManager getNotificationsManager() {
        return notificationsManagerProvider.get();
    }
}
