/*
 * Renders pay-per-view schedule entries as leanback cards showing a start-to-finish time range and
 * a progress bar for the running program. Each bind stores the item in the view's tag, where the
 * card's setSelected and setActivated overrides find it, then fills the card through populate and
 * restarts one shared timer. The timer's handler refreshes only the card held in the cardView and
 * onair fields, which each bind overwrites. Any unbind clears both fields and cancels the timer,
 * whichever card was unbound.
 */
package android.matchclub.ru.matchtv.ui.cards.presenters.ppv;

import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.matchclub.ru.matchtv.R;
import android.matchclub.ru.matchtv.rest.model.OnAirSchedule;
import android.matchclub.ru.matchtv.ui.cards.view.ppv.PPVMainV2CardView;
import android.matchclub.ru.matchtv.utils.DateUtilsEx;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import androidx.leanback.widget.BaseCardView;
import androidx.leanback.widget.Presenter;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;

import java.lang.ref.WeakReference;
import java.util.Calendar;
import java.util.Timer;
import java.util.TimerTask;

public class PPVMainV2PresenterPay extends Presenter {

    private static final String TAG = "PPVMainV2Presenter";
    /**
     * The first refresh comes 3000 ms after each bind, then one follows every 30000 ms.
     */
    private static long DELAY_UPDATE_PERIOD = 3000;
    private static long UPDATE_PERIOD = 30000;

    /**
     * Created with no Looper argument, so timer messages are handled on the looper of the thread
     * that constructs the presenter.
     */
    private TimerHandler mHandler = new TimerHandler(this);
    private Timer mTimerCounter;
    /**
     * Holds the presenter only weakly; a message arriving after the presenter is collected is
     * dropped.
     */
    static class TimerHandler extends Handler {
        private final WeakReference<PPVMainV2PresenterPay> mFragment;
        TimerHandler(PPVMainV2PresenterPay presenter) {
            mFragment = new WeakReference<>(presenter);
        }
        @Override
        public void handleMessage(Message msg) {
            PPVMainV2PresenterPay fragment = mFragment.get();
            if (fragment != null){
                fragment.handleTimer(msg);
            }
        }
    }

    /**
     * The last bound view and item: the timer refreshes only this pair, and getView and getOnair
     * return it.
     */
    private PPVMainV2CardView cardView;
    private OnAirSchedule onair;
    /**
     * Shared by all cards; it holds the state passed to the latest updateCardBackgroundColor call.
     */
    private boolean selectedEx = false;

    /**
     * Selected gives a gold stroke, a gold tint and a play-icon thumb, with the button shown;
     * unselected gives no stroke, a white tint and an empty thumb, with the description shown.
     */
    private void updateCardBackgroundColor(PPVMainV2CardView view, boolean selected) {
        selectedEx = selected;
        if(selected){
            view.getMain().setStrokeColor(view.getContext().getResources().getColor(R.color.ugly_gold_color_1));
            view.getMain().setStrokeWidth(view.getContext().getResources().getDimensionPixelSize(R.dimen.padding_2dp));

            int px = view.getContext().getResources().getDimensionPixelSize(R.dimen.padding_16dp);
            Bitmap bmp = BitmapFactory.decodeResource(view.getContext().getResources(), R.drawable.play_1);
            Bitmap img = Bitmap.createBitmap(px, px, Bitmap.Config.ARGB_8888);
            Canvas canvas1 = new Canvas(img);
            // Scales the whole icon into the px-by-px bitmap, so the thumb is a padding_16dp
            // square.
            canvas1.drawBitmap(bmp, new Rect(0,0,bmp.getWidth(),bmp.getHeight()), new Rect(0,0,img.getWidth(),img.getHeight()), null);
            BitmapDrawable dr = new BitmapDrawable(view.getContext().getResources(), img);
            view.getProgress().setThumb(dr);

            int cc = view.getContext().getResources().getColor(R.color.ugly_gold_color_1);
            ColorStateList csl = ColorStateList.valueOf(cc);
            view.getProgress().setProgressTintList(csl);
            view.getDescription_text().setVisibility(View.GONE);
            view.getBtn().setVisibility(View.VISIBLE);
        }else {
            int cc = view.getContext().getResources().getColor(R.color.white);
            ColorStateList csl = ColorStateList.valueOf(cc);
            view.getProgress().setProgressTintList(csl);
            view.getMain().setStrokeWidth(0);


            int px = view.getContext().getResources().getDimensionPixelSize(R.dimen.padding_16dp);
            Bitmap bmp = BitmapFactory.decodeResource(view.getContext().getResources(), R.drawable.play_1);
            Bitmap img = Bitmap.createBitmap(px, px, Bitmap.Config.ARGB_8888);
            Canvas canvas1 = new Canvas(img);
            // Empty destination rect leaves the thumb transparent when not selected
            canvas1.drawBitmap(bmp, new Rect(0,0,bmp.getWidth(),bmp.getHeight()), new Rect(0,0,0,0), null);
            BitmapDrawable dr = new BitmapDrawable(view.getContext().getResources(), img);

            view.getProgress().setThumb(dr);

            view.getBtn().setVisibility(View.GONE);
            view.getDescription_text().setVisibility(View.VISIBLE);
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent) {
        Log.d(TAG, "onCreateViewHolder");

        // setActivated repopulates from the item bound to this view, kept in its tag.
        final PPVMainV2CardView cardView = new PPVMainV2CardView(parent.getContext()) {
            @Override
            public void setSelected(boolean selected) {
                updateCardBackgroundColor(this, selected);
                // The tag holds an OnAirSchedule only between bind and unbind; at other times no
                // checked flag is touched.
                if(getTag() instanceof OnAirSchedule){
                    ((OnAirSchedule) getTag()).setChecked(selected);
                }
                super.setSelected(selected);
            }

            @Override
            public void setActivated(boolean activated) {
                if(getTag() instanceof OnAirSchedule){
                    populate(this, (OnAirSchedule) getTag());
                }

                super.setActivated(activated);
            }
        };

        cardView.setFocusable(true);
        cardView.setFocusableInTouchMode(true);
        // New cards start unselected, which also resets selectedEx to false.
        updateCardBackgroundColor(cardView, false);
        return new ViewHolder(cardView);
    }
    @Override
    public void onBindViewHolder(Presenter.ViewHolder viewHolder, Object item) {
        this.onair = (OnAirSchedule)item;
        cardView = (PPVMainV2CardView) viewHolder.view;
        // The tag ties the item to this view for the overrides, independent of the shared fields
        // that later binds overwrite.
        cardView.setTag(onair);

        populate(cardView, onair);
        // Restarted on every bind, so the first tick comes 3000 ms after the latest bind.
        initCounterTimer();
    }
    
    public void populate(PPVMainV2CardView cardView, OnAirSchedule onAir){
        long start = DateUtilsEx.getCorrectDateInMillis(onAir.getDt_start());
        long finish = DateUtilsEx.getCorrectDateInMillis(onAir.getDt_finish());
        // Both times are formatted HH:mm with no date, for example 20:00 - 21:45.
        String startTime = DateUtilsEx.getCorrectedDate("HH:mm", start);
        String finishTime = DateUtilsEx.getCorrectedDate("HH:mm", finish);
        cardView.getTime().setText(startTime + " - " + finishTime);

        if (onAir.getPg() != null && !onAir.getPg().isEmpty() )
        {
            cardView.getPg().setText(onAir.getPg());
            cardView.getPg().setVisibility(View.VISIBLE);
        } else {
            cardView.getPg().setVisibility(View.GONE);
        }


        // Only the title is used here; empty text clears a recycled view's previous label.
        if (!TextUtils.isEmpty(onAir.getTitle()))
        {
            cardView.getDescription_text().setText(onAir.getTitle());
        } else
        {
            cardView.getDescription_text().setText("");
        }


        if (!TextUtils.isEmpty(onAir.getSubtitle()))
        {
            cardView.getSubtitle().setText(onAir.getSubtitle());
        } else {
            cardView.getSubtitle().setText("");
        }


        // Now is read once, so every case compares against the same instant; finish equal to now
        // falls into the ended case.
        long current = Calendar.getInstance().getTimeInMillis();

        // A finished program is shown with full progress.
        if(start > current) {
            cardView.getProgress().setMax(1);
            cardView.getProgress().setProgress(0);
        } else  if (start <= current && finish > current){
            // Running: 20:00 to 22:00 at 21:30 gives max 7,200,000 and progress 5,400,000, a bar
            // three quarters full.
            cardView.getProgress().setMax((int) (finish - start));
            cardView.getProgress().setProgress((int)(current - start));
        } else {
            cardView.getProgress().setMax(1);
            cardView.getProgress().setProgress(1);
        }

        // Clearing cancels any pending load for this view. With no URL nothing new is loaded, so
        // the image stays empty instead of showing a default poster.
        Glide.with(cardView.getContext()).clear(cardView.getChannel_image());
        if(onAir.getImage() != null && !onAir.getImage().getUrl().isEmpty()) {
            Glide.with(cardView.getContext())
                    .load(onAir.getImage().getUrl())
                    .apply(
                            new RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL))
                    .into(cardView.getChannel_image());
        }
    }

    @Override
    public void onUnbindViewHolder(Presenter.ViewHolder viewHolder) {
        Log.d(TAG, "onUnbindViewHolder");
        PPVMainV2CardView cardView = (PPVMainV2CardView) viewHolder.view;
        // Remove references to images so that the garbage collector can free up memory.
        Glide.with(cardView.getContext()).clear(cardView.getImgLogo());
        Glide.with(cardView.getContext()).clear(cardView.getChannel_image());
        // Clearing the tag stops the overrides from acting on the old item after unbind.
        cardView.setTag(null);

        // Cleared whichever card is unbound, so after any unbind the timer has nothing to refresh
        // until the next bind.
        this.onair = null;
        this.cardView = null;

        cancelCounterTimer();
    }

    private void initCounterTimer() {
        // Cancelling first ensures that at most one timer exists.
        cancelCounterTimer();

        mTimerCounter = new Timer();
        // The task runs on the Timer's thread and only posts message 1 for the handler.
        mTimerCounter.scheduleAtFixedRate(new TimerTask() {
            @Override
            public void run() {
                mHandler.obtainMessage(1).sendToTarget();
            }
        },DELAY_UPDATE_PERIOD, UPDATE_PERIOD );
    }

    private void cancelCounterTimer() {
        if(mTimerCounter != null) {
            mTimerCounter.cancel();
            // purge drops cancelled tasks, and the field is nulled so a later cancel does nothing.
            mTimerCounter.purge();
            mTimerCounter = null;
        }
    }

    /**
     * This only refreshes while both an item and a view are bound. A card whose screen has closed
     * is never unbound, so a card off the window stops the timer.
     */
    private void handleTimer(Message msg) {
        // Any other message, a cleared pair or a detached view stops the timer, and only the next
        // bind restarts it.
        if(msg.what == 1 && onair != null && cardView != null && cardView.isAttachedToWindow()) {
            populate(cardView, onair);
        } else {
            cancelCounterTimer();
        }
    }

    /**
     * Returns null after any unbind, even while other cards are still bound.
     */
    public BaseCardView getView() {
        return cardView;
    }

    /**
     * Reports the last focus state set on any card of this presenter.
     */
    public boolean isSelected(){
        return selectedEx;
    }

    public OnAirSchedule getOnair() {
        return onair;
    }
}
