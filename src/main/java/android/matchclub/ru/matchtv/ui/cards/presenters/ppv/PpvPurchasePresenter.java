/*
 * Fills PpvPurchaseView cards in a leanback row from OnAirSchedule items. onCreateViewHolder makes
 * each card focusable and overrides setSelected so selection draws a gold glow, shows a focus
 * overlay and sets the checked flag of the item in the card's tag. onBindViewHolder puts the item
 * in that tag and calls populate for the PG label, start time and date, year, description, channel
 * and background image. onUnbindViewHolder clears the image and the tag. One presenter serves many
 * cards, so its item, cardView and selectedEx fields only ever hold the latest bind or selection
 * change.
 */
package android.matchclub.ru.matchtv.ui.cards.presenters.ppv;

import android.graphics.drawable.Drawable;
import android.matchclub.ru.matchtv.R;
import android.matchclub.ru.matchtv.rest.model.OnAirSchedule;
import android.matchclub.ru.matchtv.ui.cards.view.ppv.PpvPurchaseView;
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

public class PpvPurchasePresenter extends Presenter {

    private static final String TAG = "ScheduleCardNowV1P";

    /**
     * Set by the latest bind and nulled by any unbind, whichever card it concerns.
     */
    private OnAirSchedule item;
    /**
     * Card from the latest bind, returned by getView; nulled by any unbind.
     */
    private PpvPurchaseView cardView;

    /**
     * Every updateCardBackgroundColor call writes it, starting with false for each new card, so it
     * reflects the last selection change on any card.
     */
    private boolean selectedEx = false;

    /**
     * When selected, a glow drawable built from ugly_gold_color_50 twice and padding_12dp for all
     * three sizes becomes the glow view's background and the focus overlay appears; otherwise both
     * are removed.
     */
    private void updateCardBackgroundColor(PpvPurchaseView view, boolean selected) {
        this.selectedEx = selected;

        if (selected) {
            Drawable drawable = UtilsMethods.getBackgroundWithGlow(view.getGlow(),
                    view.getContext().getResources().getColor(R.color.ugly_gold_color_50),
                    view.getContext().getResources().getColor(R.color.ugly_gold_color_50),
                    view.getContext().getResources().getDimensionPixelSize(R.dimen.padding_12dp),
                    view.getContext().getResources().getDimensionPixelSize(R.dimen.padding_12dp),
                    view.getContext().getResources().getDimensionPixelSize(R.dimen.padding_12dp));


            view.getGlow().setBackground(drawable);
            view.getFocused().setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE keeps the overlay's space, so the rest of the card does not move when it
            // hides.
            view.getGlow().setBackground(null);
            view.getFocused().setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent) {
        Log.d(TAG, "onCreateViewHolder");


        // The override runs on every selection change; it marks the card's own item (its tag, set
        // on bind).
        PpvPurchaseView cardView = new PpvPurchaseView(parent.getContext()) {
            @Override
            public void setSelected(boolean selected) {
                updateCardBackgroundColor(this, selected);

                // Only a tagged card, one that is currently bound, passes its selection on to the
                // item's checked flag.
                if (getTag() != null)
                    ((OnAirSchedule) getTag()).setChecked(selected);

                super.setSelected(selected);
            }
        };

        // The card can take focus under D-pad navigation and in touch mode.
        cardView.setFocusable(true);
        cardView.setFocusableInTouchMode(true);
        // New cards start unselected, with selectedEx reset to false.
        updateCardBackgroundColor(cardView, false);


        return new ViewHolder(cardView);
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, Object item_schedule) {
        // Items that are not OnAirSchedule throw a ClassCastException here.
        this.item = (OnAirSchedule) item_schedule;
        this.cardView = (PpvPurchaseView) viewHolder.view;
        // The setSelected override finds this item through the tag on later focus changes.
        cardView.setTag(item);

        populate(cardView, item);
    }

    public void populate(PpvPurchaseView cardView, OnAirSchedule on_air_scheduleitem){
        /* PG label */
        if (!TextUtils.isEmpty(on_air_scheduleitem.getPg()) && (on_air_scheduleitem.getPg() == null || !on_air_scheduleitem.getPg().contains("null"))) {
            // A non-empty rating without the substring "null" is shown, for example "16+"; a
            // literal "null" hides the label.
            cardView.getPg().setVisibility(View.VISIBLE);
            cardView.getPg().setText(on_air_scheduleitem.getPg());
        } else {
            // GONE clears a label made visible by the card's earlier item.
            cardView.getPg().setVisibility(View.GONE);
        }

        long start = DateUtilsEx.getCorrectDateInMillis(on_air_scheduleitem.getDt_start());
        long finish = DateUtilsEx.getCorrectDateInMillis(on_air_scheduleitem.getDt_finish());

        /* Time */
        String start_time = DateUtilsEx.getCorrectedDate("HH:mm", start);
        String finish_time = DateUtilsEx.getCorrectedDate("HH:mm", finish);
        cardView.getTime().setText(start_time);

        String start_date = DateUtilsEx.getCorrectedDate("dd LLL", start);
        cardView.getDate().setText(start_date);
        // The Calendar is created at the current moment in the default zone and read for its year
        // before being moved to the start instant.
        Calendar cal_year = Calendar.getInstance();
        int current_year = cal_year.get(Calendar.YEAR);
        cal_year.setTimeInMillis(start);
        // Another year, such as last year, is shown as a number; the current year leaves the field
        // empty.
        if (cal_year.get(Calendar.YEAR) != current_year) {
            cardView.getYear().setText(String.valueOf(cal_year.get(Calendar.YEAR)));
        } else {
            // The empty text replaces any year left from a previous item on this card.
            cardView.getYear().setText("");
        }

        /* Title & Subtitle */
        if (TextUtils.isEmpty(on_air_scheduleitem.getSubtitle())) {
            // A null or empty subtitle shows only the title; otherwise title A and subtitle B
            // appear as A, a newline, then B.
            cardView.getDescription_text().setText(on_air_scheduleitem.getTitle());

        } else {
            cardView.getDescription_text().setText(on_air_scheduleitem.getTitle() + "\n" + on_air_scheduleitem.getSubtitle());
        }

        /* Channel Name */
        if (on_air_scheduleitem.getChannel() != null) {
            cardView.getChannel().setText(on_air_scheduleitem.getChannel().getTitle());
        } else {
            // No channel blanks the text so an earlier channel name is not kept.
            cardView.getChannel().setText("");
        }

        /* Бэкрграунд */
        // clear old images
        Glide.with(cardView.getContext())
                .clear(cardView.getImage());

        // check image exists
        if (on_air_scheduleitem.getImage() != null && !TextUtils.isEmpty(on_air_scheduleitem.getImage().getUrl())) {
            // The 30% thumbnail shows first, ALL keeps source and resized data in the disk cache,
            // and failure falls back to back_img.
            Glide.with(cardView.getContext())
                    .load(on_air_scheduleitem.getImage().getUrl())
                    .thumbnail(0.3f)
                    .apply(new RequestOptions()
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .error(R.drawable.back_img))
                    .into(cardView.getImage());
        } else {
            // An absent image or empty URL loads the bundled back_img so the card still has a
            // background.
            Glide.with(cardView.getContext())
                    .load(R.drawable.back_img)
                    .thumbnail(0.3f)
                    .apply(new RequestOptions().error(R.drawable.back_img))
                    .into(cardView.getImage());
        }
    }

    @Override
    public void onUnbindViewHolder(ViewHolder viewHolder) {
        Log.d(TAG, "onUnbindViewHolder");
        PpvPurchaseView cardView = (PpvPurchaseView) viewHolder.view;

        // Remove references to images so that the garbage collector can free up memory.
        Glide.with(cardView.getContext())
                .clear(cardView.getImage());
        // Without the tag, selecting this view before it is bound again leaves every item's
        // checked flag alone.
        cardView.setTag(null);
        // Cleared even when another card was bound later, so getView and getOnAirSchedule may
        // return null.
        this.item = null;
        this.cardView = null;
    }

    /**
     * Card from the latest bind, or null before the first bind and after any unbind.
     */
    public BaseCardView getView() {
        return cardView;
    }

    /**
     * The last selection state set on any card of this presenter.
     */
    public boolean isSelected() {
        return selectedEx;
    }

    /**
     * Item from the latest bind; null after any unbind.
     */
    public OnAirSchedule getOnAirSchedule() {
        return item;
    }
}
