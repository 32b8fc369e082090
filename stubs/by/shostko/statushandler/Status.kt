// Stands in for the Status class of the maker's status-handler library (by.shostko.statushandler),
// which can't be used here: written from its callers, the screens' states.
package by.shostko.statushandler

import android.os.Parcel
import android.os.Parcelable
import app.errors.code.ReplicaThrowable
import kotlinx.parcelize.Parceler
import kotlinx.parcelize.Parcelize
import kotlinx.parcelize.WriteWith

/**
 * The status of a screen's loading work: Initial, Working, then Success or Failed with a code and
 * the throwable. Parcelable, so states holding it survive being saved; a throwable comes back from a
 * Parcel as a [ReplicaThrowable] with the original's class name and message.
 */
sealed class Status : Parcelable {

    @Parcelize
    data object Initial : Status()

    @Parcelize
    class Working : Status() {
        override fun toString(): String = "Working"
    }

    @Parcelize
    data object Success : Status()

    @Parcelize
    data class Failed(val code: Int, val throwable: @WriteWith<ThrowableParceler> Throwable?) : Status()

    /** The throwable of a failed status, else null. */
    val error: Throwable? get() = (this as? Failed)?.throwable

    fun isLoading(): Boolean = this is Working
    fun isSuccess(): Boolean = this is Success
    fun isLoaded(): Boolean = this is Success
    fun isError(): Boolean = this is Failed
    fun isCompleted(): Boolean = this is Success || this is Failed

    object ThrowableParceler : Parceler<Throwable?> {
        override fun create(parcel: Parcel): Throwable? =
            parcel.readString()?.let { className -> ReplicaThrowable(className, parcel.readString()) }

        override fun Throwable?.write(parcel: Parcel, flags: Int) {
            if (this == null) {
                parcel.writeString(null)
            } else {
                parcel.writeString(if (this is ReplicaThrowable) className else javaClass.name)
                parcel.writeString(message)
            }
        }
    }
}
