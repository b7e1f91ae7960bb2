/*
 * Presents OnAirSchedule items as focusable Leanback cards showing a start time, an optional PG
 * label, a title with subtitle and a Glide-loaded image, and marks a selected card with a coloured
 * stroke on its main view. The card's tag carries its bound item between onBindViewHolder and
 * onUnbindViewHolder. The setSelected and setActivated overrides read the tag to copy selection
 * into the item's checked flag and to repopulate on activation. Fields hold the last bound item
 * and card and the latest selection value, and every unbind clears the item and card fields.
 */
package android.matchclub.ru.matchtv.ui.cards.presenters.schedule;

import android.matchclub.ru.matchtv.R;
import android.matchclub.ru.matchtv.rest.model.OnAirSchedule;
import android.matchclub.ru.matchtv.ui.cards.view.schedule.ScheduleV3CardView;
import android.matchclub.ru.matchtv.utils.DateUtilsEx;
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

public class ScheduleV3Presenter extends Presenter {

    private static final String TAG = "ScheduleV3Presenter";

    /**
     * Set by each updateCardBackgroundColor call for any card, so it holds the latest selection
     * change, not a single card's state.
     */
    private boolean selectedEx = false;
    private OnAirSchedule onair;
    private ScheduleV3CardView cardView;

    /**
     * Selection draws a 2dp gold stroke. Deselection sets the stroke width to 0, which removes the
     * outline without changing the stroke colour.
     */
    private void updateCardBackgroundColor(ScheduleV3CardView view, boolean selected) {
        selectedEx = selected;
        if (selected) {
            view.getMain().setStrokeColor(view.getContext().getResources().getColor(R.color.ugly_gold_color_1));
            view.getMain().setStrokeWidth(view.getContext().getResources().getDimensionPixelSize(R.dimen.padding_2dp));
        } else {
            int color = view.getContext().getResources().getColor(R.color.white);
            view.getMain().setStrokeWidth(0);
        }

    }

    @Override
    public Presenter.ViewHolder onCreateViewHolder(ViewGroup parent) {
        Log.d(TAG, "onCreateViewHolder");

        ScheduleV3CardView cardView = new ScheduleV3CardView(parent.getContext()) {

            @Override
            public void setSelected(boolean selected) {
                updateCardBackgroundColor(this, selected);
                // Copies the selection into the bound item; after unbind the tag is null and this
                // step is skipped.
                OnAirSchedule item = (OnAirSchedule) getTag();
                if (item != null) {
                    item.setChecked(selected);
                }
                super.setSelected(selected);
            }

            @Override
            public void setActivated(boolean activated) {
                // The base state changes first; the card is then refilled from its tagged item.
                super.setActivated(activated);

                // Activation redraws the card from the item bound to this card.
                OnAirSchedule item = (OnAirSchedule) getTag();
                if (item != null) {
                    populate(this, item);
                }
            }
        };
        cardView.setFocusable(true);
        cardView.setFocusableInTouchMode(true);
        // Each new card starts unselected, which also sets selectedEx to false.
        updateCardBackgroundColor(cardView, false);
        return new Presenter.ViewHolder(cardView);
    }

    @Override
    public void onBindViewHolder(Presenter.ViewHolder viewHolder, Object item) {
        onair = (OnAirSchedule) item;

        cardView = (ScheduleV3CardView) viewHolder.view;
        // The tag is set before populate so the overrides can reach this item from then on.
        cardView.setTag(onair);
        populate(cardView, onair);
    }

    public void populate(ScheduleV3CardView cardView, OnAirSchedule cardInfo) {


        long start = DateUtilsEx.getCorrectDateInMillis(cardInfo.getDt_start());
        long finish = DateUtilsEx.getCorrectDateInMillis(cardInfo.getDt_finish());

        String start_data = DateUtilsEx.getCorrectedDate("HH:mm", start);
        String finish_data = DateUtilsEx.getCorrectedDate("HH:mm", finish);

        // Only the start time appears, for example "19:30".
        cardView.getTime().setText(start_data);

        // PG is shown only when non-null and non-empty; otherwise GONE removes it from layout.
        if (cardInfo.getPg() != null && !cardInfo.getPg().isEmpty()) {

            cardView.getPg().setText(cardInfo.getPg());
            cardView.getPg().setVisibility(View.VISIBLE);
        } else {
            cardView.getPg().setVisibility(View.GONE);
        }

        // With a null or empty subtitle the title stands alone; otherwise the title and subtitle
        // are joined by a space.
        if (TextUtils.isEmpty(cardInfo.getSubtitle()))
            cardView.getDescription_text().setText(cardInfo.getTitle());
        else
            cardView.getDescription_text().setText((cardInfo.getTitle() + " " + cardInfo.getSubtitle()));

        long now = Calendar.getInstance().getTimeInMillis();

        // Cancels any pending load on this reused card so a previous item's image cannot show up.
        Glide.with(cardView.getContext()).clear(cardView.getChannel_image());

        // A URL image loads with full disk caching and stream_def on error; otherwise the local
        // back_img is shown, also as its own error drawable.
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
        // Fields are cleared on every unbind, whichever card it is, so getView and
        // getOnAirSchedule return null after any unbind until the next bind.
        Log.d(TAG, "onUnbindViewHolder");
        ScheduleV3CardView cardView = (ScheduleV3CardView) viewHolder.view;
        cardView.setTag(null);
        Glide.
                with(cardView.getContext()).
                clear(cardView.getChannel_image());
        // Clearing the tag above keeps the overrides from updating an item that is no longer
        // bound; the fields are dropped as well.
        onair = null;
        this.cardView = null;
    }

    public BaseCardView getView() {
        return cardView;
    }

    /**
     * Reports the last selection value of any card from this presenter.
     */
    public boolean isSelected() {
        return selectedEx;
    }

    public OnAirSchedule getOnAirSchedule() {
        return onair;
    }
}
