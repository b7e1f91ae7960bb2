/*
 * Renders pay-per-view schedule entries as leanback cards and keeps their times, live badge and
 * progress bar current while they are on screen. Each bind records the card with its item in a
 * weak map, fills it through populate and starts one shared timer if none is running. The card's
 * own setSelected and setActivated overrides look the item up in that map to restyle or refresh
 * it. The timer thread only posts a message, and the handler runs handleTimer on its looper, which
 * repopulates every attached card and stops the timer when none is attached or when unbinding
 * empties the map.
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
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.WeakHashMap;

/**
 * Presenter for a pay-per-view schedule card. It binds one OnAirSchedule to a PPVMainV2CardView
 * and keeps the most recently bound item and view for the getters, so getView, getOnair and isSelected report
 * the last bind or selection.
 */
public class PPVMainV2Presenter extends Presenter {

    private static final String TAG = "PPVMainV2Presenter";
    /**
     * The first refresh comes 3000 ms after the timer starts, then one follows every 30000 ms, as
     * passed to Timer.scheduleAtFixedRate.
     */
    private static long DELAY_UPDATE_PERIOD = 3000;
    private static long UPDATE_PERIOD = 30000;

    /**
     * Created with no Looper argument, so messages are handled on the looper of the thread that
     * constructs the presenter, and all view updates from the timer go through it.
     */
    private TimerHandler mHandler = new TimerHandler(this);
    private Timer mTimerCounter;
    /**
     * Holds the presenter only weakly, so a pending timer message does not keep it reachable, and
     * a message that arrives after the presenter is collected is dropped.
     */
    static class TimerHandler extends Handler {
        private final WeakReference<PPVMainV2Presenter> mFragment;
        TimerHandler(PPVMainV2Presenter presenter) {
            mFragment = new WeakReference<>(presenter);
        }
        @Override
        public void handleMessage(Message msg) {
            PPVMainV2Presenter fragment = mFragment.get();
            if (fragment != null){
                fragment.handleTimer(msg);
            }
        }
    }

    /**
     * The last bound view and item, returned by getView and getOnair, are cleared on unbind only
     * when the unbound view is this one.
     */
    private PPVMainV2CardView cardView;
    private OnAirSchedule onair;
    /**
     * Keys are held weakly, so a view dropped without onUnbindViewHolder leaves the map once
     * collected; the timer iterates over this map to refresh every bound card.
     */
    private final Map<PPVMainV2CardView, OnAirSchedule> boundItems = new WeakHashMap<>();
    /**
     * Shared by all cards: it holds whatever the latest updateCardBackgroundColor call passed,
     * including the false set for each newly created card.
     */
    private boolean selectedEx = false;

    /**
     * Selected gives a gold 2dp stroke, a gold progress tint, a play-icon thumb and the button in
     * place of the description; unselected gives no stroke, a white tint, an empty thumb and the
     * description shown. The icon is decoded again on every call.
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
            // square whatever the icon's own size.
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


            // The unselected thumb bitmap has the same px size as the selected one.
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

        // Selection restyles the card and records the checked state on the bound item. Activation
        // re-runs populate so times and progress are current; both use the item bound to this view.
        final PPVMainV2CardView cardView = new PPVMainV2CardView(parent.getContext()) {
            @Override
            public void setSelected(boolean selected) {
                // The style is applied before super.setSelected, and the bound item's checked flag
                // follows the view's selection state.
                updateCardBackgroundColor(this, selected);
                OnAirSchedule item = boundItems.get(this);
                if(item != null){
                    item.setChecked(selected);
                }
                super.setSelected(selected);
            }

            @Override
            public void setActivated(boolean activated) {
                // A view that is not yet bound, or is already unbound, is not in the map and is
                // left unchanged.
                OnAirSchedule item = boundItems.get(this);
                if(item != null){
                    populate(this, item);
                }

                super.setActivated(activated);
            }
        };

        cardView.setFocusable(true);
        cardView.setFocusableInTouchMode(true);
        // New cards start in the unselected style, which also resets selectedEx to false.
        updateCardBackgroundColor(cardView, false);
        return new ViewHolder(cardView);
    }
    @Override
    public void onBindViewHolder(Presenter.ViewHolder viewHolder, Object item) {
        // Keeps the item and view for the getters; a later bind overwrites them.
        this.onair = (OnAirSchedule)item;
        cardView = (PPVMainV2CardView) viewHolder.view;
        // put replaces any earlier item for a recycled view, so the map holds one item per view.
        boundItems.put(cardView, onair);
        // Only one timer runs however many cards are bound; a bind after the timer has stopped
        // starts a new one.
        if (mTimerCounter == null) {
            initCounterTimer();
        }

        populate(cardView, onair);
    }
    
    public void populate(PPVMainV2CardView cardView, OnAirSchedule onAir){
        // Both times are parsed to epoch milliseconds and drive the text fields and the progress
        // cases below.
        long start = DateUtilsEx.getCorrectDateInMillis(onAir.getDt_start());
        long finish = DateUtilsEx.getCorrectDateInMillis(onAir.getDt_finish());
        String startTime = DateUtilsEx.getCorrectedDate("dd MMM, HH:mm", start);
        // The duration is passed in whole seconds: a program from 20:00 to 21:45 spans 6,300,000
        // ms, so 6300 is formatted.
        cardView.getDuration().setText(DateUtilsEx.secondsToMinSecFormEx((finish - start)/1000 , "", "", "", ""));

        cardView.getTime().setText(startTime);

        if (onAir.getPg() != null && !onAir.getPg().isEmpty() )
        {
            cardView.getPg().setText(onAir.getPg());
            cardView.getPg().setVisibility(View.VISIBLE);
        } else {
            cardView.getPg().setVisibility(View.GONE);
        }


        // The description falls back from the basic title to the title to empty text; the empty
        // text clears a recycled view's previous label.
        if (!TextUtils.isEmpty(onAir.getBasic_title()))
        {
            cardView.getDescription_text().setText(onAir.getBasic_title());
        } else if (!TextUtils.isEmpty(onAir.getTitle()))
        {
            cardView.getDescription_text().setText(onAir.getTitle());
        } else
        {
            cardView.getDescription_text().setText("");
        }

        if (onAir.isFree()) {

            cardView.getFree().setVisibility(View.VISIBLE);
            cardView.getPay().setVisibility(View.GONE);

        } else {
            cardView.getFree().setVisibility(View.GONE);
            cardView.getPay().setVisibility(View.VISIBLE);

        }

        // Both branches of the purchase check further down replace this label.
        cardView.getBtn().setText("Смотреть");

        // Shows the purchase date as dd.MM.yy, upper-cased, after a fixed prefix; without a
        // purchase date the text is cleared.
        if (onAir.purchase_info != null && !TextUtils.isEmpty(onAir.purchase_info.purchase_date))
        {
            long purchase_date = DateUtilsEx.getCorrectDateInMillis(onAir.purchase_info.purchase_date);

            Calendar cal = Calendar.getInstance();
            final int year1 = cal.get(Calendar.YEAR);
            cal.setTimeInMillis(purchase_date);
            final int year2 = cal.get(Calendar.YEAR);

            String time = DateUtilsEx.getCorrectedDate("dd.MM.yy", purchase_date);

            cardView.getPurchaseText().setText("ПОКУПКА " + time.toUpperCase());
        }else {
            cardView.getPurchaseText().setText("");
        }

        if (!TextUtils.isEmpty(onAir.getSubtitle()))
        {
            cardView.getSubtitle().setText(onAir.getSubtitle());
        } else {
            cardView.getSubtitle().setText("");
        }


        long current = Calendar.getInstance().getTimeInMillis();

        // Three cases by the clock. Not started hides the bar and live badge and shows the
        // duration. Running shows them with elapsed time: 20:00 to 22:00 at 21:00 gives max
        // 7,200,000 and progress 3,600,000, a half-full bar. Ended resets as for not started. When
        // finish equals now exactly, neither running nor ended matches and the previous state
        // stays.
        if(start > current) {
            cardView.getProgress().setVisibility(View.GONE);
            cardView.getProgress().setMax(1);
            cardView.getProgress().setProgress(0);
            cardView.getLive().setVisibility(View.GONE);
            cardView.getDuration().setVisibility(View.VISIBLE);
        } else  if (start <= current && finish > current){
            cardView.getProgress().setVisibility(View.VISIBLE);
            cardView.getProgress().setMax((int) (finish - start));
            cardView.getProgress().setProgress((int)(current - start));
            cardView.getLive().setVisibility(View.VISIBLE);
            cardView.getDuration().setVisibility(View.GONE);
        }

        if (finish < current) {
            cardView.getProgress().setVisibility(View.GONE);
            cardView.getProgress().setMax(1);
            cardView.getProgress().setProgress(0);
            cardView.getLive().setVisibility(View.GONE);
            cardView.getDuration().setVisibility(View.VISIBLE);
        }

        // The label depends only on whether the item is purchased.
        if(onAir.isPpv_purchased()){
            cardView.getBtn().setText("Смотреть");
        }else{
            cardView.getBtn().setText("Оформить подписку");
        }

        // Clearing first cancels any pending load for this view, so a recycled card cannot show
        // the previous item's image; a missing URL or a failed load shows the default poster.
        Glide.with(cardView.getContext()).clear(cardView.getChannel_image());
        if(onAir.getImage() != null && !onAir.getImage().getUrl().isEmpty()) {
            Glide.with(cardView.getContext())
                    .load(onAir.getImage().getUrl())
                    .apply(
                            new RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL).error(R.drawable.default_video_poster))
                    .into(cardView.getChannel_image());
        } else {
            Glide.with(cardView.getContext())
                    .load(R.drawable.default_video_poster)
                    .thumbnail(0.3f)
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

        // The timer stops once no card is bound.
        boundItems.remove(cardView);
        // The getters' fields are cleared only if this view was the last one bound; unbinding
        // another card leaves them as they are.
        if (this.cardView == cardView) {
            this.onair = null;
            this.cardView = null;
        }

        if (boundItems.isEmpty()) {
            cancelCounterTimer();
        }
    }

    private void initCounterTimer() {
        // Cancelling first ensures that at most one timer exists.
        cancelCounterTimer();

        mTimerCounter = new Timer();
        // The task runs on the Timer's own thread, so it only posts message 1 and leaves all view
        // work to the handler.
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
            // purge drops cancelled tasks from the queue, and nulling the field lets the null
            // check in onBindViewHolder start a new timer later.
            mTimerCounter.purge();
            mTimerCounter = null;
        }
    }

    private void handleTimer(Message msg) {
        // Messages with any other what value are ignored.
        if(msg.what == 1) {
            // Cards of a closed screen are never unbound: once no card is on a window, the timer
            // stops.
            boolean shown = false;
            for (Map.Entry<PPVMainV2CardView, OnAirSchedule> entry : boundItems.entrySet()) {
                if (entry.getKey().isAttachedToWindow()) {
                    shown = true;
                    // Only attached cards are repopulated; detached ones stay in the map until
                    // they are unbound or collected.
                    populate(entry.getKey(), entry.getValue());
                }
            }
            if (!shown) {
                cancelCounterTimer();
            }
        }
    }

    /**
     * Returns the last bound view, or null before any bind or after that view is unbound.
     */
    public BaseCardView getView() {
        return cardView;
    }

    /**
     * Reports the last focus state set on any card of this presenter, not necessarily on the card
     * returned by getView.
     */
    public boolean isSelected(){
        return selectedEx;
    }

    public OnAirSchedule getOnair() {
        return onair;
    }
}
