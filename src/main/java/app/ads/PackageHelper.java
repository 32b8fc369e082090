package app.ads;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.os.Messenger;
import android.window.OnBackInvokedCallback;
import android.window.OnBackInvokedDispatcher;

public final class PackageHelper {

  /** Creates package info flags with no flags set. */
  public static PackageManager.PackageInfoFlags createPackageInfoFlags() {
    // 0L requests no optional package data.
    return PackageManager.PackageInfoFlags.of(0L);
  }

  /** Calls PackageManager.getPackageInfo(packageName, flags) - throws NameNotFoundException. */
  public static void getPackageInfoOrThrow(
      PackageManager packageManager, String packageName, PackageManager.PackageInfoFlags flags)
      throws PackageManager.NameNotFoundException {
    // The result is discarded. The call only matters for throwing NameNotFoundException when the
    // package is absent.
    packageManager.getPackageInfo(packageName, flags);
  }

  /** Returns PackageInfo for Google Play Services - throws NameNotFoundException. */
  public static PackageInfo getGmsPackageInfo(
      PackageManager packageManager, PackageManager.PackageInfoFlags flags)
      throws PackageManager.NameNotFoundException {
    // Throws NameNotFoundException when that package is not installed.
    return packageManager.getPackageInfo("com.google.android.gms", flags);
  }

  /** Resolves the Huawei AppMarket commondata ContentProvider. */
  public static ProviderInfo resolveContentProviderInfo(
      PackageManager packageManager, PackageManager.ComponentInfoFlags flags) {
    // Returns null when no provider with this authority is found.
    return packageManager.resolveContentProvider(
        "com.huawei.appmarket.commondata", flags);
  }

  /** Retrieves the ClientCallbackMessenger extra from an intent. */
  public static Object getClientCallbackMessenger(Intent intent) {
    // Returns null when the extra is missing or is not a Messenger. This typed lookup requires API
    // 33.
    return intent.getParcelableExtra("ClientCallbackMessenger", Messenger.class);
  }

  /** Registers a back callback at the default priority. */
  public static void registerBackCallback(
      OnBackInvokedDispatcher dispatcher, OnBackInvokedCallback callback) {
    // registerOnBackInvokedCallback requires API 33. The callback stays registered until it is
    // unregistered.
    dispatcher.registerOnBackInvokedCallback(
        OnBackInvokedDispatcher.PRIORITY_DEFAULT, callback);
  }
}
