/*
 * Shows an Empty item on a non-focusable EmptyLineSmallCardView and writes the item's title into
 * both the title view and the description view. Binding casts the item and the view, stores both,
 * and fills the card through populate. Unbinding clears the stored card, so getView returns the
 * card from the latest bind, or null before any bind and after an unbind.
 */
package android.matchclub.ru.matchtv.ui.cards.presenters.base;

import android.matchclub.ru.matchtv.rest.model.Empty;
import android.matchclub.ru.matchtv.ui.cards.view.base.EmptyLineSmallCardView;
import android.util.Log;
import android.view.ViewGroup;

import androidx.leanback.widget.BaseCardView;
import androidx.leanback.widget.Presenter;

public class EmptyLineSmallPresenter extends Presenter {

    private static final String TAG = "EmptyLineSmallPresenter";

    /**
     * Shared by every view holder of this presenter, so this field holds only the card that was
     * bound last.
     */
    private EmptyLineSmallCardView cardView;
    private Empty item;

    @Override
    public Presenter.ViewHolder onCreateViewHolder(ViewGroup parent) {
        Log.d(TAG, "onCreateViewHolder");
        EmptyLineSmallCardView cardView = new EmptyLineSmallCardView(parent.getContext()) {
            @Override
            public void setSelected(boolean selected) {
                super.setSelected(selected);
            }
        };

        // With focus disabled in both modes, row navigation passes over this card.
        cardView.setFocusable(false);
        cardView.setFocusableInTouchMode(false);
        return new Presenter.ViewHolder(cardView);
    }

    @Override
    public void onBindViewHolder(Presenter.ViewHolder viewHolder, Object item) {
        // Any item that is not an Empty makes this cast throw ClassCastException.
        this.item = (Empty) item;
        cardView = (EmptyLineSmallCardView) viewHolder.view;
        populate(cardView, this.item);
    }

    public void populate(EmptyLineSmallCardView card, Empty item) {
        card.getTitle().setText(item.getTitle());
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
