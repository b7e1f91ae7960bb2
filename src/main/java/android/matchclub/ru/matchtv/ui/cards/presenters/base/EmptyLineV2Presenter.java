/*
 * Shows an Option on a non-focusable EmptyLineV2CardView, with the option's title in the title
 * view and its message in the description view. Binding casts the item and the view, stores both,
 * and fills the card through populate. Unbinding clears the stored card, so getView returns the
 * card from the latest bind, or null before any bind and after an unbind.
 */
package android.matchclub.ru.matchtv.ui.cards.presenters.base;

import android.matchclub.ru.matchtv.adapters.Option;
import android.matchclub.ru.matchtv.ui.cards.view.base.EmptyLineV2CardView;
import android.util.Log;
import android.view.ViewGroup;

import androidx.leanback.widget.BaseCardView;
import androidx.leanback.widget.Presenter;

public class EmptyLineV2Presenter extends Presenter {

    private static final String TAG = "HeaderCardV1Presenter";

    /**
     * One presenter serves every view holder, so this field holds only the card that was bound
     * last.
     */
    private EmptyLineV2CardView cardView;
    private Option item;

    @Override
    public Presenter.ViewHolder onCreateViewHolder(ViewGroup parent) {
        Log.d(TAG, "onCreateViewHolder");
        EmptyLineV2CardView cardView = new EmptyLineV2CardView(parent.getContext()) {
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
        // Unlike the Empty-based presenters, this one expects an Option, and any other type throws
        // ClassCastException.
        this.item = (Option) item;
        cardView = (EmptyLineV2CardView) viewHolder.view;
        populate(cardView, this.item);
    }

    public void populate(EmptyLineV2CardView card, Option item) {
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
