/*
 * Presents a subscription product as a card. If there is no current subscription, it shows the
 * starting monthly price. If there is one, it shows an active marker and the expiry date. Binding
 * tags the card with its ProductSubscribe and populates it. setSelected swaps a glow and a focus
 * marker and mirrors the selection into the product's checked flag, and setActivated repopulates
 * from the tag. Unbinding cancels the icon load and clears the tag and the presenter fields, which
 * hold only the last bound card and item.
 */
package android.matchclub.ru.matchtv.ui.cards.presenters.subscribe;

import android.graphics.drawable.Drawable;
import android.matchclub.ru.matchtv.R;
import android.matchclub.ru.matchtv.rest.model.ProductSubscribe;
import android.matchclub.ru.matchtv.ui.cards.view.subscribe.SubscribeV1CardView;
import android.matchclub.ru.matchtv.utils.DateUtilsEx;
import android.matchclub.ru.matchtv.utils.UtilsMethods;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import androidx.leanback.widget.BaseCardView;
import androidx.leanback.widget.Presenter;

import com.bumptech.glide.Glide;

public class SubscribeV1Presenter extends Presenter {

    private static final String TAG = "SubscribeV1Presenter";

    private SubscribeV1CardView cardView;
    private ProductSubscribe item;

    private boolean selectedEx = false;

    /**
     * Selection builds the glow drawable from the gold half color and 12dp sizes and shows the
     * focus view. Deselection drops the background and hides that view with INVISIBLE.
     */
    private void updateCardBackgroundColor(SubscribeV1CardView view, boolean selected) {
        selectedEx = selected;
        if (selected) {
            Drawable backgroundDrawable = UtilsMethods.getBackgroundWithGlow(view.getGlow(),
                    view.getContext().getResources().getColor(R.color.ugly_gold_color_50),
                    view.getContext().getResources().getColor(R.color.ugly_gold_color_50),
                    view.getContext().getResources().getDimensionPixelSize(R.dimen.padding_12dp),
                    view.getContext().getResources().getDimensionPixelSize(R.dimen.padding_12dp),
                    view.getContext().getResources().getDimensionPixelSize(R.dimen.padding_12dp));

            view.getGlow().setBackground(backgroundDrawable);
            view.getFocused().setVisibility(View.VISIBLE);

        } else {
            view.getGlow().setBackground(null);
            view.getFocused().setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent) {
        Log.d(TAG, "onCreateViewHolder");
        SubscribeV1CardView cardView = new SubscribeV1CardView(parent.getContext()) {
            @Override
            public void setSelected(boolean selected) {
                updateCardBackgroundColor(this, selected);
                ProductSubscribe bound = (ProductSubscribe) getTag();
                // The selection is copied to the tagged product, so the checked state follows the
                // item, not the view.
                if (bound != null) bound.setChecked(selected);
                super.setSelected(selected);
            }

            @Override
            public void setActivated(boolean activated) {
                // Unlike the check in the offer card, this runs populate for both true and false,
                // each time using the tagged item.
                super.setActivated(activated);
                // Activation refills the card from its bound item; after unbind the item is null
                // and the card is left as is.
                ProductSubscribe bound = (ProductSubscribe) getTag();
                if (bound != null) {
                    populate(this, bound);
                }
            }
        };
        cardView.setFocusable(true);
        cardView.setFocusableInTouchMode(true);
        // New cards start unselected, which also resets selectedEx.
        updateCardBackgroundColor(cardView, false);
        return new ViewHolder(cardView);
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, Object _item) {
        item = (ProductSubscribe) _item;
        cardView = (SubscribeV1CardView) viewHolder.view;
        // setActivated and setSelected both read the item from this tag.
        cardView.setTag(item);
        populate(cardView, item);

    }

    public void populate(SubscribeV1CardView cardView, ProductSubscribe subscribe) {
        cardView.getTxtProduct().setText(subscribe.getName());
        // A null current_subscription means the user is not subscribed. The active marker is
        // removed and the text shows the minimum Yookassa price per month; a min of 299 gives "от
        // 299", then the ruble text and "/ мес.". Otherwise the expiry date of the current
        // subscription is shown.
        if (subscribe.getCurrent_subscription() == null) {
            cardView.getTxtActive().setVisibility(View.GONE);
            // getPrice and getYookassa must be non-null on this branch.
            cardView.getTxtDescription().setText("от " + subscribe.getPrice().getYookassa().getMin() + " "+ UtilsMethods.getRuble() + " / мес.");
        } else {
            cardView.getTxtActive().setVisibility(View.VISIBLE);
            cardView.getTxtDescription().setText("Истекает " + DateUtilsEx.getRightSatelliteDay("dd MMMM yyyy", subscribe.getCurrent_subscription().getExpired_at()));
        }

        // Clears any pending icon request on this recycled view before loading the new icon.
        Glide.with(cardView.getContext()).clear(cardView.getImgLogo());
        Glide.with(cardView.getContext())
                .asBitmap()
                .load(subscribe.getIcon().getUrl())
                .thumbnail(0.3f)
                .into(cardView.getImgLogo());
    }

    @Override
    public void onUnbindViewHolder(ViewHolder viewHolder) {
        Log.d(TAG, "onUnbindViewHolder");
        SubscribeV1CardView cardView = (SubscribeV1CardView) viewHolder.view;
        // Cancels the icon request before the view is reused. Dropping the tag afterwards means
        // later activation and selection calls find no item.
        Glide.with(cardView.getContext()).clear(cardView.getImgLogo());
        cardView.setTag(null);
        item = null;
        this.cardView = null;
    }

    public BaseCardView getView() {
        return cardView;
    }

    public boolean isSelected() {
        return selectedEx;
    }

    public ProductSubscribe getItem() {
        return item;
    }

}
