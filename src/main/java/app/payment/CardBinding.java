/*
 * View binding that keeps an inflated layout's root FrameLayout and one CardView looked up inside
 * it.
 */
package app.payment;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;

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

    public static CardBinding inflate(final LayoutInflater inflater) {
        // Inflating with a null parent and attachToRoot false returns the layout's own root view,
        // which the cast below takes to be a FrameLayout.
        final View root = inflater.inflate(ru.evtatia.sdk.kassa.payments.R.layout.spay_bottom_sheet_no_cards, null, false);
        return new CardBinding((FrameLayout) root, (CardView) root.findViewById(ru.evtatia.sdk.kassa.payments.R.id.spay_cv_close_button));
    }
}
