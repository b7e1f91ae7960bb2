/*
 * Renders a leanback card for one product from a products-list response, showing its title, its
 * description and a single price chosen from its offers. onCreateViewHolder builds an anonymous
 * card subclass. Its setSelected restyles the stroke through updateCardBackgroundColor and copies
 * the selection into the product kept in the card's tag. Its setActivated re-runs populate from
 * that tag. onBindViewHolder stores the product in the tag and in the item and cardView fields
 * before populating, and onUnbindViewHolder clears all three. One presenter serves many cards, so
 * item, cardView and selectedEx reflect only the latest bind or selection event.
 */
package android.matchclub.ru.matchtv.ui.cards.presenters.subscribe;

import android.matchclub.ru.matchtv.R;
import android.matchclub.ru.matchtv.rest.model.products.ProductsListResponse;
import android.matchclub.ru.matchtv.ui.cards.view.subscribe.ProductVariantOfferV1CardView;
import android.matchclub.ru.matchtv.utils.UtilsMethods;
import android.util.Log;
import android.view.ViewGroup;

import androidx.leanback.widget.BaseCardView;
import androidx.leanback.widget.Presenter;

public class ProductVariantOfferV1Presenter extends Presenter {
    private static final String TAG = "ProductVariantOfferV1Presenter";

    /**
     * Last bound card. It is shared by every card this presenter creates, overwritten on each bind
     * and set to null on any unbind.
     */
    private ProductVariantOfferV1CardView cardView;
    /**
     * Holds the selection passed by whichever card last called updateCardBackgroundColor, not the
     * state of a particular card. isSelected returns it.
     */
    private boolean selectedEx = false;
    private ProductsListResponse.Product item;

    /**
     * Selected cards get the gold stroke and unselected ones the card background color. The price
     * text color is set to the same resource in both branches.
     */
    private void updateCardBackgroundColor(ProductVariantOfferV1CardView view, boolean selected) {
        selectedEx = selected;

        if (selectedEx) {
            // When card is selected
            view.getMain().setStrokeColor(view.getContext().getResources().getColor(R.color.ugly_gold_color_1));

            view.getPrice().setTextColor(view.getContext().getResources().getColor(R.color.text_color_1));

        } else {
            view.getMain().setStrokeColor(view.getContext().getResources().getColor(R.color.card_background_v1));

            view.getPrice().setTextColor(view.getContext().getResources().getColor(R.color.text_color_1));
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent) {

        Log.d(TAG, "onCreateViewHolder");

        // The anonymous subclass lets this presenter react to the view's own selection and
        // activation calls without a separate listener.
        ProductVariantOfferV1CardView cardView = new ProductVariantOfferV1CardView(parent.getContext()) {

            @Override
            public void setSelected(boolean selected) {
                // Restyling runs before super.setSelected, so the stroke already matches by the
                // time the view's selected state changes.
                updateCardBackgroundColor(this, selected);
                // The product bound to this card is kept in its tag. It is null after unbind,
                // hence the check.
                ProductsListResponse.Product bound = (ProductsListResponse.Product) getTag();
                if (bound != null) {
                    bound.setChecked(selected                        );
                }
                super.setSelected(selected );
            }
            @Override
            public void setActivated(boolean activated) {
                super.setActivated(activated);
                // On activation the card repopulates from its tag, so it shows the bound product's
                // current offers. Deactivation leaves the text as it is.
                if (activated) {
                    ProductsListResponse.Product bound = (ProductsListResponse.Product) getTag();
                    if (bound != null)
                    populate(this, bound);
                }
            }
        };

        cardView.setFocusable(true);
        cardView.setFocusableInTouchMode(true);
        // Gives a new card the unselected stroke before it is bound. This also resets selectedEx
        // to false.
        updateCardBackgroundColor(cardView, false);
        return new ViewHolder(cardView);
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, Object item) {

        // The adapter must supply ProductsListResponse.Product items here, or the cast throws
        // ClassCastException.
        this.item = (ProductsListResponse.Product) item;

        cardView = (ProductVariantOfferV1CardView) viewHolder.view;
        // The tag is what setSelected and setActivated read back, so it has to hold the product
        // before those events arrive.
        cardView.setTag(this.item);
        populate(cardView,  this.item);

    }

    public void populate ( ProductVariantOfferV1CardView card,ProductsListResponse.Product item) {

        card.getTitle().setText(item.name);
        card.getDescription_text().setText(item.description);

        ProductsListResponse.Offer selectedOffer = null;
        // Stops at the first yookassa offer whose state is not not_available. List order therefore
        // decides which offer's state and period_kind drive the price and the label.
        for (int i = 0; i < item.offers.size(); i++) {
            if (item.offers.get(i).store.equals("yookassa") && !item.offers.get(i).purchasable_state.equals("not_available")) {
                selectedOffer = item.offers.get(i);
                break;
            }
        }
        // Default
        int resultingPrice  = 0;
        // With no matching offer, resultingPrice stays 0 and the card shows toPriceString(0).
        if (selectedOffer != null) {
            switch (selectedOffer.purchasable_state) {
                case "free":
                case "rebate":
                    // For free and rebate, the card shows the chosen offer's discount_amount
                    // instead of a computed minimum.
                    resultingPrice = selectedOffer.discount_amount;
                    break;
                case "available":
                    // Lowest positive monthly or total price among available offers
                    resultingPrice = 999999999;
                    for (int i = 0; i < item.offers.size(); i++) {
                        ProductsListResponse.Offer offer = item.offers.get(i);
                        if (offer.store.equals("yookassa") && offer.purchasable_state.equals("available") ) {
                            if (offer.amount_month > 0 && offer.amount_month < resultingPrice) {
                                resultingPrice = offer.amount_month;
                            }
                            if (offer.amount > 0 && offer.amount < resultingPrice) {
                                resultingPrice = offer.amount;
                            }

                        }
                    }
                // The available case falls through to here, and this only breaks, so the minimum
                // it computed is kept. For error and disable the price stays 0.
                case "error":
                case "disable":
                    break;
                default:
                    // Any state not listed above shows this same large value.
                    resultingPrice = 999999999;
                    break;

            }
            // Only period_kind year writes the per label. For other periods the label keeps
            // whatever the card view already holds.
            if (selectedOffer.period_kind.equals("year")) {
                card.getPer().setText("в год");
            }

        }
        card.getPrice().setText(UtilsMethods.toPriceString(resultingPrice));

    }

    @Override
    public void onUnbindViewHolder(ViewHolder viewHolder) {
        Log.d(TAG, "onUnbindViewHolder");
        // With the tag cleared, later setSelected and setActivated calls on this card skip the
        // model update and the repopulate.
        viewHolder.view.setTag(null);
        item = null;
        cardView = null;
    }

    /**
     * Returns the last bound card view.
     */
    public BaseCardView getView() {
        // Returns null after any unbind until the next bind, even while other cards of this
        // presenter are still shown.
        return cardView;
    }

    public boolean isSelected() {
        return selectedEx;
    }

    public ProductsListResponse.Product getItem() {
        return item;
    }
}
