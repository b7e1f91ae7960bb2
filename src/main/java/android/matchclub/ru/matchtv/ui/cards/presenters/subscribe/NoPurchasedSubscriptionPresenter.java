/*
 * Shows an Empty item's title and message on a NoPurchasedSubscriptionView card. Cards are built
 * non-focusable, so focus passes over them. Binding casts the item to Empty and fills both texts,
 * and the presenter keeps the last bound card in a field that unbind clears.
 */
package android.matchclub.ru.matchtv.ui.cards.presenters.subscribe;

import android.matchclub.ru.matchtv.rest.model.Empty;
import android.matchclub.ru.matchtv.ui.cards.view.subscribe.NoPurchasedSubscriptionView;
import android.util.Log;
import android.view.ViewGroup;

import androidx.leanback.widget.BaseCardView;
import androidx.leanback.widget.Presenter;

public class NoPurchasedSubscriptionPresenter extends Presenter {

    private static final String TAG = "NoPurchasedSubscriptionPresenter";

    private NoPurchasedSubscriptionView cardView;
    private Empty item;

    public NoPurchasedSubscriptionPresenter() {
        super();
    }


    @Override
    public Presenter.ViewHolder onCreateViewHolder(ViewGroup parent) {
        Log.d(TAG, "onCreateViewHolder");


        // The setSelected override only calls the parent, so selection adds no styling to this
        // card.
        NoPurchasedSubscriptionView cardView = new NoPurchasedSubscriptionView(parent.getContext()) {
            @Override
            public void setSelected(boolean selected) {

                super.setSelected(selected);


            }


        };

        // With both focus flags false, the card cannot take focus from the D-pad or from touch.
        cardView.setFocusable(false);
        cardView.setFocusableInTouchMode(false);

        return new ViewHolder(cardView);
    }

    @Override
    public void onBindViewHolder(Presenter.ViewHolder viewHolder, Object item) {
        // An item that is not an Empty fails this cast with a ClassCastException.
        this.item = (Empty) item;

        cardView = (NoPurchasedSubscriptionView) viewHolder.view;

        populate(cardView, this.item);
    }

    public void populate(NoPurchasedSubscriptionView v, Empty article) {
        v.getTitle().setText(article.getTitle());
        v.getDescription().setText(article.getMessage());
    }

    @Override
    public void onUnbindViewHolder(Presenter.ViewHolder viewHolder) {
        Log.d(TAG, "onUnbindViewHolder");

        // Only the card field is cleared; item keeps the last bound value.
        this.cardView = null;


    }

    public BaseCardView getView() {
        return cardView;
    }


}
