package io.bidmachine;

import io.bidmachine.utils.lazy.LazyValue;

/**
 * Lazy value that delegates to the loader of {@link h_2} selected by {@link #b}.
 */
public final class f_2 implements LazyValue {

    public final int b;
    public final h_2 c;

    public f_2(h_2 owner, int loaderIndex) {
        this.b = loaderIndex;
        this.c = owner;
    }

    @Override
    public Object get() {
        // Only 0 selects h_2.g; every other value, negative included, reaches h_2.d_2.l.
        switch (b) {
            case 0: {
                return h_2.g(c);
            }
            default:
                return h_2.d_2.l(c);
        }
    }
}
