/*
 * Keeps references to a ConstraintLayout root, a nested ConstraintLayout named content, a
 * RecyclerView and a Toolbar. getRoot returns the outer layout, not content, so code that adds the
 * screen to a parent must use getRoot.
 */
package ui.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

public final class ConstraintRecyclerPairBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootView;

    @NonNull
    public final ConstraintLayout content;

    @NonNull
    public final RecyclerView list;

    @NonNull
    public final Toolbar toolbar;

    /**
     * The first two parameters share the ConstraintLayout type, so passing them in swapped order
     * compiles and makes getRoot return the inner layout.
     */
    public ConstraintRecyclerPairBinding(
            @NonNull ConstraintLayout rootView,
            @NonNull ConstraintLayout content,
            @NonNull RecyclerView list,
            @NonNull Toolbar toolbar
    ) {
        this.rootView = rootView;
        this.content = content;
        this.list = list;
        this.toolbar = toolbar;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }
}
