/*
 * Supplies a non-focusable HiddenCardView for any item. Binding only records the card for getView
 * and writes nothing to it, and unbinding clears that record, so getView returns null before any
 * bind and after an unbind.
 */
package android.matchclub.ru.matchtv.ui.cards.presenters.base;

import android.matchclub.ru.matchtv.ui.cards.view.base.HiddenCardView;
import android.util.Log;
import android.view.ViewGroup;

import androidx.leanback.widget.BaseCardView;
import androidx.leanback.widget.Presenter;

public class HiddenPresenter extends Presenter {

    private static final String TAG = "HiddenPresenter";

    private HiddenCardView cardView;

    @Override
    public Presenter.ViewHolder onCreateViewHolder(ViewGroup parent) {
        Log.d(TAG, "onCreateViewHolder");
        HiddenCardView cardView = new HiddenCardView(parent.getContext()) {
            @Override
            public void setSelected(boolean selected) {
                super.setSelected(selected);
            }
        };

        // Focus is disabled in both modes so that navigation skips this card.
        cardView.setFocusable(false);
        cardView.setFocusableInTouchMode(false);
        return new Presenter.ViewHolder(cardView);
    }

    @Override
    public void onBindViewHolder(Presenter.ViewHolder viewHolder, Object item) {
        // The item is never read or cast, so binding cannot fail because of the item's type, and
        // null is accepted too.
        this.cardView = (HiddenCardView) viewHolder.view;
    }

    @Override
    public void onUnbindViewHolder(Presenter.ViewHolder viewHolder) {
        Log.d(TAG, "onUnbindViewHolder");
        cardView = null;
    }

    public BaseCardView getView() {
        return cardView;
    }
}
