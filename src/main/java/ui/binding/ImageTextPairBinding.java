/*
 * Keeps an ImageView, a label TextView and a subtitle TextView together with their
 * ConstraintLayout root, which getRoot returns.
 */
package ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class ImageTextPairBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootView;

    @NonNull
    public final ImageView image;

    @NonNull
    public final TextView label;

    @NonNull
    public final TextView subtitle;

    /**
     * Unlike the other bindings in this package, the root layout is the last constructor argument;
     * label and subtitle are both TextViews, so the compiler does not check their order.
     */
    public ImageTextPairBinding(
            @NonNull ImageView image,
            @NonNull TextView label,
            @NonNull TextView subtitle,
            @NonNull ConstraintLayout rootView
    ) {
        this.rootView = rootView;
        this.image = image;
        this.label = label;
        this.subtitle = subtitle;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }
}
