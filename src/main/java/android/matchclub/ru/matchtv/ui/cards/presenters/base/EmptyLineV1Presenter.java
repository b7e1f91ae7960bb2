/*
 * Shows an Empty item's title in the single text view that a non-focusable EmptyLineV1CardView
 * exposes through getEmpty. Binding casts the item and the view, stores both, and fills the card
 * through populate. Unbinding clears the stored card, so getView returns the card from the latest
 * bind, or null before any bind and after an unbind.
 */
package android.matchclub.ru.matchtv.ui.cards.presenters.base;

import android.matchclub.ru.matchtv.rest.model.Empty;
import android.matchclub.ru.matchtv.ui.cards.view.base.EmptyLineV1CardView;
import android.util.Log;
import android.view.ViewGroup;

import androidx.leanback.widget.BaseCardView;
import androidx.leanback.widget.Presenter;

public class EmptyLineV1Presenter extends Presenter {

    private static final String TAG = "HeaderCardV1Presenter";

    /**
     * One presenter serves every view holder, so this field holds only the card that was bound
     * last.
     */
    private EmptyLineV1CardView cardView;
    private Empty item;

    @Override
    public Presenter.ViewHolder onCreateViewHolder(ViewGroup parent) {
        Log.d(TAG, "onCreateViewHolder");
        EmptyLineV1CardView cardView = new EmptyLineV1CardView(parent.getContext()) {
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
        // Any item that is not an Empty makes this cast throw ClassCastException.
        this.item = (Empty) item;
        cardView = (EmptyLineV1CardView) viewHolder.view;
        populate(cardView, this.item);
    }

    public void populate(EmptyLineV1CardView card, Empty item) {
        card.getEmpty().setText(item.getTitle());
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
