/*
 * Gathers nineteen views of a CoordinatorLayout screen into final fields: an app bar with a
 * Toolbar and title, a nested CoordinatorLayout, a MotionLayout, several floating action buttons,
 * a progress bar, an error TextView and an attachment RecyclerView. The constructor only copies
 * each argument into its field in declaration order, and getRoot returns the outer
 * CoordinatorLayout. Nothing here shows or hides views or starts transitions; that state lives in
 * the widgets themselves and is changed by whoever holds the binding.
 */
package ui.binding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.motion.widget.MotionLayout;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.ContentLoadingProgressBar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

public final class CoordinatorMotionBinding implements ViewBinding {
    @NonNull
    public final CoordinatorLayout rootView;

    @NonNull
    public final AppBarLayout appbar;

    @NonNull
    public final ConstraintLayout dropdown;

    /**
     * This is a second CoordinatorLayout, distinct from rootView, and getRoot never returns it.
     */
    @NonNull
    public final CoordinatorLayout appCoordinatorLayout;

    /**
     * fab and sendFab share the FloatingActionButton type, and method, methodAlternate and
     * methodCustom share ExtendedFloatingActionButton, so the compiler cannot catch these
     * arguments being swapped within their groups.
     */
    @NonNull
    public final FloatingActionButton fab;

    @NonNull
    public final ExtendedFloatingActionButton method;

    @NonNull
    public final ImageView arrowDown;

    @NonNull
    public final TextView attachmentsTitle;

    @NonNull
    public final LinearLayout sendBackAndDelete;

    @NonNull
    public final ExtendedFloatingActionButton methodAlternate;

    @NonNull
    public final FloatingActionButton sendFab;

    /**
     * Keeping the MotionLayout here lets callers drive its transitions directly, for example with
     * transitionToEnd, without searching the hierarchy.
     */
    @NonNull
    public final MotionLayout motionLayout;

    @NonNull
    public final ExtendedFloatingActionButton methodCustom;

    /**
     * ContentLoadingProgressBar's show and hide enforce a minimum delay and display time, so a
     * show followed quickly by hide may never make the bar visible.
     */
    @NonNull
    public final ContentLoadingProgressBar loading;

    @NonNull
    public final TextView errorDescription;

    @NonNull
    public final RecyclerView attachmentList;

    @NonNull
    public final Button closeButton;

    @NonNull
    public final Toolbar toolbar;

    @NonNull
    public final TextView toolbarTitle;

    /**
     * The nineteen positional parameters must follow field order exactly, because same-typed
     * neighbours such as the TextViews or the floating buttons compile in any order.
     */
    public CoordinatorMotionBinding(
            @NonNull CoordinatorLayout rootView,
            @NonNull AppBarLayout appbar,
            @NonNull ConstraintLayout dropdown,
            @NonNull CoordinatorLayout appCoordinatorLayout,
            @NonNull FloatingActionButton fab,
            @NonNull ExtendedFloatingActionButton method,
            @NonNull ImageView arrowDown,
            @NonNull TextView attachmentsTitle,
            @NonNull LinearLayout sendBackAndDelete,
            @NonNull ExtendedFloatingActionButton methodAlternate,
            @NonNull FloatingActionButton sendFab,
            @NonNull MotionLayout motionLayout,
            @NonNull ExtendedFloatingActionButton methodCustom,
            @NonNull ContentLoadingProgressBar loading,
            @NonNull TextView errorDescription,
            @NonNull RecyclerView attachmentList,
            @NonNull Button closeButton,
            @NonNull Toolbar toolbar,
            @NonNull TextView toolbarTitle
    ) {
        this.rootView = rootView;
        this.appbar = appbar;
        this.dropdown = dropdown;
        this.appCoordinatorLayout = appCoordinatorLayout;
        this.fab = fab;
        this.method = method;
        this.arrowDown = arrowDown;
        this.attachmentsTitle = attachmentsTitle;
        this.sendBackAndDelete = sendBackAndDelete;
        this.methodAlternate = methodAlternate;
        this.sendFab = sendFab;
        this.motionLayout = motionLayout;
        this.methodCustom = methodCustom;
        this.loading = loading;
        this.errorDescription = errorDescription;
        this.attachmentList = attachmentList;
        this.closeButton = closeButton;
        this.toolbar = toolbar;
        this.toolbarTitle = toolbarTitle;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }
}
