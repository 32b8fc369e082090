/*
 * Static wrappers over single platform calls: creating and looking up notification channels by
 * fixed ids, registering receivers with export flags, starting a foreground service, and setting
 * MediaPlayer, Configuration and TextView options. Two of the channel ids pair with helpers in
 * other classes, so changing one string breaks the matching create or lookup.
 */
package app.dispatch2;

public final class ContextUtils {

    /**
     * Uses the same id that AudioUtils.getOfflineChannel reads; the name is fixed and the
     * importance comes from the caller.
     */
    public static android.app.NotificationChannel createOfflineChannel(int importance) {
        return new android.app.NotificationChannel(
                "offline_notification_channel",
                "AdMob Offline Notifications",
                importance);
    }

    /**
     * Reads the id that ChannelUtils.createAvailabilityChannel creates, and returns null if that
     * channel does not exist.
     */
    public static android.app.NotificationChannel getAvailabilityChannel(android.app.NotificationManager notificationManager) {
        return notificationManager.getNotificationChannel("com.google.android.gms.availability");
    }

    public static android.content.Intent registerReceiverFlagged(android.content.Context context, android.content.BroadcastReceiver receiver, android.content.IntentFilter filter) {
        return context.registerReceiver(
                receiver,
                filter,
                android.content.Context.RECEIVER_EXPORTED);
    }

    public static android.content.Intent registerStickyReceiver(android.content.Context context, android.content.IntentFilter filter) {
        // With a null receiver nothing is registered; the call only returns the current sticky
        // Intent that matches filter, or null.
        return context.registerReceiver(
                null,
                filter,
                android.content.Context.RECEIVER_NOT_EXPORTED);
    }

    public static android.media.AudioFocusRequest.Builder createAudioFocusRequestBuilderFrom(android.media.AudioFocusRequest focusRequest) {
        return new android.media.AudioFocusRequest.Builder(focusRequest);
    }

    public static void requireStorageNotLowState(android.app.job.JobInfo.Builder builder, boolean enabled) {
        builder.setRequiresStorageNotLow(enabled);
    }

    public static void startForegroundService(android.content.Context context, android.content.Intent intent) {
        // The started service must call startForeground soon after starting, or the system stops
        // it.
        context.startForegroundService(intent);
    }

    public static void registerOemReceiver(android.content.Context context, com.bytedance.sdk.openadsdk.oem.IPMiBroadcastReceiver receiver, android.content.IntentFilter filter) {
        context.registerReceiver(
                receiver,
                filter,
                android.content.Context.RECEIVER_EXPORTED);
    }

    public static void setColorMode(android.content.res.Configuration configuration, int colorMode) {
        configuration.colorMode = colorMode;
    }

    public static void seekPlayerToStart(android.media.MediaPlayer player, long timeUs) {
        // SEEK_PREVIOUS_SYNC lands on the sync frame at or before timeUs, which is not necessarily
        // position zero.
        player.seekTo(timeUs, android.media.MediaPlayer.SEEK_PREVIOUS_SYNC);
    }

    public static void setAutoSizeTextDefaults(android.widget.TextView textView) {
        textView.setAutoSizeTextTypeWithDefaults(android.widget.TextView.AUTO_SIZE_TEXT_TYPE_UNIFORM);
    }
}
