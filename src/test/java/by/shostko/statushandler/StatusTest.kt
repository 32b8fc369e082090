package by.shostko.statushandler

import android.os.Parcel
import app.errors.code.ReplicaThrowable
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.io.IOException

@RunWith(RobolectricTestRunner::class)
class StatusTest {
    private fun roundTrip(status: Status): Status {
        val parcel = Parcel.obtain()
        try {
            parcel.writeParcelable(status, 0)
            parcel.setDataPosition(0)
            return parcel.readParcelable(Status::class.java.classLoader, Status::class.java)!!
        } finally {
            parcel.recycle()
        }
    }

    @Test
    fun statusRoundTripsThroughAParcel() {
        assertSame(Status.Initial, roundTrip(Status.Initial))
        assertSame(Status.Success, roundTrip(Status.Success))

        val failed = roundTrip(Status.Failed(3, IOException("timeout"))) as Status.Failed
        assertEquals(3, failed.code)
        val replica = failed.throwable as ReplicaThrowable
        assertEquals("java.io.IOException", replica.className)
        assertEquals("timeout", replica.message)
        assertEquals(true, failed.isError())
    }
}
