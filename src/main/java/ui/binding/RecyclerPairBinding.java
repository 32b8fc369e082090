/*
 * Holds two RecyclerViews, the root and one named secondary, in final fields, and getRoot returns
 * the root. Both arguments share one type, so passing them in swapped order compiles but makes
 * getRoot return secondary.
 */
package ui.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

public final class RecyclerPairBinding implements ViewBinding {
    @NonNull
    public final RecyclerView rootView;

    @NonNull
    public final RecyclerView secondary;

    public RecyclerPairBinding(
            @NonNull RecyclerView rootView,
            @NonNull RecyclerView secondary
    ) {
        this.rootView = rootView;
        this.secondary = secondary;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }
}
