/*
 * Presents on-air items as focusable Leanback cards that show a start–finish time range, a
 * description, a progress bar for how much of the programme has elapsed, and a channel logo loaded
 * with Glide. onCreateViewHolder reads the card colours into static fields shared by every
 * instance. Each card's setSelected override then calls updateCardBackgroundColor, which reads
 * those fields, so the colours are loaded before the first recolour. onBindViewHolder hands each
 * item to populate, which fills in text, then progress, then the image.
 */
package android.matchclub.ru.matchtv.ui.cards.presenters.schedule;

import android.graphics.drawable.Drawable;
import android.matchclub.ru.matchtv.R;
import android.matchclub.ru.matchtv.rest.model.OnAirItem;
import android.matchclub.ru.matchtv.ui.cards.view.schedule.ScheduleCardView;
import android.matchclub.ru.matchtv.utils.DateUtilsEx;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import androidx.leanback.widget.Presenter;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;

import java.util.Calendar;

public class SchedulePresenter extends Presenter {
    private static final String TAG = "InVideoChannelCardPresenter";

    private static int sDefaultBackgroundColor;
    private static int sSelectedBackgroundColor;

    private static int sDefaultTextColor;
    private static int sSelectedTextColor;

    private static int sDefaultTitleColor;
    private static int sSelectedTitleColor;

    private Drawable mDefaultCardImage;

    /**
     * Chooses the selected or default palette and shows the play button and progress bar only
     * while selected. GONE, rather than INVISIBLE, lets an unselected card collapse the space they
     * take.
     */
    private static void updateCardBackgroundColor(ScheduleCardView view, boolean selected) {
        int color = selected ? sSelectedBackgroundColor : sDefaultBackgroundColor;
        int color_text = selected ? sSelectedTitleColor : sDefaultTitleColor;
        int color_title = selected ? sSelectedTextColor : sDefaultTextColor;
        view.setBackgroundColor(color);
        view.getTitle().setTextColor(color_text);
        view.getTime_text().setTextColor(color_text);
        view.getDescription_text().setTextColor(color_title);
        view.getDescription_text().setSelected(selected);
        view.getPlay().setVisibility(selected ? View.VISIBLE : View.GONE);
        view.getProgress().setVisibility(selected ? View.VISIBLE : View.GONE);
    }

    @Override
    public Presenter.ViewHolder onCreateViewHolder(ViewGroup parent) {
        Log.d(TAG, "onCreateViewHolder");
        // These static fields are overwritten on every view-holder creation, so all cards share
        // the colours from the last resources read.
        sDefaultBackgroundColor = parent.getResources().getColor(R.color.card_product_default);
        sSelectedBackgroundColor = parent.getResources().getColor(R.color.card_channel_selected);


        sDefaultTextColor = parent.getResources().getColor(R.color.card_channel_text_default);
        sSelectedTextColor = parent.getResources().getColor(R.color.card_channel_text_selected);

        sDefaultTitleColor = parent.getResources().getColor(R.color.card_channel_title_default);
        sSelectedTitleColor = parent.getResources().getColor(R.color.card_channel_title_selected);

        mDefaultCardImage = parent.getResources().getDrawable(R.drawable.test_img);

        // The anonymous subclass hooks setSelected so that Leanback's selection changes recolour
        // the card before the base class records the state.
        ScheduleCardView cardView = new ScheduleCardView(parent.getContext()) {
            @Override
            public void setSelected(boolean selected) {
                updateCardBackgroundColor(this, selected);
                super.setSelected(selected);
            }
        };
        cardView.setFocusable(true);
        cardView.setFocusableInTouchMode(true);
        // Starts each new card in the unselected look, with the play button and progress bar
        // hidden.
        updateCardBackgroundColor(cardView, false);
        return new Presenter.ViewHolder(cardView);

    }

    @Override
    public void onBindViewHolder(Presenter.ViewHolder viewHolder, Object item) {
        // The adapter must supply OnAirItem objects; any other type fails this cast.
        OnAirItem onAirItem = (OnAirItem) item;
        ScheduleCardView cardView = (ScheduleCardView) viewHolder.view;
        populate(cardView, onAirItem);
    }

    public void populate(ScheduleCardView cardView, OnAirItem cardInfo) {

        // Start and finish are converted to epoch milliseconds once and reused both for the HH:mm
        // labels and for the progress calculation below.
        long start = DateUtilsEx.getCorrectDateInMillis(cardInfo.getDt_start());
        long finish = DateUtilsEx.getCorrectDateInMillis(cardInfo.getDt_finish());

        String start_data = DateUtilsEx.getCorrectedDate("HH:mm", start);
        String finish_data = DateUtilsEx.getCorrectedDate("HH:mm", finish);

        cardView.getTitle().setText(cardInfo.getChannel().getTitle());
        // The channel title is written but kept hidden.
        cardView.getTitle().setVisibility(View.GONE);
        // Shows a range such as "19:30 - 21:15".
        cardView.getTime_text().setText(start_data + " - " + finish_data);
        // With a null or empty subtitle the description is the title plus the PG text on one line;
        // otherwise the subtitle goes on a second line, followed by the PG text.
        if (TextUtils.isEmpty(cardInfo.getSubtitle()))
            cardView.getDescription_text().setText(cardInfo.getTitle() + " " + cardInfo.getPgText());
        else
            cardView.getDescription_text().setText((cardInfo.getTitle() + "\n" + cardInfo.getSubtitle()) + " " + cardInfo.getPgText());

        long now = Calendar.getInstance().getTimeInMillis();

        // There are three cases: before the start the bar is 0 of 1 (empty), during the programme
        // it is elapsed time of total duration, and after the finish it is 1 of 1 (full). For
        // example, start 19:00, finish 21:00 and now 20:00 give max 7,200,000 and progress
        // 3,600,000, a half-filled bar.
        if (start > now) {
            cardView.getProgress().setMaxProgress(1L);
            cardView.getProgress().setProgress(0L);
        } else if ((start <= now) && (finish > now)) {
            cardView.getProgress().setMaxProgress((int) (finish - start));
            cardView.getProgress().setProgress((int) ((now - start)));
        } else {
            cardView.getProgress().setMaxProgress(1L);
            cardView.getProgress().setProgress(1L);
        }

        // Without a channel logo, the image view is cleared of whatever was loaded into it before.
        if (cardInfo.getChannel().getLogo() != null) {
            // DiskCacheStrategy.ALL caches both the fetched data and the decoded result, and the
            // error drawable replaces the logo if the load fails.
            RequestOptions requestOptions = new RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL);
            // Cancelling any earlier request on this reused view first keeps a late result for an
            // old item from landing in it.
            Glide.with(cardView.getContext()).clear(cardView.getMainImageView());
            Glide.
                    with(cardView.getContext()).
                    load(cardInfo.getChannel().getLogo().getUrl()).
                    apply(requestOptions.error(R.drawable.stream_image)).
                    // Sets a thumbnail request on any load request that acts as preloader
                    thumbnail(0.3f).
                    into(cardView.getMainImageView());
        } else {
            Glide.with(cardView.getContext()).clear(cardView.getMainImageView());
        }

    }

    @Override
    public void onUnbindViewHolder(Presenter.ViewHolder viewHolder) {
        // Unbinding only logs; the image view is cleared when the card is next populated.
        Log.d(TAG, "onUnbindViewHolder");
    }

}
