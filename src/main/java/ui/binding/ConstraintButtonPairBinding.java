/*
 * Bundles a ConstraintLayout root with a nested ConstraintLayout, two Buttons and a title
 * TextView, all fixed at construction and never reassigned. getRoot returns only the outer layout,
 * not content.
 */
package ui.binding;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class ConstraintButtonPairBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootView;

    @NonNull
    public final ConstraintLayout content;

    @NonNull
    public final Button message;

    @NonNull
    public final Button button;

    @NonNull
    public final TextView title;

    /**
     * Arguments are positional and message and button share the Button type, so passing them in
     * swapped order compiles but binds each field to the other widget.
     */
    public ConstraintButtonPairBinding(
            @NonNull ConstraintLayout rootView,
            @NonNull ConstraintLayout content,
            @NonNull Button message,
            @NonNull Button button,
            @NonNull TextView title
    ) {
        this.rootView = rootView;
        this.content = content;
        this.message = message;
        this.button = button;
        this.title = title;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }
}
