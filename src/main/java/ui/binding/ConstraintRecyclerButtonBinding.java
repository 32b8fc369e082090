/*
 * Stores a ConstraintLayout root with a title TextView, a RecyclerView list and a MaterialButton,
 * all final and annotated non-null. The constructor only assigns fields and sets no adapter,
 * layout manager or click listener, so callers must attach those to list and button themselves.
 */
package ui.binding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.button.MaterialButton;

public final class ConstraintRecyclerButtonBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootView;

    @NonNull
    public final TextView title;

    @NonNull
    public final RecyclerView list;

    @NonNull
    public final MaterialButton button;

    public ConstraintRecyclerButtonBinding(
            @NonNull ConstraintLayout rootView,
            @NonNull TextView title,
            @NonNull RecyclerView list,
            @NonNull MaterialButton button
    ) {
        this.rootView = rootView;
        this.title = title;
        this.list = list;
        this.button = button;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }
}
