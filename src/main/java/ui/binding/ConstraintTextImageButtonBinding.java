/*
 * Holds a ConstraintLayout root with title and subtitle TextViews and an ImageButton, all assigned
 * once at construction. The constructor order is subtitle, button, title, and since both text
 * arguments are TextViews, swapping them still compiles, so callers must match the positions
 * exactly.
 */
package ui.binding;

import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class ConstraintTextImageButtonBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootView;

    @NonNull
    public final TextView subtitle;

    @NonNull
    public final ImageButton button;

    @NonNull
    public final TextView title;

    public ConstraintTextImageButtonBinding(
            @NonNull ConstraintLayout rootView,
            @NonNull TextView subtitle,
            @NonNull ImageButton button,
            @NonNull TextView title
    ) {
        this.rootView = rootView;
        this.subtitle = subtitle;
        this.button = button;
        this.title = title;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }
}
