/*
 * Renders subscription products as ProductProfileCardView cards, the profile-screen counterpart of
 * the product card. onCreateViewHolder fills six static colours from resources; here the default
 * background is the channel card colour. It then builds a card whose setSelected override repaints
 * the background, title and price. Binding casts each item to ProductSubscribe. It writes the name
 * and a price line from the minimum Google price with the ruble sign, and loads the icon with
 * Glide. The static colours are shared by every instance and must be loaded before
 * updateCardBackgroundColor first runs, which creation ensures.
 */
package android.matchclub.ru.matchtv.ui.cards.presenters;

import android.graphics.drawable.Drawable;
import android.matchclub.ru.matchtv.R;
import android.matchclub.ru.matchtv.rest.model.ProductSubscribe;
import android.matchclub.ru.matchtv.ui.cards.view.ProductProfileCardView;
import android.matchclub.ru.matchtv.utils.UtilsMethods;
import android.os.Handler;
import android.util.Log;
import android.view.ViewGroup;

import androidx.leanback.widget.Presenter;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;

public class ProductProfileCardPresenter extends Presenter {
    private static final String TAG = "InVideoChannelCardPresenter";

    private static int sDefaultBackgroundColor;
    private static int sSelectedBackgroundColor;
    private static int sSelectedTextColor;
    private static int sDefaultTextColor;
    private static int sDefaultTitleColor;
    private static int sSelectedTitleColor;
    private Drawable mDefaultCardImage;



    /**
     * One flag chooses the background, title and price colours together. For example,
     * selected=false uses the three default colours, so a card never mixes the two states.
     */
    private static void updateCardBackgroundColor(final ProductProfileCardView view, final boolean selected) {
        int color = selected ? sSelectedBackgroundColor : sDefaultBackgroundColor;
        int title = selected ? sSelectedTitleColor : sDefaultTitleColor;
        int text = selected ? sSelectedTextColor : sDefaultTextColor;

        view.setBackgroundColor(color);
        view.getTitle().setTextColor(title);
        view.getPrice().setTextColor(text);

        // Update the selected state of the title on the next message loop pass
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                // Runs on the next pass of the message loop, after the card's own state change has
                // finished. The view and flag are captured as finals, so the posted call uses the
                // values from this call.
                view.getTitle().setSelected(selected);
            }
        });
    }

    @Override
    public Presenter.ViewHolder onCreateViewHolder(ViewGroup parent) {

        Log.d(TAG, "onCreateViewHolder");

        // Every creation overwrites these shared static colours, so the values loaded last apply
        // to all cards.
        sDefaultBackgroundColor = parent.getResources().getColor(R.color.card_channel_default);
        sSelectedBackgroundColor = parent.getResources().getColor(R.color.card_channel_selected);
        sDefaultTextColor = parent.getResources().getColor(R.color.card_channel_text_default);
        sSelectedTextColor = parent.getResources().getColor(R.color.card_channel_text_selected);
        sDefaultTitleColor = parent.getResources().getColor(R.color.card_channel_title_default);
        sSelectedTitleColor = parent.getResources().getColor(R.color.card_channel_title_selected);

        mDefaultCardImage = parent.getResources().getDrawable(R.drawable.test_img);

        ProductProfileCardView cardView = new ProductProfileCardView(parent.getContext()) {
            @Override
            public void setSelected(boolean selected) {
                // Updates the colours before the super call, so the framework sees a card that is
                // already repainted.
                updateCardBackgroundColor(this, selected);
                super.setSelected(selected);
            }
        };
        cardView.setFocusable(true);
        cardView.setFocusableInTouchMode(true);
        // Applies the default colours at creation, before the card is bound or focused.
        updateCardBackgroundColor(cardView, false);
        return new ViewHolder(cardView);
    }

    @Override
    public void onBindViewHolder(Presenter.ViewHolder viewHolder, Object item) {

        // Get the ProductSubscribe that represents this item
        ProductSubscribe channel = (ProductSubscribe) item;

        // Get the ProductProfileCardView that represents this item
        ProductProfileCardView cardView = (ProductProfileCardView) viewHolder.view;

        // Call the populate method so that it will put this data in the view
        populate(cardView, channel);
    }

    /**
     * Populate the ProductProfileCardView with the product's name, price and icon.
     * @param cardView The ProductProfileCardView that will display this product.
     * @param item The ProductSubscribe that represents the product.
     */
    public void populate(ProductProfileCardView cardView, ProductSubscribe item) {

        cardView.getTitle().setText(item.getName());

        // Uses the Google price minimum. For example, a minimum of 149 gives "от 149 " followed by
        // the ruble symbol. The price, its Google part and the icon must be present, or the
        // chained getters fail.
        cardView.getPrice().setText("от " + item.getPrice().getGoogle().getMin()+" "+UtilsMethods.getRuble());
        // When the icon URL is null, neither the clear nor the load runs, so the image view keeps
        // its previous content.
        if (item.getIcon().getUrl()!=null){
            // Stops any request still attached to this recycled image view before starting the new
            // one.
            Glide.with(cardView.getContext()).clear(cardView.getMainImageView());

            Glide.with(cardView.getContext())
                    .load(item.getIcon().getUrl()) //Загружаем ссылку на фото
                    .apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL)) // Сохранить кеш
                    .thumbnail(0.3f)
                    .into(cardView.getMainImageView()); // ImageView куда это все дело понадобится вставить
        }

    }

    @Override
    public void onUnbindViewHolder(Presenter.ViewHolder viewHolder) {
        Log.d(TAG, "onUnbindViewHolder");
    }
}
