/*
 * Shows SubscribeProfile items as SubscribeCardView cards. Creating a view holder loads six
 * colours into static fields shared by every instance. updateCardBackgroundColor uses them to
 * switch the background, title and description colours, and it shows the play marker only while
 * the card is selected. Binding writes the channel title, an expiry line formatted by DateUtilsEx,
 * and the channel logo, which Glide loads as a bitmap. A subscription with no channel gets an
 * empty title and no logo.
 */
package android.matchclub.ru.matchtv.ui.cards.presenters;

import android.graphics.drawable.Drawable;
import android.matchclub.ru.matchtv.R;
import android.matchclub.ru.matchtv.rest.model.SubscribeProfile;
import android.matchclub.ru.matchtv.ui.cards.view.SubscribeCardView;
import android.matchclub.ru.matchtv.utils.DateUtilsEx;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import androidx.leanback.widget.Presenter;

import com.bumptech.glide.Glide;

public class SubscribeCardPresenter extends Presenter {
    private static final String TAG = "SubscribeCardPresenter";

    private static int sDefaultBackgroundColor;
    private static int sSelectedBackgroundColor;
    private static int sSelectedTextColor;
    private static int sDefaultTextColor;
    private static int sDefaultTitleColor;
    private static int sSelectedTitleColor;
    private Drawable mDefaultCardImage;



    /**
     * Chooses all colours from one flag. For example, selected=true gives the selected background,
     * title and description colours and shows the play marker.
     */
    private static void updateCardBackgroundColor(final SubscribeCardView view, final boolean selected) {
        int color = selected ? sSelectedBackgroundColor : sDefaultBackgroundColor;
        int title = selected ? sSelectedTitleColor : sDefaultTitleColor;
        int text = selected ? sSelectedTextColor : sDefaultTextColor;

        view.setBackgroundColor(color);
        view.getTitle().setTextColor(title);
        view.getDescription_text().setTextColor(text);
        // While unselected, the play marker is GONE rather than invisible, so it takes no layout
        // space at creation or after focus leaves.
        view.getPlay().setVisibility(selected ? View.VISIBLE : View.GONE);
    }

    @Override
    public Presenter.ViewHolder onCreateViewHolder(ViewGroup parent) {

        Log.d(TAG, "onCreateViewHolder");

        // These static fields are overwritten on every view-holder creation, so the values loaded
        // last apply to all cards.
        sDefaultBackgroundColor = parent.getResources().getColor(R.color.card_channel_default);
        sSelectedBackgroundColor = parent.getResources().getColor(R.color.card_channel_selected);
        sDefaultTitleColor = parent.getResources().getColor(R.color.card_subs_title_default);
        sSelectedTitleColor = parent.getResources().getColor(R.color.card_subs_title_selected);
        sDefaultTextColor = parent.getResources().getColor(R.color.card_subs_desc_default);
        sSelectedTextColor = parent.getResources().getColor(R.color.card_subs_desc_selected);

        mDefaultCardImage = parent.getResources().getDrawable(R.drawable.test_img);

        SubscribeCardView cardView = new SubscribeCardView(parent.getContext()) {


            @Override
            public void setSelected(boolean selected) {
                // Repaints before the super call, so the colours and play marker already match the
                // new state.
                updateCardBackgroundColor(this, selected);
                super.setSelected(selected);
            }
        };
        cardView.setFocusable(true);
        cardView.setFocusableInTouchMode(true);
        // Starts the card unselected: default colours, with the play marker hidden.
        updateCardBackgroundColor(cardView, false);
        return new ViewHolder(cardView);
    }

    @Override
    public void onBindViewHolder(Presenter.ViewHolder viewHolder, Object item) {

        // Get the SubscribeProfile that represents this item
        SubscribeProfile channel = (SubscribeProfile) item;

        // Get the SubscribeCardView that represents this item
        SubscribeCardView cardView = (SubscribeCardView) viewHolder.view;

        // Call the populate method so that it will put this data in the view
        populate(cardView, channel);
    }

    /**
     * Populate the SubscribeCardView with the channel title, expiry date and logo.
     * @param cardView The SubscribeCardView that will display this subscription.
     * @param item The SubscribeProfile that represents the subscription.
     */
    public void populate(SubscribeCardView cardView, SubscribeProfile item) {

        // Shows an empty title when the subscription has no channel.
        cardView.getTitle().setText(item.getChannel() != null ? item.getChannel().getTitle() : "");

        // Prefixes the expiry date with "Доступ до" and formats it with the pattern "dd.MM.yyyy
        // HH:mm", which has two spaces before the time. DateUtilsEx decides how getExpiredAt is
        // interpreted.
        cardView.getDescription_text().setText("Доступ до "+ DateUtilsEx.getRightSatelliteDay("dd.MM.yyyy  HH:mm", item.getExpiredAt()));

        // Clears the view before checking for a channel, so a recycled card with no channel never
        // keeps the previous logo.
        Glide.with(cardView.getMainImageView().getContext()).clear(cardView.getMainImageView());
        // Only a missing channel is checked here. A channel must still carry a logo object for the
        // URL lookup to work.
        if (item.getChannel() != null){
            // asBitmap decodes a single static image. thumbnail(0.3f) first shows a copy at 30% of
            // the target size while the full logo loads.
            Glide.with(cardView.getMainImageView().getContext())
                    .asBitmap()
                    .load(item.getChannel().getLogo().getUrl()) //Загружаем ссылку на фото
                    .thumbnail(0.3f)
                    .into(cardView.getMainImageView()); // ImageView куда это все дело понадобится вставить

        }


    }

    @Override
    public void onUnbindViewHolder(ViewHolder viewHolder) {
        Log.d(TAG, "onUnbindViewHolder");
    }
}
