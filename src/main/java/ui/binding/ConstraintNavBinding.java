/*
 * Holds the three views of a ConstraintLayout screen that pairs a FragmentContainerView with a
 * BottomNavigationView, and getRoot returns the ConstraintLayout. This class only stores the
 * references and connects the navigation menu to no fragment.
 */
package ui.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.bottomnavigation.BottomNavigationView;

public final class ConstraintNavBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootView;

    @NonNull
    public final FragmentContainerView navHostFragment;

    @NonNull
    public final BottomNavigationView nav;

    public ConstraintNavBinding(
            @NonNull ConstraintLayout rootView,
            @NonNull FragmentContainerView navHostFragment,
            @NonNull BottomNavigationView nav
    ) {
        this.rootView = rootView;
        this.navHostFragment = navHostFragment;
        this.nav = nav;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }
}
