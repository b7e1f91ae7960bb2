/*
 * Renders a News entry as a card showing its publish date, title and image, with a gold glow when
 * focused. onCreateViewHolder builds a card whose setSelected override calls
 * updateCardBackgroundColor to show or hide the glow, the focus frame and the play icon.
 * onBindViewHolder stores the entry and card in fields and calls populate. populate formats the
 * date, sizes the image view and starts a Glide bitmap load. onUnbindViewHolder cancels that load
 * and clears the fields that getView and getOnAirSchedule return.
 */
package android.matchclub.ru.matchtv.ui.cards.presenters.video;

import android.graphics.drawable.Drawable;
import android.matchclub.ru.matchtv.R;
import android.matchclub.ru.matchtv.rest.model.news.News;
import android.matchclub.ru.matchtv.ui.cards.view.video.VideoV1CardView;
import android.matchclub.ru.matchtv.utils.DateUtilsEx;
import android.matchclub.ru.matchtv.utils.UtilsMethods;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import androidx.leanback.widget.BaseCardView;
import androidx.leanback.widget.Presenter;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import java.util.Calendar;

public class VideoCardV1Presenter extends Presenter {
    private static final String TAG = "VideoCardV1Presenter";
    /**
     * Holds the last selection value set by any card from this presenter. isSelected returns it.
     */
    private boolean selectedEx = false;

    /**
     * The most recently bound card and its entry. They are shared with the getters and nulled on
     * any unbind.
     */
    private VideoV1CardView cardView;
    private News item;

    private void updateCardBackgroundColor(VideoV1CardView view, boolean selected) {
        this.selectedEx = selected;

        // The glow uses the same gold colour and a 12dp size on every side. INVISIBLE keeps the
        // hidden views' space so focus changes do not move the layout.
        if (selected) {
            Drawable drawableWithGlow = UtilsMethods.getBackgroundWithGlow(
                    view.getGlow(),
                    view.getContext().getResources().getColor(R.color.ugly_gold_color_50),
                    view.getContext().getResources().getColor(R.color.ugly_gold_color_50),
                    view.getContext().getResources().getDimensionPixelSize(R.dimen.padding_12dp),
                    view.getContext().getResources().getDimensionPixelSize(R.dimen.padding_12dp),
                    view.getContext().getResources().getDimensionPixelSize(R.dimen.padding_12dp)
            );

            view.getMain_play().setVisibility(View.VISIBLE);
            view.getGlow().setBackground(drawableWithGlow);
            view.getFocused().setVisibility(View.VISIBLE);
        } else {
            view.getGlow().setBackground(null);
            view.getFocused().setVisibility(View.INVISIBLE);
            view.getMain_play().setVisibility(View.INVISIBLE);
        }
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent) {
        Log.d(TAG, "onCreateViewHolder");

        // Whenever the selection state changes (due to onFocus, onMouseHover, etc) the card's
        // highlight is updated from the overridden setSelected().
        VideoV1CardView cardView = new VideoV1CardView(parent.getContext()) {
            @Override
            public void setSelected(boolean selected) {
                updateCardBackgroundColor(this, selected);
                super.setSelected(selected);
            }
        };

        cardView.setFocusable(true);
        cardView.setFocusableInTouchMode(true);
        // New cards start unselected, with no glow, a hidden frame and play icon, and selectedEx
        // set to false.
        updateCardBackgroundColor(cardView, false);
        return new ViewHolder(cardView);
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, Object item) {
        this.item = (News) item;
        cardView = (VideoV1CardView) viewHolder.view;

        populate(cardView, this.item);
    }

    public void populate(VideoV1CardView cardView, News item) {

        // The current year is read first because the same Calendar is then moved to the publish
        // time to read that time's year.
        long publishedMillis = DateUtilsEx.getCorrectDateInMillis(item.getItem().getPublished_at());
        Calendar currentCalendar = Calendar.getInstance();
        int yearNow = currentCalendar.get(Calendar.YEAR);
        currentCalendar.setTimeInMillis(publishedMillis);
        int yearSchedule = currentCalendar.get(Calendar.YEAR);
        // A news item from an earlier or later year shows its year, as in "dd MMM yyyy HH:mm". One
        // from the current year omits it.
        if (yearSchedule != yearNow) {
            cardView.getTxtDate().setText(DateUtilsEx.getRightSatelliteDay("dd MMM yyyy HH:mm", item.getItem().getPublished_at()));
        } else {
            cardView.getTxtDate().setText(DateUtilsEx.getRightSatelliteDay("dd MMM HH:mm", item.getItem().getPublished_at()));
        }
        cardView.getTxtTitle().setText(item.getItem().getTitle());

        if (item.getItem().getImage() != null) {
            cardView.getImgPhoto().setUseAspectRatio(true);
            // The aspect ratio comes from the image's own width and height when both are positive.
            // Otherwise it falls back to 1300×760.
            if (item.getItem().getImage().getWidth() > 0 && item.getItem().getImage().getHeight() > 0) {
                cardView.getImgPhoto().setImageSize(item.getItem().getImage().getWidth(), item.getItem().getImage().getHeight());

            } else {
                cardView.getImgPhoto().setImageSize(1300, 760);
            }
            // The earlier request on this recycled view is cancelled before loading. Glide then
            // shows a 0.3-size thumbnail first and uses video_image if the URL fails.
            Glide.with(cardView.getContext()).clear(cardView.getImgPhoto());
            Glide.with(cardView.getContext())
                    .asBitmap()
                    .load(item.getItem().getImage().getUrl())
                    .apply(new RequestOptions()
                            .error(R.drawable.video_image))
                    .thumbnail(0.3f)
                    .into(cardView.getImgPhoto());

        } else {
            // Without an image, video_image is shown at a 1100×600 ratio.
            cardView.getImgPhoto().setUseAspectRatio(true);
            Glide.with(cardView.getContext()).clear(cardView.getImgPhoto());
            cardView.getImgPhoto().setImageSize(1100, 600);
            Glide.with(cardView.getImgPhoto().getContext())
                    .asBitmap()
                    .load(R.drawable.video_image)
                    .thumbnail(0.3f)
                    .into(cardView.getImgPhoto());
        }
    }

    @Override
    public void onUnbindViewHolder(ViewHolder viewHolder) {
        Log.d(TAG, "onUnbindViewHolder");
        VideoV1CardView cardView = (VideoV1CardView) viewHolder.view;
        // The image request is cleared when the card leaves the row. The stored fields are then
        // nulled for whichever card was unbound.
        Glide.with(cardView.getContext()).clear(cardView.getImgPhoto());

        this.item = null;
        this.cardView = null;
    }

    public BaseCardView getView() {
        return cardView;
    }

    public boolean isSelected() {
        return selectedEx;
    }

    public News getOnAirSchedule() {
        return item;
    }
}
