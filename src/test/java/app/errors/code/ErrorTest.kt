/*
 * Under Robolectric, checks that an UnknownHostException wrapped with the connection-missed
 * network code reads back as the no-network string and counts as a network-connection error.
 */
package app.errors.code

import com.welnotor.welnotor.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.net.UnknownHostException
import com.welnotor.welnotor.Error as AppError

@RunWith(RobolectricTestRunner::class)
class ErrorTest {
    @Test
    fun errorCodeMessageResolvesToItsString() {
        val context = RuntimeEnvironment.getApplication()
        // wrap attaches the app error code to the low-level exception, and both assertions read
        // that code back.
        val error = UnknownHostException("host").wrap(AppError.Network.connectionMissed)

        // The expected text comes from the same resources, so the check does not rest on the
        // string's wording or locale.
        assertEquals(context.getString(R.string.no_network_connection), error.asError().message(context))
        assertTrue(AppError.isNetworkConnectionError(error))
    }
}
