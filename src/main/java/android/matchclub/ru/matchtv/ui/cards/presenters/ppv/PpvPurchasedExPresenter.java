/*
 * Binds purchased pay-per-view entries (PurchasePPV) to leanback cards. Most display data comes
 * from the entry's schedule event and the purchase line from its purchase info. onCreateViewHolder
 * builds a card whose setSelected override redraws the glow and writes the selection back to
 * whichever item is stored in the card's tag. onBindViewHolder puts the item in that tag and fills
 * the card through populate, and onUnbindViewHolder cancels the image load and clears the tag. The
 * last bound card and item, and the last selection state from any card, are kept in presenter
 * fields that getView, getOnAirSchedule and isSelected return.
 */
package android.matchclub.ru.matchtv.ui.cards.presenters.ppv;

import android.matchclub.ru.matchtv.R;
import android.matchclub.ru.matchtv.rest.model.ppv.PurchasePPV;
import android.matchclub.ru.matchtv.ui.cards.view.ppv.PpvPurchasedExView;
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

public class PpvPurchasedExPresenter extends Presenter {

    private static final String TAG = "PpvPurchasedExPresenter";


    /**
     * Last card passed to onBindViewHolder. One presenter serves many cards, so this is not tied
     * to a particular one, and it becomes null whenever any card is unbound.
     */
    private PpvPurchasedExView cardView;
    private PurchasePPV item;

    /**
     * Written by every card's setSelected through updateCardBackgroundColor, so it holds the state
     * of whichever card changed selection last, not of a specific card.
     */
    private boolean selectedEx = false;


    /**
     * Shows or hides the glow and the focus frame whenever the selection state changes.
     */
    private void updateCardBackgroundColor(PpvPurchasedExView view, boolean selected) {

        selectedEx = selected;

        if (selected) {
            // The glow drawable is rebuilt from resources on every selection. The same color
            // resource fills both color arguments and padding_12dp fills all three size arguments.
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

        // The anonymous subclass lets setSelected reach this presenter's updateCardBackgroundColor
        // and read the card's tag.
        PpvPurchasedExView cardView = new PpvPurchasedExView(parent.getContext()) {
            @Override
            public void setSelected(boolean selected) {
                // The glow is updated before super.setSelected. The item is marked checked only
                // while a card is bound; after unbind the tag is null and the flag is not written.
                updateCardBackgroundColor(this, selected);
                // This marks the item bound to this card.
                if (getTag() != null) ((PurchasePPV) getTag()).setChecked(selected);
                super.setSelected(selected);
            }
        };

        cardView.setFocusable(true);
        cardView.setFocusableInTouchMode(true);
        // Starts each new card in the unselected look, which also resets selectedEx to false.
        updateCardBackgroundColor(cardView, false);

        return new ViewHolder(cardView);
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, Object item) {
        // Unchecked cast, so the adapter must supply PurchasePPV objects only; anything else
        // throws ClassCastException here.
        this.item = (PurchasePPV) item;

        PpvPurchasedExView cardView = (PpvPurchasedExView) viewHolder.view;

        this.cardView = cardView;
        // setSelected reads the item from this tag, so the tag must be set for a selection to
        // reach the newly bound item.
        cardView.setTag(this.item);
        populate(cardView, this.item);
    }

    /**
     * Every view is written on each call, with empty text or GONE in the fallback cases, so a
     * recycled card shows nothing from its earlier item.
     */
    public void populate(PpvPurchasedExView holder, PurchasePPV item) {

        // The rating label shows only when pg is non-empty and does not contain the text "null". A
        // pg of "null", for example, hides it.
        if (!TextUtils.isEmpty(item.getScheduleEvent().getPg()) && ( item.getScheduleEvent().getPg() != null && !item.getScheduleEvent().getPg().contains("null"))) {
            holder.getPg().setVisibility(View.VISIBLE);
            holder.getPg().setText(item.getScheduleEvent().getPg());
        } else {
            holder.getPg().setVisibility(View.GONE);
        }

        // Start and finish are converted to epoch milliseconds by DateUtilsEx. Only the start time
        // and start date are put on the card.
        long start_tmp = DateUtilsEx.getCorrectDateInMillis(item.getScheduleEvent().getDt_start()),
                finish_tmp = DateUtilsEx.getCorrectDateInMillis(item.getScheduleEvent().getDt_finish());
        String time_tmp = DateUtilsEx.getCorrectedDate("HH:mm", start_tmp),
                time_tmp1 = DateUtilsEx.getCorrectedDate("HH:mm", finish_tmp);
        holder.getTime().setText(time_tmp);

        String date_text = DateUtilsEx.getCorrectedDate("dd LLL", start_tmp);
        holder.getDate().setText(date_text);

        // show the year only when the event is not in the current year
        Calendar calendar = Calendar.getInstance();
        // The current year is read before the same Calendar is moved to the start time. Swapping
        // these steps would compare the event's year with itself.
        int year = calendar.get(Calendar.YEAR);
        calendar.setTimeInMillis(start_tmp);
        int yearEvent = calendar.get(Calendar.YEAR);

        // For example, an event that started in the previous year shows that year's number, while
        // one in the current year leaves the year field empty.
        if (yearEvent != year) {
            holder.getYear().setText(String.valueOf(calendar.get(Calendar.YEAR)));
        } else {
            holder.getYear().setText("");
        }

        // With no subtitle the title stands alone; otherwise the subtitle goes on a second line.
        if (TextUtils.isEmpty(item.getScheduleEvent().getSubtitle())) {
            holder.getDescription_text().setText(item.getScheduleEvent().getTitle());
        } else {
            holder.getDescription_text().setText(item.getScheduleEvent().getTitle() + "\n" + item.getScheduleEvent().getSubtitle());
        }
        if (item.getScheduleEvent().getChannel() != null) {
            holder.getChannel().setText(item.getScheduleEvent().getChannel().getTitle());
        } else {
            holder.getChannel().setText("");
        }

        // The lock indicator is hidden unconditionally for every item bound here.
        holder.getViewLock().setVisibility(View.GONE);

        // The purchase line needs both purchase info and a non-empty purchase_date; otherwise its
        // text is blanked.
        if (item.getPurchaseInfo() != null && !TextUtils.isEmpty(item.getPurchaseInfo().purchase_date)) {
            long start_purchase_tmp = DateUtilsEx.getCorrectDateInMillis(item.getPurchaseInfo().purchase_date);

            String purchase_date_text = "";

            // the purchase year is shown only when it is not the current year
            Calendar purchase_calendar = Calendar.getInstance();
            int purchase_year = purchase_calendar.get(Calendar.YEAR);
            purchase_calendar.setTimeInMillis(start_purchase_tmp);
            int purchaseYearEvent = purchase_calendar.get(Calendar.YEAR);

            // Same rule as the event year. A purchase from an earlier year uses "dd MMMM yyyy",
            // and one from the current year drops the year with "dd MMMM".
            if (purchase_year != purchaseYearEvent) {
                purchase_date_text = DateUtilsEx.getCorrectedDate("dd MMMM yyyy", start_purchase_tmp);
            } else {
                purchase_date_text = DateUtilsEx.getCorrectedDate("dd MMMM", start_purchase_tmp);
            }

            // The date is upper-cased to match the fixed upper-case words around it. The amount is
            // printed as the raw field value, followed by UtilsMethods.getRuble().
            holder.getPurchaseText().setText("КУПЛЕНА " + purchase_date_text.toUpperCase() + " ЗА " + item.getPurchaseInfo().amount + " " +UtilsMethods.getRuble());

        } else {
            holder.getPurchaseText().setText("");
        }

        // Cancels any request still loading into this recycled ImageView, so an image for its
        // previous item cannot arrive after the new one.
        Glide.with(holder.getContext())
                .clear(holder.getImage());

        if (item.getScheduleEvent() != null && item.getScheduleEvent().getImage() != null && !TextUtils.isEmpty(item.getScheduleEvent().getImage().getUrl())) {

            // A 30%-size thumbnail shows first and back_img appears if the load fails.
            // DiskCacheStrategy.ALL keeps both the source and the resized image on disk.
            Glide.with(holder.getContext())
                    .load(item.getScheduleEvent().getImage().getUrl())
                    .thumbnail(0.3f)
                    .apply(new RequestOptions().error(R.drawable.back_img).diskCacheStrategy(DiskCacheStrategy.ALL))
                    .into(holder.getImage());
        } else {
            // Without a URL, the placeholder drawable still goes through Glide, so the view is
            // always owned by a Glide request.
            Glide.with(holder.getContext())
                    .load(R.drawable.back_img)
                    .apply(new RequestOptions().error(R.drawable.back_img))
                    .into(holder.getImage());
        }


    }

    @Override
    public void onUnbindViewHolder(ViewHolder viewHolder) {
        Log.d(TAG, "onUnbindViewHolder");
        PpvPurchasedExView holder = (PpvPurchasedExView) viewHolder.view;
        // Stops any pending load for the card leaving the screen.
        Glide.with(holder.getContext())
                .clear(holder.getImage());
        holder.setTag(null);

        // Cleared whichever card is unbound, so getView and getOnAirSchedule return null after any
        // unbind, even while another card is still bound.
        item = null;
        cardView = null;
    }


    public BaseCardView getView() {
        return cardView;
    }

    public boolean isSelected() {
        return selectedEx;
    }

    public PurchasePPV getOnAirSchedule() {
        return item;
    }
}
