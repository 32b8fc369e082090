/*
 * Caches the widgets of a ConstraintLayout screen that carries two ExtendedFloatingActionButtons,
 * each paired with a TextView, plus a nested ConstraintLayout content area. All six references are
 * final and set only by the constructor, so replacing a widget means building a new binding.
 */
package ui.binding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton;

public final class ConstraintExtendedFabBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootView;

    @NonNull
    public final ConstraintLayout content;

    @NonNull
    public final ExtendedFloatingActionButton fab;

    @NonNull
    public final TextView fabText;

    @NonNull
    public final ExtendedFloatingActionButton innerFab;

    @NonNull
    public final TextView innerFabText;

    /**
     * The two button and text pairs share their types, so passing fab and innerFab, or fabText and
     * innerFabText, in swapped order compiles without complaint and mixes up which control each
     * field names.
     */
    public ConstraintExtendedFabBinding(
            @NonNull ConstraintLayout rootView,
            @NonNull ConstraintLayout content,
            @NonNull ExtendedFloatingActionButton fab,
            @NonNull TextView fabText,
            @NonNull ExtendedFloatingActionButton innerFab,
            @NonNull TextView innerFabText
    ) {
        this.rootView = rootView;
        this.content = content;
        this.fab = fab;
        this.fabText = fabText;
        this.innerFab = innerFab;
        this.innerFabText = innerFabText;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }
}
