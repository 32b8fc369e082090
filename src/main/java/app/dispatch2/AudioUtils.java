/*
 * Static wrappers that each make one platform call: a notification channel lookup, a job storage
 * constraint, abandoning a focus request, a MediaPlayer seek and receiver registration, plus
 * setting a transient focus gain on a bundled video view.
 */
package app.dispatch2;

public final class AudioUtils {

    public static android.app.NotificationChannel getOfflineChannel(android.app.NotificationManager notificationManager) {
        return notificationManager.getNotificationChannel("offline_notification_channel");
    }

    public static void requireStorageNotLow(android.app.job.JobInfo.Builder builder) {
        builder.setRequiresStorageNotLow(true);
    }

    public static void abandonAudioFocusRequest(android.media.AudioManager manager, android.media.AudioFocusRequest request) {
        // This is the API 26 and later counterpart to the listener-based abandon in
        // AudioFocusManager.abandonFocus.
        manager.abandonAudioFocusRequest(request);
    }

    public static void seekPlayerToKeyFrame(android.media.MediaPlayer player, long timeUs) {
        // SEEK_CLOSEST targets the frame nearest timeUs, which need not be a sync frame.
        player.seekTo(timeUs, android.media.MediaPlayer.SEEK_CLOSEST);
    }

    public static void registerActivityReceiver(com.mbridge.msdk.out.LoadingActivity activity, android.content.BroadcastReceiver receiver, android.content.IntentFilter filter) {
        activity.registerReceiver(
                receiver,
                filter,
                android.content.Context.RECEIVER_NOT_EXPORTED);
    }

    public static void setAudioFocusRequestState(com.unity3d.services.ads.video.VideoPlayerView playerView) {
        playerView.setAudioFocusRequest(android.media.AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
    }
}
