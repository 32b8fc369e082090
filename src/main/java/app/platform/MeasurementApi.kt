/*
 * Exposes Android's ad measurement manager as suspend functions. Every call suspends the coroutine
 * and hands the platform method a new DirectExecutor and an OutcomeReceiver built from the
 * continuation. The call then resumes with the platform result or throws its error. Parameter
 * objects are turned into platform requests with toPlatformRequest before the call.
 */
package app.platform

import android.adservices.measurement.MeasurementManager
import android.annotation.SuppressLint
import android.content.Context
import android.net.Uri
import android.view.InputEvent
import androidx.core.os.asOutcomeReceiver
import kotlinx.coroutines.suspendCancellableCoroutine

/**
 * Wrapper for [android.adservices.measurement.MeasurementManager].
 */
abstract class MeasurementApi {

    /**
     * The NewApi lint check is suppressed, so nothing here checks the OS level; callers must only
     * construct this where MeasurementManager exists.
     */
    @SuppressLint("NewApi", "ClassVerificationFailure")
    class MeasurementManagerApi(context: Context) : MeasurementApi() {

        /**
         * Fetched once at construction; because the type is non-null, a null from getSystemService
         * throws NullPointerException here.
         */
        @JvmField
        val manager: MeasurementManager = context.getSystemService(MeasurementManager::class.java)

        suspend fun getApiStatus(): Int {
            return suspendCancellableCoroutine { cont ->
                manager.getMeasurementApiStatus(DirectExecutor(), cont.asOutcomeReceiver())
            }
        }

        suspend fun registerSource(attributionSource: Uri, nullableInputEvent: InputEvent?) {
            // The result type is Any because the outcome value is discarded; these functions
            // return Unit once the platform reports success.
            suspendCancellableCoroutine<Any> { cont ->
                manager.registerSource(attributionSource, nullableInputEvent, DirectExecutor(), cont.asOutcomeReceiver())
            }
        }

        suspend fun registerTrigger(trigger: Uri) {
            suspendCancellableCoroutine<Any> { cont ->
                manager.registerTrigger(trigger, DirectExecutor(), cont.asOutcomeReceiver())
            }
        }

        suspend fun registerWebSource(request: WebSourceParams) {
            suspendCancellableCoroutine<Any> { cont ->
                manager.registerWebSource(
                    request.toPlatformRequest(),
                    DirectExecutor(),
                    cont.asOutcomeReceiver(),
                )
            }
        }

        suspend fun registerWebTrigger(request: WebTriggerParams) {
            suspendCancellableCoroutine<Any> { cont ->
                manager.registerWebTrigger(
                    request.toPlatformRequest(),
                    DirectExecutor(),
                    cont.asOutcomeReceiver(),
                )
            }
        }

        suspend fun deleteRegistrations(request: DeletionRequest2) {
            suspendCancellableCoroutine<Any> { cont ->
                manager.deleteRegistrations(
                    request.toPlatformRequest(),
                    DirectExecutor(),
                    cont.asOutcomeReceiver(),
                )
            }
        }
    }
}
