/*
 * Contract for any object that hands out an O_2 instance through getAd.
 */
package app.ads;

import com.chartboost.sdk.impl.O_2;

public interface AdProvider {
    O_2 getAd();
}
