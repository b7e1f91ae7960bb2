/*
 * Presents a PurchaseInfo as a leanback card that shows only its formatted amount. Selection is
 * marked with a gold glow background plus a visible focus view. The card subclass made in
 * onCreateViewHolder sends setSelected through updateCardBackgroundColor and into the tag's
 * PurchaseInfo via setChecked, and reloads the price from the tag when activated. Binding puts the
 * item in the tag and in the item and cardView fields before populating, and unbinding nulls them.
 * These fields and selectedEx are shared by all cards of this presenter.
 */
package android.matchclub.ru.matchtv.ui.cards.presenters.subscribe;

import android.graphics.drawable.Drawable;
import android.matchclub.ru.matchtv.R;
import android.matchclub.ru.matchtv.rest.model.ppv.PurchaseInfo;
import android.matchclub.ru.matchtv.ui.cards.view.subscribe.ProductVariantPPVCardView;
import android.matchclub.ru.matchtv.utils.UtilsMethods;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import androidx.leanback.widget.BaseCardView;
import androidx.leanback.widget.Presenter;

public class ProductVariantPPVPresenter extends Presenter {
    private static final String TAG = "ProductVariantPPVPresenter";

    /**
     * Most recently bound card and purchase, cleared by any unbind regardless of which card it
     * was.
     */
    private ProductVariantPPVCardView cardView;
    /**
     * Selection value from the latest updateCardBackgroundColor call on any card of this
     * presenter.
     */
    private boolean selectedEx = false;
    private PurchaseInfo item;

    private void updateCardBackgroundColor(ProductVariantPPVCardView view, boolean selected) {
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
            // INVISIBLE rather than GONE, so the focus view keeps its layout space and the card
            // does not change size between states.
            view.getFocused().setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent) {

        Log.d(TAG, "onCreateViewHolder");

        ProductVariantPPVCardView cardView = new ProductVariantPPVCardView(parent.getContext()) {

            @Override
            public void setSelected(boolean selected) {
                // Styles the card first, then records the selection on the bound PurchaseInfo so
                // the model matches what is highlighted.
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
                // Activation refreshes only the price text from the tag.
                if (activated) {
                    PurchaseInfo bound = (PurchaseInfo) getTag();
                    if (bound != null)
                        populate(this, bound);
                }
            }
        };

        cardView.setFocusable(true);
        cardView.setFocusableInTouchMode(true);
        // Every new card starts with no glow and a hidden focus view, and selectedEx is reset to
        // false.
        updateCardBackgroundColor(cardView, false);
        return new ViewHolder(cardView);
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, Object item) {

        this.item = (PurchaseInfo) item;

        cardView = (ProductVariantPPVCardView) viewHolder.view;
        // Selection events read the PurchaseInfo back from this tag, so it must be set before the
        // card can be selected.
        cardView.setTag(this.item);
        populate(cardView,  this.item);

    }

    public void populate (  ProductVariantPPVCardView card,PurchaseInfo item) {

        // Uses the public amount field directly.
        card.getPrice().setText(UtilsMethods.toPriceString(item.amount));

    }

    @Override
    public void onUnbindViewHolder(ViewHolder viewHolder) {
        Log.d(TAG, "onUnbindViewHolder");
        // Without clearing the tag, a recycled card would still update the old PurchaseInfo when
        // selected.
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
