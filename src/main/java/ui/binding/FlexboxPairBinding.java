/*
 * Holds a FlexboxLayout root and a second FlexboxLayout named items, both final, and getRoot
 * returns the root. Because both arguments share one type, the constructor cannot detect them
 * being passed in swapped order.
 */
package ui.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.google.android.flexbox.FlexboxLayout;

public final class FlexboxPairBinding implements ViewBinding {
    @NonNull
    public final FlexboxLayout rootView;

    @NonNull
    public final FlexboxLayout items;

    public FlexboxPairBinding(
            @NonNull FlexboxLayout rootView,
            @NonNull FlexboxLayout items
    ) {
        this.rootView = rootView;
        this.items = items;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }
}
