package io.bidmachine;

import io.bidmachine.utils.lazy.LazyValue;

/**
 * Lazy value that delegates to the loader of {@link h_2} selected by {@link #b}.
 */
public final class e_2 implements LazyValue {

    public final int b;
    public final h_2 c;

    public e_2(h_2 owner, int index) {
        this.b = index;
        this.c = owner;
    }

    @Override
    public Object get() {
        // Only 0 and 1 have their own loaders; any other index, negative included, goes to l_2.a.
        switch (b) {
            case 0: {
                return h_2.d(c);
            }
            case 1: {
                return h_2.d_2.c(c);
            }
            default: {
                return l_2.a(c);
            }
        }
    }
}
