/*
 * Presents an active subscription as a card with the channel title, expiry date and logo.
 * onBindViewHolder tags the card with its SubscribeProfile and calls populate. The card's
 * setSelected override swaps a glow background and a focus marker, and copies the selection into
 * the profile's checked flag. onUnbindViewHolder cancels the logo load and clears the tag and the
 * shared presenter fields, which otherwise hold only the last bound card and item.
 */
package android.matchclub.ru.matchtv.ui.cards.presenters.subscribe;

import android.graphics.drawable.Drawable;
import android.matchclub.ru.matchtv.R;
import android.matchclub.ru.matchtv.rest.model.SubscribeProfile;
import android.matchclub.ru.matchtv.ui.cards.view.subscribe.PurchasedV1CardView;
import android.matchclub.ru.matchtv.utils.DateUtilsEx;
import android.matchclub.ru.matchtv.utils.UtilsMethods;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import androidx.leanback.widget.BaseCardView;
import androidx.leanback.widget.Presenter;

import com.bumptech.glide.Glide;

public class PurchasedV1Presenter extends Presenter {

    private static final String TAG = "PurchasedV1Presenter";

    private PurchasedV1CardView cardView;
    private SubscribeProfile item;

    private boolean selectedEx = false;

    /**
     * On selection, UtilsMethods.getBackgroundWithGlow builds a glow drawable from the gold half
     * color and three 12dp pixel sizes, and the focused view is shown. On deselection the
     * background is removed and the focused view is hidden with INVISIBLE, so its layout space is
     * kept.
     */
    private void updateCardBackgroundColor(PurchasedV1CardView view, boolean selected) {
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
        PurchasedV1CardView cardView = new PurchasedV1CardView(parent.getContext()) {
            @Override
            public void setSelected(boolean selected) {
                updateCardBackgroundColor(this, selected);
                // The checked flag lives on the tagged profile, so it follows the card's item.
                // After unbind the tag is null and no profile is touched.
                SubscribeProfile bound = (SubscribeProfile) getTag();
                if (bound != null) bound.setChecked(selected);
                super.setSelected(selected);
            }
        };
        cardView.setFocusable(true);
        cardView.setFocusableInTouchMode(true);
        // Starts every new card unselected, which also resets selectedEx.
        updateCardBackgroundColor(cardView, false);
        return new ViewHolder(cardView);
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, Object _item) {
        item = (SubscribeProfile) _item;
        cardView = (PurchasedV1CardView) viewHolder.view;
        cardView.setTag(item);
        populate(cardView, item);

    }

    public void populate(PurchasedV1CardView cardView, SubscribeProfile subscribeProfile) {
        // getChannel and its logo must be non-null here, or this call throws.
        cardView.getProduct().setText(subscribeProfile.getChannel().title);
        cardView.getTxtDescription().setText("Истекает " + DateUtilsEx.getRightSatelliteDay("dd MMMM yyyy", subscribeProfile.getExpiredAt()));

        // Clearing first cancels any Glide request still pending on this recycled ImageView, so an
        // earlier profile's logo cannot land after the new one.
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
        PurchasedV1CardView cardView = (PurchasedV1CardView) viewHolder.view;
        // Releases the logo request before the view is reused.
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
