package app.errors.code

import com.welnotor.welnotor.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.net.UnknownHostException

@RunWith(RobolectricTestRunner::class)
class ErrorTest {
    @Test
    fun wrappedErrorCodeMessageResolvesToItsString() {
        val context = RuntimeEnvironment.getApplication()
        val missed = DomainErrorCode("NetworkConnectionMissed", R.string.no_network_connection)

        val error = Error.wrap(UnknownHostException("host"), missed)

        assertEquals(context.getString(R.string.no_network_connection), error.message(context))
        assertEquals(true, error.hasCode(missed))
    }
}
