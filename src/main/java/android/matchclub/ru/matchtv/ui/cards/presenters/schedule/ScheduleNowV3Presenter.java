/*
 * Shows on-air schedule items as focusable leanback cards with times, age label, title text, a
 * tinted elapsed-time progress bar and a channel image. Selection adds a gold stroke to the main
 * container and a play icon as the progress thumb. Each card's item is kept in a WeakHashMap keyed
 * by the card, not in the view tag. onBindViewHolder fills that map and calls populate,
 * setSelected and setActivated look the item up there, and onUnbindViewHolder removes the entry.
 * The onair, cardView and selectedEx fields still track only the latest bind or selection change
 * across all cards.
 */
package android.matchclub.ru.matchtv.ui.cards.presenters.schedule;

import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.matchclub.ru.matchtv.R;
import android.matchclub.ru.matchtv.rest.model.OnAirSchedule;
import android.matchclub.ru.matchtv.ui.cards.view.schedule.ScheduleNowV3CardView;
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
import java.util.Map;
import java.util.WeakHashMap;

public class ScheduleNowV3Presenter extends Presenter {

    private static final String TAG = "ScheduleNowV3Presenter";
    /**
     * Holds only the last item bound; setSelected and setActivated use the item bound to each card.
     */
    private OnAirSchedule onair;
    /**
     * Maps each card to its bound item. View does not override equals, so lookups match the exact
     * card instance. Weak keys let an entry go once its card is no longer referenced, and
     * onUnbindViewHolder also removes it.
     */
    private final Map<ScheduleNowV3CardView, OnAirSchedule> items = new WeakHashMap<>();
    private ScheduleNowV3CardView cardView;


    /**
     * Shared by all cards: it holds the flag from the most recent updateCardBackgroundColor call
     * on any card.
     */
    private boolean selectedEx = false;

    /**
     * Styles one card from the passed flag rather than from the view's state, and records that
     * flag in selectedEx. onCreateViewHolder calls it with false for every new card.
     */
    private void  updateCardBackgroundColor(ScheduleNowV3CardView view, boolean selected) {
        selectedEx = selected;



        if (selectedEx) {
            // Selected: a gold stroke of padding_2dp width on the main container.
            view.getMain().setStrokeColor(view.getContext().getResources().getColor(R.color.ugly_gold_color_1));
            view.getMain().setStrokeWidth(view.getContext().getResources().getDimensionPixelSize(R.dimen.padding_2dp));
            // The decoded play_1 bitmap is drawn in full into a square ARGB bitmap the size of
            // padding_16dp, which scales it to that size before it becomes the progress thumb.
            int sz = view.getContext().getResources().getDimensionPixelSize(R.dimen.padding_16dp);
            Bitmap thumb1 = BitmapFactory.decodeResource(view.getContext().getResources(),
                    R.drawable.play_1);
            Bitmap resizedbitmap1 = Bitmap.createBitmap(sz, sz, Bitmap.Config.ARGB_8888);
            Canvas canvas1 = new Canvas(resizedbitmap1);
            canvas1.drawBitmap(thumb1, new Rect(0, 0, thumb1.getWidth(), thumb1.getHeight()),
                    new Rect(0, 0, resizedbitmap1.getWidth(), resizedbitmap1.getHeight()), null);
            Drawable draw = new BitmapDrawable(view.getContext().getResources(), resizedbitmap1);
            view.getProgress().setThumb(draw);
            int sel =  view.getContext().getResources().getColor(R.color.ugly_gold_color_1);
            view.getProgress().setProgressTintList(ColorStateList.valueOf(sel));

        } else {

            // Unselected keeps the same gold tint and removes the stroke by setting its width to
            // 0.
            int unfcd = view.getContext().getResources().getColor(R.color.ugly_gold_color_1);
            view.getProgress().setProgressTintList(ColorStateList.valueOf(unfcd));
            view.getMain().setStrokeWidth(0);



            // drawn into an empty rect, so the thumb stays blank
            int sz = view.getContext().getResources().getDimensionPixelSize(R.dimen.padding_16dp);
            Bitmap thumb1 = BitmapFactory.decodeResource(view.getContext().getResources(), R.drawable.play_1);
            Bitmap resizedbitmap1 = Bitmap.createBitmap(sz, sz, Bitmap.Config.ARGB_8888);
            Canvas canvas1 = new Canvas(resizedbitmap1);
            canvas1.drawBitmap(thumb1, new Rect(0, 0, thumb1.getWidth(), thumb1.getHeight()),
                    new Rect(0, 0, 0, 0), null);
            Drawable draw = new BitmapDrawable(view.getContext().getResources(), resizedbitmap1);
            // The blank bitmap replaces the play icon while a sized thumb drawable stays set.
            view.getProgress().setThumb(draw);
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup) {
        Log.d(TAG, "onCreateViewHolder");

        ScheduleNowV3CardView cardView = new ScheduleNowV3CardView(viewGroup.getContext()) {
            @Override
            public void setSelected(boolean selected) {
                // Styling happens before super.setSelected, then the item found in items gets the
                // same checked flag. A card with no entry, never bound or already unbound, skips
                // the item.
                updateCardBackgroundColor(this, selected);
                OnAirSchedule item = items.get(this);
                if (item!=null) {
                    item.setChecked(selected);
                }
                super.setSelected(selected);
            }

            @Override
            public void setActivated(boolean activated) {
                // super runs first, then a bound card is refilled, which also updates its progress
                // against the current time.
                super.setActivated(activated);
                OnAirSchedule item = items.get(this);
                if (item!=null) {
                    // Activation re-populates the card, which also resets the thumb to match the
                    // selection state.
                    populate(this, item);
                }
            }
        };
        // Focusable in touch mode as well, so the card can hold focus outside key navigation.
        cardView.setFocusable(true);
        cardView.setFocusableInTouchMode(true);

        updateCardBackgroundColor(cardView, false);

        return new ViewHolder(cardView);
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, Object o) {

        // The items.put call is what lets the overrides reach the item. Binding the same card
        // again replaces its entry.
        onair = (OnAirSchedule) o;
        cardView = (ScheduleNowV3CardView) viewHolder.view;
        items.put(cardView, onair);
        populate(cardView, onair);

    }

    /**
     * Fills the card from one item: times, age label, text, progress and image. It resets the
     * progress tint and sets the thumb from the selection state each time it runs.
     */
    public void populate(ScheduleNowV3CardView cardView, OnAirSchedule onAir) {

        // DateUtilsEx turns start and finish into epoch milliseconds, later shown as HH:mm.
        long timestart = DateUtilsEx.getCorrectDateInMillis(onAir.getDt_start());
        long timefinish = DateUtilsEx.getCorrectDateInMillis(onAir.getDt_finish());

        String timeformatstart = DateUtilsEx.getCorrectedDate("HH:mm", timestart);
        String timeformatfinish = DateUtilsEx.getCorrectedDate("HH:mm", timefinish);

        cardView.getTime_start().setText(timeformatstart);
        cardView.getTime_end().setText(timeformatfinish);

        // A null or empty age label hides the view with GONE.
        if (onAir.getPg()==null || onAir.getPg().isEmpty()) {
            cardView.getPg().setVisibility(View.GONE);
        } else {
            cardView.getPg().setText(onAir.getPg());
            cardView.getPg().setVisibility(View.VISIBLE);
        }

        // TextUtils.isEmpty treats null and "" alike. Title "Hockey" with subtitle "Semi-final"
        // shows "Hockey Semi-final".
        if (TextUtils.isEmpty(onAir.getSubtitle())) {
            cardView.getDescription_text().setText(onAir.getTitle());
        } else {
            cardView.getDescription_text().setText(onAir.getTitle()+" "+onAir.getSubtitle());
        }

        // Wall-clock time at this call; the bar is not updated again until populate runs again.
        Calendar c = Calendar.getInstance();
        long now = c.getTimeInMillis();

        int sz = cardView.getContext().getResources().getDimensionPixelSize(R.dimen.padding_16dp);
        Bitmap thumb1 = BitmapFactory.decodeResource(cardView.getContext().getResources(), R.drawable.play_1);
        Bitmap resizedbitmap1 = Bitmap.createBitmap(sz, sz, Bitmap.Config.ARGB_8888);
        Canvas canvas1 = new Canvas(resizedbitmap1);
        canvas1.drawBitmap(thumb1, new Rect(0, 0, thumb1.getWidth(), thumb1.getHeight()),
                new Rect(0, 0, resizedbitmap1.getWidth(), resizedbitmap1.getHeight()), null);
        Drawable draw = new BitmapDrawable(cardView.getContext().getResources(), resizedbitmap1);
        // cardView.isSelected() is the view's own selected state, not selectedEx, so each card's
        // thumb follows its own selection.
        int sel =  cardView.getContext().getResources().getColor(R.color.ugly_gold_color_1);
        cardView.getProgress().setProgressTintList(ColorStateList.valueOf(sel));
            // Uses the scaled icon built above when the card is selected, otherwise removes the
            // thumb.
            cardView.getProgress().setThumb(cardView.isSelected() ? draw : null);

        // Not yet started: max 1 and progress 0. When the programme has finished, the bar is full.
        if (timestart>now) {
            cardView.getProgress().setMax(1);
            cardView.getProgress().setProgress(0);


        } else if (timestart<=now && timefinish>now) {
            // Live case in milliseconds cast to int. Start 18:30, finish 20:15 and now 19:00 give
            // max 6,300,000 and progress 1,800,000, about 29% full. Start equal to now gives 0,
            // and finish equal to now falls to the full-bar branch.
            cardView.getProgress().setMax((int)(timefinish-timestart));
            cardView.getProgress().setProgress((int)(now-timestart));
        } else {
            cardView.getProgress().setMax(1);
            cardView.getProgress().setProgress(1);
        }


        // Cancels any pending Glide request on the reused image view before the new load, so an
        // earlier picture cannot overwrite this one.
        Glide.with(cardView.getContext()).clear(cardView.getChannel_image());

        // Remote image: full disk caching, a 30% size thumbnail first and stream_def on failure.
        // With no image, the local back_img is loaded with itself as the error fallback.
        if (onAir.getImage()!=null) {
            //bind image
            Glide.with(cardView.getContext())
                    .load(onAir.getImage().getUrl())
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
    public void onUnbindViewHolder(ViewHolder viewHolder) {
        Log.d(TAG, "onUnbindViewHolder");
        // Dropping the map entry makes later selection or activation calls on this card skip item
        // updates until it is bound again.
        ScheduleNowV3CardView cardView = (ScheduleNowV3CardView) viewHolder.view;
        Glide.with(cardView.getContext()).clear(cardView.getChannel_image());
        items.remove(cardView);
        onair = null;
        this.cardView = null;
    }


    /**
     * Returns the card from the most recent bind, or null after any unbind.
     */
    public BaseCardView getView() {
        return cardView;
    }

    /**
     * Reflects the last updateCardBackgroundColor call on any card.
     */
    public boolean isSelected() {
        return selectedEx;
    }

    /**
     * Returns the item from the most recent bind, or null after any unbind.
     */
    public OnAirSchedule getOnAirSchedule() {
        return onair;
    }
}
