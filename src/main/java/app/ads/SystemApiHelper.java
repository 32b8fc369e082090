package app.ads;

import android.app.Activity;
import android.content.Context;
import android.media.AudioTrack;
import android.os.Debug;
import android.security.keystore.KeyGenParameterSpec;
import android.webkit.WebResourceError;

import java.math.BigInteger;

public final class SystemApiHelper {

  /** Checks whether the CALL_PHONE permission is granted. */
  public static int checkCallPhonePermission(Context context) {
    // Returns PERMISSION_GRANTED or PERMISSION_DENIED.
    return context.checkSelfPermission("android.permission.CALL_PHONE");
  }

  /** Checks whether the INTERNET permission is granted. */
  public static int checkInternetPermission(Context context) {
    return context.checkSelfPermission("android.permission.INTERNET");
  }

  /** Enables stream transfer mode on the builder. */
  public static AudioTrack.Builder withStreamTransferMode(AudioTrack.Builder builder) {
    // Stream mode means audio data is written in pieces while the track plays.
    return builder.setTransferMode(AudioTrack.MODE_STREAM);
  }

  /** Sets the certificate serial number to BigInteger.ONE. */
  public static KeyGenParameterSpec.Builder setCertificateSerialNumberOne(
      KeyGenParameterSpec.Builder builder) {
    // The serial is fixed at 1, so every certificate generated with this builder carries the same
    // serial.
    return builder.setCertificateSerialNumber(BigInteger.ONE);
  }

  /** No-op. */
  public static void doNothing() {}

  /** Calls Activity.requestPermissions with request code 0. */
  public static void requestPermissionsCompat(Activity activity, String[] permissions) {
    // Request code 0 is always used, so onRequestPermissionsResult cannot tell apart requests made
    // through here.
    activity.requestPermissions(permissions, 0);
  }

  /** Returns the graphics memory stat from Debug.MemoryInfo. */
  public static String getGraphicsMemoryStat(Debug.MemoryInfo memoryInfo) {
    // Returns null when the device does not report this stat.
    return memoryInfo.getMemoryStat("summary.graphics");
  }

  /** Reads the error code of the given web resource error. */
  public static void getWebErrorCode(WebResourceError webResourceError) {
    webResourceError.getErrorCode();
  }

}
