/*
 * Shows weekly schedule entries (ScheduleWeek) as focusable leanback cards with times, age label,
 * title, a tinted elapsed-time progress bar and a channel image. Selection draws a gold stroke and
 * a play-icon thumb. As with on-air cards, onBindViewHolder puts the entry in the view tag. The
 * card subclass's setSelected reads it to set the entry's checked flag, and setActivated reads it
 * to rerun populate. The onair, cardView and selectedEx fields are shared across cards and hold
 * only the latest bind or selection change. Unbinding clears the tag and the first two.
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
import android.matchclub.ru.matchtv.rest.model.shcedule.ScheduleWeek;
import android.matchclub.ru.matchtv.ui.cards.view.schedule.ScheduleNowWCardView;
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

public class ScheduleNowWPresenter extends Presenter {

    private static final String TAG = "ScheduleNowV3Presenter";
    /**
     * The entry from the most recent bind; each card's own entry lives in its tag.
     */
    private ScheduleWeek onair;
    private ScheduleNowWCardView cardView;


    /**
     * Written by every updateCardBackgroundColor call, so it holds the flag last applied to any
     * card.
     */
    private boolean selectedEx = false;

    /**
     * Styles one card from the passed flag and records it in selectedEx. New cards start
     * unselected through the call in onCreateViewHolder.
     */
    private void  updateCardBackgroundColor(ScheduleNowWCardView view, boolean selected) {
        selectedEx = selected;



        if (selectedEx) {

            Log.d(TAG, "selected");
            view.getMain().setStrokeColor(view.getContext().getResources().getColor(R.color.ugly_gold_color_1));
            // Selected: a gold stroke of padding_2dp width on the main container.
            view.getMain().setStrokeWidth(view.getContext().getResources().getDimensionPixelSize(R.dimen.padding_2dp));
            // The play_1 bitmap is drawn in full into a square the size of padding_16dp, so the
            // thumb is scaled to that size.
            int sz = view.getContext().getResources().getDimensionPixelSize(R.dimen.padding_16dp);
            Bitmap thumb1 = BitmapFactory.decodeResource(view.getContext().getResources(),
                    R.drawable.play_1);
            Bitmap resizedbitmap1 = Bitmap.createBitmap(sz, sz, Bitmap.Config.ARGB_8888);
            Canvas canvas1 = new Canvas(resizedbitmap1);
            canvas1.drawBitmap(thumb1, new Rect(0, 0, thumb1.getWidth(), thumb1.getHeight()),
                    new Rect(0, 0, resizedbitmap1.getWidth(), resizedbitmap1.getHeight()), null);
            Drawable draw = new BitmapDrawable(view.getContext().getResources(), resizedbitmap1);

            view.getProgress().setThumb(draw);
            // The invalidate requests a redraw so the new thumb shows at once.
            view.getProgress().invalidate();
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
            // A blank bitmap of the same size replaces the play icon.
            view.getProgress().setThumb(draw);
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup) {
        Log.d(TAG, "onCreateViewHolder");

        ScheduleNowWCardView cardView = new ScheduleNowWCardView(viewGroup.getContext()) {
            @Override
            public void setSelected(boolean selected) {
                // Styling happens before super.setSelected. The entry's checked flag follows the
                // card only while the tag holds a ScheduleWeek, which is never the case after
                // unbind.
                updateCardBackgroundColor(this, selected);
                Object item = getTag();
                if (item instanceof ScheduleWeek) {
                    ((ScheduleWeek) item).setChecked(selected);
                }
                super.setSelected(selected);
            }

            @Override
            public void setActivated(boolean activated) {
                // super runs first, so populate sees the new activated state and recomputes
                // progress against the current time.
                super.setActivated(activated);
                Object item = getTag();
                if (item instanceof ScheduleWeek) {
                    // Activation re-runs populate, which keeps the play thumb while the card is
                    // selected.
                    populate(this, (ScheduleWeek) item);
                }
            }
        };
        cardView.setFocusable(true);
        cardView.setFocusableInTouchMode(true);

        // Every new card starts with no stroke and a blank thumb.
        updateCardBackgroundColor(cardView, false);

        return new ViewHolder(cardView);
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, Object o) {

        // Keeps the latest entry and card in the shared fields. The tag lets the setSelected and
        // setActivated overrides reach the entry later.
        onair = (ScheduleWeek) o;
        cardView = (ScheduleNowWCardView) viewHolder.view;
        cardView.setTag(onair);
        populate(cardView, onair);

    }

    public void populate(ScheduleNowWCardView cardView, ScheduleWeek onAir) {

        // DateUtilsEx turns start and finish into epoch milliseconds, formatted below as HH:mm.
        long timestart = DateUtilsEx.getCorrectDateInMillis(onAir.getDt_start());
        long timefinish = DateUtilsEx.getCorrectDateInMillis(onAir.getDt_finish());

        String timeformatstart = DateUtilsEx.getCorrectedDate("HH:mm", timestart);
        String timeformatfinish = DateUtilsEx.getCorrectedDate("HH:mm", timefinish);

        cardView.getTime_start().setText(timeformatstart);
        cardView.getTime_end().setText(timeformatfinish);

        // A null or empty age label hides the view with GONE so it takes no space.
        if (onAir.getPg()==null || onAir.getPg().isEmpty()) {
            cardView.getPg().setVisibility(View.GONE);
        } else {
            cardView.getPg().setText(onAir.getPg());
            cardView.getPg().setVisibility(View.VISIBLE);
        }

        // TextUtils.isEmpty covers null and "". Title "Tennis" with subtitle "Day 3" shows "Tennis
        // Day 3".
        if (TextUtils.isEmpty(onAir.getSubtitle())) {
            cardView.getDescription_text().setText(onAir.getTitle());
        } else {
            cardView.getDescription_text().setText(onAir.getTitle()+" "+onAir.getSubtitle());
        }

        // Wall-clock time of this call; the bar changes only when populate runs again.
        Calendar c = Calendar.getInstance();
        long now = c.getTimeInMillis();

        int sz = cardView.getContext().getResources().getDimensionPixelSize(R.dimen.padding_16dp);
        Bitmap thumb1 = BitmapFactory.decodeResource(cardView.getContext().getResources(), R.drawable.play_1);
        Bitmap resizedbitmap1 = Bitmap.createBitmap(sz, sz, Bitmap.Config.ARGB_8888);
        Canvas canvas1 = new Canvas(resizedbitmap1);
        canvas1.drawBitmap(thumb1, new Rect(0, 0, thumb1.getWidth(), thumb1.getHeight()),
                new Rect(0, 0, resizedbitmap1.getWidth(), resizedbitmap1.getHeight()), null);
        Drawable draw = new BitmapDrawable(cardView.getContext().getResources(), resizedbitmap1);
        // The tint is reapplied on each fill. The thumb choice below uses the view's own
        // isSelected, not selectedEx.
        int sel =  cardView.getContext().getResources().getColor(R.color.ugly_gold_color_1);
        cardView.getProgress().setProgressTintList(ColorStateList.valueOf(sel));
        // Applies the scaled icon above while the card is selected and drops the thumb otherwise.
        cardView.getProgress().setThumb(cardView.isSelected() ? draw : null);

        // Future item: the bar shows empty with max 1 and progress 0. Finished items show a full
        // bar.
        if (timestart>now) {
            cardView.getProgress().setMax(1);
            cardView.getProgress().setProgress(0);


        } else if (timestart<=now && timefinish>now) {
            // Live case in milliseconds cast to int. Start 12:00, finish 13:30 and now 13:00 give
            // max 5,400,000 and progress 3,600,000, two thirds full. Start equal to now gives
            // progress 0, and finish equal to now takes the full-bar branch.
            cardView.getProgress().setMax((int)(timefinish-timestart));
            cardView.getProgress().setProgress((int)(now-timestart));
        } else {
            cardView.getProgress().setMax(1);
            cardView.getProgress().setProgress(1);
        }


        // Cancels any pending Glide load on this reused image view, so an earlier entry's picture
        // cannot land after this bind.
        Glide.with(cardView.getContext()).clear(cardView.getChannel_image());

        // A remote image uses full disk caching, a 30% size thumbnail first and stream_def on
        // failure. With no image, the local back_img is shown, with itself as the error fallback.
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
        // Clears the image request and the tag, so later selection or activation on this card
        // leaves the old entry alone. The shared fields are emptied as well.
        ScheduleNowWCardView cardView = (ScheduleNowWCardView) viewHolder.view;
        Glide.with(cardView.getContext()).clear(cardView.getChannel_image());
        cardView.setTag(null);
        onair = null;
        this.cardView = null;
    }


    /**
     * Returns the card from the most recent bind, or null after any unbind until the next bind.
     */
    public BaseCardView getView() {
        return cardView;
    }

    /**
     * Reflects the last updateCardBackgroundColor call on any card, not necessarily the bound one.
     */
    public boolean isSelected() {
        return selectedEx;
    }

    /**
     * Returns the ScheduleWeek from the most recent bind, or null after an unbind.
     */
    public ScheduleWeek getOnAirSchedule() {
        return onair;
    }
}
