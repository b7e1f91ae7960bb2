/*
 * Presents a subscription product as a card. With no current subscription, it offers purchase and
 * shows a price. With one, it shows the end date and a manage label. Unlike the tag-based
 * presenters, it keeps the link from card to item in a WeakHashMap. onBindViewHolder stores the
 * entry, the card's setSelected and setActivated overrides look it up to set the checked flag or
 * to repopulate, and onUnbindViewHolder removes it. The fields cardView, item and selectedEx are
 * shared across cards and reflect only the last bind or selection change.
 */
package android.matchclub.ru.matchtv.ui.cards.presenters.subscribe;

import android.content.res.ColorStateList;
import android.matchclub.ru.matchtv.R;
import android.matchclub.ru.matchtv.rest.model.ProductSubscribe;
import android.matchclub.ru.matchtv.ui.cards.view.subscribe.SubscribeV2CardView;
import android.matchclub.ru.matchtv.utils.DateUtilsEx;
import android.matchclub.ru.matchtv.utils.UtilsMethods;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;
import androidx.leanback.widget.BaseCardView;
import androidx.leanback.widget.Presenter;

import com.bumptech.glide.Glide;

import java.util.Map;
import java.util.WeakHashMap;

public class SubscribeV2Presenter extends Presenter {

    private static final String TAG = "SubscribeV1Presenter";

    private SubscribeV2CardView cardView;
    private ProductSubscribe item;
    /**
     * Maps each bound card to its product. Weak keys let an entry go once its card view is
     * collected, and unbind also removes it explicitly.
     */
    private final Map<SubscribeV2CardView, ProductSubscribe> boundItems = new WeakHashMap<>();

    private boolean selectedEx = false;

    /**
     * Selection gives a 2dp gold outline and tints the subtitle and play icon gold. Deselection
     * sets the stroke width to zero and returns both to card_text_enable.
     */
    private void updateCardBackgroundColor(SubscribeV2CardView view, boolean selected) {
        selectedEx = selected;
        if (selected) {
            view.getMain().setStrokeColor(view.getContext().getResources().getColor(R.color.ugly_gold_color_1));
            view.getMain().setStrokeWidth(view.getContext().getResources().getDimensionPixelSize(R.dimen.padding_2dp));
            view.getSubs().setTextColor(ContextCompat.getColor(view.getContext(), R.color.ugly_gold_color_1));
            view.getIcon_play().setImageTintList(ColorStateList.valueOf(ContextCompat.getColor(view.getContext(),R.color.ugly_gold_color_1)));
        } else {
            view.getContext().getResources().getColor(R.color.white);
            view.getSubs().setTextColor(ContextCompat.getColor(view.getContext(), R.color.card_text_enable));
            view.getIcon_play().setImageTintList(ColorStateList.valueOf(ContextCompat.getColor(view.getContext(),R.color.card_text_enable)));
            view.getMain().setStrokeWidth(0);
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent) {
        Log.d(TAG, "onCreateViewHolder");
        SubscribeV2CardView cardView = new SubscribeV2CardView(parent.getContext()) {
            @Override
            public void setSelected(boolean selected) {
                updateCardBackgroundColor(this, selected);
                // There is no entry before bind or after unbind, so such calls only restyle the
                // card.
                ProductSubscribe bound = boundItems.get(this);
                if (bound != null) bound.setChecked(selected);
                super.setSelected(selected);
            }

            @Override
            public void setActivated(boolean activated) {
                super.setActivated(activated);
                // Repopulates on both activation and deactivation while an item is bound.
                ProductSubscribe bound = boundItems.get(this);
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
        cardView = (SubscribeV2CardView) viewHolder.view;
        // A rebind of the same card replaces its entry, so the map holds at most one item per
        // card.
        boundItems.put(cardView, item);
        populate(cardView, item);

    }

    public void populate(SubscribeV2CardView cardView, ProductSubscribe subscribe) {
        cardView.getTxtProduct().setText(subscribe.getName());
        // A null current_subscription selects the offer layout: info is shown, purchase info is
        // hidden, and the sum shows the minimum Yookassa price (a min of 299 gives "299" plus the
        // ruble text) with the subtitle "Оформить". Otherwise the end date and "Управлять
        // подпиской" are shown.
        if (subscribe.getCurrent_subscription() == null) {
            cardView.getInfo().setVisibility(View.VISIBLE);
            cardView.getPurchase_info().setVisibility(View.GONE);
            cardView.getSum().setText(subscribe.getPrice().getYookassa().getMin() + " " + UtilsMethods.getRuble());
            cardView.getSubs().setText("Оформить");
        } else {
            cardView.getInfo().setVisibility(View.GONE);
            cardView.getPurchase_info().setVisibility(View.VISIBLE);
            cardView.getTxtDescription().setText("ДО " + DateUtilsEx.getRightSatelliteDay("dd MMMM yyyy", subscribe.getCurrent_subscription().getExpired_at()));
            cardView.getSubs().setText("Управлять подпиской");
        }

        // Cancels any earlier icon request on this recycled ImageView before the new load starts.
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
        SubscribeV2CardView cardView = (SubscribeV2CardView) viewHolder.view;
        Glide.with(cardView.getContext()).clear(cardView.getImgLogo());
        // Removing the entry stops later selection or activation calls from touching the old
        // product.
        boundItems.remove(cardView);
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
