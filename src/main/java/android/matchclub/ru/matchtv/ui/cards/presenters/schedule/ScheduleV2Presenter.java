/*
 * Presents OnAirSchedule items as focusable Leanback cards with a start time, an optional PG
 * label, a title and subtitle, and a Glide-loaded image. A selected card is highlighted with a
 * glow, a focus marker and a watch view. Each card's bound item is kept in a weak map keyed by the
 * card view: onBindViewHolder adds the entry before populate and onUnbindViewHolder removes it.
 * The card's setSelected and setActivated overrides look the item up to mirror selection into its
 * checked flag and to repopulate on activation. Fields also record the last bound item and card,
 * the latest selection value and the last populated finish time.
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
import java.util.Map;
import java.util.WeakHashMap;

public class ScheduleV2Presenter extends Presenter {


    private static final String TAG = "ScheduleV2Presenter";


    /**
     * Overwritten by each updateCardBackgroundColor call for any card, so it holds the most recent
     * selection change rather than one card's state.
     */
    private boolean selectedEx = false;
    private boolean intime = false;
    /**
     * Finish time in epoch milliseconds from the latest populate call, whichever card that call
     * filled.
     */
    private long time = 0;
    private OnAirSchedule onair;
    /**
     * The most recently bound card; it and onair are cleared only when this same card is unbound.
     */
    private ScheduleV2CardView cardView;
    /**
     * Weak keys let an entry disappear once its card view is garbage collected, even if unbind
     * never ran. There is one entry per view, so rebinding a card replaces its item.
     */
    private final Map<View, OnAirSchedule> boundItems = new WeakHashMap<>();

    /**
     * Selection shows the gold glow, focus marker and watch view. Deselection removes the glow and
     * hides both views with INVISIBLE, keeping their layout space.
     */
    private void updateCardBackgroundColor(ScheduleV2CardView view, boolean selected) {
        selectedEx = selected;
        if (selected) {

            Drawable newDrawable = UtilsMethods
                    .getBackgroundWithGlow(view.getGlow(),
                            view.getContext().getResources().getColor(R.color.ugly_gold_color_50),
                            view.getContext().getResources().getColor(R.color.ugly_gold_color_50),
                            view.getContext().getResources().getDimensionPixelSize(R.dimen.padding_12dp),
                            view.getContext().getResources().getDimensionPixelSize(R.dimen.padding_12dp),
                            view.getContext().getResources().getDimensionPixelSize(R.dimen.padding_12dp));
            view.getGlow().setBackground(newDrawable);
            view.getFocused().setVisibility(View.VISIBLE);
            view.getWatch().setVisibility(View.VISIBLE);
        } else {
            view.getGlow().setBackground(null);
            view.getFocused().setVisibility(View.INVISIBLE);
            view.getWatch().setVisibility(View.INVISIBLE);
        }

    }

    @Override
    public Presenter.ViewHolder onCreateViewHolder(ViewGroup parent) {
        Log.d(TAG, "onCreateViewHolder");

        ScheduleV2CardView cardView = new ScheduleV2CardView(parent.getContext()) {

            @Override
            public void setSelected(boolean selected) {
                updateCardBackgroundColor(this, selected);
                // Copies selection into this card's bound model. This is skipped when unbound.
                OnAirSchedule bound = boundItems.get(this);
                if (bound != null) {
                    bound.setChecked(selected);
                }
                super.setSelected(selected);
            }

            @Override
            public void setActivated(boolean activated) {
                // The base state changes first, then the card is refilled from its mapped item.
                super.setActivated(activated);

                // Reapplies the data on activation using the item bound to this card.
                OnAirSchedule bound = boundItems.get(this);
                if (bound != null) {
                    populate(this, bound);
                }
            }
        };
        cardView.setFocusable(true);
        cardView.setFocusableInTouchMode(true);
        // New cards start unselected, which also resets selectedEx to false.
        updateCardBackgroundColor(cardView, false);
        return new Presenter.ViewHolder(cardView);
    }

    @Override
    public void onBindViewHolder(Presenter.ViewHolder viewHolder, Object item) {
        onair = (OnAirSchedule) item;
        // The map entry is written before populate so the overrides find the item as soon as the
        // card is drawn with it.
        boundItems.put(viewHolder.view, onair);

        cardView = (ScheduleV2CardView) viewHolder.view;
        populate(cardView, onair);
    }

    public void populate(ScheduleV2CardView cardView, OnAirSchedule cardInfo) {


        long start = DateUtilsEx.getCorrectDateInMillis(cardInfo.getDt_start());
        // The chained assignment stores the finish time both locally and in the time field.
        long finish = time = DateUtilsEx.getCorrectDateInMillis(cardInfo.getDt_finish());

        String start_data = DateUtilsEx.getCorrectedDate("HH:mm", start);
        String finish_data = DateUtilsEx.getCorrectedDate("HH:mm", finish);

        // Only the start time is shown, for example "19:30".
        cardView.getTime().setText(start_data);

        // The PG label appears only for a non-null, non-empty value; otherwise GONE removes it
        // from layout.
        if (cardInfo.getPg() != null && !cardInfo.getPg().isEmpty()) {

            cardView.getPg().setText(cardInfo.getPg());
            cardView.getPg().setVisibility(View.VISIBLE);
        } else {
            cardView.getPg().setVisibility(View.GONE);
        }

        // Without a subtitle only the title is shown; otherwise the title and subtitle are joined
        // by a space.
        if (TextUtils.isEmpty(cardInfo.getSubtitle()))
            cardView.getDescription_text().setText(cardInfo.getTitle());
        else
            cardView.getDescription_text().setText((cardInfo.getTitle() + " " + cardInfo.getSubtitle()));

        long now = Calendar.getInstance().getTimeInMillis();

        // Cancels any earlier load on this recycled card before the new one, so an old image
        // cannot arrive late.
        Glide.with(cardView.getContext()).clear(cardView.getChannel_image());

        // A URL image loads with full disk caching and stream_def on error. With no image the
        // local back_img is used, also as its own error drawable.
        if (cardInfo.getImage() != null) {
            RequestOptions requestOptions = new RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL);
            Glide.
                    with(cardView.getContext()).
                    load(cardInfo.getImage().getUrl()).
                    apply(requestOptions.error(R.drawable.stream_def)).
                    // Sets a thumbnail request on any load request that acts as preloader
                            thumbnail(0.3f).
                    into(cardView.getChannel_image());
        } else {
            Glide.
                    with(cardView.getContext()).
                    load(R.drawable.back_img).
                    // Sets a thumbnail request on any load request that acts as preloader
                            thumbnail(0.3f).apply(new RequestOptions().error(R.drawable.back_img)).
                    into(cardView.getChannel_image());

        }
    }

    @Override
    public void onUnbindViewHolder(Presenter.ViewHolder viewHolder) {
        Log.d(TAG, "onUnbindViewHolder");
        ScheduleV2CardView cardView = (ScheduleV2CardView) viewHolder.view;
        Glide.
                with(cardView.getContext()).
                clear(cardView.getChannel_image());
        // Removing the entry stops the overrides from writing selection into an item this card no
        // longer shows.
        boundItems.remove(cardView);
        // Only unbinding the card bound last resets the fields, so unbinding an older card keeps
        // the latest binding visible through the getters.
        if (this.cardView == cardView) {
            onair = null;
            this.cardView = null;
        }
    }

    /**
     * Null before the first bind and after the most recently bound card is unbound.
     */
    public BaseCardView getView() {
        return cardView;
    }

    /**
     * Reports selectedEx, the last selection value of any card from this presenter.
     */
    public boolean isSelected() {
        return selectedEx;
    }

    public OnAirSchedule getOnAirSchedule() {
        return onair;
    }
}
