/*
 * Presents subscription offers as Leanback cards. onCreateViewHolder builds a focusable card whose
 * setSelected override restyles its stroke and text colors. onBindViewHolder stores the offer in
 * the card's tag and in presenter fields, then calls populate, which fills the price texts and
 * picks a monthly or a yearly layout by period_kind. Activating a card repopulates it from its
 * tag, and onUnbindViewHolder clears the tag and the fields. The fields item, cardView and
 * selectedEx are shared by every card this presenter creates, so they describe only the most
 * recent bind or selection change.
 */
package android.matchclub.ru.matchtv.ui.cards.presenters.subscribe;

import android.matchclub.ru.matchtv.R;
import android.matchclub.ru.matchtv.rest.model.products.ProductsListResponse;
import android.matchclub.ru.matchtv.ui.cards.view.subscribe.PurchaseButtonCardView;
import android.matchclub.ru.matchtv.utils.UtilsMethods;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.StrikethroughSpan;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import androidx.leanback.widget.BaseCardView;
import androidx.leanback.widget.Presenter;

public class PurchaseButtonPresenter extends Presenter {

    private static final String TAG = "PurchaseButtonPresenter";

    /**
     * Holds the last card bound. Every bind overwrites it, and any unbind sets it to null,
     * whichever card is unbound.
     */
    private PurchaseButtonCardView cardView;
    private ProductsListResponse.Offer item;

    /**
     * Mirrors the last selection change of any card from this presenter, and is read through
     * isSelected.
     */
    private boolean selectedEx = false;

    /**
     * A selected card gets a gold stroke and gold price and discount text. An unselected card gets
     * the card background stroke and the regular text color. The flag is stored first, so
     * isSelected reflects this call.
     */
    private void updateCardBackgroundColor(PurchaseButtonCardView view, boolean selected) {
        selectedEx = selected;
        if (selected) {
            view.getMain().setStrokeColor(view.getContext().getResources().getColor(R.color.ugly_gold_color_1));
            view.getPrice().setTextColor(view.getContext().getResources().getColor(R.color.ugly_gold_color_1));
            view.getEco().setTextColor(view.getContext().getResources().getColor(R.color.ugly_gold_color_1));
        } else {
            view.getContext().getResources().getColor(R.color.white);
            view.getMain().setStrokeColor(view.getContext().getResources().getColor(R.color.card_background_v1));
            view.getPrice().setTextColor(view.getContext().getResources().getColor(R.color.text_color_1));
            view.getEco().setTextColor(view.getContext().getResources().getColor(R.color.text_color_1));
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent) {
        Log.d(TAG, "onCreateViewHolder");
        PurchaseButtonCardView cardView = new PurchaseButtonCardView(parent.getContext()) {
            @Override
            public void setSelected(boolean selected) {
                // Restyling runs before the framework updates its own selected state.
                updateCardBackgroundColor(this, selected);
                ProductsListResponse.Offer offer = item;
                super.setSelected(selected);
            }

            @Override
            public void setActivated(boolean activated) {
                // On activation the card is refilled from the item kept in its tag at bind time.
                super.setActivated(activated);
                if (activated) {
                    ProductsListResponse.Offer bound = (ProductsListResponse.Offer) getTag();
                    if (bound != null)
                        populate(this, bound);
                }
            }
        };
        cardView.setFocusable(true);
        cardView.setFocusableInTouchMode(true);
        // Gives a new card the unselected look before any bind, and also resets selectedEx to
        // false.
        updateCardBackgroundColor(cardView, false);
        return new ViewHolder(cardView);
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, Object _item) {
        item = (ProductsListResponse.Offer) _item;
        cardView = (PurchaseButtonCardView) viewHolder.view;
        // setActivated reads this tag, so each card refills from its own offer rather than from
        // the shared item field.
        cardView.setTag(item);
        populate(cardView, item);
    }

    public void populate(PurchaseButtonCardView cardView, ProductsListResponse.Offer item) {

        // period_kind must be non-null. Any value other than "month" takes the yearly layout.
        if (item.period_kind.equals("month")) {
            cardView.getPrice().setText(String.format("%s %s", item.amount, UtilsMethods.getRuble()));
            // A monthly offer shows its full amount as the price and hides the discount badge.
            cardView.getDiscount().setVisibility(View.GONE);
            cardView.getPeriod().setText("ежемесячное списание");
        } else {
            cardView.getPrice().setText(String.format("%s %s", item.amount_month, UtilsMethods.getRuble()));
            //настройка старой цены
            String oldPrice = "при оплате за год";
// Add space using spannable
            SpannableStringBuilder builder = new SpannableStringBuilder(oldPrice);
            builder.append(" "); // Just a space
            String apsStr = String.valueOf(item.amount_year);

            StrikethroughSpan strikethroughSpan = new StrikethroughSpan();
            builder.append(apsStr);
            // The strike covers only the yearly amount appended last. With amount_year 7200, the
            // builder holds 17 characters of label, one space and four digits, 22 in all, so the
            // span runs from 18 to 22.
            builder.setSpan(strikethroughSpan, builder.length() - apsStr.length(), builder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            cardView.getOld_price().setText(builder);
            // For a yearly offer the period line carries the total amount, while the price above
            // shows amount_month.
            cardView.getPeriod().setText(item.amount + " " + UtilsMethods.getRuble());
            cardView.getPeriod().setVisibility(View.VISIBLE);
            // A zero or negative discount hides the badge. A discount of 15 shows as the savings
            // text ending in "15%".
            if (item.discount > 0) {
                cardView.getDiscount().setVisibility(View.VISIBLE);
                cardView.getDiscount().setText("Экономия " + item.discount + "%");
            } else {
                cardView.getDiscount().setVisibility(View.GONE);
            }

        }
    }

    @Override
    public void onUnbindViewHolder(ViewHolder viewHolder) {
        Log.d(TAG, "onUnbindViewHolder");
        PurchaseButtonCardView cardView = (PurchaseButtonCardView) viewHolder.view;

        // Clears the references so later activation calls and getItem see no item.
        cardView.setTag(null);
        item = null;
        this.cardView = null;
    }

    /**
     * These getters return the last bound card and item, or null after any unbind.
     */
    public BaseCardView getView() {
        return cardView;
    }

    public boolean isSelected() {
        return selectedEx;
    }

    public ProductsListResponse.Offer getItem() {
        return item;
    }

}
