/*
 * Shows a TimeHeader's title in the header view of a non-focusable HeaderV1CardView. Binding casts
 * the item and the view, stores both, and fills the card through populate. Unbinding clears the
 * stored card, so getView returns the card from the latest bind, or null before any bind and after
 * an unbind.
 */
package android.matchclub.ru.matchtv.ui.cards.presenters.base;

import android.matchclub.ru.matchtv.rest.model.TimeHeader;
import android.matchclub.ru.matchtv.ui.cards.view.base.HeaderV1CardView;
import android.util.Log;
import android.view.ViewGroup;

import androidx.leanback.widget.BaseCardView;
import androidx.leanback.widget.Presenter;

public class HeaderV1Presenter extends Presenter {

    private static final String TAG = "HeaderCardV1Presenter";

    /**
     * One presenter serves every view holder, so this field holds only the card that was bound
     * last.
     */
    private HeaderV1CardView cardView;
    private TimeHeader item;

    @Override
    public Presenter.ViewHolder onCreateViewHolder(ViewGroup parent) {
        Log.d(TAG, "onCreateViewHolder");
        HeaderV1CardView cardView = new HeaderV1CardView(parent.getContext()) {
            @Override
            public void setSelected(boolean selected) {
                super.setSelected(selected);
            }
        };

        cardView.setFocusable(false);
        cardView.setFocusableInTouchMode(false);
        // Because this class extends Presenter, the unqualified ViewHolder resolves to
        // Presenter.ViewHolder.
        return new ViewHolder(cardView);
    }

    @Override
    public void onBindViewHolder(Presenter.ViewHolder viewHolder, Object item) {
        // Any item that is not a TimeHeader makes this cast throw ClassCastException.
        this.item = (TimeHeader) item;
        cardView = (HeaderV1CardView) viewHolder.view;
        populate(cardView, this.item);
    }

    public void populate(HeaderV1CardView card, TimeHeader item) {
        card.getHeader().setText(item.getTitle());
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
