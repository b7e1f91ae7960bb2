/*
 * Draws subscription products as ProductCardView cards in a Leanback row. Creating a view holder
 * reads six colours from resources into static fields that all instances share. Those colours
 * repaint the card's background, title and price each time its selection changes. The shared
 * fields hold whatever the latest creation loaded. Binding casts the item to ProductSubscribe and
 * fills the name and a price line. The price line is built from the minimum Google price followed
 * by the ruble sign. The product icon is loaded with Glide. The colours must be loaded before the
 * first repaint, so onCreateViewHolder fills them before it builds the card.
 */
package android.matchclub.ru.matchtv.ui.cards.presenters;

import android.graphics.drawable.Drawable;
import android.matchclub.ru.matchtv.R;
import android.matchclub.ru.matchtv.rest.model.ProductSubscribe;
import android.matchclub.ru.matchtv.ui.cards.view.ProductCardView;
import android.matchclub.ru.matchtv.utils.UtilsMethods;
import android.os.Handler;
import android.util.Log;
import android.view.ViewGroup;

import androidx.leanback.widget.Presenter;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;

public class ProductCardPresenter extends Presenter {
    private static final String TAG = "InVideoChannelCardPresenter";

    private static int sDefaultBackgroundColor;
    private static int sSelectedBackgroundColor;
    private static int sSelectedTextColor;
    private static int sDefaultTextColor;
    private static int sDefaultTitleColor;
    private static int sSelectedTitleColor;
    private Drawable mDefaultCardImage;



    /**
     * Chooses all three colours from one flag. For example, selected=true picks the selected
     * background, title and price colours together, so they always switch as a set.
     */
    private static void updateCardBackgroundColor(final ProductCardView view, final boolean selected) {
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
                // Posted, so the title's selected flag is set after the card's own setSelected
                // call has returned. new Handler() binds to the calling thread's looper, which the
                // UI thread has.
                view.getTitle().setSelected(selected);
            }
        });
    }

    @Override
    public Presenter.ViewHolder onCreateViewHolder(ViewGroup parent) {

        Log.d(TAG, "onCreateViewHolder");

        // The static colours are refreshed on every view-holder creation. Before the first
        // creation they are 0.
        sDefaultBackgroundColor = parent.getResources().getColor(R.color.card_product_default);
        sSelectedBackgroundColor = parent.getResources().getColor(R.color.card_channel_selected);
        sDefaultTextColor = parent.getResources().getColor(R.color.card_channel_text_default);
        sSelectedTextColor = parent.getResources().getColor(R.color.card_channel_text_selected);
        sDefaultTitleColor = parent.getResources().getColor(R.color.card_channel_title_default);
        sSelectedTitleColor = parent.getResources().getColor(R.color.card_channel_title_selected);

        mDefaultCardImage = parent.getResources().getDrawable(R.drawable.test_img);

        ProductCardView cardView = new ProductCardView(parent.getContext()) {
            @Override
            public void setSelected(boolean selected) {
                // Repaints before the super call, so the colours match the new state by the time
                // the framework marks the card selected.
                updateCardBackgroundColor(this, selected);
                super.setSelected(selected);
            }
        };
        cardView.setFocusable(true);
        cardView.setFocusableInTouchMode(true);
        // Paints the unselected colours once, so a new card looks unfocused before any focus
        // change.
        updateCardBackgroundColor(cardView, false);
        return new ViewHolder(cardView);
    }

    @Override
    public void onBindViewHolder(Presenter.ViewHolder viewHolder, Object item) {

        // Get the ProductSubscribe that represents this item
        ProductSubscribe channel = (ProductSubscribe) item;

        // Get the ProductCardView that represents this item
        ProductCardView cardView = (ProductCardView) viewHolder.view;

        // Call the populate method so that it will put this data in the view
        populate(cardView, channel);
    }

    /**
     * Populate the ProductCardView with the product's name, price and icon.
     * @param cardView The ProductCardView that will display this product.
     * @param item The ProductSubscribe that represents the product.
     */
    public void populate(ProductCardView cardView, ProductSubscribe item) {

        cardView.getTitle().setText(item.getName());
        // Builds the price from the Google minimum. For example, a minimum of 299 renders as "от
        // 299 " followed by the ruble symbol. getPrice, getGoogle and getIcon must all return
        // non-null values.
        cardView.getPrice().setText("от " + item.getPrice().getGoogle().getMin()+ " "+ UtilsMethods.getRuble());
        // Only a null icon URL skips the load. In that case the image view is not cleared and
        // keeps the image it last showed.
        if (item.getIcon().getUrl()!=null){
            // Cancels any pending load on this recycled view, so an older request cannot overwrite
            // the new icon.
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
