/*
 * Presents an active subscription as a compact card: the channel title, an end date in dd.MM.yyyy
 * form, and a logo loaded with Glide. Binding puts the SubscribeProfile in the card's tag and
 * populates the card. The card's setSelected override restyles the outline and subtitle text, and
 * mirrors the selection into the profile's checked flag. Unbinding cancels the logo load and
 * clears the tag and the shared fields, which track only the most recent bind.
 */
package android.matchclub.ru.matchtv.ui.cards.presenters.subscribe;

import android.matchclub.ru.matchtv.R;
import android.matchclub.ru.matchtv.rest.model.SubscribeProfile;
import android.matchclub.ru.matchtv.ui.cards.view.subscribe.PurchasedV2CardView;
import android.matchclub.ru.matchtv.utils.DateUtilsEx;
import android.util.Log;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;
import androidx.leanback.widget.BaseCardView;
import androidx.leanback.widget.Presenter;

import com.bumptech.glide.Glide;

public class PurchasedV2Presenter extends Presenter {

    private static final String TAG = "PurchasedV2Presenter";

    private PurchasedV2CardView cardView;
    private SubscribeProfile item;
    
    private boolean selectedEx = false;

    /**
     * Selection draws a 2dp gold outline and a gold subtitle. Deselection sets the stroke width to
     * 0 and restores the card_text_enable color, leaving the stroke color as it was last set.
     */
    private void updateCardBackgroundColor(PurchasedV2CardView view, boolean selected) {
        selectedEx = selected;
        if (selected) {
            view.getMain().setStrokeColor(view.getContext().getResources().getColor(R.color.ugly_gold_color_1));
            view.getMain().setStrokeWidth(view.getContext().getResources().getDimensionPixelSize(R.dimen.padding_2dp));
            view.getSubs().setTextColor(ContextCompat.getColor(view.getContext(), R.color.ugly_gold_color_1));
        } else {
            view.getContext().getResources().getColor(R.color.white);
            view.getSubs().setTextColor(ContextCompat.getColor(view.getContext(), R.color.card_text_enable));
            view.getMain().setStrokeWidth(0);
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent) {
        Log.d(TAG, "onCreateViewHolder");
        PurchasedV2CardView cardView = new PurchasedV2CardView(parent.getContext()) {
            @Override
            public void setSelected(boolean selected) {
                updateCardBackgroundColor(this, selected);
                // Reading the profile from the tag ties the checked flag to this card's own item
                // instead of the shared item field.
                SubscribeProfile bound = (SubscribeProfile) getTag();
                if (bound != null) bound.setChecked(selected);
                super.setSelected(selected);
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
        item = (SubscribeProfile) _item;
        cardView = (PurchasedV2CardView) viewHolder.view;
        cardView.setTag(item);
        populate(cardView, item);


    }

    public void populate(PurchasedV2CardView cardView, SubscribeProfile subscribeProfile) {
        cardView.getProduct().setText(subscribeProfile.getChannel().title);
        // DateUtilsEx formats getExpiredAt with a day.month.year pattern, and the result is
        // prefixed with the "ДО" label.
        cardView.getTxtDescription().setText("ДО " + DateUtilsEx.getRightSatelliteDay("dd.MM.yyyy", subscribeProfile.getExpiredAt()));

        // Cancels any load still pending for this ImageView from an earlier bind before the new
        // one starts.
        Glide.with(cardView.getContext()).clear(cardView.getImgLogo());
        Glide.with(cardView.getContext())
                .asBitmap()
                .load(subscribeProfile.getChannel().getLogo().getUrl())
                .thumbnail(0.3f)
                .into(cardView.getImgLogo());
    }

    @Override
    public void onUnbindViewHolder(ViewHolder viewHolder) {
        Log.d(TAG, "onUnbindViewHolder");
        PurchasedV2CardView cardView = (PurchasedV2CardView) viewHolder.view;
        // Stops the logo request so it cannot write into the view after the view is reused.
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

    public SubscribeProfile getItem() {
        return item;
    }

}
