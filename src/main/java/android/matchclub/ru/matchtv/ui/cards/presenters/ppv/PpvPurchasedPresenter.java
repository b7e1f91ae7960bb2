/*
 * Binds OnAirSchedule entries to leanback cards that show a rating label, start time and date, the
 * year when needed, title, channel and image. A card's setSelected override redraws the glow and
 * writes the selection into the OnAirSchedule held in the card's tag. onBindViewHolder sets that
 * tag and calls populate, and onUnbindViewHolder cancels the image load and clears the tag. The
 * last bound card and item, and the last selection state from any card, are kept in presenter
 * fields read by getView, getOnAirSchedule and isSelected.
 */
package android.matchclub.ru.matchtv.ui.cards.presenters.ppv;

import android.matchclub.ru.matchtv.R;
import android.matchclub.ru.matchtv.rest.model.OnAirSchedule;
import android.matchclub.ru.matchtv.ui.cards.view.ppv.PpvPurchasedView;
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

public class PpvPurchasedPresenter extends Presenter {

    private static final String TAG = "ScheduleCardNowV1P";


    private PpvPurchasedView cardView;
    private OnAirSchedule item;

    /**
     * Shared by all cards from this presenter, so it holds whichever card's selection changed
     * last.
     */
    private boolean selectedEx = false;


    /**
     * Shows or hides the glow and the focus frame whenever the selection state changes.
     */
    private void updateCardBackgroundColor(PpvPurchasedView view, boolean selected) {

        selectedEx = selected;

        if (selected) {
            view.getGlow().setBackground(UtilsMethods.getBackgroundWithGlow(view.getGlow(), view.getContext().getResources().getColor(R.color.ugly_gold_color_50), view.getContext().getResources().getColor(R.color.ugly_gold_color_50),
                    view.getContext().getResources().getDimensionPixelSize(R.dimen.padding_12dp), view.getContext().getResources().getDimensionPixelSize(R.dimen.padding_12dp),view.getContext().getResources().getDimensionPixelSize(R.dimen.padding_12dp)));
            view.getFocused().setVisibility(View.VISIBLE);
        } else {
            view.getGlow().setBackground(null);
            view.getFocused().setVisibility(View.INVISIBLE);
        }
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent) {

        Log.d(TAG, "onCreateViewHolder");

        PpvPurchasedView cardView = new PpvPurchasedView(parent.getContext()) {
            @Override
            public void setSelected(boolean selected) {
                updateCardBackgroundColor(this, selected);
                // This marks the item bound to this card.
                Object boundItem = getTag();
                // instanceof is false for a null tag, so an unbound card changes no item. A tag of
                // another type is skipped instead of throwing.
                if (boundItem instanceof OnAirSchedule) ((OnAirSchedule) boundItem).setChecked(selected);
                super.setSelected(selected);
            }
        };

        cardView.setFocusable(true);
        cardView.setFocusableInTouchMode(true);
        // New cards start unselected, which also resets selectedEx.
        updateCardBackgroundColor(cardView, false);

        return new ViewHolder(cardView);
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, Object item) {
        // Unchecked cast: items other than OnAirSchedule throw ClassCastException here.
        this.item = (OnAirSchedule) item;

        PpvPurchasedView cardView = (PpvPurchasedView) viewHolder.view;

        this.cardView = cardView;
        // setSelected finds the item to mark through this tag.
        cardView.setTag(this.item);

        populate(cardView, this.item);
    }

    public void populate(PpvPurchasedView holder, OnAirSchedule item) {

        // The label is hidden when pg is empty or contains "null"; for example, the string "null"
        // hides it.
        if (!TextUtils.isEmpty(item.getPg()) && ( item.getPg() != null && !item.getPg().contains("null"))) {
            holder.getPg().setVisibility(View.VISIBLE);
            holder.getPg().setText(item.getPg());
        } else {
            holder.getPg().setVisibility(View.GONE);
        }

        long start_tmp = DateUtilsEx.getCorrectDateInMillis(item.getDt_start()),
                finish_tmp = DateUtilsEx.getCorrectDateInMillis(item.getDt_finish());
        String time_tmp = DateUtilsEx.getCorrectedDate("HH:mm", start_tmp),
                time_tmp1 = DateUtilsEx.getCorrectedDate("HH:mm", finish_tmp);
        holder.getTime().setText(time_tmp);


        String date_text = DateUtilsEx.getCorrectedDate("dd LLL", start_tmp);
        holder.getDate().setText(date_text);

        // show the year only when the event is not in the current year
        Calendar calendar = Calendar.getInstance();
        // The current year is read before the calendar is moved to the start time; in the other
        // order both values would be the event year.
        int year = calendar.get(Calendar.YEAR);
        calendar.setTimeInMillis(start_tmp);
        int yearEvent = calendar.get(Calendar.YEAR);

        // An event from an earlier year shows that year's number; one in the current year leaves
        // the field empty.
        if (yearEvent != year) {
            holder.getYear().setText(String.valueOf(calendar.get(Calendar.YEAR)));
        } else {
            holder.getYear().setText("");
        }

        if (TextUtils.isEmpty(item.getSubtitle())) {
            holder.getDescription_text().setText(item.getTitle());
        } else {
            holder.getDescription_text().setText(item.getTitle() + "\n" + item.getSubtitle());
        }
        if (item.getChannel() != null) {
            holder.getChannel().setText(item.getChannel().getTitle());
        } else {
            holder.getChannel().setText("");
        }

        // Clears any load still bound to the recycled ImageView before starting a new one.
        Glide.with(holder.getContext())
                .clear(holder.getImage());

        // Needs both an image object and a non-empty URL; otherwise back_img is loaded. A failed
        // URL load also ends on back_img through error().
        if (item.getImage() != null && !TextUtils.isEmpty(item.getImage().getUrl())) {

            Glide.with(holder.getContext())
                    .load(item.getImage().getUrl())
                    .thumbnail(0.3f)
                    .apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL).error(R.drawable.back_img))
                    .into(holder.getImage());
        } else {
            Glide.with(holder.getContext())
                    .load(R.drawable.back_img)
                    .thumbnail(0.3f)
                    .apply(new RequestOptions().error(R.drawable.back_img))
                    .into(holder.getImage());
        }


    }

    @Override
    public void onUnbindViewHolder(ViewHolder viewHolder) {
        Log.d(TAG, "onUnbindViewHolder");
        PpvPurchasedView holder = (PpvPurchasedView) viewHolder.view;
        Glide.with(holder.getContext())
                .clear(holder.getImage());

        holder.setTag(null);

        // This clears the last bound item only when its own view is being unbound.
        if (holder == cardView) {
            item = null;
            cardView = null;
        }
    }


    /**
     * Returns the card from the most recent bind, or null once that card has been unbound.
     */
    public BaseCardView getView() {
        return cardView;
    }

    public boolean isSelected() {
        return selectedEx;
    }

    public OnAirSchedule getOnAirSchedule() {
        return item;
    }
}
