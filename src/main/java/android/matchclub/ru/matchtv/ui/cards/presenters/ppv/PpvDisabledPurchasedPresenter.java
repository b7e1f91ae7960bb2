/*
 * Binds a schedule item to a card that shows the item's start time, date, year, description,
 * channel, age rating and image. The card created here reports its selection changes back to this
 * presenter. The presenter toggles a glow background and a focus marker, and copies the selected
 * state into the item held as the card's tag. Binding sets the tag before populate fills the
 * views. Unbinding cancels the image load and clears the tag and the stored fields.
 */
package android.matchclub.ru.matchtv.ui.cards.presenters.ppv;

import android.graphics.drawable.Drawable;
import android.matchclub.ru.matchtv.R;
import android.matchclub.ru.matchtv.rest.model.OnAirSchedule;
import android.matchclub.ru.matchtv.ui.cards.view.ppv.PpvDisabledPurchasedView;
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

public class PpvDisabledPurchasedPresenter extends Presenter {

    private static final String TAG = "ScheduleCardNowV1P";

    /**
     * Shared across every card from this presenter and overwritten by the most recent selection
     * change.
     */
    private boolean selectedEx = false;
    private OnAirSchedule item;
    private PpvDisabledPurchasedView cardView;

    /**
     * Selected cards get a glow background built from resources and a visible focus marker.
     * Unselected cards lose the background, and the marker becomes INVISIBLE so the layout keeps
     * its space.
     */
    private void updateCardBackgroundColor(PpvDisabledPurchasedView view, boolean selected) {
        selectedEx = selected;
        if (selected) {
            Drawable background = UtilsMethods.getBackgroundWithGlow(view.getGlow(),
                    view.getContext().getResources().getColor(R.color.ugly_gold_color_50),
                    view.getContext().getResources().getColor(R.color.ugly_gold_color_50),
                    view.getContext().getResources().getDimensionPixelSize(R.dimen.padding_12dp),
                    view.getContext().getResources().getDimensionPixelSize(R.dimen.padding_12dp),
                    view.getContext().getResources().getDimensionPixelSize(R.dimen.padding_12dp));
            view.getGlow().setBackground(background);
            view.getFocused().setVisibility(View.VISIBLE);
        } else {
            view.getGlow().setBackground(null);
            view.getFocused().setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent) {
        Log.d(TAG, "onCreateViewHolder");
        PpvDisabledPurchasedView cardView = new PpvDisabledPurchasedView(parent.getContext()) {
            @Override
            public void setSelected(boolean selected) {
                updateCardBackgroundColor(this, selected);
                if (getTag() != null)
                    ((OnAirSchedule) getTag()).setChecked(selected);

                super.setSelected(selected);
            }
        };

        cardView.setFocusable(true);
        cardView.setFocusableInTouchMode(true);
        updateCardBackgroundColor(cardView, false);

        return new ViewHolder(cardView);
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, Object item) {
        this.item = (OnAirSchedule) item;
        this.cardView = (PpvDisabledPurchasedView) viewHolder.view;
        // The item is stored as the tag before populate, so the selection override can find it.
        cardView.setTag(this.item);
        populate(cardView, this.item);

    }

    public void populate(PpvDisabledPurchasedView cardView, OnAirSchedule item) {

        // The rating shows only when it is non-empty and contains no "null" text. A value of
        // "null", for example, is hidden.
        if (!TextUtils.isEmpty(item.getPg()) && !(item.getPg() == null || item.getPg().contains("null"))) {
            cardView.getPg().setVisibility(View.VISIBLE);
            cardView.getPg().setText(item.getPg());
        } else {
            cardView.getPg().setVisibility(View.GONE);
        }


        long start_millis = DateUtilsEx.getCorrectDateInMillis(item.getDt_start());
        long finish_millis = DateUtilsEx.getCorrectDateInMillis(item.getDt_finish());

        String time_now_string_start = DateUtilsEx.getCorrectedDate("HH:mm", start_millis);
        String time_now_string_finish = DateUtilsEx.getCorrectedDate("HH:mm", finish_millis);

        cardView.getTime().setText(time_now_string_start);


        // The date is shown without the year, which goes into its own view.
        String day = DateUtilsEx.getCorrectedDate("dd LLL", start_millis);
        cardView.getDate().setText(day);

        Calendar c = Calendar.getInstance();
        final int currentYear = c.get( Calendar.YEAR );
        c.setTimeInMillis(start_millis);
        final int year = c.get( Calendar.YEAR );
        // The year appears only when the start is in a different year than now. Otherwise the view
        // is emptied.
        if(year != currentYear){
            cardView.getYear().setText(String.valueOf(year));
        } else {
            cardView.getYear().setText("");
        }

        // The title is followed by the subtitle on a new line only when a subtitle exists.
        if(TextUtils.isEmpty(item.getSubtitle())){
            cardView.getDescription_text().setText(item.getTitle());
        } else {
            cardView.getDescription_text().setText(item.getTitle() + "\n" + item.getSubtitle());
        }

        if(item.getChannel() != null) {
            cardView.getChannel().setText(item.getChannel().getTitle());
        } else {
            cardView.getChannel().setText("");
        }

        // Cancels the previous item's pending load so it cannot replace the new image.
        Glide.with(cardView.getContext()).clear(cardView.getImage());
        if (item.getImage() != null && !TextUtils.isEmpty(item.getImage().getUrl())) {
            Glide.with(cardView.getContext()).load(item.getImage().getUrl())
                    .thumbnail(0.3f)
                    .apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL).error(R.drawable.back_img))
                    .into(cardView.getImage());
        } else {
            // With no usable URL, the bundled placeholder is loaded, with the same drawable as its
            // error fallback.
            Glide.with(cardView.getContext()).load(R.drawable.back_img)
                    .thumbnail(0.3f)
                    .apply(new RequestOptions().error(R.drawable.back_img))
                    .into(cardView.getImage());
        }
    }

    @Override
    public void onUnbindViewHolder(ViewHolder viewHolder) {
        Log.d(TAG, "onUnbindViewHolder");
        PpvDisabledPurchasedView cardview = (PpvDisabledPurchasedView) viewHolder.view;

        // Unbinding stops the image request and drops the tag, so the card holds no reference to
        // its old item.
        Glide.with(cardview.getContext()).clear(cardview.getImage());
        cardview.setTag(null);

        item=null;
        cardView = null;
    }

    /**
     * Returns the view and item from the latest bind, or null once unbound.
     */
    public BaseCardView getView(){
        return cardView;
    }

    public boolean isSelected(){ return selectedEx;}

    public OnAirSchedule getOnAirSchedule() { return item;}
}
