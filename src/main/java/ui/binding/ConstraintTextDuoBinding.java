/*
 * Wraps a ConstraintLayout that holds title and subtitle TextViews, stored in final fields by the
 * constructor. The constructor takes subtitle before title, and because both are TextViews a
 * swapped call compiles but binds each field to the other view.
 */
package ui.binding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class ConstraintTextDuoBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootView;

    @NonNull
    public final TextView subtitle;

    @NonNull
    public final TextView title;

    public ConstraintTextDuoBinding(
            @NonNull ConstraintLayout rootView,
            @NonNull TextView subtitle,
            @NonNull TextView title
    ) {
        this.rootView = rootView;
        this.subtitle = subtitle;
        this.title = title;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }
}
