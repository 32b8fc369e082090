/*
 * Inflates a layout whose root is a single TextView and wraps it in a binding. inflate is the
 * entry point: it casts the inflated root and stores that one view in both fields. Because
 * rootView and secondary are the same object, a change made through either is visible through the
 * other.
 */
package ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

public final class TextPairBinding implements ViewBinding {
    @NonNull
    public final TextView rootView;

    @NonNull
    public final TextView secondary;

    public TextPairBinding(
            @NonNull TextView rootView,
            @NonNull TextView secondary
    ) {
        this.rootView = rootView;
        this.secondary = secondary;
    }

    @NonNull
    public static TextPairBinding inflate(
            @NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent,
            boolean attachToParent
    ) {
        // layout resource id
        final View view = inflater.inflate(2131558691, parent, false);
        // The view is inflated with attachToRoot false and added by hand here, so the returned
        // value is the inflated root rather than the parent; parent must be non-null whenever
        // attachToParent is true.
        if (attachToParent) {
            parent.addView(view);
        }
        if (view == null) {
            throw new NullPointerException("rootView");
        }
        // The cast throws ClassCastException if the inflated layout's root is not a TextView.
        final TextView textView = (TextView) view;
        // Passes the same TextView as both arguments.
        return new TextPairBinding(textView, textView);
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }
}
