/*
 * Shows an Empty item on a non-focusable EmptyLineSmallLeftCardView, with the item's title placed
 * in the card's description view. Binding casts the item and the view, stores both, and fills the
 * card through populate. Unbinding clears the stored card, so getView returns the card from the
 * latest bind, or null before any bind and after an unbind.
 */
package android.matchclub.ru.matchtv.ui.cards.presenters.base;

import android.matchclub.ru.matchtv.rest.model.Empty;
import android.matchclub.ru.matchtv.ui.cards.view.base.EmptyLineSmallLeftCardView;
import android.util.Log;
import android.view.ViewGroup;

import androidx.leanback.widget.BaseCardView;
import androidx.leanback.widget.Presenter;

public class EmptyLineSmallLeftPresenter extends Presenter {

    private static final String TAG = "EmptyLineSmallPresenter";

    /**
     * One presenter serves every view holder it creates, so this field holds only the card that
     * was bound last.
     */
    private EmptyLineSmallLeftCardView cardView;
    private Empty item;

    @Override
    public Presenter.ViewHolder onCreateViewHolder(ViewGroup parent) {
        Log.d(TAG, "onCreateViewHolder");
        EmptyLineSmallLeftCardView cardView = new EmptyLineSmallLeftCardView(parent.getContext()) {
            @Override
            public void setSelected(boolean selected) {
                super.setSelected(selected);
            }
        };

        cardView.setFocusable(false);
        cardView.setFocusableInTouchMode(false);
        return new Presenter.ViewHolder(cardView);
    }

    @Override
    public void onBindViewHolder(Presenter.ViewHolder viewHolder, Object item) {
        // Any item that is not an Empty makes this cast throw ClassCastException.
        this.item = (Empty) item;
        cardView = (EmptyLineSmallLeftCardView) viewHolder.view;
        populate(cardView, this.item);
    }

    public void populate(EmptyLineSmallLeftCardView card, Empty item) {
        // The description view gets the title, not the message, and no other view on the card is
        // written.
        card.getDescription().setText(item.getTitle());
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
