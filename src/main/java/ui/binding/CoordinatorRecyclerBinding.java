/*
 * Caches fifteen views of a CoordinatorLayout screen that has an app bar, a Toolbar, a nested
 * CoordinatorLayout, a MotionLayout, two RecyclerViews, a CardView, a divider, a Button and
 * several TextViews. The constructor copies each argument into a final field, and getRoot returns
 * the outer CoordinatorLayout. Unlike the bindings in this package that nest a CardPairBinding,
 * donationCard here is the CardView itself, with no card or rootView members of its own.
 */
package ui.binding;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.motion.widget.MotionLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.appbar.AppBarLayout;

public final class CoordinatorRecyclerBinding implements ViewBinding {
    @NonNull
    public final CoordinatorLayout rootView;

    @NonNull
    public final AppBarLayout appbar;

    /**
     * A second CoordinatorLayout inside the root; getRoot returns rootView, not this.
     */
    @NonNull
    public final CoordinatorLayout contentLayout;

    @NonNull
    public final RecyclerView list;

    @NonNull
    public final TextView donationCaption;

    @NonNull
    public final CardView donationCard;

    @NonNull
    public final View divider;

    @NonNull
    public final Button buttonView;

    @NonNull
    public final TextView donationSubtitle;

    @NonNull
    public final TextView donationText;

    @NonNull
    public final MotionLayout motionLayout;

    /**
     * Here myList comes before myListItem in the constructor, the reverse of
     * CoordinatorMotionCardBinding; the two have different types, so a mix-up fails to compile
     * instead of binding silently.
     */
    @NonNull
    public final RecyclerView myList;

    @NonNull
    public final TextView myListItem;

    @NonNull
    public final Toolbar toolbar;

    @NonNull
    public final TextView toolbarTextView;

    /**
     * The five TextView parameters and the two RecyclerView parameters are positional, so swapping
     * same-typed arguments compiles but binds the wrong widgets.
     */
    public CoordinatorRecyclerBinding(
            @NonNull CoordinatorLayout rootView,
            @NonNull AppBarLayout appbar,
            @NonNull CoordinatorLayout contentLayout,
            @NonNull RecyclerView list,
            @NonNull TextView donationCaption,
            @NonNull CardView donationCard,
            @NonNull View divider,
            @NonNull Button buttonView,
            @NonNull TextView donationSubtitle,
            @NonNull TextView donationText,
            @NonNull MotionLayout motionLayout,
            @NonNull RecyclerView myList,
            @NonNull TextView myListItem,
            @NonNull Toolbar toolbar,
            @NonNull TextView toolbarTextView
    ) {
        this.rootView = rootView;
        this.appbar = appbar;
        this.contentLayout = contentLayout;
        this.list = list;
        this.donationCaption = donationCaption;
        this.donationCard = donationCard;
        this.divider = divider;
        this.buttonView = buttonView;
        this.donationSubtitle = donationSubtitle;
        this.donationText = donationText;
        this.motionLayout = motionLayout;
        this.myList = myList;
        this.myListItem = myListItem;
        this.toolbar = toolbar;
        this.toolbarTextView = toolbarTextView;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }
}
