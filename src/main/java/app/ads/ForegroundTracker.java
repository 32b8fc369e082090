/*
 * Infers foreground state from activity lifecycle callbacks. Any activity start marks the app
 * foreground, while each stop re-checks process importance through DispatchAdapter. Only real
 * changes are reported, and only while notifyEnabled is true: first to the overridable
 * onForegroundChanged hook, then to the optional listener.
 */
package app.ads;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

public class ForegroundTracker implements Application.ActivityLifecycleCallbacks {
    /**
     * While false, foreground still updates but nothing is notified, and enabling it later does
     * not replay a missed change.
     */
    public boolean notifyEnabled;
    public boolean foreground = false;
    public ForegroundTracker.ForegroundCallback listener;

    public interface ForegroundCallback {
        void onForegroundChanged(boolean isForeground);
    }

    @Override
    public final void onActivityCreated(Activity activity, Bundle bundle) {
    }

    @Override
    public final void onActivityDestroyed(Activity activity) {
    }

    @Override
    public final void onActivityPaused(Activity activity) {
    }

    @Override
    public final void onActivityResumed(Activity activity) {
    }

    @Override
    public final void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
    }

    /**
     * A subclass returning true keeps a stop counted as foreground even when importance is not
     * 100.
     */
    public boolean shouldTrackForeground() {
        return false;
    }

    /**
     * Runs before the listener on each reported change; empty unless overridden.
     */
    public void onForegroundChanged(boolean isForeground) {
    }

    @Override
    public final void onActivityStarted(Activity activity) {
        // A start never checks importance, and a start while already foreground reports nothing.
        if (!this.foreground) {
            this.foreground = true;
            if (this.notifyEnabled) {
                onForegroundChanged(true);
                // Read once into a local so that the null check and the call use the same
                // reference.
                ForegroundTracker.ForegroundCallback listener = this.listener;
                if (listener != null)
                    listener.onForegroundChanged(true);
            }
        }

    }

    @Override
    public final void onActivityStopped(Activity activity) {
        // 100 is RunningAppProcessInfo.IMPORTANCE_FOREGROUND
        boolean isForeground =
                DispatchAdapter.getRunningAppProcessInfo().importance == 100
                        || shouldTrackForeground();
        // With importance 100 or the override true, a foreground app stays foreground and nothing
        // is reported; otherwise the state becomes false and false is reported.
        if (foreground != isForeground) {
            foreground = isForeground;
            if (notifyEnabled) {
                onForegroundChanged(isForeground);
                ForegroundTracker.ForegroundCallback listener = this.listener;
                if (listener != null)
                    listener.onForegroundChanged(isForeground);
            }
        }
    }
}
