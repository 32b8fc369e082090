/*
 * Static one-call wrappers over platform APIs for notification channels, audio focus builders,
 * loading dex from memory, media seeking, StrictMode and WebView settings.
 */
package app.dispatch2;

public final class SystemUtils {

    /**
     * Importance comes first here, unlike the NotificationChannel constructor, which takes id,
     * name, importance.
     */
    public static android.app.NotificationChannel createChannel(int importance, String channelId, String name) {
        return new android.app.NotificationChannel(channelId, name, importance);
    }

    public static android.app.NotificationChannel getFallbackChannel(android.app.NotificationManager notificationManager) {
        return notificationManager.getNotificationChannel("fcm_fallback_notification_channel");
    }

    public static android.media.AudioFocusRequest.Builder createAudioFocusRequestBuilderDefault() {
        return new android.media.AudioFocusRequest.Builder(
                android.media.AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
    }

    /**
     * Loads classes from the dex bytes held in buf, with parent as the parent loader.
     */
    public static dalvik.system.InMemoryDexClassLoader createInMemoryDexLoader(final java.nio.ByteBuffer buf, final java.lang.ClassLoader parent) {
        return new dalvik.system.InMemoryDexClassLoader(buf, parent);
    }

    public static void noOpThird() {}

    public static void hideBadge(android.app.NotificationChannel channel) {
        channel.setShowBadge(false);
    }

    public static void seekPlayerToEnd(android.media.MediaPlayer player, long timeUs) {
        // SEEK_NEXT_SYNC moves to the sync frame at or after timeUs.
        player.seekTo(timeUs, android.media.MediaPlayer.SEEK_NEXT_SYNC);
    }

    public static void detectUnbufferedIo(android.os.StrictMode.ThreadPolicy.Builder builder) {
        builder.detectUnbufferedIo();
    }

    public static void disableSafeBrowsing(android.webkit.WebSettings settings) {
        settings.setSafeBrowsingEnabled(false);
    }
}
