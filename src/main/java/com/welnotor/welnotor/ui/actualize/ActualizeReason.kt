/*
 * Sealed, parcelable reasons for actualizing: Expired carries nothing, while UpdateAvailable
 * carries a LocalDateTime.
 */
package com.welnotor.welnotor.ui.actualize

import android.os.Parcelable
import java.time.LocalDateTime
import kotlinx.parcelize.Parcelize

sealed class ActualizeReason : Parcelable {

    @Parcelize
    object Expired : ActualizeReason()

    @Parcelize
    data class UpdateAvailable(val dateAcknowledgement: LocalDateTime) : ActualizeReason()
}
