/*
 * Renders a PurchaseInfo amount on a ProductVariantCardView and marks selection with a gold glow
 * background plus a shown focus view, the same card type ProductVariantPresenter uses. The card
 * subclass built in onCreateViewHolder routes setSelected to updateCardBackgroundColor and to
 * setChecked on the tagged item, and repopulates from the tag when activated. Binding fills the
 * tag, item and cardView before populate, and unbinding nulls them. These fields and selectedEx
 * are shared across all cards of this presenter and track only the latest event.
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

public class ProductVariantV1Presenter extends Presenter {
    /**
     * Uses the same tag string as ProductVariantPresenter, so their log lines share one tag.
     */
    private static final String TAG = "ProductVariantPresenter";

    private ProductVariantCardView cardView;
    /**
     * Holds the value from the last updateCardBackgroundColor call made by any of this presenter's
     * cards.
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
            // The focus view becomes INVISIBLE rather than GONE, so the card keeps its size.
            view.getFocused().setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent) {

        Log.d(TAG, "onCreateViewHolder");

        ProductVariantCardView cardView = new ProductVariantCardView(parent.getContext()) {

            @Override
            public void setSelected(boolean selected) {
                // The style changes first, then the bound PurchaseInfo records the selection
                // through setChecked.
                updateCardBackgroundColor(this, selected);
                // The purchase bound to this card is kept in its tag; it is null after unbind.
                PurchaseInfo bound = (PurchaseInfo) getTag();
                if (bound != null) {
                    bound.setChecked(selected);
                }
                super.setSelected(selected);
            }

            @Override
            public void setActivated(boolean activated) {
                super.setActivated(activated);
                // Activation reloads the price from the tagged item, and an untagged card is
                // ignored.
                if (activated) {
                    PurchaseInfo bound = (PurchaseInfo) getTag();
                    if (bound != null)
                        populate(this, bound);
                }
            }
        };

        cardView.setFocusable(true);
        cardView.setFocusableInTouchMode(true);
        // Renders each new card unselected before any bind, and also resets selectedEx.
        updateCardBackgroundColor(cardView, false);
        return new ViewHolder(cardView);
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, Object item) {

        this.item = (PurchaseInfo) item;

        cardView = (ProductVariantCardView) viewHolder.view;
        // Setting the tag before populate lets later selection and activation events find this
        // PurchaseInfo.
        cardView.setTag(this.item);
        populate(cardView,  this.item);

    }

    public void populate (  ProductVariantCardView card,PurchaseInfo item) {

        // The card shows only getAmount formatted by toPriceString.
        card.getPrice().setText(UtilsMethods.toPriceString(item.getAmount()));

    }

    @Override
    public void onUnbindViewHolder(ViewHolder viewHolder) {
        Log.d(TAG, "onUnbindViewHolder");
        // Detaches the recycled view from its PurchaseInfo so later selection events leave the old
        // item alone.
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
