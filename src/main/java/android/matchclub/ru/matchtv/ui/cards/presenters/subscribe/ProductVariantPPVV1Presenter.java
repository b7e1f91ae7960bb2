/*
 * Presents a PurchaseInfo as a leanback card with its formatted amount. Selection is shown by
 * switching the main view's stroke between a gold color and the card background color.
 * onCreateViewHolder's card subclass forwards setSelected to updateCardBackgroundColor and to the
 * tagged item's setChecked, and it repopulates from the tag on activation. Binding sets the tag,
 * item and cardView before populate. Unbinding clears them, so the fields and selectedEx track
 * only the latest event across all cards.
 */
package android.matchclub.ru.matchtv.ui.cards.presenters.subscribe;

import android.matchclub.ru.matchtv.R;
import android.matchclub.ru.matchtv.rest.model.ppv.PurchaseInfo;
import android.matchclub.ru.matchtv.ui.cards.view.subscribe.ProductVariantPPVV1CardView;
import android.matchclub.ru.matchtv.utils.UtilsMethods;
import android.util.Log;
import android.view.ViewGroup;

import androidx.leanback.widget.BaseCardView;
import androidx.leanback.widget.Presenter;

public class ProductVariantPPVV1Presenter extends Presenter {
    /**
     * This tag string matches ProductVariantPPVPresenter's, so log lines from the two presenters
     * cannot be told apart by tag.
     */
    private static final String TAG = "ProductVariantPPVPresenter";

    private ProductVariantPPVV1CardView cardView;
    /**
     * Shared by all cards of this presenter, so it holds the value from whichever card changed
     * selection last.
     */
    private boolean selectedEx = false;
    private PurchaseInfo item;

    /**
     * Only the stroke color differs between states. The price text gets text_color_1 either way.
     */
    private void updateCardBackgroundColor(ProductVariantPPVV1CardView view, boolean selected) {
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

        ProductVariantPPVV1CardView cardView = new ProductVariantPPVV1CardView(parent.getContext()) {

            @Override
            public void setSelected(boolean selected) {
                // The stroke is updated before super.setSelected, and the bound PurchaseInfo then
                // receives the same flag through setChecked.
                updateCardBackgroundColor(this, selected);
                // The purchase bound to this card is kept in its tag; it is null after unbind.
                PurchaseInfo bound = (PurchaseInfo) getTag();
                if (bound != null) {
                    bound.setChecked(selected);
                }
                super.setSelected(selected );
            }

            @Override
            public void setActivated(boolean activated) {
                super.setActivated(activated);
                // Refreshes the price from the tagged item when activated. A card with no tag is
                // left untouched.
                if (activated) {
                    PurchaseInfo bound = (PurchaseInfo) getTag();
                    if (bound != null)
                        populate(this, bound);
                }
            }
        };

        cardView.setFocusable(true);
        cardView.setFocusableInTouchMode(true);
        // Applies the unselected stroke to each new card, which also resets selectedEx.
        updateCardBackgroundColor(cardView, false);
        return new ViewHolder(cardView);
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, Object item) {

        this.item = (PurchaseInfo) item;

        cardView = (ProductVariantPPVV1CardView) viewHolder.view;
        // setSelected and setActivated depend on this tag to find the item.
        cardView.setTag(this.item);
        populate(cardView,  this.item);

    }

    public void populate (  ProductVariantPPVV1CardView card,PurchaseInfo item) {

        // The card shows only the amount, formatted through toPriceString.
        card.getPrice().setText(UtilsMethods.toPriceString(item.amount));

    }

    @Override
    public void onUnbindViewHolder(ViewHolder viewHolder) {
        Log.d(TAG, "onUnbindViewHolder");
        // Clearing the tag detaches the card from the old PurchaseInfo before the view is reused.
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

    public PurchaseInfo getItem() {
        return item;
    }
}
