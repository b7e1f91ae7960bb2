/*
 * Builds and fills leanback schedule cards of type ScheduleExCardView from OnAirSchedule items.
 * onCreateViewHolder reads the selected and unselected colors into static fields that every
 * instance of this presenter shares. It then creates a card whose setSelected override repaints it
 * with those colors. onBindViewHolder casts the item and passes it to populate. populate writes
 * the time range, the description, the progress bar, the image and the visibility of the play icon
 * and progress bar. The progress is measured against the device clock at the moment of binding.
 */
package android.matchclub.ru.matchtv.ui.cards.presenters.schedule;

import android.graphics.drawable.Drawable;
import android.matchclub.ru.matchtv.R;
import android.matchclub.ru.matchtv.rest.model.OnAirSchedule;
import android.matchclub.ru.matchtv.ui.cards.view.schedule.ScheduleExCardView;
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

public class ScheduleExPresenter extends Presenter {
    private static final String TAG ="ScheduleCardExPresenter";

    /**
     * Static, so each onCreateViewHolder call overwrites these colors for all cards of this class;
     * updateCardBackgroundColor reads them and needs onCreateViewHolder to have run first.
     */
    private static int sDefaultBackgroundColor;
    private static int sSelectedBackgroundColor;

    private static int sDefaultTextColor;
    private static int sSelectedTextColor;

    private static int sDefaultTitleColor;
    private static int sSelectedTitleColor;

    private Drawable mDefaultCardImage;


    /**
     * The time text uses the title color pair and the description uses the text color pair.
     * Passing the selection on to the description lets that view's state-dependent drawing follow
     * the card.
     */
    private static void updateCardBackgroundColor(ScheduleExCardView view, boolean selected) {
        view.setBackgroundColor(selected ? sSelectedBackgroundColor : sDefaultBackgroundColor);

        view.getTime_text().setTextColor(
               selected ? sSelectedTitleColor : sDefaultTitleColor
        );

        view.getDescription_text().setTextColor(
                selected ? sSelectedTextColor : sDefaultTextColor
        );

        view.getDescription_text().setSelected(selected);
    }

    @Override
    public Presenter.ViewHolder onCreateViewHolder(ViewGroup parent) {
        Log.d(TAG, "onCreateViewHolder");

        // The selected background uses the card_channel_selected color, while the default
        // background uses the schedule-specific one.
        sDefaultBackgroundColor = parent.getResources().getColor(R.color.card_schedule_default);
        sSelectedBackgroundColor = parent.getResources().getColor(R.color.card_channel_selected);

        sDefaultTextColor = parent.getResources().getColor(R.color.card_channel_text_default);
        sSelectedTextColor = parent.getResources().getColor(R.color.card_channel_text_selected);

        sDefaultTitleColor = parent.getResources().getColor(R.color.card_channel_title_default);
        sSelectedTitleColor = parent.getResources().getColor(R.color.card_channel_title_selected);

        mDefaultCardImage = parent.getResources().getDrawable(R.drawable.test_img);


        // Overriding setSelected recolors the card on every selection change, before the base
        // class handles it.
        ScheduleExCardView cardView = new ScheduleExCardView(parent.getContext()) {
            @Override
            public void setSelected(boolean selected) {
                updateCardBackgroundColor(this, selected);
                super.setSelected(selected);
            }
        };

        cardView.setFocusable(true);
        cardView.setFocusableInTouchMode(true);
        // A new card starts in the unselected palette, because setSelected may not be called
        // before the card is first drawn.
        updateCardBackgroundColor(cardView, false);
        return new Presenter.ViewHolder(cardView);
    }

    @Override
    public void onBindViewHolder(Presenter.ViewHolder viewHolder, Object item) {

        // The cast throws ClassCastException if the row adapter supplies any object that is not an
        // OnAirSchedule.
        OnAirSchedule model = (OnAirSchedule)item;

        ScheduleExCardView cardView = ((ScheduleExCardView)viewHolder.view);

        populate(cardView, model);
    }

    public void populate(ScheduleExCardView cardView, OnAirSchedule model) {

        // Both bounds are turned into epoch milliseconds and then formatted as HH:mm, giving for
        // example "18:30 - 20:00".
        long ms_start = DateUtilsEx.getCorrectDateInMillis(model.getDt_start());
        long ms_finish = DateUtilsEx.getCorrectDateInMillis(model.getDt_finish());

        String dtS = DateUtilsEx.getCorrectedDate("HH:mm", ms_start);
        String dtF = DateUtilsEx.getCorrectedDate("HH:mm", ms_finish);

        cardView.getTime_text().setText(dtS + " - " + dtF);

        // Without a subtitle the rating follows the title on one line; with one, the subtitle and
        // rating go on a second line.
        if (TextUtils.isEmpty(model.getSubtitle())) {
            cardView.getDescription_text().setText(
                    model.getTitle() + " " + model.getPgText());
        } else {
            cardView.getDescription_text().setText(
                    model.getTitle() + "\n" + model.getSubtitle() + " " + model.getPgText());
        }


        // The clock is read once, so all three branches compare against the same instant.
        long milliseconds = Calendar.getInstance().getTimeInMillis();

        // An upcoming program shows an empty bar (0 of 1). A finished program shows a full bar
        // (1 of 1).
        if (ms_start > milliseconds) {

            cardView.getProgress().setMaxProgress(1);
            cardView.getProgress().setProgress(0);

        } else if (ms_start <= milliseconds && ms_finish > milliseconds) {

            // For a program from 18:00 to 20:00 viewed at 18:30, max is 7,200,000 ms and cur is
            // 1,800,000 ms, so the bar is a quarter full.
            int max = (int) (ms_finish - ms_start);

            cardView.getProgress().setMaxProgress(max);

            int cur = (int) (milliseconds - ms_start);

            cardView.getProgress().setProgress(cur);


        } else {
            cardView.getProgress().setMaxProgress(1);
            cardView.getProgress().setProgress(1);
        }

        // With no image, the previous request is cleared, so a recycled view does not keep showing
        // the last card's picture.
        if (model.getImage() != null) {

            //чистим ImageView
            Glide.with(cardView.getContext()).clear(cardView.getMainImageView());
            // Glide caches both source and transformed data on disk and shows stream_image if
            // loading fails. It first shows a thumbnail at 30% of the full size.
            Glide.with(cardView.getContext()).load(model.getImage().getUrl())
                    .apply(new RequestOptions()
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .error(R.drawable.stream_image))
                    .thumbnail(0.3f)
                    .into(cardView.getMainImageView());
        } else {
            Glide.with(cardView.getContext()).clear(cardView.getMainImageView());
        }

        // The play icon and progress bar are shown only when the item's type equals 251; otherwise
        // they are GONE and take no layout space.
        cardView.getPlay().setVisibility(model.getType()==251 ? View.VISIBLE : View.GONE);

        cardView.getProgress().setVisibility(model.getType()==251? View.VISIBLE : View.GONE);
    }

    @Override
    public void onUnbindViewHolder(Presenter.ViewHolder viewHolder) {
        // Only logs; the card's image request is cleared when populate runs again for the next
        // item.
        Log.d(TAG, "onUnbindViewHolder");
    }
}
