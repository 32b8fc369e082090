/*
 * Returns a new DefaultPlayerComponent on every get, never a shared one.
 */
package app.dispatch2;

import functional.Supplier;

public final class SystemClockSupplier implements Supplier {
    @Override
    public final Object get() {
        return new DefaultPlayerComponent();
    }
}
