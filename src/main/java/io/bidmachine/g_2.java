package io.bidmachine;

import io.bidmachine.utils.lazy.LazyValue;

/**
 * Lazy value that delegates to the loader of {@link h_2} selected by {@link #b}.
 */
public final class g_2 implements LazyValue {

    public final int b;
    public final h_2 c;

    public g_2(h_2 owner, int level) {
        this.b = level;
        this.c = owner;
    }

    @Override
    public Object get() {
        // Values 0 to 2 each have a loader; 3 and above, or any negative value, reach l_2.b.
        switch (b) {
            case 0: {
                return h_2.a(c);
            }
            case 1: {
                return h_2.d_2.f(c);
            }
            case 2: {
                return h_2.d_2.j(c);
            }
            default: {
                return l_2.b(c);
            }
        }
    }
}
