/*
 * Binds a LinearLayout root to a FlexboxLayout named items and a title TextView, each held in a
 * final field, and getRoot returns the LinearLayout. This class adds and removes no children of
 * items, so callers fill the flexbox themselves.
 */
package ui.binding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.google.android.flexbox.FlexboxLayout;

public final class LinearFlexTextBinding implements ViewBinding {
    @NonNull
    public final LinearLayout rootView;

    @NonNull
    public final FlexboxLayout items;

    @NonNull
    public final TextView title;

    public LinearFlexTextBinding(
            @NonNull LinearLayout rootView,
            @NonNull FlexboxLayout items,
            @NonNull TextView title
    ) {
        this.rootView = rootView;
        this.items = items;
        this.title = title;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }
}
