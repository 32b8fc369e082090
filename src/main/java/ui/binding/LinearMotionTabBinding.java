/*
 * Collects eleven views of a LinearLayout screen: an app bar with a Toolbar, a CoordinatorLayout,
 * a MotionLayout, a CardView, a divider, a title, a TabLayout beside a ViewPager2, and a nested
 * CardPairBinding. The constructor copies each one into a final field, and getRoot returns the
 * LinearLayout.
 */
package ui.binding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.motion.widget.MotionLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewpager2.widget.ViewPager2;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;

public final class LinearMotionTabBinding implements ViewBinding {
    @NonNull
    public final LinearLayout rootView;

    /**
     * This nested binding has its own CardView root, which is a separate reference from the
     * cardView field held directly below.
     */
    @NonNull
    public final CardPairBinding donationCard;

    @NonNull
    public final AppBarLayout appbar;

    @NonNull
    public final CardView cardView;

    @NonNull
    public final CoordinatorLayout coordinatorLayout;

    @NonNull
    public final MotionLayout motionLayout;

    /**
     * Holding viewPager and tabLayout side by side does not link them; tab selection and page
     * swipes follow each other only after a caller connects the two, for example with the Material
     * library's TabLayoutMediator.
     */
    @NonNull
    public final ViewPager2 viewPager;

    /**
     * A plain View, so only base View methods such as setVisibility apply without a cast.
     */
    @NonNull
    public final View divider;

    @NonNull
    public final TextView title;

    @NonNull
    public final TabLayout tabLayout;

    @NonNull
    public final Toolbar toolbar;

    public LinearMotionTabBinding(
            @NonNull LinearLayout rootView,
            @NonNull CardPairBinding donationCard,
            @NonNull AppBarLayout appbar,
            @NonNull CardView cardView,
            @NonNull CoordinatorLayout coordinatorLayout,
            @NonNull MotionLayout motionLayout,
            @NonNull ViewPager2 viewPager,
            @NonNull View divider,
            @NonNull TextView title,
            @NonNull TabLayout tabLayout,
            @NonNull Toolbar toolbar
    ) {
        this.rootView = rootView;
        this.donationCard = donationCard;
        this.appbar = appbar;
        this.cardView = cardView;
        this.coordinatorLayout = coordinatorLayout;
        this.motionLayout = motionLayout;
        this.viewPager = viewPager;
        this.divider = divider;
        this.title = title;
        this.tabLayout = tabLayout;
        this.toolbar = toolbar;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }
}
