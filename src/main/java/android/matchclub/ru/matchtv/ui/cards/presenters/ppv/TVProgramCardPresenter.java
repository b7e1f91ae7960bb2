/*
 * Binds OnAirSchedule entries to leanback program cards showing channel, full start date and time,
 * title with subtitle and rating text, and either a play mark or a price depending on
 * isPpv_purchased. Selection recolors the card background and texts through static colors that
 * each onCreateViewHolder reloads from resources. initCounterTimer starts a Timer that, after 3
 * seconds and then every 30 seconds, posts a message to a Handler. That message calls populate
 * again on the last bound card and item. onUnbindViewHolder clears both and cancels the timer.
 */
package android.matchclub.ru.matchtv.ui.cards.presenters.ppv;

import android.graphics.drawable.Drawable;
import android.matchclub.ru.matchtv.R;
import android.matchclub.ru.matchtv.rest.model.OnAirSchedule;
import android.matchclub.ru.matchtv.ui.cards.view.ppv.TVProgramCardView;
import android.matchclub.ru.matchtv.utils.DateUtilsEx;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import androidx.leanback.widget.Presenter;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;

import java.lang.ref.WeakReference;
import java.util.Calendar;
import java.util.Timer;
import java.util.TimerTask;

public class TVProgramCardPresenter extends Presenter {

    private static final String TAG = "TVProgramCardPresenter";

    /**
     * Milliseconds: the first tick comes after 3 s, then one every 30 s.
     */
    private static long DELAY_UPDATE_PERIOD = 3000, UPDATE_PERIOD = 30000;
    /**
     * Static, so shared by every instance of this presenter. They hold 0 until onCreateViewHolder
     * has run once.
     */
    private static int sSelectedBackgroundColor;
    private static int sDefaultBackgroundColor;
    private static int sDefaultTextColor;
    private static int sSelectedTextColor;
    private static int sDefaultTitleColor;
    private static int sSelectedTitleColor;


    private Drawable mDefaultCardImage;

    private TVProgramCardView cardView;
    /**
     * Last item bound, read by the timer refresh; null after any unbind.
     */
    private OnAirSchedule onair;

    private Timer mTimerCounter;

    /**
     * The no-argument Handler constructor ties it to the Looper of the thread that creates the
     * presenter, so timer messages are handled there rather than on the Timer thread.
     */
    private TimerHandler mHandler = new TimerHandler(this);


    /**
     * Static because it reads only the static colors. Background, price, channel and time use the
     * title colors; the description uses the text colors.
     */
    private static void updateCardBackgroundColor(TVProgramCardView view, boolean selected) {
        view.setBackgroundColor(selected ? sSelectedBackgroundColor : sDefaultBackgroundColor);
        view.getPrice().setTextColor(selected ? sSelectedTitleColor : sDefaultTitleColor);
        view.getChannel().setTextColor(selected ? sSelectedTitleColor : sDefaultTitleColor);
        view.getTime_text().setTextColor(selected ? sSelectedTitleColor : sDefaultTitleColor);

        view.getDescription_text().setTextColor(selected ? sSelectedTextColor : sDefaultTextColor);
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent) {

        Log.d(TAG, "onCreateViewHolder");


        // Written on every onCreateViewHolder call and read for all cards through
        // updateCardBackgroundColor.
        sDefaultBackgroundColor = parent.getResources().getColor(R.color.card_channel_default);
        sSelectedBackgroundColor = parent.getResources().getColor(R.color.card_channel_selected);


        sDefaultTextColor = parent.getResources().getColor(R.color.card_channel_text_default);
        sSelectedTextColor = parent.getResources().getColor(R.color.card_channel_text_selected);


        sDefaultTitleColor = parent.getResources().getColor(R.color.card_channel_title_default);
        sSelectedTitleColor = parent.getResources().getColor(R.color.card_channel_title_selected);

        mDefaultCardImage = parent.getResources().getDrawable(R.drawable.test_img);

        TVProgramCardView cardView = new TVProgramCardView(parent.getContext()) {
            @Override
            public void setSelected(boolean selected) {
                // Colors are updated before super.setSelected runs.
                updateCardBackgroundColor(this, selected);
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
        // Unchecked cast: only OnAirSchedule items may be bound.
        this.onair = (OnAirSchedule) item;

        TVProgramCardView cardView = (TVProgramCardView) viewHolder.view;

        this.cardView = cardView;
        populate(cardView, this.onair);
    }

    public void populate(TVProgramCardView holder, OnAirSchedule item) {
        Log.d(TAG, "populate");

        long start_tmp = DateUtilsEx.getCorrectDateInMillis(item.getDt_start()),
                finish_tmp = DateUtilsEx.getCorrectDateInMillis(item.getDt_finish());
        // Unlike the purchased cards, the year is always part of this one start string, together
        // with day, month name and "HH:mm".
        String time_tmp = DateUtilsEx.getCorrectedDate("dd MMMM yyyy, HH:mm", start_tmp),
                time_tmp1 = DateUtilsEx.getCorrectedDate("HH:mm", finish_tmp);


        if (item.getChannel() != null) {
            holder.getChannel().setText(item.getChannel().getTitle());
        } else {
            holder.getChannel().setText("");
        }


        holder.getTime_text().setText(time_tmp);

        // Exactly one of play and price is visible: play when isPpv_purchased is true, price
        // otherwise.
        if (item.isPpv_purchased()) {
            holder.getPlay().setVisibility(View.VISIBLE);
            holder.getPrice().setVisibility(View.GONE);
        } else {
            holder.getPlay().setVisibility(View.GONE);
            holder.getPrice().setVisibility(View.VISIBLE);
        }


        // getPgText is appended after a space in both cases: after the title when there is no
        // subtitle, after the subtitle otherwise.
        if (TextUtils.isEmpty(item.getSubtitle())) {
            holder.getDescription_text().setText(item.getTitle() + " " + item.getPgText());
        } else {
            holder.getDescription_text().setText(item.getTitle() + "\n" + item.getSubtitle() + " " + item.getPgText());
        }

        long timeInMillis = Calendar.getInstance().getTimeInMillis();



        // The price view always shows the purchase string resource, not an amount.
        holder.getPrice().setText(R.string.purchase);



        // Only the image object is checked. Its URL goes to Glide as is, and a failed load shows
        // stream_image through error().
        if (item.getImage() != null ) {

            // Clearing first cancels any request the recycled view still has.
            Glide.with(holder.getContext())
                    .clear(holder.getMainImageView());

            Glide.with(holder.getContext())
                    .load(item.getImage().getUrl())
                    .apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL).error(R.drawable.stream_image))
                    .thumbnail(0.3f)
                    .into(holder.getMainImageView());
        } else {

            Glide.with(holder.getContext())
                    .clear(holder.getMainImageView());

            Glide.with(holder.getContext())
                    .load(R.drawable.stream_image)
                    .apply(new RequestOptions().error(R.drawable.stream_image))
                    .thumbnail(0.3f)
                    .into(holder.getMainImageView());
        }

    }

    @Override
    public void onUnbindViewHolder(ViewHolder viewHolder) {
        Log.d(TAG, "onUnbindViewHolder");

        // Clears the single bound reference whichever card is unbound, so a later tick finds null
        // and skips the refresh.
        onair = null;
        cardView = null;
        cancelCounterTimer();
    }

    /**
     * Cancels any previous timer first so at most one schedule runs. A fresh Timer is needed
     * because a cancelled Timer rejects new tasks.
     */
    private void initCounterTimer() {
        cancelCounterTimer();
        mTimerCounter = new Timer();
        mTimerCounter.scheduleAtFixedRate(new TimerTask(){
            @Override
            public void run() {
                // Runs on the Timer's background thread, so it only posts message 1; the view work
                // happens on the handler's thread.
                mHandler.obtainMessage(1).sendToTarget();
            }
        }, DELAY_UPDATE_PERIOD, UPDATE_PERIOD);
    }

    private void cancelCounterTimer() {
        if(mTimerCounter!= null){
            mTimerCounter.cancel();
            // cancel stops future runs and purge drops the cancelled tasks from its queue. Nulling
            // the field makes the guard above skip repeated calls.
            mTimerCounter.purge();
            mTimerCounter = null;
        }
    }

    private void handleTimer(Message msg) {

        if (msg.what == 1) {
            // Both fields are null after unbind, so a tick that arrives afterwards does nothing.
            if (onair != null && cardView != null) {
                populate(cardView, onair);
            }
        }


    }


    static class TimerHandler extends Handler {
        /**
         * A weak reference, so queued messages do not keep the presenter reachable. If the
         * presenter has been collected, handleMessage drops the message.
         */
        private final WeakReference<TVProgramCardPresenter> mFragment;

        TimerHandler(TVProgramCardPresenter fragment) {
            mFragment = new WeakReference<>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            TVProgramCardPresenter detailFragment = mFragment.get();
            if (detailFragment != null) {
                detailFragment.handleTimer(msg);
            }
        }
    }
}
