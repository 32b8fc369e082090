package app.platform;

import android.content.Context;
import android.media.MediaDrm;
import android.media.PlaybackParams;
import android.os.StrictMode;
import android.security.keystore.KeyGenParameterSpec;

public final class MediaApiHelper {

  /** Checks whether the UPDATE_DEVICE_STATS permission is granted. */
  public static int checkUpdateDeviceStatsPermission(Context context) {
    // Returns PERMISSION_GRANTED or PERMISSION_DENIED. checkSelfPermission requires API 23.
    return context.checkSelfPermission("android.permission.UPDATE_DEVICE_STATS");
  }

  /** Creates a new {@link PlaybackParams} instance. */
  public static PlaybackParams createPlaybackParams() {
    return new PlaybackParams();
  }

  /** Sets the audio fallback mode to mode 2. */
  public static PlaybackParams withAudioFallbackMode(PlaybackParams params) {
    // Returns the same params object, so calls can be chained.
    return params.setAudioFallbackMode(2);
  }

  /** Disables randomized encryption for key generation. */
  public static KeyGenParameterSpec.Builder disableRandomizedEncryption(
      KeyGenParameterSpec.Builder builder) {
    return builder.setRandomizedEncryptionRequired(false);
  }

  /** Sets a key status change listener on the given MediaDrm with a null handler. */
  public static void setKeyStatusChangeListener(
      MediaDrm mediaDrm, MediaDrm.OnKeyStatusChangeListener listener) {
    mediaDrm.setOnKeyStatusChangeListener(listener, null);
  }

  /** Enables resource mismatch detection in StrictMode thread policy. */
  public static void enableResourceMismatchDetection(StrictMode.ThreadPolicy.Builder builder) {
    // Changes the builder in place. It only takes effect if called before build().
    builder.detectResourceMismatches();
  }
}
