/*
 * Shows an Empty item on a non-focusable EmptyLineBigCardView, with the title in the title view
 * and the message in the description view. Binding casts the item and the view, stores both in
 * fields, and fills the card through populate. Unbinding clears the stored card, so getView
 * returns the card from the latest bind, or null before any bind and after an unbind.
 */
package android.matchclub.ru.matchtv.ui.cards.presenters.base;

import android.matchclub.ru.matchtv.rest.model.Empty;
import android.matchclub.ru.matchtv.ui.cards.view.base.EmptyLineBigCardView;
import android.util.Log;
import android.view.ViewGroup;

import androidx.leanback.widget.BaseCardView;
import androidx.leanback.widget.Presenter;

public class EmptyLineBigPresenter extends Presenter {

    private static final String TAG = "EmptyLineBigPresenter";

    /**
     * One presenter serves every view holder it creates, so this field and item hold only the most
     * recently bound pair.
     */
    private EmptyLineBigCardView cardView;
    private Empty item;

    @Override
    public Presenter.ViewHolder onCreateViewHolder(ViewGroup parent) {
        Log.d(TAG, "onCreateViewHolder");
        EmptyLineBigCardView cardView = new EmptyLineBigCardView(parent.getContext()) {
            @Override
            public void setSelected(boolean selected) {
                super.setSelected(selected);
            }
        };

        // Both focus modes are turned off so that D-pad and touch focus skip this card.
        cardView.setFocusable(false);
        cardView.setFocusableInTouchMode(false);
        return new Presenter.ViewHolder(cardView);
    }

    @Override
    public void onBindViewHolder(Presenter.ViewHolder viewHolder, Object item) {
        // The cast throws ClassCastException if this presenter is given anything other than an
        // Empty.
        this.item = (Empty) item;
        cardView = (EmptyLineBigCardView) viewHolder.view;
        populate(cardView, this.item);
    }

    public void populate(EmptyLineBigCardView card, Empty item) {
        card.getTitle().setText(item.getTitle());
        card.getDescription().setText(item.getMessage());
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
