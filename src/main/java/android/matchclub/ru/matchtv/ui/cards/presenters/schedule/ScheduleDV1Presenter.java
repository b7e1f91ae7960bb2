/*
 * Renders schedule entries as leanback cards. onCreateViewHolder builds a card view whose
 * selection and activation overrides call back into this presenter. onBindViewHolder records the
 * bound OnAirSchedule for that view and fills the card through populate, and onUnbindViewHolder
 * cancels the image load and drops that record. The per-view map lets each recycled card find its
 * own item. The onair, cardView and selectedEx fields, which the public getters return, hold only
 * the latest bind or selection change across all cards.
 */
package android.matchclub.ru.matchtv.ui.cards.presenters.schedule;

import android.graphics.drawable.Drawable;
import android.matchclub.ru.matchtv.R;
import android.matchclub.ru.matchtv.rest.model.OnAirSchedule;
import android.matchclub.ru.matchtv.ui.cards.view.schedule.ScheduleDV1CardView;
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

public class ScheduleDV1Presenter extends Presenter {
    private static final String TAG = "ScheduleCardV1Presenter";
    /**
     * Item from the most recent bind, shared by every card of this presenter. Any unbind sets it
     * to null, so getOnAirSchedule can return null while other cards are still bound.
     */
    private OnAirSchedule onair;
    private ScheduleDV1CardView cardView;
    /**
     * Holds the last value passed to updateCardBackgroundColor for any card, including the false
     * set when each view is created.
     */
    private boolean selectedEx = false;
    /**
     * Maps each card view to its bound item. Weak keys let a discarded view be collected even if
     * it was never unbound.
     */
    private final Map<ScheduleDV1CardView, OnAirSchedule> boundItems = new WeakHashMap<>();

    public ScheduleDV1Presenter() {
    }

    /**
     * Selected draws a gold glow drawable built for the glow view with 12dp sizes and shows the
     * focus marker. Unselected removes the glow background and hides the marker with INVISIBLE, so
     * it still keeps its layout space.
     */
    private void updateCardBackgroundColor(ScheduleDV1CardView view, boolean selected) {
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
        // Stored per view before populate so the card's setSelected and setActivated overrides can
        // see their own item.
        onair = (OnAirSchedule) item;
        cardView = (ScheduleDV1CardView) viewHolder.view;
        boundItems.put(cardView, onair);
        populate(cardView, onair);
    }

    public void populate(ScheduleDV1CardView cardView, OnAirSchedule onair) {
        // Both times go through DateUtilsEx into milliseconds, but only the start is shown,
        // formatted as HH:mm; for example, a 19:30 start shows "19:30".
        long start = DateUtilsEx.getCorrectDateInMillis(onair.getDt_start());
        long finish = DateUtilsEx.getCorrectDateInMillis(onair.getDt_finish());

        String start_time = DateUtilsEx.getCorrectedDate("HH:mm", start);
        String end_time = DateUtilsEx.getCorrectedDate("HH:mm", finish);

        cardView.getTime().setText(start_time);

        // A null or empty rating hides the label with GONE, so it takes no space.
        if (onair.getPg() != null && !onair.getPg().isEmpty()) {
            cardView.getPg().setText(onair.getPg());
            cardView.getPg().setVisibility(View.VISIBLE);
        } else {
            cardView.getPg().setVisibility(View.GONE);
        }

        // TextUtils.isEmpty treats null as empty, so the title stands alone; otherwise title and
        // subtitle are joined by one space, for example "Match" and "Live" give "Match Live".
        if (TextUtils.isEmpty(onair.getSubtitle())) {
            cardView.getDescription_text().setText(onair.getTitle());
        } else {
            cardView.getDescription_text().setText(onair.getTitle() + " " + onair.getSubtitle());
        }

        long in = Calendar.getInstance().getTimeInMillis() / 1000;

        // Cancels any load still aimed at this image view, so a recycled card cannot show the
        // image requested for its previous item.
        Glide.with(cardView.getContext()).clear(cardView.getChannel_image());

        // With an image, loads its URL with full disk caching and a 30%-size thumbnail first,
        // falling back to stream_def on error. Without one, shows back_img.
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
        ScheduleDV1CardView cardView = (ScheduleDV1CardView) viewHolder.view;
        // Removing the map entry makes later setSelected or setActivated calls on the recycled
        // view change only its look until it is bound again.
        Glide.with(cardView.getContext()).clear(cardView.getChannel_image());
        boundItems.remove(cardView);

        // Cleared on any unbind, even when another card set them last.
        onair = null;
        this.cardView = null;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent) {
        Log.d(TAG, "onCreateViewHolder");
        // The anonymous subclass routes selection and activation back into this presenter. Each
        // created view looks up the item bound to it.
        ScheduleDV1CardView cardView = new ScheduleDV1CardView(parent.getContext()) {
            @Override
            public void setSelected(boolean selected) {
                // The look changes first. The bound item is then marked checked or unchecked,
                // which is skipped when the view has no entry.
                updateCardBackgroundColor(this, selected);
                OnAirSchedule item = boundItems.get(this);
                if (item != null)
                    item.setChecked(selected);
                super.setSelected(selected);
            }

            @Override
            public void setActivated(boolean activated) {
                // Activation rebuilds the whole card from its bound item through populate,
                // including a fresh image load.
                super.setActivated(activated);
                OnAirSchedule item = boundItems.get(this);
                if (item != null)
                    populate(this, item);
            }
        };

        cardView.setFocusable(true);
        cardView.setFocusableInTouchMode(true);
        // Every new card starts in the unselected look.
        updateCardBackgroundColor(cardView, false);

        return new Presenter.ViewHolder(cardView);
    }

    /**
     * Card of the most recent bind, or null before the first bind and after any unbind.
     */
    public BaseCardView getView() {
        return cardView;
    }

    public boolean isSelected() {
        return selectedEx;
    }

    public OnAirSchedule getOnAirSchedule() {
        return  onair;
    }
}
