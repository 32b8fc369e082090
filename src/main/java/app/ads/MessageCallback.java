/*
 * Callback contract with separate notifications for load, dismissal and an m6_2 error.
 */
package app.ads;

import com.chartboost.sdk.impl.m6_2;

public interface MessageCallback {
    void onLoad();

    void onError(m6_2 error);

    void onDismiss();
}
