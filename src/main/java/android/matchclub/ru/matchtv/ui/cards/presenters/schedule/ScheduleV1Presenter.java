/*
 * Presents OnAirSchedule items as focusable Leanback cards showing the start time, an optional PG
 * label, a title with an optional subtitle and an image loaded with Glide. Each card's tag holds
 * its bound item: onBindViewHolder sets it before populate and onUnbindViewHolder clears it. The
 * card's setSelected and setActivated overrides read the tag to mirror selection into the item's
 * checked flag and to repopulate on activation. The presenter also keeps the last bound item and
 * card, and the last selection value of any card, in fields read through its getters.
 */
package android.matchclub.ru.matchtv.ui.cards.presenters.schedule;

import android.graphics.drawable.Drawable;
import android.matchclub.ru.matchtv.R;
import android.matchclub.ru.matchtv.rest.model.OnAirSchedule;
import android.matchclub.ru.matchtv.ui.cards.view.schedule.ScheduleV1CardView;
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

public class ScheduleV1Presenter extends Presenter {


    private static final String TAG = "ScheduleCardV1Presenter";


    /**
     * Written by every updateCardBackgroundColor call, so it reflects the most recent selection
     * change of whichever card had it, not one card's state.
     */
    private boolean selectedEx = false;
    /**
     * Item and card from the most recent bind, cleared only when that same card is unbound.
     */
    private OnAirSchedule onair;
    private ScheduleV1CardView cardView;

    /**
     * Selected cards get a glow background built from the gold colour and 12dp sizes, plus a
     * visible focus marker. Unselected cards lose the background and hide the marker with
     * INVISIBLE, which keeps its layout space.
     */
    private void updateCardBackgroundColor(ScheduleV1CardView view, boolean selected) {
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
        } else {
            view.getGlow().setBackground(null);
            view.getFocused().setVisibility(View.INVISIBLE);
        }

    }

    @Override
    public Presenter.ViewHolder onCreateViewHolder(ViewGroup parent) {
        Log.d(TAG, "onCreateViewHolder");

        ScheduleV1CardView cardView = new ScheduleV1CardView(parent.getContext()) {

            @Override
            public void setSelected(boolean selected) {
                updateCardBackgroundColor(this, selected);
                // Mirrors selection into the model so the checked state survives rebinding; it is
                // skipped after unbind, when this card has no bound item.
                OnAirSchedule item = (OnAirSchedule) getTag();
                if (item != null) {
                    item.setChecked(selected);
                }
                super.setSelected(selected);
            }

            @Override
            public void setActivated(boolean activated) {
                // The base state is updated first, then the card is refilled so the change is
                // drawn with its current data.
                super.setActivated(activated);

                // Activation changes repopulate the card from its own bound item.
                OnAirSchedule item = (OnAirSchedule) getTag();
                if (item != null) {
                    populate(this, item);
                }
            }
        };
        cardView.setFocusable(true);
        cardView.setFocusableInTouchMode(true);
        // Puts each new card in the unselected look, which also resets selectedEx to false.
        updateCardBackgroundColor(cardView, false);
        return new Presenter.ViewHolder(cardView);
    }

    @Override
    public void onBindViewHolder(Presenter.ViewHolder viewHolder, Object item) {
        // The adapter must supply OnAirSchedule objects; any other type fails this cast.
        onair = (OnAirSchedule) item;

        cardView = (ScheduleV1CardView) viewHolder.view;
        // The tag is set before populate so the overrides already see this item if selection or
        // activation changes during or after binding.
        cardView.setTag(onair);
        populate(cardView, onair);
    }

    public void populate(ScheduleV1CardView cardView, OnAirSchedule cardInfo) {


        long start = DateUtilsEx.getCorrectDateInMillis(cardInfo.getDt_start());
        long finish = DateUtilsEx.getCorrectDateInMillis(cardInfo.getDt_finish());

        String start_data = DateUtilsEx.getCorrectedDate("HH:mm", start);
        String finish_data = DateUtilsEx.getCorrectedDate("HH:mm", finish);

        // Only the start time is shown, for example "19:30".
        cardView.getTime().setText(start_data);

        // The PG label is shown only for a non-null, non-empty value; otherwise GONE removes it
        // from layout.
        if (cardInfo.getPg() != null && !cardInfo.getPg().isEmpty()) {

            cardView.getPg().setText(cardInfo.getPg());
            cardView.getPg().setVisibility(View.VISIBLE);
        } else {
            cardView.getPg().setVisibility(View.GONE);
        }

        // A null or empty subtitle leaves the title alone; otherwise the title and subtitle are
        // joined with a space.
        if (TextUtils.isEmpty(cardInfo.getSubtitle()))
            cardView.getDescription_text().setText(cardInfo.getTitle());
        else
            cardView.getDescription_text().setText((cardInfo.getTitle() + " " + cardInfo.getSubtitle()));

        long now = Calendar.getInstance().getTimeInMillis();

        // Clearing first cancels any pending load for a recycled card, so a previous item's image
        // cannot appear in it.
        Glide.with(cardView.getContext()).clear(cardView.getChannel_image());

        // An image URL is loaded with full disk caching and stream_def on failure. Without an
        // image, the back_img resource is shown instead, also as its own error fallback.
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
        ScheduleV1CardView cardView = (ScheduleV1CardView) viewHolder.view;
        // Releases the image and drops the tag so the overrides stop touching an item no longer
        // shown.
        Glide.
                with(cardView.getContext()).
                clear(cardView.getChannel_image());
        cardView.setTag(null);
        // Fields are reset only when this is the card bound last, so unbinding an older card
        // leaves the latest binding reported by the getters.
        if (this.cardView == cardView) {
            onair = null;
            this.cardView = null;
        }
    }

    /**
     * Returns null before any bind and after the most recently bound card is unbound.
     */
    public BaseCardView getView() {
        return cardView;
    }

    /**
     * Returns the last selection value of any card created by this presenter, as held in
     * selectedEx.
     */
    public boolean isSelected() {
        return selectedEx;
    }

    public OnAirSchedule getOnAirSchedule() {
        return onair;
    }
}
