/*
 * Supplies a Session together with a q9_2 value through two getters.
 */
package app.ads;

import com.chartboost.sdk.impl.q9_2;

public interface SessionSource {
    Session getSession();

    q9_2 getConfig();
}
