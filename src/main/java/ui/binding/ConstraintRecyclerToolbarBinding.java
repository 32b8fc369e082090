/*
 * Collects six views of a ConstraintLayout screen: a nested content layout, a Toolbar with a
 * separate TextView, a RecyclerView and a FrameLayout named fragment. The constructor stores each
 * one once, and getRoot returns the outer layout for display.
 */
package ui.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

public final class ConstraintRecyclerToolbarBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootView;

    @NonNull
    public final ConstraintLayout content;

    /**
     * This TextView is its own field rather than something reached through toolbar, so its text is
     * set directly with setText on this reference.
     */
    @NonNull
    public final TextView toolbarTextView;

    @NonNull
    public final RecyclerView list;

    @NonNull
    public final Toolbar toolbar;

    /**
     * A plain FrameLayout that this class ties to no fragment; any fragment transaction that uses
     * it as a container happens outside this binding.
     */
    @NonNull
    public final FrameLayout fragment;

    public ConstraintRecyclerToolbarBinding(
            @NonNull ConstraintLayout rootView,
            @NonNull ConstraintLayout content,
            @NonNull TextView toolbarTextView,
            @NonNull RecyclerView list,
            @NonNull Toolbar toolbar,
            @NonNull FrameLayout fragment
    ) {
        this.rootView = rootView;
        this.content = content;
        this.toolbarTextView = toolbarTextView;
        this.list = list;
        this.toolbar = toolbar;
        this.fragment = fragment;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }
}
