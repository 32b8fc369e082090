/*
 * Single-getter contract returning a d6$d value from getSettings.
 */
package app.ads;

import com.chartboost.sdk.impl.d6$d;

public interface SettingsProvider {
    d6$d getSettings();
}
