/*
 * Static single-call wrappers over Android services: network security policy, audio output and
 * writes, keystore key specs, DRM expiry listeners, system service lookup and runtime permission
 * checks. The permission checks return PackageManager.PERMISSION_GRANTED or PERMISSION_DENIED as
 * the framework reports them.
 */
package app.ads;

import android.Manifest;
import android.app.Activity;
import android.app.NotificationManager;
import android.app.UiModeManager;
import android.content.Context;
import android.media.AudioDeviceInfo;
import android.media.AudioTrack;
import android.media.MediaDrm;
import android.security.NetworkSecurityPolicy;
import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyProperties;

import com.google.firebase.messaging.FirebaseMessagingService;

import java.nio.ByteBuffer;

public final class SystemServices {
    public static void isCleartextPermitted(NetworkSecurityPolicy networkSecurityPolicy) {
        // The boolean answer is discarded, so callers get nothing back from this method.
        networkSecurityPolicy.isCleartextTrafficPermitted();
    }

    /**
     * Empty body; calling it has no effect.
     */
    public static void noOp() {}

    /**
     * Empty body; calling it has no effect.
     */
    public static void emptyCall() {}

    public static void setPreferredOutputDevice(AudioTrack audioTrack, AudioDeviceInfo audioDeviceInfo) {
        audioTrack.setPreferredDevice(audioDeviceInfo);
    }

    public static int writeAudio(AudioTrack audioTrack, ByteBuffer byteBuffer, int size, long timestampNs) {
        // Mode 1 is AudioTrack.WRITE_NON_BLOCKING. The call returns at once with the number of
        // bytes accepted, possibly fewer than size, or a negative error code.
        return audioTrack.write(byteBuffer, size, 1, timestampNs);
    }

    public static KeyGenParameterSpec.Builder newKeyGenBuilder(String keystoreAlias) {
        // The builder comes back unbuilt and only sets the encrypt and decrypt purposes, so block
        // mode, padding and other options are left to the caller.
        return new KeyGenParameterSpec.Builder(
                keystoreAlias,
                KeyProperties.PURPOSE_ENCRYPT | KeyProperties.PURPOSE_DECRYPT);
    }

    public static void setExpirationListener(MediaDrm mediaDrm, com.google.android.exoplayer2.drm.o_2 listener) {
        mediaDrm.setOnExpirationUpdateListener(listener, null);
    }

    public static Object getNotificationService(FirebaseMessagingService firebaseMessagingService) {
        // Looked up by class and returned as Object, so the caller must cast to
        // NotificationManager.
        return firebaseMessagingService.getSystemService(NotificationManager.class);
    }

    public static Object getUiModeService(Context context) {
        // Returned as Object, so the caller must cast to UiModeManager.
        return context.getSystemService(UiModeManager.class);
    }

    public static int checkWriteStoragePermission(Context context) {
        return context.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    public static int checkNetworkStatePermission(Context context) {
        return context.checkSelfPermission(Manifest.permission.ACCESS_NETWORK_STATE);
    }

    public static int checkReadStoragePermission(Activity activity) {
        return activity.checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE);
    }
}
