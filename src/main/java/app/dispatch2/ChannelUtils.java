/*
 * Static wrappers that create an availability notification channel and a focus request builder,
 * set a job battery constraint, and register a receiver.
 */
package app.dispatch2;

public final class ChannelUtils {

    /**
     * The fixed id is the one ContextUtils.getAvailabilityChannel reads; importance is high.
     */
    public static android.app.NotificationChannel createAvailabilityChannel(String name) {
        return new android.app.NotificationChannel(
                "com.google.android.gms.availability",
                name,
                android.app.NotificationManager.IMPORTANCE_HIGH);
    }

    public static android.media.AudioFocusRequest.Builder createAudioFocusRequestBuilder(int focusGain) {
        return new android.media.AudioFocusRequest.Builder(focusGain);
    }

    public static void requireBatteryNotLow(android.app.job.JobInfo.Builder builder, boolean enabled) {
        builder.setRequiresBatteryNotLow(enabled);
    }

    public static void registerSecureReceiver(android.content.Context context, android.content.BroadcastReceiver receiver, android.content.IntentFilter filter) {
        // The receiver is registered as exported, so other apps can deliver broadcasts to it.
        context.registerReceiver(
                receiver,
                filter,
                android.content.Context.RECEIVER_EXPORTED);
    }
}
