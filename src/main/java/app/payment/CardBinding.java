package app.payment;

import android.view.View;
import android.widget.FrameLayout;

import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;

/**
 * View binding with one CardView inside a FrameLayout root.
 */
public final class CardBinding implements ViewBinding {
    public final FrameLayout rootView;

    public final CardView cardView;

    public CardBinding(final FrameLayout rootView,
                       final CardView cardView) {
        this.rootView = rootView;
        this.cardView = cardView;
    }

    @Override
    public View getRoot() {
        return this.rootView;
    }
}
