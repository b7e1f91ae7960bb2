/*
 * Shows a ProductOffer as a card with its product name and the lowest amount among its offers.
 * Selection draws a glow background built by UtilsMethods.getBackgroundWithGlow, shows the focused
 * indicator, and writes the state into the bound ProductOffer's checked flag. Activation runs
 * populate again. Binding stores the item in the card's tag, which those overrides read, and in
 * fields that follow the last bound card and are cleared on any unbind.
 */
package android.matchclub.ru.matchtv.ui.cards.presenters.subscribe;

import android.graphics.drawable.Drawable;
import android.matchclub.ru.matchtv.R;
import android.matchclub.ru.matchtv.rest.model.Offer;
import android.matchclub.ru.matchtv.rest.model.ProductOffer;
import android.matchclub.ru.matchtv.ui.cards.view.subscribe.ProductVariantOfferCardView;
import android.matchclub.ru.matchtv.utils.UtilsMethods;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import androidx.leanback.widget.BaseCardView;
import androidx.leanback.widget.Presenter;

public class ProductVariantOfferPresenter extends Presenter {

    private static final String TAG = "ProductVariantPresenter";
    /**
     * Shared by every card from this presenter, so it reflects only the most recent selection
     * change.
     */
    private boolean selectedEx = false;
    private ProductVariantOfferCardView cardView;
    private ProductOffer item;

    public ProductVariantOfferPresenter() {
        super();
    }

    /**
     * Selection builds the glow with ugly_gold_color_50 for both colour arguments and padding_12dp
     * for all three size arguments. Deselection removes the background and makes the focused view
     * INVISIBLE, so it keeps its layout space.
     */
    private void updateCardBackgroundColor(ProductVariantOfferCardView view, boolean selected) {

        selectedEx = selected;

        if (selected) {

            Drawable drawable = UtilsMethods.getBackgroundWithGlow(view.getGlow(),

                    view.getContext().getResources().getColor(R.color.ugly_gold_color_50),
                    view.getContext().getResources().getColor(R.color.ugly_gold_color_50),

                    view.getContext().getResources().getDimensionPixelSize(R.dimen.padding_12dp),
                    view.getContext().getResources().getDimensionPixelSize(R.dimen.padding_12dp),
                    view.getContext().getResources().getDimensionPixelSize(R.dimen.padding_12dp)
            );
            view.getGlow().setBackground(drawable);
            view.getFocused().setVisibility(View.VISIBLE);

        } else {
            view.getGlow().setBackground(null);
            view.getFocused().setVisibility(View.INVISIBLE);

        }
    }


    @Override
    public Presenter.ViewHolder onCreateViewHolder(ViewGroup parent) {
        Log.d(TAG, "onCreateViewHolder");


        ProductVariantOfferCardView cardView = new ProductVariantOfferCardView(parent.getContext()) {
            @Override
            public void setSelected(boolean selected) {
                updateCardBackgroundColor(this, selected);
                ProductOffer bound = (ProductOffer) getTag();
                // The tag is null after unbind, so a card selected then changes only its look.
                if (bound != null) {
                    // Keeps this card's item's checked flag in step with focus.
                    bound.setChecked(selected);
                }
                super.setSelected(selected);


            }

            @Override
            public void setActivated(boolean activated) {
                super.setActivated(activated);
                // Repopulates only when activated becomes true; deactivation leaves the card as it
                // is.
                if (activated && getTag() != null)
                    populate(this, (ProductOffer) getTag());
            }
        };

        cardView.setFocusable(true);
        cardView.setFocusableInTouchMode(true);
        updateCardBackgroundColor(cardView, false);

        return new ViewHolder(cardView);
    }

    @Override
    public void onBindViewHolder(Presenter.ViewHolder viewHolder, Object item) {
        this.item = (ProductOffer) item;

        cardView = (ProductVariantOfferCardView) viewHolder.view;
        cardView.setTag(this.item);

        populate(cardView, this.item);
    }

    public void populate(ProductVariantOfferCardView v, ProductOffer article) {

        v.getTitle().setText(article.getProduct().getName());


        // lowest offer price
        int min = 999999900;
        // Zero and negative amounts are not skipped here, so amounts 499, 0 and 299 give 0.
        // Amounts 499, 299 and 2990 give 299, which toPriceString formats.
        for (int i = 0; i < article.getOffers().size(); i++)
            if (((Offer) article.getOffers().get(i)).getAmount() < min) min = ((Offer) article.getOffers().get(i)).getAmount();
        v.getPrice().setText(UtilsMethods.toPriceString(min));


    }

    @Override
    public void onUnbindViewHolder(Presenter.ViewHolder viewHolder) {
        Log.d(TAG, "onUnbindViewHolder");

        // Drops the card's item reference so the setSelected override stops updating that item's
        // checked flag.
        viewHolder.view.setTag(null);
        this.item = null;
        this.cardView = null;


    }

    public BaseCardView getView() {
        return cardView;
    }

    public boolean isSelected() {
        return selectedEx;
    }

    public ProductOffer getItem() {
        return item;
    }
}
