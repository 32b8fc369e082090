/*
 * Groups the views of a ConstraintLayout screen that has a Toolbar, a LinearLayout, and a
 * ViewPager2 beside a TabLayout; the constructor assigns each one once, and getRoot returns the
 * ConstraintLayout. The class does not connect tabLayout to viewPager, so tab titles and page
 * changes stay independent until a caller links them, for example with TabLayoutMediator.
 */
package ui.binding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewpager2.widget.ViewPager2;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.tabs.TabLayout;

public final class ViewPagerTabBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootView;

    @NonNull
    public final ViewPager2 viewPager;

    @NonNull
    public final TabLayout tabLayout;

    @NonNull
    public final Toolbar toolbar;

    @NonNull
    public final LinearLayout linearLayout;

    public ViewPagerTabBinding(
            @NonNull ConstraintLayout rootView,
            @NonNull ViewPager2 viewPager,
            @NonNull TabLayout tabLayout,
            @NonNull Toolbar toolbar,
            @NonNull LinearLayout linearLayout
    ) {
        this.rootView = rootView;
        this.viewPager = viewPager;
        this.tabLayout = tabLayout;
        this.toolbar = toolbar;
        this.linearLayout = linearLayout;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }
}
