/*
 * Holds direct references to the two CardView widgets of one layout, so callers can reach them
 * without repeated lookups. getRoot hands back the outer card for attaching or display.
 */
package ui.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;

public final class CardPairBinding implements ViewBinding {
    @NonNull
    public final CardView rootView;

    @NonNull
    public final CardView card;

    public CardPairBinding(
            @NonNull CardView rootView,
            @NonNull CardView card
    ) {
        this.rootView = rootView;
        this.card = card;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }
}
