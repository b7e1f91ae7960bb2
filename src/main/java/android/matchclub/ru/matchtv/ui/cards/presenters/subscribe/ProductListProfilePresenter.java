/*
 * Renders a ProductsListResponse.Product as a profile card with product text, a price block or a
 * line about the current subscription, an action label, and a logo. populate first blanks the
 * texts and hides both info panels, then branches. With no current subscription, it picks the
 * first yookassa offer whose purchasable_state is not "not_available" and lays the card out by
 * that state; with one, it shows the subscription's price and end date. The card subclass from
 * onCreateViewHolder restyles the border, action text and play icon on selection, and repopulates
 * on activation from the tag set at bind time.
 */
package android.matchclub.ru.matchtv.ui.cards.presenters.subscribe;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.PictureDrawable;
import android.matchclub.ru.matchtv.R;
import android.matchclub.ru.matchtv.rest.model.products.ProductsListResponse;
import android.matchclub.ru.matchtv.ui.cards.view.subscribe.ProductListProfileCardView;
import android.matchclub.ru.matchtv.utils.DateUtilsEx;
import android.matchclub.ru.matchtv.utils.UtilsMethods;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;
import androidx.leanback.widget.BaseCardView;
import androidx.leanback.widget.Presenter;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;

public class ProductListProfilePresenter extends Presenter {

    private static final String TAG = "ProductListProfilePresenter";
    /**
     * Shared by all cards this presenter creates, so it records only the latest selection change.
     */
    private boolean selectedEx = false;
    private ProductListProfileCardView cardView;
    private ProductsListResponse.Product item;

    public ProductListProfilePresenter() {
        super();
    }

    /**
     * A selected card gets a padding_2dp stroke in ugly_gold_color_1, and the action text and play
     * icon are tinted the same colour. An unselected card has its text and icon put back to
     * card_text_enable and its stroke width set to 0.
     */
    private void updateCardBackgroundColor(ProductListProfileCardView view, boolean selected) {

        selectedEx = selected;

        if (selected) {
            view.getMain().setStrokeColor(view.getContext().getResources().getColor(R.color.ugly_gold_color_1));
            view.getMain().setStrokeWidth(view.getContext().getResources().getDimensionPixelSize(R.dimen.padding_2dp));


            view.getSubs().setTextColor(ContextCompat.getColor(view.getContext(), R.color.ugly_gold_color_1));
            view.getIcon_play().setImageTintList(ColorStateList.valueOf(ContextCompat.getColor(view.getContext(), R.color.ugly_gold_color_1)));

        } else {
            int color = view.getContext().getResources().getColor(R.color.white);

            view.getSubs().setTextColor(ContextCompat.getColor(view.getContext(), R.color.card_text_enable));
            view.getIcon_play().setImageTintList(ColorStateList.valueOf(ContextCompat.getColor(view.getContext(), R.color.card_text_enable)));

            view.getMain().setStrokeWidth(0);

        }
    }


    @Override
    public Presenter.ViewHolder onCreateViewHolder(ViewGroup parent) {
        Log.d(TAG, "onCreateViewHolder");


        ProductListProfileCardView cardView = new ProductListProfileCardView(parent.getContext()) {
            @Override
            public void setSelected(boolean selected) {
                updateCardBackgroundColor(this, selected);

                super.setSelected(selected);


            }

            @Override
            public void setActivated(boolean activated) {
                super.setActivated(activated);
                // Repopulates on both activation and deactivation whenever a tag is present,
                // casting that tag to Product.
                if (getTag() != null)
                    populate(this, (ProductsListResponse.Product) getTag());
            }
        };

        cardView.setFocusable(true);
        cardView.setFocusableInTouchMode(true);
        // Gives each new card the unselected colours and zero stroke before any item is bound.
        updateCardBackgroundColor(cardView, false);

        return new ViewHolder(cardView);
    }

    @Override
    public void onBindViewHolder(Presenter.ViewHolder viewHolder, Object item) {
        this.item = (ProductsListResponse.Product) item;

        cardView = (ProductListProfileCardView) viewHolder.view;
        // The overrides in onCreateViewHolder read the item from this tag.
        cardView.setTag(this.item);

        populate(cardView, this.item);
    }

    public void populate(ProductListProfileCardView v, ProductsListResponse.Product article) {

        // The view is recycled and each branch below sets only some fields. Blanking every text
        // and hiding both panels first keeps a previous product's price, period or expiry from
        // staying visible.
        v.getSum().setText("");
        v.getPeriod1().setText("");
        v.getTxtProduct().setText("");
        v.getPeriod().setText("");
        v.getExpired().setText("");

        v.getPurchase_info().setVisibility(View.GONE);
        v.getInfo().setVisibility(View.GONE);

        // With no current subscription, types 3, 4 and 10 show promo_text and every other type
        // shows description.
        if (article.current_subscription == null) {
            if (article.type == 3 || article.type == 4 || article.type == 10)
                v.getTxtProduct().setText(article.promo_text);
            else
                v.getTxtProduct().setText(article.description);

            // If offers is empty or no offer matches, o and main_product_index keep these values,
            // the switch is skipped, and the card shows only the product text and logo.
            ProductsListResponse.Offer o = null;

            int main_product_index = -1;

            // first yookassa offer that is not marked as unavailable
            for (int i = 0; i < article.offers.size(); i++) {
                o = article.offers.get(i);
                // The loop breaks on the first match, so o is exactly the chosen offer that the
                // switch reads next.
                if (o.store.equals("yookassa")
                        && !o.purchasable_state.equals("not_available")
                ) {
                    main_product_index = i;
                    break;
                }
            }


            if (main_product_index != -1) {

                // Any state not listed falls to default and leaves the blanked layout unchanged.
                switch (o.purchasable_state) {

                    // disable shows the purchase_info panel with the offer's reason in the expiry
                    // line, hides the action text, active label and play icon, and dims the logo
                    // to 80% alpha.
                    case "disable":

                        v.getPurchase_info().setVisibility(View.VISIBLE);
                        v.getInfo().setVisibility(View.GONE);

                        v.getSubs().setVisibility(View.GONE);

                        v.getTxtActive().setVisibility(View.GONE);
                        v.getExpired().setText(o.reason);
                        v.getIcon_play().setVisibility(View.GONE);
                        v.getImgLogo().setAlpha(0.8f);
                        break;


                    case "available":
                        // lowest price among available yookassa offers
                        int min = 999999999;
                        // Both amount_month and amount are candidates, and values of zero or below
                        // are skipped. For example, offers (amount_month 299, amount 2990) and
                        // (amount_month 0, amount 199) lower min to 299 and then to 199, which
                        // shows as "199 " plus getRuble().
                        for (int i = 0; i < article.offers.size(); i++) {
                            // This loop reassigns o, so afterwards o no longer points at the
                            // chosen offer; this case does not read o again.
                            o = article.offers.get(i);
                            if (o.store.equals("yookassa")
                                    && o.purchasable_state.equals("available")
                            ) {
                                if (o.amount_month > 0 && o.amount_month < min)
                                    min = o.amount_month;
                                if (o.amount > 0 && o.amount < min)
                                    min = o.amount;
                            }
                        }
                        v.getPurchase_info().setVisibility(View.GONE);
                        v.getInfo().setVisibility(View.VISIBLE);

                        v.getSum().setText(min + " " + UtilsMethods.getRuble());
                        v.getPeriod1().setText("");
                        v.getPurchase_info().setVisibility(View.GONE);
                        // The getFrom view is made visible only in the available and error cases,
                        // where the sum is a minimum over several offers.
                        v.getFrom().setVisibility(View.VISIBLE);
                        v.getSubs().setVisibility(View.VISIBLE);
                        v.getSubs().setText("Оформить");


                        break;
                    // rebate shows the chosen offer's discount_amount as the sum. A period_kind of
                    // "month" selects the monthly wording, and any other value selects the yearly
                    // wording.
                    case "rebate":
                        v.getPurchase_info().setVisibility(View.GONE);
                        v.getInfo().setVisibility(View.VISIBLE);
                        if (o.period_kind.equals("month")) {
                            v.getSum().setText(o.discount_amount + " " + UtilsMethods.getRuble());

                            // Type 3 gives an end date from max_date, for example "до <date>,
                            // далее 299 ежемесячно" when amount is 299. Type 1 gives first-month
                            // wording. Other types keep the blank period line from the reset. case
                            // 1 falls into default, which only breaks.
                            switch (article.type) {
                                case 3:
                                    String exp = DateUtilsEx.getCorrectedDate("dd MMMM yyyy", article.max_date);
                                    v.getPeriod1().setText("до " + exp + ", далее " + o.amount + " ежемесячно");
                                    break;
                                case 1:
                                    v.getPeriod1().setText("в первый месяц, далее " + o.amount + " ежемесячно");
                                default:
                                    break;
                            }

                        } else {
                            v.getSum().setText(o.discount_amount + " " + UtilsMethods.getRuble());
                            // This is the yearly mirror of the monthly switch: type 4 uses the
                            // max_date wording, type 2 uses first-year wording, and other types
                            // leave the line blank.
                            switch (article.type) {
                                case 4:
                                    String exp = DateUtilsEx.getCorrectedDate("dd MMMM yyyy", article.max_date);
                                    v.getPeriod1().setText("до " + exp + ", далее " + o.amount + " ежегодно");
                                    break;
                                case 2:
                                    v.getPeriod1().setText("в первый год, далее " + o.amount + " ежегодно");
                                default:
                                    break;
                            }

                        }

                        // The separate period line and the getFrom view are hidden, because a
                        // single offer's discounted price is shown rather than a minimum.
                        v.getPeriod().setText("");
                        v.getPeriod().setVisibility(View.GONE);
                        v.getPurchase_info().setVisibility(View.GONE);
                        v.getFrom().setVisibility(View.GONE);
                        v.getSubs().setVisibility(View.VISIBLE);
                        v.getSubs().setText("Перейти");
                        break;
                    // free uses the same layout as rebate, but every type gets the max_date
                    // end-date wording, and only period_kind selects monthly or yearly.
                    case "free":
                        v.getPurchase_info().setVisibility(View.GONE);
                        v.getInfo().setVisibility(View.VISIBLE);
                        if (o.period_kind.equals("month")) {
                            v.getSum().setText(o.discount_amount + " " + UtilsMethods.getRuble());
                            String exp = DateUtilsEx.getCorrectedDate("dd MMMM yyyy", article.max_date);
                            v.getPeriod1().setText("до " + exp + ", далее " + o.amount + " ежемесячно");
                        } else {
                            v.getSum().setText(o.discount_amount + " " + UtilsMethods.getRuble());
                            String exp = DateUtilsEx.getCorrectedDate("dd MMMM yyyy", article.max_date);
                            v.getPeriod1().setText("до " + exp + ", далее " + o.amount + " ежегодно");
                        }
                        v.getPeriod().setVisibility(View.GONE);
                        v.getPurchase_info().setVisibility(View.GONE);
                        v.getFrom().setVisibility(View.GONE);
                        v.getSubs().setVisibility(View.VISIBLE);
                        v.getSubs().setText("Перейти");
                        break;
                    case "error":

                        // In the error state promo_text is shown for every type, overriding the
                        // description that the type check above may have set.
                        v.getTxtProduct().setText(article.promo_text);
                        v.getPurchase_info().setVisibility(View.GONE);
                        // The minimum here counts yookassa offers in any purchasable_state, unlike
                        // the available case, which counts only available ones.
                        v.getInfo().setVisibility(View.VISIBLE);
                        // lowest price among all yookassa offers
                        int min_ = 999999999;
                        for (int i = 0; i < article.offers.size(); i++) {
                            o = article.offers.get(i);
                            if (o.store.equals("yookassa")
                            ) {
                                if (o.amount_month > 0 && o.amount_month < min_)
                                    min_ = o.amount_month;
                                if (o.amount > 0 && o.amount < min_)
                                    min_ = o.amount;
                            }
                        }
                        v.getSum().setText(min_ + " " + UtilsMethods.getRuble());
                        v.getPeriod1().setText("");
                        v.getPurchase_info().setVisibility(View.GONE);
                        v.getFrom().setVisibility(View.VISIBLE);
                        v.getSubs().setVisibility(View.VISIBLE);
                        v.getSubs().setText("Подробнее");
                        break;
                    default:
                        break;
                }
            }

        } else {

            // With a current subscription, the description and the purchase_info panel are shown,
            // and the price comes from the subscription's own offer.
            v.getTxtProduct().setText(article.description);

            v.getPurchase_info().setVisibility(View.VISIBLE);
            v.getInfo().setVisibility(View.GONE);

            int price = article.current_subscription.getOffer().getAmount();
            // A recurring subscription shows the amount and the date it is charged, taken from
            // expired_at through getRightSatelliteDay. A non-recurring one shows only "до" and
            // that date.
            if (article.current_subscription.isIs_recurring()) {
                String str = DateUtilsEx.getRightSatelliteDay("dd MMMM yyyy", article.current_subscription.getExpired_at());
                v.getExpired().setText(price + " " + UtilsMethods.getRuble() + " спишется " + str);
            } else {
                String str = DateUtilsEx.getRightSatelliteDay("dd MMMM yyyy", article.current_subscription.getExpired_at());
                v.getExpired().setText("до " + str);
            }

            v.getSubs().setVisibility(View.VISIBLE);

            v.getSubs().setText("Управлять подпиской");

        }
        // Cancels the recycled logo view's earlier Glide request before a new logo is loaded or
        // cleared.
        Glide.with(v.getContext()).clear(v.getImgLogo());
        // When there is no logo or no URL, the bitmap is set to null so an earlier product's logo
        // does not remain.
        if (article.logo != null && article.logo.getUrl() != null)

        {


            drawImage(article.logo.getUrl(), v.getImgLogo(), v.getContext());

        } else

        {
            v.getImgLogo().setImageBitmap(null);

        }


    }

    /**
     * A URL containing ".svg" anywhere is loaded as a PictureDrawable with no disk cache; any
     * other URL loads as a normal drawable with full disk caching. Both fade in with a cross-fade.
     */
    private void drawImage(String url, ImageView image, Context ctx) {

        if (url.contains(".svg"))
            Glide.with(ctx)
                    .as(PictureDrawable.class)
                    .load(url)
                    .apply(new RequestOptions()
                            .diskCacheStrategy(DiskCacheStrategy.NONE))
                    .transition(DrawableTransitionOptions.withCrossFade())
                    .into(image);

        else
            Glide.with(ctx)
                    .load(url)
                    .apply(new RequestOptions()
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                    )
                    .transition(DrawableTransitionOptions.withCrossFade())
                    .into(image);


    }

    @Override
    public void onUnbindViewHolder(Presenter.ViewHolder viewHolder) {
        Log.d(TAG, "onUnbindViewHolder");

        ProductListProfileCardView cardView = (ProductListProfileCardView) viewHolder.view;

        // Stops any logo load still in flight for this card before it is recycled.
        Glide.with(cardView.getContext()).clear(cardView.getImgLogo());
        cardView.setTag(null);

        // Clears the shared fields even when they refer to a different card than the one being
        // unbound.
        this.item = null;
        this.cardView = null;


    }

    public BaseCardView getView() {
        return cardView;
    }

    public boolean isSelected() {
        return selectedEx;
    }

    public ProductsListResponse.Product getItem() {
        return item;
    }
}
