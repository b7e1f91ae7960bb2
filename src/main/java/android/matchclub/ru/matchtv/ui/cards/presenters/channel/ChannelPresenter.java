/*
 * Binds on-air items to channel cards in a leanback list. onCreateViewHolder builds a
 * ChannelCardView whose setSelected override swaps between default and selected colors, and
 * populate fills its title, time range, description, progress bar and two Glide images. Each bind
 * stores the item and view in instance fields and restarts a java.util.Timer. The timer's ticks
 * are posted through TimerHandler, so populate reruns on the handler's thread every 30 seconds
 * after a 3-second delay. Only the most recently bound card is refreshed this way, and unbinding
 * that card or finding it detached from its window cancels the timer.
 */
package android.matchclub.ru.matchtv.ui.cards.presenters.channel;

import android.graphics.drawable.Drawable;
import android.matchclub.ru.matchtv.R;
import android.matchclub.ru.matchtv.rest.model.OnAirItem;
import android.matchclub.ru.matchtv.ui.cards.view.channel.ChannelCardView;
import android.matchclub.ru.matchtv.utils.DateUtilsEx;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.ViewGroup;

import androidx.leanback.widget.Presenter;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;

import java.lang.ref.WeakReference;
import java.util.Calendar;
import java.util.Timer;
import java.util.TimerTask;

/**
 * A CardPresenter is used to generate Views and bind Objects to them on demand.
 */

public class ChannelPresenter extends Presenter {

    /**
     * Color fields are static, so every presenter instance shares them; each onCreateViewHolder
     * call rereads them from resources, and they stay 0 until the first view holder is created.
     */
    private static int sDefaultBackgroundColor;
    private static int sSelectedBackgroundColor;

    private static int sDefaultTitleColor;
    private static int sSelectedTitleColor;
    private static int sDefaultTextColor;
    private static int sSelectedTextColor;

    private Drawable mDefaultCardImage;


    private static final String TAG = "ChannelCardPresenter";
    private static long UPDATE_PERIOD; // таймер будет обновлять прогрессбар по истечению UPDATE_PERIOD милисекунд
    private static long DELAY_UPDATE_PERIOD;  // изначально таймер задрежится на DELAY_UPDATE_PERIOD милисекунд
    private Timer mTimerCounter;
    /**
     * The no-argument Handler constructor binds to the Looper of the thread that constructs the
     * presenter, and handleTimer and populate later run on that thread.
     */
    private TimerHandler mHandler = new TimerHandler(this);
    /**
     * Item and view from the latest bind; the timer tick reads this pair, so binding another card
     * replaces what gets refreshed.
     */
    private OnAirItem onair;
    private ChannelCardView cardView;

    static {
        UPDATE_PERIOD = 30000;
        DELAY_UPDATE_PERIOD = 3000;
    }

    private static void updateCardBackgroundColor(ChannelCardView view, boolean selected) {
        int textColor = selected ? sSelectedTextColor : sDefaultTextColor;
        int bgColor = selected ? sSelectedBackgroundColor : sDefaultBackgroundColor;
        int titleColor = selected ? sSelectedTitleColor : sDefaultTitleColor;

        view.setBackgroundColor(bgColor);
        view.getTitle_text().setTextColor(titleColor);
        view.getTime_text().setTextColor(titleColor);
        view.getDescription_text().setTextColor(textColor);
    }



    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent) {

        Log.d(TAG, "onCreateViewHolder");

        sDefaultBackgroundColor = parent.getResources().getColor(R.color.card_channel_default);
        sSelectedBackgroundColor = parent.getResources().getColor(R.color.card_channel_selected);

        sDefaultTextColor = parent.getResources().getColor(R.color.card_channel_text_default);
        sSelectedTextColor = parent.getResources().getColor(R.color.card_channel_text_selected);

        sDefaultTitleColor = parent.getResources().getColor(R.color.card_channel_title_default);
        sSelectedTitleColor = parent.getResources().getColor(R.color.card_channel_title_selected);

        mDefaultCardImage = parent.getResources().getDrawable(R.drawable.test_img);



        // Overriding setSelected recolors the card on every selection change before the view's own
        // selected state is updated.
        ChannelCardView cardView = new ChannelCardView(parent.getContext()){
            @Override
            public void setSelected(boolean selected) {
                updateCardBackgroundColor(this, selected);
                super.setSelected(selected);
            }
        };

        cardView.setFocusable(true);
        cardView.setFocusableInTouchMode(true);

        // Paints the default colors up front, so a new card has them before any setSelected call.
        updateCardBackgroundColor(cardView, false);
        return new ViewHolder(cardView);
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, Object item) {

        // Fields are set before initCounterTimer so the first tick, 3 seconds later, finds this
        // item and view.
        onair = (OnAirItem) item;
        cardView = (ChannelCardView) viewHolder.view;
        populate((ChannelCardView)viewHolder.view, onair);
        initCounterTimer();
    }

    @Override
    public void onUnbindViewHolder(ViewHolder viewHolder) {
        Log.d(TAG, "onUnbindViewHolder");

        // Identity check: unbinding any other recycled view leaves the tracked card and its
        // running timer in place.
        if (viewHolder.view == cardView) {
            onair = null;
            cardView = null;

            cancelCounterTimer();
        }
    }

    public void populate(ChannelCardView view, OnAirItem item) {


        Log.d(TAG, "populate");
        long dtStart, dtFinish;
        String sDtStart, sDtFinish;

        // Both times become epoch milliseconds through DateUtilsEx and are then formatted as HH:mm
        // for the "start - finish" label, for example "19:30 - 21:15".
        dtStart = DateUtilsEx.getCorrectDateInMillis(item.getDt_start());
        dtFinish = DateUtilsEx.getCorrectDateInMillis(item.getDt_finish());
        sDtStart = DateUtilsEx.getCorrectedDate("HH:mm", dtStart);
        sDtFinish = DateUtilsEx.getCorrectedDate("HH:mm", dtFinish);

        view.getTitle_text().setText(item.getChannel().getTitle());
        view.getTime_text().setText(sDtStart+" - "+sDtFinish);
        // With no subtitle the description reads "title pgText" on one line; with a subtitle it
        // becomes the title, a newline, then "subtitle pgText".
        if(TextUtils.isEmpty(item.getSubtitle()))
            view.getDescription_text().setText(item.getTitle()+" "+item.getPgText());
        else
            view.getDescription_text().setText(item.getTitle()+"\n"+item.getSubtitle()+" "+item.getPgText());

        Calendar now = Calendar.getInstance();
        long timeNow = now.getTimeInMillis();
        // A finished event shows a full progress bar.
        if(dtStart > timeNow) { // события еще нет
            view.getProgress().setMaxProgress(1); // ставим максимум в 1
            view.getProgress().setProgress(0); // ставим прогресс на 0
        }else if( (dtStart <= timeNow) && (dtFinish > timeNow) ){ // событие уже идет, но уже не окончено
            // высчитываем длительность события
            // высчитываем прогресс текущего события
            view.getProgress().setMaxProgress((int) (dtFinish - dtStart) );
            // Example: an event from 10:00 to 11:00 seen at 10:15 gets a maximum of 3,600,000 and
            // a progress of 900,000, a quarter-full bar; the int casts hold only for spans under
            // about 24.8 days.
            view.getProgress().setProgress((int) (timeNow - dtStart) );
        }else{
            view.getProgress().setMaxProgress(1);
            view.getProgress().setProgress(1);
        }

        // Clearing the logo first cancels any pending load for this reused view, so a channel
        // without a logo shows nothing left over from the previous item.
        Glide.with(view.getContext())
                .clear(view.getImgLogo());



        if(item.getChannel().getLogo() != null) {
            // DiskCacheStrategy.ALL keeps both the fetched and the resized data on disk, and
            // thumbnail(0.3f) shows a 30%-size load until the full image arrives.
            Glide.with(view.getContext())
                    .asBitmap()
                    .load(item.getChannel().getLogo().getUrl())
                    .apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL))
                    .thumbnail(0.3f)
                    .into(view.getImgLogo());
        }

        // The main image is cleared first, so without a new one the previous image does not stay.
        Glide.with(view.getContext())
                .clear(view.getMainImageView());
        if(item.getChannel().getImage() != null) {
            Glide.with(view.getContext())
                    .load(item.getChannel().getImage().getUrl())
                    .apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL))
                    .thumbnail(0.3f)
                    .into(view.getMainImageView());
        }

    }

    private void initCounterTimer(){
        // Cancelling first means each bind leaves at most one timer running for this presenter.
        cancelCounterTimer();

        mTimerCounter = new Timer();

        mTimerCounter.scheduleAtFixedRate(new TimerTask() {

            @Override
            public void run() {

                // The TimerTask runs on the Timer's own background thread, so it only posts
                // message 1; the views are touched later on the handler's thread.
                mHandler.obtainMessage(1).sendToTarget();

            }
        }, DELAY_UPDATE_PERIOD, UPDATE_PERIOD);
    }

    private void cancelCounterTimer(){
        if(mTimerCounter != null)
        {
            mTimerCounter.cancel();
            // purge drops cancelled tasks from the timer queue, and nulling the field lets the
            // next initCounterTimer start fresh.
            mTimerCounter.purge();
            mTimerCounter = null;
        }
    }

    /**
     * Message code 1 is the only one handled; the null check skips ticks that arrive after unbind.
     * A card whose screen has closed is never unbound, so a card off the window stops the timer.
     */
    private void handleTimer(Message msg) {
        if(msg.what == 1){ // обновление по истечению времени
            if(onair != null && cardView != null && cardView.isAttachedToWindow()){
                populate(cardView, onair);
            } else {
                cancelCounterTimer();
            }
        }
    }

    static class TimerHandler extends Handler {
        /**
         * A weak reference keeps queued messages, which hold this handler, from keeping the
         * presenter reachable; once it is collected, ticks are dropped.
         */
        private final WeakReference<ChannelPresenter> mFragment;

        TimerHandler(ChannelPresenter fragment) {
            mFragment = new WeakReference<ChannelPresenter>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            ChannelPresenter fragment = mFragment.get();
            if (fragment != null) {
                fragment.handleTimer(msg);
            }
        }
    }
}
