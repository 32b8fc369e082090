/*
 * Stores a FrameLayout root, a title TextView and a RecyclerView list, each set once by the
 * constructor. getRoot returns the FrameLayout. The list gets no adapter or layout manager here,
 * so callers must attach both before any items appear.
 */
package ui.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

public final class FrameRecyclerBinding implements ViewBinding {
    @NonNull
    public final FrameLayout rootView;

    @NonNull
    public final TextView title;

    @NonNull
    public final RecyclerView list;

    public FrameRecyclerBinding(
            @NonNull FrameLayout rootView,
            @NonNull TextView title,
            @NonNull RecyclerView list
    ) {
        this.rootView = rootView;
        this.title = title;
        this.list = list;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }
}
