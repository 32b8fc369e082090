/*
 * Runnable that hands the stored context, dev key and callback to NetworkRegistry.a when run, with
 * run and error handling going through the N7.a_2 helpers, which receive this object.
 */
package io.bidmachine;

import android.content.Context;

import io.bidmachine.internal.utils.LogSafeRunnable;

public final class g0_2 implements LogSafeRunnable {

    public final Context b;
    public final String c;
    public final NetworkRegistryCallback d;

    public g0_2(Context context, String devKey, NetworkRegistryCallback callback) {
        this.b = context;
        this.c = devKey;
        this.d = callback;
    }

    @Override
    public void onRun() {
        NetworkRegistry.a(b, c, d);
    }

    @Override
    public void onThrows(Throwable e) throws Throwable {
        N7.a_2.a(this, e);
    }

    @Override
    public void run() {
        N7.a_2.b(this);
    }
}
