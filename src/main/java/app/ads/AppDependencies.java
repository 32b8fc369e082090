package app.ads;

import android.app.Application;
import android.content.ContentResolver;
import android.content.Context;
import android.content.SharedPreferences;

/**
 * Interface exposing the platform dependencies used by the SDK.
 */
public interface AppDependencies {

    /** Network client. */
    NetworkClient getNetworkClient();

    /** Scheduler for posting callbacks. */
    CallbackScheduler getScheduler();

    /** Application instance. */
    Application getApplication();

    Context getContext();

    SdkSettings getSettings();

    RequestBuilder getRequestBuilder();

    AdRepository getAdRepository();

    TimeProvider getTimeProvider();

    SharedPreferences getDefaultPreferences();

    SharedPreferences getSecurePreferences();

    ContentResolver getContentResolver();

    OmidConfig getOmidConfig();
}
