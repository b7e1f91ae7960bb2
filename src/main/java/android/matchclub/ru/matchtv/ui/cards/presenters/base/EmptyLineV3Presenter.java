/*
 * Shows an Empty1 item on a non-focusable EmptyLineV3CardView, with the title in the title view
 * and the message in the description view. Binding casts the item and the view, stores both, and
 * fills the card through populate. Unbinding clears the stored card, so getView returns the card
 * from the latest bind, or null before any bind and after an unbind.
 */
package android.matchclub.ru.matchtv.ui.cards.presenters.base;

import android.matchclub.ru.matchtv.rest.model.Empty1;
import android.matchclub.ru.matchtv.ui.cards.view.base.EmptyLineV3CardView;
import android.util.Log;
import android.view.ViewGroup;

import androidx.leanback.widget.BaseCardView;
import androidx.leanback.widget.Presenter;

public class EmptyLineV3Presenter extends Presenter {

    private static final String TAG = "EmptyLineV3CardView";

    /**
     * One presenter serves every view holder, so this field holds only the card that was bound
     * last.
     */
    private EmptyLineV3CardView cardView;
    private Empty1 item;

    @Override
    public Presenter.ViewHolder onCreateViewHolder(ViewGroup parent) {
        Log.d(TAG, "onCreateViewHolder");
        EmptyLineV3CardView cardView = new EmptyLineV3CardView(parent.getContext()) {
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
        // This presenter expects an Empty1, and an Empty or any other type throws
        // ClassCastException.
        this.item = (Empty1) item;
        cardView = (EmptyLineV3CardView) viewHolder.view;
        populate(cardView, this.item);
    }

    public void populate(EmptyLineV3CardView card, Empty1 item) {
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
