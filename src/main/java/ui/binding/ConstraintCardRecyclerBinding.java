/*
 * Exposes the views of a ConstraintLayout screen: a RecyclerView list, a Toolbar and a nested
 * CardPairBinding. Because the card is held as a binding rather than as a view, its cards are
 * reached through donationCard.rootView or donationCard.card.
 */
package ui.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

public final class ConstraintCardRecyclerBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootView;

    /**
     * This is a binding object, not a view, so the CardPairBinding has to be constructed before
     * this constructor can be called.
     */
    @NonNull
    public final CardPairBinding donationCard;

    @NonNull
    public final RecyclerView list;

    @NonNull
    public final Toolbar toolbar;

    public ConstraintCardRecyclerBinding(
            @NonNull ConstraintLayout rootView,
            @NonNull CardPairBinding donationCard,
            @NonNull RecyclerView list,
            @NonNull Toolbar toolbar
    ) {
        this.rootView = rootView;
        this.donationCard = donationCard;
        this.list = list;
        this.toolbar = toolbar;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }
}
