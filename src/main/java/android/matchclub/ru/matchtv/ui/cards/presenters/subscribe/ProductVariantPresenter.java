/*
 * Shows a PurchaseInfo amount on a leanback card and highlights the selected card with a gold glow
 * drawable and a visible focus view. The anonymous card from onCreateViewHolder calls
 * updateCardBackgroundColor on every selection change and writes the flag into the tagged
 * PurchaseInfo via setChecked. On activation it repopulates from that tag. Bind stores the item in
 * the tag and in this presenter's item and cardView fields, and unbind clears them. Since one
 * presenter instance serves every card, those fields and selectedEx describe only the most recent
 * event.
 */
package android.matchclub.ru.matchtv.ui.cards.presenters.subscribe;

import android.graphics.drawable.Drawable;
import android.matchclub.ru.matchtv.R;
import android.matchclub.ru.matchtv.rest.model.ppv.PurchaseInfo;
import android.matchclub.ru.matchtv.ui.cards.view.subscribe.ProductVariantCardView;
import android.matchclub.ru.matchtv.utils.UtilsMethods;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import androidx.leanback.widget.BaseCardView;
import androidx.leanback.widget.Presenter;

public class ProductVariantPresenter extends Presenter {
    private static final String TAG = "ProductVariantPresenter";

    /**
     * Last card bound through this presenter. It is null after any unbind.
     */
    private ProductVariantCardView cardView;
    /**
     * Reflects the latest selection change across all cards, not the state of a specific card.
     */
    private boolean selectedEx = false;
    private PurchaseInfo item;

    private void updateCardBackgroundColor(ProductVariantCardView view, boolean selected) {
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
            // INVISIBLE keeps the focus view's space reserved, so selection does not shift the
            // layout.
            view.getFocused().setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent) {

        Log.d(TAG, "onCreateViewHolder");

        ProductVariantCardView cardView = new ProductVariantCardView(parent.getContext()) {

            @Override
            public void setSelected(boolean selected) {
                // Styling happens before the framework updates the selected state, then the tagged
                // PurchaseInfo is marked with setChecked.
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
                // Only activation triggers a repopulate, and a card whose tag was cleared is
                // skipped.
                if (activated) {
                    PurchaseInfo bound = (PurchaseInfo) getTag();
                    if (bound != null)
                        populate(this, bound);
                }
            }
        };

        cardView.setFocusable(true);
        cardView.setFocusableInTouchMode(true);
        // Starts a new card unselected, and selectedEx becomes false as a side effect.
        updateCardBackgroundColor(cardView, false);
        return new ViewHolder(cardView);
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, Object item) {

        this.item = (PurchaseInfo) item;

        cardView = (ProductVariantCardView) viewHolder.view;
        // The tag links the view to its PurchaseInfo for the selection and activation overrides
        // above.
        cardView.setTag(this.item);
        populate(cardView,  this.item);

    }

    public void populate (  ProductVariantCardView card,PurchaseInfo item) {

        // Reads the amount through getAmount and formats it with toPriceString.
        card.getPrice().setText(UtilsMethods.toPriceString(item.getAmount()));

    }

    @Override
    public void onUnbindViewHolder(ViewHolder viewHolder) {
        Log.d(TAG, "onUnbindViewHolder");
        // After this, selection on the recycled view no longer touches the old PurchaseInfo.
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
