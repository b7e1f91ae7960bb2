/*
 * Renders an Offer as a leanback card with its price, its short name as the period, and a monthly
 * equivalent for yearly offers. Selection is marked by a gold glow and a visible focus view. The
 * card subclass made in onCreateViewHolder forwards setSelected to updateCardBackgroundColor and
 * to the tagged Offer's setChecked, and repopulates on activation. Binding stores the Offer in the
 * tag and in the item and cardView fields. Unbinding clears a Glide request on the logo image and
 * then nulls the tag and fields.
 */
package android.matchclub.ru.matchtv.ui.cards.presenters.subscribe;

import android.graphics.drawable.Drawable;
import android.matchclub.ru.matchtv.R;
import android.matchclub.ru.matchtv.rest.model.Offer;
import android.matchclub.ru.matchtv.ui.cards.view.subscribe.Purchase1CardView;
import android.matchclub.ru.matchtv.ui.cards.view.subscribe.PurchasedV1CardView;
import android.matchclub.ru.matchtv.utils.UtilsMethods;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import androidx.leanback.widget.BaseCardView;
import androidx.leanback.widget.Presenter;

import com.bumptech.glide.Glide;

public class Purchase1Presenter extends Presenter {
    private static final String TAG = "Purchase1Presenter";

    private Purchase1CardView cardView;
    /**
     * Selection value from whichever of this presenter's cards changed state last.
     */
    private boolean selectedEx = false;
    private Offer item;

    /**
     * Selected cards get a new glow drawable, with the same gold for both color arguments and 12dp
     * for the three sizes, plus a shown focus view. Unselected cards drop the glow and hide the
     * focus view as INVISIBLE.
     */
    private void updateCardBackgroundColor(Purchase1CardView view, boolean selected) {
        selectedEx = selected;

        if (selectedEx) {
            // When card is selected
            Drawable background = UtilsMethods.getBackgroundWithGlow(view.getGlow(),
                    view.getContext().getResources().getColor(R.color.ugly_gold_color_50),
                    view.getContext().getResources().getColor(R.color.ugly_gold_color_50),
                    view.getContext().getResources().getDimensionPixelSize(R.dimen.padding_12dp),
                    view.getContext().getResources().getDimensionPixelSize(R.dimen.padding_12dp),
                    view.getContext().getResources().getDimensionPixelSize(R.dimen.padding_12dp));
            view.getGlow().setBackground(background);
            view.getFocused().setVisibility(View.VISIBLE);


        } else {
            view.getGlow().setBackground(null);
            view.getFocused().setVisibility(View.INVISIBLE);

        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent) {

        Log.d(TAG, "onCreateViewHolder");

        Purchase1CardView cardView = new Purchase1CardView(parent.getContext()) {

            @Override
            public void setSelected(boolean selected) {
                // Updates the glow before super.setSelected, then mirrors the flag into the tagged
                // Offer via setChecked.
                updateCardBackgroundColor(this, selected);
                // The offer bound to this card is kept in its tag; it is null after unbind.
                Offer bound = (Offer) getTag();
                if (bound != null) {
                    bound.setChecked(selected );
                }
                super.setSelected(selected );
            }

            @Override
            public void setActivated(boolean activated) {
                super.setActivated(activated);
                // Activation repopulates all three texts from the tagged Offer.
                if (activated) {
                    Offer bound = (Offer) getTag();
                    if (bound != null)
                        populate(this, bound);
                }
            }
        };

        cardView.setFocusable(true);
        cardView.setFocusableInTouchMode(true);
        // Each new card starts without glow, and selectedEx is reset to false.
        updateCardBackgroundColor(cardView, false);
        return new ViewHolder(cardView);
    }


    @Override
    public void onBindViewHolder(ViewHolder viewHolder, Object item) {

        this.item = (Offer) item;

        cardView = (Purchase1CardView) viewHolder.view;
        // The overrides read the Offer from this tag, so it is set before populate and before any
        // selection.
        cardView.setTag(this.item);
         populate(cardView,  this.item);

    }

    public void populate (  Purchase1CardView card,Offer item) {
        card.getPrice().setText(UtilsMethods.toPriceString(item.getAmount()));
        card.getPeriod().setText(item.getShort_name());
        // Period is checked for null first. Only the exact ISO-8601 string P1Y gets a monthly
        // figure, so P12M or P2Y show none.
        if (item.getPeriod() != null && item.getPeriod().equals("P1Y")) {
            // Yearly offer: show the monthly equivalent
            int cost = item.getAmount();
            // Integer division drops the remainder. An amount of 1200 gives 100, shown as
            // toPriceString(100) followed by the per-month suffix, and 1000 gives 83.
            int eco = cost / 12;
            card.getEco().setText(UtilsMethods.toPriceString(eco) + " / мес.");
        } else {
            // Cleared explicitly so a recycled card does not keep the previous offer's monthly
            // figure.
            card.getEco().setText("");
        }

    }

    @Override
    public void onUnbindViewHolder(ViewHolder viewHolder) {
        Log.d(TAG, "onUnbindViewHolder");

        // Casts the view to PurchasedV1CardView to reach its logo image, and clears any Glide load
        // into it before the view is reused.
        PurchasedV1CardView card = (PurchasedV1CardView) viewHolder.view;
        Glide.with(card.getContext()).clear(card.getImgLogo());

        // With the tag cleared, later selection on this view no longer updates the old Offer.
        viewHolder.view.setTag(null);
        item = null;
        cardView = null;
    }

    /**
     * Returns the last bound card view.
     */
    public BaseCardView getView() {
        return cardView;
    }

    public boolean isSelected() {
        return selectedEx;
    }

    public Offer getItem() {
        return item;
    }
}
