/*
 * Shows on-air schedule items as focusable leanback cards with start and end times, an age label,
 * title text, an elapsed-time progress bar and a channel image. onCreateViewHolder builds a card
 * subclass. Its setSelected switches a glow and a focus marker and copies the state onto the bound
 * item, and its setActivated refills the card. onBindViewHolder stores the item as the view's tag
 * so those overrides can find it, then calls populate. The onair, cardView and selectedEx fields
 * are shared by every card, so they reflect only the latest bind or selection change. Unbinding
 * clears the first two.
 */
package android.matchclub.ru.matchtv.ui.cards.presenters.schedule;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.matchclub.ru.matchtv.R;
import android.matchclub.ru.matchtv.rest.model.OnAirSchedule;
import android.matchclub.ru.matchtv.ui.cards.view.schedule.ScheduleNowV2CardView;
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

public class ScheduleNowV2Presenter extends Presenter {

    private static final String TAG = "ScheduleCardNowV1P";
    private OnAirSchedule onair;
    private ScheduleNowV2CardView cardView;


    /**
     * Every updateCardBackgroundColor call from any card writes this, so it holds whatever state
     * was last applied to any card, not one card's state.
     */
    private boolean selectedEx = false;

    /**
     * Applies the selected or unselected look to one card and records the flag. onCreateViewHolder
     * calls it with false, so every new card starts without the glow.
     */
    private void  updateCardBackgroundColor(ScheduleNowV2CardView view, boolean selected) {
        selectedEx = selected;

        if (selectedEx) {
            // Selected: UtilsMethods builds a background from the gold colour resource and 12dp
            // sizes, it is set on the glow view, and the focus marker is shown.
            Drawable draw = UtilsMethods.getBackgroundWithGlow(view.getGlow(), view.getContext().getResources().getColor(R.color.ugly_gold_color_50),
                    view.getContext().getResources().getColor(R.color.ugly_gold_color_50),
                    view.getContext().getResources().getDimensionPixelSize(R.dimen.padding_12dp),
                    view.getContext().getResources().getDimensionPixelSize(R.dimen.padding_12dp),
                    view.getContext().getResources().getDimensionPixelSize(R.dimen.padding_12dp));

            view.getGlow().setBackground(draw);
            view.getFocused().setVisibility(View.VISIBLE);

        } else {
            // Unselected: a null background removes the glow, and INVISIBLE hides the marker while
            // keeping its layout space.
            view.getGlow().setBackground(null);
            view.getFocused().setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup) {
        Log.d(TAG, "onCreateViewHolder");

        ScheduleNowV2CardView cardView = new ScheduleNowV2CardView(viewGroup.getContext()) {
            @Override
            public void setSelected(boolean selected) {
                // The look is updated from the passed flag before super.setSelected runs, and the
                // item's checked flag is set to match the card.
                updateCardBackgroundColor(this, selected);
                Object item = getTag();
                // The tag is null after onUnbindViewHolder, so an unbound card skips the item
                // update.
                if (item instanceof OnAirSchedule) {
                    ((OnAirSchedule) item).setChecked(selected);
                }
                super.setSelected(selected);
            }

            @Override
            public void setActivated(boolean activated) {
                // Activation reruns populate, which recomputes the progress bar against the
                // current time.
                super.setActivated(activated);
                Object item = getTag();
                if (item instanceof OnAirSchedule) {
                    populate(this, (OnAirSchedule) item);
                }
            }
        };
        cardView.setFocusable(true);
        cardView.setFocusableInTouchMode(true);

        updateCardBackgroundColor(cardView, false);

        return new ViewHolder(cardView);
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, Object o) {

        // Keeps the latest item and card in the shared fields. The tag is what the setSelected and
        // setActivated overrides read to reach the item.
        onair = (OnAirSchedule) o;
        cardView = (ScheduleNowV2CardView) viewHolder.view;
        cardView.setTag(onair);
        populate(cardView, onair);

    }

    public void populate(ScheduleNowV2CardView cardView, OnAirSchedule onAir) {

        // DateUtilsEx turns start and finish into epoch milliseconds, which are then formatted as
        // HH:mm, for example 20:00 and 22:00.
        long timestart = DateUtilsEx.getCorrectDateInMillis(onAir.getDt_start());
        long timefinish = DateUtilsEx.getCorrectDateInMillis(onAir.getDt_finish());

        String timeformatstart = DateUtilsEx.getCorrectedDate("HH:mm", timestart);
        String timeformatfinish = DateUtilsEx.getCorrectedDate("HH:mm", timefinish);

        cardView.getTime_start().setText(timeformatstart);
        cardView.getTime_end().setText(timeformatfinish);

        // A null or empty age label hides the view with GONE, so it takes no space.
        if (onAir.getPg()==null || onAir.getPg().isEmpty()) {
            cardView.getPg().setVisibility(View.GONE);
        } else {
            cardView.getPg().setText(onAir.getPg());
            cardView.getPg().setVisibility(View.VISIBLE);
        }

        // TextUtils.isEmpty covers both null and empty. A title "Football" with subtitle "Final"
        // shows as "Football Final".
        if (TextUtils.isEmpty(onAir.getSubtitle())) {
            cardView.getDescription_text().setText(onAir.getTitle());
        } else {
            cardView.getDescription_text().setText(onAir.getTitle()+" "+onAir.getSubtitle());
        }

        Calendar c = Calendar.getInstance();
        long now = c.getTimeInMillis();

        int sz = cardView.getContext().getResources().getDimensionPixelSize(R.dimen.padding_16dp);
        Bitmap thumb1 = BitmapFactory.decodeResource(cardView.getContext().getResources(), R.drawable.play_1);
        Bitmap resizedbitmap1 = Bitmap.createBitmap(sz, sz, Bitmap.Config.ARGB_8888);
        Canvas canvas1 = new Canvas(resizedbitmap1);
        canvas1.drawBitmap(thumb1, new Rect(0, 0, thumb1.getWidth(), thumb1.getHeight()),
                new Rect(0, 0, resizedbitmap1.getWidth(), resizedbitmap1.getHeight()), null);
        Drawable draw = new BitmapDrawable(cardView.getContext().getResources(), resizedbitmap1);

        // In this presenter the progress bar shows no thumb.
        cardView.getProgress().setThumb(null);

        // Not yet started: max 1 and progress 0 show an empty bar. When the programme has already
        // finished, max 1 and progress 1 show a full bar.
        if (timestart>now) {
            cardView.getProgress().setMax(1);
            cardView.getProgress().setProgress(0);


        } else if (timestart<=now && timefinish>now) {
            // Live case: max is the duration and progress is the elapsed time, both in
            // milliseconds cast to int. Start 20:00, finish 22:00 and now 21:00 give max 7,200,000
            // and progress 3,600,000, a half-full bar. A start equal to now lands here with
            // progress 0, and a finish equal to now goes to the full-bar case.
            cardView.getProgress().setMax((int)(timefinish-timestart));
            cardView.getProgress().setProgress((int)(now-timestart));
        } else {
            cardView.getProgress().setMax(1);
            cardView.getProgress().setProgress(1);
        }


        // Cancels any pending Glide load on the reused image view, so an earlier item's picture
        // cannot arrive after this bind.
        Glide.with(cardView.getContext()).clear(cardView.getChannel_image());

        // With an image, its URL is loaded with full disk caching, a 30% size thumbnail first and
        // stream_def if loading fails. Otherwise the local back_img drawable is loaded.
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
        // Clearing the tag makes later selection or activation calls on this card leave the old
        // item alone. The shared fields are emptied too.
        ScheduleNowV2CardView cardView = (ScheduleNowV2CardView) viewHolder.view;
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

    public boolean isSelected() {
        return selectedEx;
    }

    public OnAirSchedule getOnAirSchedule() {
        return onair;
    }
}
