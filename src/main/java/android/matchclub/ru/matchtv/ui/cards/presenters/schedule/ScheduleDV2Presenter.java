/*
 * Renders schedule entries as leanback cards and greys out the text of programmes that ended more
 * than three hours ago. onCreateViewHolder builds a card whose selection and activation overrides
 * call back into this presenter. onBindViewHolder stores the item in the view's tag and fills the
 * card through populate, and onUnbindViewHolder cancels the image load and clears the tag. The tag
 * lets each recycled card reach its own item. The onair, cardView, selectedEx, intime and time
 * fields reflect only the latest bind, populate or selection change across all cards.
 */
package android.matchclub.ru.matchtv.ui.cards.presenters.schedule;

import android.graphics.drawable.Drawable;
import android.matchclub.ru.matchtv.R;
import android.matchclub.ru.matchtv.rest.model.OnAirSchedule;
import android.matchclub.ru.matchtv.ui.cards.view.schedule.ScheduleV2CardView;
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

public class ScheduleDV2Presenter extends Presenter {
    private static final String TAG = "ScheduleV2Presenter";
    private OnAirSchedule onair;
    private ScheduleV2CardView cardView;
    private boolean selectedEx = false;
    /**
     * Set by populate: false when the last populated entry ended more than three hours before now,
     * true otherwise.
     */
    private boolean intime = false;
    /**
     * Finish time, in milliseconds, of the last entry passed to populate.
     */
    private long time = 0;

    public ScheduleDV2Presenter() {
    }

    /**
     * Selected adds the gold glow with 12dp sizes and shows the focus marker. Unselected removes
     * the glow and hides the marker. In both branches the watch view ends up INVISIBLE.
     */
    private void updateCardBackgroundColor(ScheduleV2CardView view, boolean selected) {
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

            Calendar calendar = Calendar.getInstance();


            view.getWatch().setVisibility(View.VISIBLE);
            view.getWatch().setVisibility(View.INVISIBLE);
        } else {

            view.getGlow().setBackground(null);
            view.getFocused().setVisibility(View.INVISIBLE);
            view.getWatch().setVisibility(View.INVISIBLE);
        }

    }

    @Override
    public void onBindViewHolder(Presenter.ViewHolder viewHolder, Object item) {
        onair = (OnAirSchedule) item;
        cardView = (ScheduleV2CardView) viewHolder.view;
        // The tag must be set before populate, because the setSelected and setActivated overrides
        // read the item from it.
        cardView.setTag(onair);
        populate(cardView, onair);
    }

    public void populate(ScheduleV2CardView cardView, OnAirSchedule onair) {
        long start = DateUtilsEx.getCorrectDateInMillis(onair.getDt_start());
        long finish = DateUtilsEx.getCorrectDateInMillis(onair.getDt_finish());

        time = finish;

        String start_time = DateUtilsEx.getCorrectedDate("HH:mm", start);
        String end_time = DateUtilsEx.getCorrectedDate("HH:mm", finish);

        cardView.getTime().setText(start_time);

        // A null or empty rating hides the label with GONE; otherwise its text is shown.
        if (onair.getPg() != null && !onair.getPg().isEmpty()) {
            cardView.getPg().setText(onair.getPg());
            cardView.getPg().setVisibility(View.VISIBLE);
        } else {
            cardView.getPg().setVisibility(View.GONE);
        }

        // Uses the disabled colour only when now is more than 3 * 60 * 60 * 1000 = 10,800,000 ms
        // past finish. For example, an entry finishing at 18:00 stays enabled through 21:00:00.000
        // and turns disabled after that. Running and future entries give a negative or smaller
        // difference and stay enabled.
        if (Calendar.getInstance().getTimeInMillis() - finish > 3 * 60 * 60 * 1000L) {
            intime = false;
            int c = cardView.getDescription_text().getResources().getColor(R.color.card_text_disable);
            cardView.getDescription_text().setTextColor(c);
        } else {
            intime = true;
            int c = cardView.getDescription_text().getResources().getColor(R.color.card_text_enable);
            cardView.getDescription_text().setTextColor(c);
        }

        // Title alone when the subtitle is null or empty, else title, one space, subtitle.
        if (TextUtils.isEmpty(onair.getSubtitle())) {
            cardView.getDescription_text().setText(onair.getTitle());
        } else {
            cardView.getDescription_text().setText(onair.getTitle() + " " + onair.getSubtitle());
        }

        long in = Calendar.getInstance().getTimeInMillis() / 1000;

        // Cancels any earlier load into this image view before starting the new one, so a recycled
        // card cannot show its previous item's image.
        Glide.with(cardView.getContext()).clear(cardView.getChannel_image());

        // An image URL loads with full disk caching, a 30% thumbnail and stream_def on error;
        // without an image, back_img is shown.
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
        ScheduleV2CardView cardView = (ScheduleV2CardView) viewHolder.view;
        Glide.with(cardView.getContext()).clear(cardView.getChannel_image());
        // With the tag cleared, the overrides skip item updates on the recycled view until it is
        // bound again.
        cardView.setTag(null);

        // Cleared on any unbind, even if another card set them last.
        onair = null;
        this.cardView = null;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent) {
        Log.d(TAG, "onCreateViewHolder");
        ScheduleV2CardView cardView = new ScheduleV2CardView(parent.getContext()) {
            @Override
            public void setSelected(boolean selected) {
                updateCardBackgroundColor(this, selected);
                // instanceof is also false for a null tag, so an unbound card only changes its
                // look.
                if (getTag() instanceof OnAirSchedule)
                    ((OnAirSchedule) getTag()).setChecked(selected);
                super.setSelected(selected);
            }

            @Override
            public void setActivated(boolean activated) {
                // Repopulating also recomputes the enabled or disabled text colour against the
                // current time.
                super.setActivated(activated);
                if (getTag() instanceof OnAirSchedule)
                    populate(this, (OnAirSchedule) getTag());
            }
        };

        cardView.setFocusable(true);
        cardView.setFocusableInTouchMode(true);
        // Every new card starts unselected, with glow, focus marker and watch view hidden.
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
