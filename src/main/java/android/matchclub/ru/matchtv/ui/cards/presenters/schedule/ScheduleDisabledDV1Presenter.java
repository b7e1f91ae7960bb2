/*
 * Renders schedule entries as leanback cards built from ScheduleDisabledV1CardView.
 * onCreateViewHolder creates a card whose selection and activation overrides call back into this
 * presenter. onBindViewHolder records the item for that view in a weak map and fills the card
 * through populate, and onUnbindViewHolder cancels the image load and removes the record. Entries
 * without an image are left with an empty image view. The onair, cardView and selectedEx fields,
 * which the getters return, follow only the latest bind or selection change across all cards.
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
import java.util.Map;
import java.util.WeakHashMap;

public class ScheduleDisabledDV1Presenter extends Presenter {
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
    /**
     * Keyed by the card view itself; weak keys let a discarded view be collected without a remove.
     */
    private final Map<View, OnAirSchedule> boundItems = new WeakHashMap<>();

    public ScheduleDisabledDV1Presenter() {
    }

    /**
     * Selected shows a gold glow with 12dp sizes and the focus marker. Unselected clears the glow
     * and hides the marker with INVISIBLE, keeping its space.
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
        // Stored per view before populate, because the view overrides read the item bound to
        // them.
        onair = (OnAirSchedule) item;
        cardView = (ScheduleDisabledV1CardView) viewHolder.view;
        boundItems.put(viewHolder.view, onair);
        populate(cardView, onair);
    }

    public void populate(ScheduleDisabledV1CardView cardView, OnAirSchedule onair) {
        // Both times go through DateUtilsEx into milliseconds, but only the start is displayed, as
        // HH:mm, for example "08:05".
        long start = DateUtilsEx.getCorrectDateInMillis(onair.getDt_start());
        long finish = DateUtilsEx.getCorrectDateInMillis(onair.getDt_finish());

        String start_time = DateUtilsEx.getCorrectedDate("HH:mm", start);
        String end_time = DateUtilsEx.getCorrectedDate("HH:mm", finish);

        cardView.getTime().setText(start_time);

        // A null or empty rating hides the label with GONE.
        if (onair.getPg() != null && !onair.getPg().isEmpty()) {
            cardView.getPg().setText(onair.getPg());
            cardView.getPg().setVisibility(View.VISIBLE);
        } else {
            cardView.getPg().setVisibility(View.GONE);
        }

        // Title alone when the subtitle is null or empty; otherwise title and subtitle joined by
        // one space.
        if (TextUtils.isEmpty(onair.getSubtitle())) {
            cardView.getDescription_text().setText(onair.getTitle());
        } else {
            cardView.getDescription_text().setText(onair.getTitle() + " " + onair.getSubtitle());
        }

        long in = Calendar.getInstance().getTimeInMillis() / 1000;

        // Cancelling the previous load first keeps a recycled card from receiving its old item's
        // image.
        Glide.with(cardView.getContext()).clear(cardView.getChannel_image());

        // Only entries with an image start a load, with full disk caching, a 30% thumbnail and
        // stream_def on error. For entries without one, the image view stays empty after the clear
        // above.
        if (onair.getImage() != null) {
            Glide.with(cardView.getContext())
                    .load(onair.getImage().getUrl())
                    .apply(new RequestOptions()
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .error(R.drawable.stream_def))
                    .thumbnail(0.3f)
                    .into(cardView.getChannel_image());


        }
    }

    @Override
    public void onUnbindViewHolder(Presenter.ViewHolder viewHolder) {
        Log.d(TAG, "onUnbindViewHolder");
        ScheduleDisabledV1CardView cardView = (ScheduleDisabledV1CardView) viewHolder.view;
        Glide.with(cardView.getContext()).clear(cardView.getChannel_image());
        // Once the entry is removed, setSelected and setActivated on the recycled view change only
        // its look.
        boundItems.remove(viewHolder.view);

        // Cleared on any unbind, whichever card set them.
        onair = null;
        this.cardView = null;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent) {
        Log.d(TAG, "onCreateViewHolder");
        ScheduleDisabledV1CardView cardView = new ScheduleDisabledV1CardView(parent.getContext()) {
            @Override
            public void setSelected(boolean selected) {
                // The look is updated first. The bound item's checked flag follows only when the
                // view has an entry.
                updateCardBackgroundColor(this, selected);
                OnAirSchedule bound = boundItems.get(this);
                if (bound != null)
                    bound.setChecked(selected);
                super.setSelected(selected);
            }

            @Override
            public void setActivated(boolean activated) {
                // Activation repopulates the card from its bound item, restarting the image load.
                super.setActivated(activated);
                OnAirSchedule bound = boundItems.get(this);
                if (bound != null)
                    populate(this, bound);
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
