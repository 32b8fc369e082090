/*
 * Replaces FirebaseAnalytics.logEvent with a Robolectric shadow that appends each event name and
 * its Bundle to a list. It then checks that Analytics.Event.log sends the event name, the error's
 * class name and message, and extra key-value pairs. AdBannerTest installs and clears the same
 * shadow.
 */
package com.welnotor.welnotor

import android.os.Bundle
import com.google.firebase.analytics.FirebaseAnalytics
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements

@RunWith(RobolectricTestRunner::class)
@Config(shadows = [AnalyticsTest.ShadowFirebaseAnalytics::class])
class AnalyticsTest {

    /** Records what reaches the real FirebaseAnalytics.logEvent. */
    @Implements(FirebaseAnalytics::class)
    class ShadowFirebaseAnalytics {
        @Implementation
        fun logEvent(name: String, params: Bundle?) {
            events += name to params
        }

        companion object {
            /**
             * The list is held in the companion, so it collects events across shadow instances;
             * users of the shadow clear it themselves.
             */
            val events = mutableListOf<Pair<String, Bundle?>>()
        }
    }

    @Test
    fun eventReachesFirebaseAnalyticsWithItsParameters() {
        // The app's start (App.onCreate) has set Analytics up.
        Analytics.Event.ERROR_API_LIST.log(IllegalStateException("boom"), "attempt" to 2)

        // single() demands that this log call is the only event recorded.
        val (name, params) = ShadowFirebaseAnalytics.events.single()
        assertEquals("ERROR_API_LIST", name)
        assertEquals("java.lang.IllegalStateException", params!!.getString("error_original"))
        assertEquals("boom", params.getString("error_log"))
        // Bundle.getLong returns 2 only if the Int value 2 was put into the Bundle as a long.
        assertEquals(2L, params.getLong("attempt"))
    }
}
