/*
 * Holds nineteen references for a CoordinatorLayout screen: an app bar with a Toolbar and title
 * text, a nested CoordinatorLayout, a MotionLayout, two RecyclerViews, three divider views, seven
 * TextViews, a Button and a nested CardPairBinding. The constructor copies each one into a final
 * field, and getRoot returns the outer CoordinatorLayout. No listener, adapter or visibility is
 * set here; callers configure the widgets through these fields.
 */
package ui.binding;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.motion.widget.MotionLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.appbar.AppBarLayout;

public final class CoordinatorMotionCardBinding implements ViewBinding {
    @NonNull
    public final CoordinatorLayout rootView;

    /**
     * This is a nested binding rather than a view, so its cards are reached through
     * donationCard.rootView or donationCard.card, and it must exist before this constructor runs.
     */
    @NonNull
    public final CardPairBinding donationCard;

    @NonNull
    public final AppBarLayout appbar;

    /**
     * Typed as a plain View, like divider2 and divider3, so only View methods such as
     * setVisibility apply without a cast.
     */
    @NonNull
    public final View divider;

    @NonNull
    public final View divider2;

    @NonNull
    public final CoordinatorLayout contentLayout;

    /**
     * list and myList are both RecyclerViews; each needs its own adapter and layout manager, and
     * passing them in swapped order compiles silently.
     */
    @NonNull
    public final RecyclerView list;

    @NonNull
    public final TextView donationCaption;

    @NonNull
    public final Button buttonView;

    @NonNull
    public final TextView donationSubtitle;

    @NonNull
    public final TextView donationText;

    @NonNull
    public final MotionLayout motionLayout;

    @NonNull
    public final TextView myListItem;

    @NonNull
    public final RecyclerView myList;

    @NonNull
    public final TextView myListFooter;

    @NonNull
    public final View divider3;

    @NonNull
    public final TextView subtitle;

    @NonNull
    public final Toolbar toolbar;

    @NonNull
    public final TextView toolbarTextView;

    /**
     * The seven TextView and two RecyclerView parameters are placed by position alone, so their
     * order must match the field list, or text and lists end up bound to the wrong widgets with no
     * compile error.
     */
    public CoordinatorMotionCardBinding(
            @NonNull CoordinatorLayout rootView,
            @NonNull CardPairBinding donationCard,
            @NonNull AppBarLayout appbar,
            @NonNull View divider,
            @NonNull View divider2,
            @NonNull CoordinatorLayout contentLayout,
            @NonNull RecyclerView list,
            @NonNull TextView donationCaption,
            @NonNull Button buttonView,
            @NonNull TextView donationSubtitle,
            @NonNull TextView donationText,
            @NonNull MotionLayout motionLayout,
            @NonNull TextView myListItem,
            @NonNull RecyclerView myList,
            @NonNull TextView myListFooter,
            @NonNull View divider3,
            @NonNull TextView subtitle,
            @NonNull Toolbar toolbar,
            @NonNull TextView toolbarTextView
    ) {
        this.rootView = rootView;
        this.donationCard = donationCard;
        this.appbar = appbar;
        this.divider = divider;
        this.divider2 = divider2;
        this.contentLayout = contentLayout;
        this.list = list;
        this.donationCaption = donationCaption;
        this.buttonView = buttonView;
        this.donationSubtitle = donationSubtitle;
        this.donationText = donationText;
        this.motionLayout = motionLayout;
        this.myListItem = myListItem;
        this.myList = myList;
        this.myListFooter = myListFooter;
        this.divider3 = divider3;
        this.subtitle = subtitle;
        this.toolbar = toolbar;
        this.toolbarTextView = toolbarTextView;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }
}
