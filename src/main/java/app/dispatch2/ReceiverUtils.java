/*
 * Thin static wrappers around platform calls: creating a fallback notification channel,
 * registering broadcast receivers with export flags, clipping a canvas, seeking a MediaPlayer and
 * setting a video view's focus request.
 */
package app.dispatch2;

public final class ReceiverUtils {

    /**
     * Uses the same fixed id that SystemUtils.getFallbackChannel looks up, at default importance.
     */
    public static android.app.NotificationChannel createFallbackChannel(String name) {
        return new android.app.NotificationChannel(
                "fcm_fallback_notification_channel",
                name,
                android.app.NotificationManager.IMPORTANCE_DEFAULT);
    }

    public static android.content.Intent registerExportedReceiver(
            android.content.Context context, android.content.BroadcastReceiver receiver, android.content.IntentFilter filter) {
        // The receiver is exported, so broadcasts from other apps can reach it; the returned
        // Intent is any matching sticky broadcast, or null.
        return context.registerReceiver(
                receiver,
                filter,
                android.content.Context.RECEIVER_EXPORTED);
    }

    public static void noOpFirst() {}

    public static void registerReceiver(android.content.Context ctx, android.content.BroadcastReceiver receiver, android.content.IntentFilter filter) {
        ctx.registerReceiver(receiver, filter, android.content.Context.RECEIVER_NOT_EXPORTED);
    }

    public static void registerReceiverWithFlags(android.content.Context ctx, android.content.BroadcastReceiver receiver, android.content.IntentFilter filter, int flags) {
        // Flags are passed through unchanged, so the caller decides whether the receiver is
        // exported.
        ctx.registerReceiver(receiver, filter, flags);
    }

    public static void clipOutRect(android.graphics.Canvas canvas, android.graphics.RectF rect) {
        canvas.clipOutRect(rect);
    }

    public static void seekPlayerToSyncPoint(android.media.MediaPlayer player, long timeUs) {
        // SEEK_CLOSEST_SYNC picks the sync frame nearest timeUs, whether before or after it.
        player.seekTo(timeUs, android.media.MediaPlayer.SEEK_CLOSEST_SYNC);
    }

    public static void resetAudioFocusRequest(com.unity3d.services.ads.video.VideoPlayerView playerView) {
        playerView.setAudioFocusRequest(android.media.AudioManager.AUDIOFOCUS_NONE);
    }

    public static void noOpSecond() {}
}
