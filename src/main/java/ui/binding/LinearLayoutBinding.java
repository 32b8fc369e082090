/*
 * Wraps a single LinearLayout as the root of a view binding. getRoot returns it, and it is the
 * only field kept, so any child view has to be reached through that root.
 */
package ui.binding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class LinearLayoutBinding implements ViewBinding {
    @NonNull
    public final LinearLayout rootView;

    public LinearLayoutBinding(
            @NonNull LinearLayout rootView,
            @NonNull TextView icon,
            @NonNull TextView title
    ) {
        this.rootView = rootView;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }
}
