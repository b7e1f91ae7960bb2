/*
 * Shows a TimeHeader's title in the header view of a non-focusable HeaderV2CardView. Binding casts
 * the item and the view, stores both, and fills the card through populate. Unbinding clears the
 * stored card, so getView returns the card from the latest bind, or null before any bind and after
 * an unbind.
 */
package android.matchclub.ru.matchtv.ui.cards.presenters.base;

import android.matchclub.ru.matchtv.rest.model.TimeHeader;
import android.matchclub.ru.matchtv.ui.cards.view.base.HeaderV2CardView;
import android.util.Log;
import android.view.ViewGroup;

import androidx.leanback.widget.BaseCardView;
import androidx.leanback.widget.Presenter;

public class HeaderV2Presenter extends Presenter {

    private static final String TAG = "HeaderV2Presenter";

    /**
     * One presenter serves every view holder, so this field holds only the card that was bound
     * last.
     */
    private HeaderV2CardView cardView;
    private TimeHeader item;

    @Override
    public Presenter.ViewHolder onCreateViewHolder(ViewGroup parent) {
        Log.d(TAG, "onCreateViewHolder");
        HeaderV2CardView cardView = new HeaderV2CardView(parent.getContext()) {
            @Override
            public void setSelected(boolean selected) {
                super.setSelected(selected);
            }
        };

        // Focus is disabled in both modes so that navigation skips this header.
        cardView.setFocusable(false);
        cardView.setFocusableInTouchMode(false);
        return new Presenter.ViewHolder(cardView);
    }

    @Override
    public void onBindViewHolder(Presenter.ViewHolder viewHolder, Object item) {
        // Any item that is not a TimeHeader makes this cast throw ClassCastException.
        this.item = (TimeHeader) item;
        cardView = (HeaderV2CardView)viewHolder.view;
        populate(cardView, this.item);
    }

    public void populate(HeaderV2CardView card, TimeHeader item) {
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
