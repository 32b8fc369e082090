/*
 * Runs the app's city repository over HTTP against a TransitStandIn server, started before each
 * test and stopped after it. It covers the city list, a download followed by a newer published
 * version replacing it, and a city file fetched through a separately built ScheduleService. It
 * also maps an HTTP 500, a dropped connection and an HTTP 403 onto the app's error checks.
 */
package com.welnotor.welnotor.net

import app.errors.code.Error
import app.remote.ScheduleService
import com.google.firebase.FirebaseApp
import com.welnotor.welnotor.App
import com.welnotor.welnotor.Error as AppError
import com.welnotor.welnotor.data.model.FileCredentials
import com.welnotor.welnotor.data.model.Transport
import com.welnotor.welnotor.data.remote.AmazonInterceptor
import com.welnotor.welnotor.data.remote.ApiImpl
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.moshi.MoshiConverterFactory

/** The city list and a city's download through the app's own component, against the transit stand-in. */
@RunWith(RobolectricTestRunner::class)
class CityDownloadTest {

    private lateinit var standIn: TransitStandIn
    private val component get() = App.get().component
    private val cities get() = component.cityRepository

    @Before
    fun setUp() {
        standIn = TransitStandIn()
    }

    @After
    fun tearDown() {
        standIn.stop()
        // FirebaseApp instances registered under the application are deleted, so none outlives the
        // test.
        FirebaseApp.getApps(App.get()).forEach { it.delete() }
    }

    @Test
    fun cityListHasBothCities() = runBlocking {
        // Both cities are expected in this order, with their latest versions: lindenfeld 1 and
        // ostbrook 3.
        assertEquals(listOf("lindenfeld" to 1L, "ostbrook" to 3L), cities.getAllCities().map { it.code to it.versionLatest })
    }

    @Test
    fun downloadWritesTheScheduleAndANewerVersionReplacesIt() = runBlocking {
        cities.downloadCity(cities.getAllCities().first { it.code == "lindenfeld" })
        // The city is selected before the reads that follow.
        cities.selectCity("lindenfeld")

        assertEquals(listOf(Transport.Bus, Transport.Tram), component.routesRepository.observeTransport().first())
        assertEquals(listOf("1"), component.routesRepository.observeRoutes(Transport.Bus).first().map { it.route.name })
        val stops = component.scheduleRepository.getStops(Transport.Bus, "lf-bus-1", "lf-bus-1-cn-weekday").first()
        assertEquals(listOf("lf-central-square", "lf-mill-street", "lf-north-park"), stops.map { it.code })
        // The second stop, "lf-mill-street", runs every 30 minutes from 365 to 545.
        assertEquals(listOf(365, 395, 425, 455, 485, 515, 545), stops[1].minutes)

        standIn.publish("lindenfeld", version = 2, firstMinute = 370)
        // checkCity must return the city's newer entry, non-null, for the second download.
        cities.downloadCity(cities.checkCity("lindenfeld")!!)

        assertEquals(2L, cities.getSelectedCity()?.versionDownloaded)
        val updated = component.scheduleRepository.getStops(Transport.Bus, "lf-bus-1", "lf-bus-1-cn-weekday").first()
        // With firstMinute 370, the second stop starts at 375 and 405, so the earlier 365 and 395
        // were replaced.
        assertEquals(listOf(375, 405), updated[1].minutes.take(2))
    }

    @Test
    fun aBucketDownloadReadsTheCitysFile() = runBlocking {
        // the bucket's host can't be had here: the same service, signed the same way, against the
        // stand-in, whose files folder stands for the bucket
        val bucket = Retrofit.Builder().baseUrl(standIn.server.url())
            .client(OkHttpClient.Builder().addInterceptor(AmazonInterceptor()).build())
            .addConverterFactory(MoshiConverterFactory.create(component.moshi))
            .build().create(ScheduleService::class.java)
        // The real city-list service is combined with the bucket service built above.
        val api = ApiImpl(component.network.citiesService, bucket, component.preferenceStore)

        val schedule = api.getCity(FileCredentials("eu-central-1", "files", "lindenfeld.json", "access", "secret", token = null))
        // The fetched file must parse into a list holding the one city "lindenfeld".
        assertEquals(listOf("lindenfeld"), schedule.map { it.code })
    }

    @Test
    fun serverErrorsMapToTheAppsErrors() = runBlocking {
        // The fail field sets how the server answers the calls that follow.
        standIn.server.fail = "500"
        val e500 = runCatching { cities.getAllCities() }.exceptionOrNull()!!
        // The stack trace is the assertion message, so a mismatch shows how the exception was
        // built.
        assertEquals(e500.stackTraceToString(), "HTTP500", Error.cast(e500).code.id().full)

        standIn.server.fail = "drop"
        assertTrue(AppError.isNetworkConnectionError(runCatching { cities.getAllCities() }.exceptionOrNull()))

        standIn.server.fail = "403"
        // Besides the error type, a 403 must also set isUnsupportedVersion in the preference
        // store.
        assertTrue(AppError.isAppVersionForbiddenError(runCatching { cities.getAllCities() }.exceptionOrNull()!!))
        assertTrue(component.preferenceStore.isUnsupportedVersion)
    }
}
