/*
 * View binding that holds a FrameLayout root and two CardViews, all passed in by the caller;
 * getRoot exposes only the frame.
 */
package app.payment;

import android.view.View;
import android.widget.FrameLayout;

import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;

public final class CardPairBinding implements ViewBinding {
    public final FrameLayout rootView;

    public final CardView firstCard;

    public final CardView secondCard;

    /**
     * The caller finds both cards and passes them in, and they are stored exactly as given.
     */
    public CardPairBinding(final FrameLayout rootView,
                           final CardView firstCard,
                           final CardView secondCard) {
        this.rootView = rootView;
        this.firstCard = firstCard;
        this.secondCard = secondCard;
    }

    @Override
    public View getRoot() {
        return this.rootView;
    }
}
