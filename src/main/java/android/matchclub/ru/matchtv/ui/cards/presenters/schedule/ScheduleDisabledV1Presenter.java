/*
 * Renders schedule entries as leanback cards built from ScheduleDisabledV1CardView.
 * onCreateViewHolder creates a card whose selection and activation overrides call back into this
 * presenter. onBindViewHolder puts the item in the view's tag and fills the card through populate,
 * and onUnbindViewHolder cancels the image load and clears the tag. The tag ties each recycled
 * card to its own item. The onair, cardView and selectedEx fields behind the getters follow only
 * the latest bind or selection change across all cards.
 */
package android.matchclub.ru.matchtv.ui.cards.presenters.schedule;

import android.graphics.drawable.Drawable;
import android.matchclub.ru.matchtv.R;
import android.matchclub.ru.matchtv.rest.model.OnAirSchedule;
import android.matchclub.ru.matchtv.ui.cards.view.schedule.ScheduleDisabledV1CardView;
import android.matchclub.ru.matchtv.utils.DateUtilsEx;
import android.matchclub.ru.matchtv.utils.UtilsMethods;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import androidx.leanback.widget.BaseCardView;
import androidx.leanback.widget.Presenter;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;

import java.util.Calendar;

public class ScheduleDisabledV1Presenter extends Presenter {
    private static final String TAG = "ScheduleCardV1Presenter";
    /**
     * Item from the latest bind on any card; any unbind sets it to null.
     */
    private OnAirSchedule onair;
    private ScheduleDisabledV1CardView cardView;
    /**
     * Last selection state applied to any card, including the false set on each new view.
     */
    private boolean selectedEx = false;

    public ScheduleDisabledV1Presenter() {
    }

    /**
     * Selected draws a gold glow with 12dp sizes and shows the focus marker. Unselected removes
     * the glow and hides the marker with INVISIBLE, so its space remains.
     */
    private void updateCardBackgroundColor(ScheduleDisabledV1CardView view, boolean selected) {
        selectedEx = selected;
        if (selected) {
            Drawable generateDrawable = UtilsMethods.getBackgroundWithGlow(view.getGlow(),
                    view.getContext().getResources().getColor(R.color.ugly_gold_color_50),
                    view.getContext().getResources().getColor(R.color.ugly_gold_color_50),
                    view.getContext().getResources().getDimensionPixelSize(R.dimen.padding_12dp),
                    view.getContext().getResources().getDimensionPixelSize(R.dimen.padding_12dp),
                    view.getContext().getResources().getDimensionPixelSize(R.dimen.padding_12dp)
            );
            view.getGlow().setBackground(generateDrawable);


            view.getFocused().setVisibility(View.VISIBLE);
        } else {

            view.getGlow().setBackground(null);
            view.getFocused().setVisibility(View.INVISIBLE);
        }

    }

    @Override
    public void onBindViewHolder(Presenter.ViewHolder viewHolder, Object item) {
        // Must be set before populate, because setSelected and setActivated read the view's tag.
        onair = (OnAirSchedule) item;
        cardView = (ScheduleDisabledV1CardView) viewHolder.view;
        cardView.setTag(onair);
        populate(cardView, onair);
    }

    public void populate(ScheduleDisabledV1CardView cardView, OnAirSchedule onair) {
        // Both times are converted through DateUtilsEx, yet only the start is shown, as HH:mm; a
        // 21:45 start reads "21:45".
        long start = DateUtilsEx.getCorrectDateInMillis(onair.getDt_start());
        long finish = DateUtilsEx.getCorrectDateInMillis(onair.getDt_finish());

        String start_time = DateUtilsEx.getCorrectedDate("HH:mm", start);
        String end_time = DateUtilsEx.getCorrectedDate("HH:mm", finish);

        cardView.getTime().setText(start_time);

        // A null or empty rating hides the label with GONE so it leaves no gap.
        if (onair.getPg() != null && !onair.getPg().isEmpty()) {
            cardView.getPg().setText(onair.getPg());
            cardView.getPg().setVisibility(View.VISIBLE);
        } else {
            cardView.getPg().setVisibility(View.GONE);
        }

        // TextUtils.isEmpty is true for null, so such entries show the title alone; otherwise
        // title, one space, subtitle.
        if (TextUtils.isEmpty(onair.getSubtitle())) {
            cardView.getDescription_text().setText(onair.getTitle());
        } else {
            cardView.getDescription_text().setText(onair.getTitle() + " " + onair.getSubtitle());
        }

        long in = Calendar.getInstance().getTimeInMillis() / 1000;

        // Clears any earlier request for this image view so a recycled card does not get its
        // previous item's image.
        Glide.with(cardView.getContext()).clear(cardView.getChannel_image());

        // An image URL loads with full disk caching, a 30% thumbnail first and stream_def on
        // error. Otherwise back_img is shown, with back_img again on error.
        if (onair.getImage() != null) {
            Glide.with(cardView.getContext())
                    .load(onair.getImage().getUrl())
                    .apply(new RequestOptions()
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .error(R.drawable.stream_def))
                    .thumbnail(0.3f)
                    .into(cardView.getChannel_image());


        } else {
            Glide.with(cardView.getContext())
                    .load(R.drawable.back_img)
                    .thumbnail(0.3f)
                    .apply(new RequestOptions()
                            .error(R.drawable.back_img))
                    .into(cardView.getChannel_image());
        }
    }

    @Override
    public void onUnbindViewHolder(Presenter.ViewHolder viewHolder) {
        Log.d(TAG, "onUnbindViewHolder");
        ScheduleDisabledV1CardView cardView = (ScheduleDisabledV1CardView) viewHolder.view;
        Glide.with(cardView.getContext()).clear(cardView.getChannel_image());
        // With the tag cleared, the overrides skip item updates on the recycled view until its
        // next bind.
        cardView.setTag(null);

        // Cleared on any unbind, whichever card set them last.
        onair = null;
        this.cardView = null;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent) {
        Log.d(TAG, "onCreateViewHolder");
        ScheduleDisabledV1CardView cardView = new ScheduleDisabledV1CardView(parent.getContext()) {
            @Override
            public void setSelected(boolean selected) {
                updateCardBackgroundColor(this, selected);
                // instanceof is false for a null tag, so an unbound card only changes its look.
                if (getTag() instanceof OnAirSchedule)
                    ((OnAirSchedule) getTag()).setChecked(selected);
                super.setSelected(selected);
            }

            @Override
            public void setActivated(boolean activated) {
                // Activation rebuilds the card from the tagged item, including a new image load.
                super.setActivated(activated);
                if (getTag() instanceof OnAirSchedule)
                    populate(this, (OnAirSchedule) getTag());
            }
        };

        cardView.setFocusable(true);
        cardView.setFocusableInTouchMode(true);
        // Every new card starts in the unselected look.
        updateCardBackgroundColor(cardView, false);

        return new Presenter.ViewHolder(cardView);
    }

    /**
     * Card of the most recent bind, or null before any bind and after any unbind.
     */
    public BaseCardView getView() {
        return cardView;
    }

    public boolean isSelected() {
        return selectedEx;
    }

    public OnAirSchedule getOnAirSchedule() {
        return onair;
    }
}
