/*
 * Shows an Empty, Empty1 or Option item on one non-focusable EmptyMarginCardView, writing getTitle
 * into the title view and getMessage into the description view whatever the type. Binding stores
 * the raw item and the card, then picks a fill method by the item's runtime type. Unbinding clears
 * the stored card, so getView returns the card from the latest bind, or null before any bind and
 * after an unbind.
 */
package android.matchclub.ru.matchtv.ui.cards.presenters.base;

import android.matchclub.ru.matchtv.adapters.Option;
import android.matchclub.ru.matchtv.rest.model.Empty;
import android.matchclub.ru.matchtv.rest.model.Empty1;
import android.matchclub.ru.matchtv.ui.cards.view.base.EmptyMarginCardView;
import android.util.Log;
import android.view.ViewGroup;

import androidx.leanback.widget.BaseCardView;
import androidx.leanback.widget.Presenter;

public class EmptyMarginLinePresenter extends Presenter {

    private static final String TAG = "EmptyLineV3CardView";

    private EmptyMarginCardView cardView;
    /**
     * Kept as Object because the bound item can be any of the three accepted types, or another
     * type.
     */
    private Object item;

    @Override
    public Presenter.ViewHolder onCreateViewHolder(ViewGroup parent) {
        Log.d(TAG, "onCreateViewHolder");
        EmptyMarginCardView cardView = new EmptyMarginCardView(parent.getContext()) {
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
        this.item = item;
        cardView = (EmptyMarginCardView) viewHolder.view;
        // The type checks run in the order Empty, Empty1, Option. Any other type, and null, is
        // stored without touching the card, so a recycled card keeps the previous item's text.
        if(item instanceof Empty) {
            populate(cardView, (Empty)item);
        } else if(item instanceof Empty1){
            populate(cardView, (Empty1)item);
        } else if(item instanceof Option){
            populateOption(cardView, (Option) item);
        }

    }

    public void populate(EmptyMarginCardView card, Empty item) {
        card.getTitle().setText(item.getTitle());
        card.getDescription().setText(item.getMessage());
    }

    /**
     * This has the same body as the Empty overload, and the compiler picks between the two by the
     * cast made in onBindViewHolder.
     */
    public void populate(EmptyMarginCardView card, Empty1 item) {
        card.getTitle().setText(item.getTitle());
        card.getDescription().setText(item.getMessage());
    }

    public void populateOption(EmptyMarginCardView card, Option item) {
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
