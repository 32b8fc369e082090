/*
 * Wraps measurement API calls. registerAttributionSource registers the URI with a null input
 * event, and the outcome is reported to the receiver on the given executor.
 */
package app.platform;

import android.adservices.measurement.DeletionRequest;
import android.adservices.measurement.MeasurementManager;
import android.net.Uri;
import android.os.OutcomeReceiver;

import java.util.concurrent.Executor;

public final class MeasurementHelper {

    public static void createDeletionRequestBuilder() {
        new DeletionRequest.Builder();
    }

    public static void registerAttributionSource(MeasurementManager measurementManager, Uri uri, Executor executor, OutcomeReceiver outcomeReceiver) {
        measurementManager.registerSource(uri, null, executor, outcomeReceiver);
    }
}
