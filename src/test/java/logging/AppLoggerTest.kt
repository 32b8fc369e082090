/*
 * Checks under Robolectric that AppLogger.instance.error writes an ERROR entry under tag
 * "WelnoTor", with its format arguments filled in and the very throwable it was passed.
 */
package logging

import android.util.Log
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLog
import java.io.IOException

@RunWith(RobolectricTestRunner::class)
class AppLoggerTest {
    @Test
    fun loggedErrorReachesTheLog() {
        val failure = IOException("no route")
        AppLogger.instance.error(failure, "download %s failed", "minsk")

        // last() takes the newest entry for the tag, so earlier entries under it don't matter; it
        // throws if the tag has no entries.
        val item = ShadowLog.getLogsForTag("WelnoTor").last()
        assertEquals(Log.ERROR, item.type)
        assertEquals("download minsk failed", item.msg)
        assertSame(failure, item.throwable)
    }
}
