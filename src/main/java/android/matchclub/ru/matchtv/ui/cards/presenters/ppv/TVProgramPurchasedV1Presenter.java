/*
 * Presents purchased pay-per-view events as Leanback cards that glow when focused. Each card shows
 * the time, a short date, the year when it differs from the current one, the age rating, the
 * channel and the description. Binding stores the item and view, fills the card through populate
 * and starts a Timer that posts code 1 to TimerHandler after 3 s and then every 30 s. handleTimer
 * then repopulates the card, so the watch and live markers follow the clock. Unbinding clears the
 * stored pair and cancels the timer.
 */
package android.matchclub.ru.matchtv.ui.cards.presenters.ppv;

import android.graphics.drawable.Drawable;
import android.matchclub.ru.matchtv.R;
import android.matchclub.ru.matchtv.rest.model.ppv.PurchasePPV;
import android.matchclub.ru.matchtv.ui.cards.view.ppv.TVProgramPurchasedCardV1View;
import android.matchclub.ru.matchtv.utils.DateUtilsEx;
import android.matchclub.ru.matchtv.utils.UtilsMethods;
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

public class TVProgramPurchasedV1Presenter extends Presenter {
    private static final String TAG = "TVProgramPurchasedCardPresenter";

    /**
     * Only the most recently bound item and view are kept, and all cards of this presenter share
     * them. Each bind replaces them, so timer refreshes touch only the last bound card.
     */
    private PurchasePPV onair;
    private TVProgramPurchasedCardV1View cardView;


    /**
     * The handler is created with the presenter and uses that thread's looper. Ticks from the
     * Timer thread are handed to it, so populate runs where the views can be changed.
     */
    private TimerHandler mHandler = new TimerHandler(this);
    private Timer mTimerCounter;
    /**
     * The delay before the first refresh and the period between refreshes, in milliseconds: ticks
     * fall at 3 s, 33 s, 63 s and so on after binding.
     */
    private static long DELAY_UPDATE_PERIOD = 3000;
    private static long UPDATE_PERIOD = 30000;
    /**
     * The weak reference keeps a pending message from holding the presenter; if the presenter is
     * gone, the tick is ignored.
     */
    static class TimerHandler extends Handler {
        private final WeakReference<TVProgramPurchasedV1Presenter> mFragment;

        TimerHandler(TVProgramPurchasedV1Presenter fragment) {
            mFragment = new WeakReference<>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            TVProgramPurchasedV1Presenter fragment = mFragment.get();
            if (fragment != null) {
                fragment.handleTimer(msg);
            }
        }
    }




    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent) {
        Log.d(TAG, "onCreateViewHolder");


        // Overriding setSelected ties the glow and the focus indicator to the card's selection
        // state.
        final TVProgramPurchasedCardV1View cardView =
                new TVProgramPurchasedCardV1View(parent.getContext()) {
                    @Override
                    public void setSelected(boolean selected) {
                        updateCardBackgroundColor(this, selected);
                        super.setSelected(selected);
                    }

                    @Override
                    public void setActivated(boolean activated) {
                        super.setActivated(activated);
                        PurchasePPV onair = TVProgramPurchasedV1Presenter.this.onair;
                    }
                };
        cardView.setFocusable(true);
        cardView.setFocusableInTouchMode(true);
        // Starts each new card in the unfocused look, with no glow and the focus view hidden.
        updateCardBackgroundColor(cardView, false);
        return new ViewHolder(cardView);
    }

    /**
     * A focused card gets a glow drawable built from the ugly_gold_color_50 colour twice and the
     * padding_12dp size three times, and its focus view is shown. An unfocused card loses the
     * background, and the focus view is hidden with INVISIBLE so the card keeps its size.
     */
    private static void updateCardBackgroundColor(TVProgramPurchasedCardV1View view, boolean selected) {
        if (selected) {
            Drawable d;
            d = UtilsMethods.getBackgroundWithGlow(view.getGlow(),
                    view.getContext().getResources().getColor(R.color.ugly_gold_color_50),
                    view.getContext().getResources().getColor(R.color.ugly_gold_color_50),
                    view.getContext().getResources().getDimensionPixelSize(R.dimen.padding_12dp),
                    view.getContext().getResources().getDimensionPixelSize(R.dimen.padding_12dp),
                    view.getContext().getResources().getDimensionPixelSize(R.dimen.padding_12dp));
            view.getGlow().setBackground(d);
            view.getFocused().setVisibility(View.VISIBLE);
        } else {
            view.getGlow().setBackground(null);
            view.getFocused().setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, Object item) {
        // The cast is unchecked, so the adapter must supply PurchasePPV items and views made by
        // onCreateViewHolder.
        onair = (PurchasePPV) item;
        cardView = (TVProgramPurchasedCardV1View) viewHolder.view;
        populate(cardView, onair);
        // The timer starts after the first populate, so the first refresh comes 3 s later. Binding
        // another card restarts the timer for that card.
        initCounterTimer();
    }

    public void populate(TVProgramPurchasedCardV1View card, PurchasePPV onair) {
        Log.d(TAG, "populate");
	Calendar now = Calendar.getInstance();
        long timeInMillis = now.getTimeInMillis();
	
        // The rating shows only when getPg() is non-empty and does not contain the text "null";
        // otherwise the rating view is GONE.
        if (!TextUtils.isEmpty(onair.getScheduleEvent().getPg()) && (onair.getScheduleEvent().getPg()==null || !onair.getScheduleEvent().getPg().contains("null"))) {
            card.getPg().setVisibility(View.VISIBLE);
            card.getPg().setText(onair.getScheduleEvent().getPg());
        } else card.getPg().setVisibility(View.GONE);

        // getScheduleEvent() is dereferenced directly, so every bound item must carry one.
        long startMillis = DateUtilsEx.getCorrectDateInMillis(onair.getScheduleEvent().getDt_start());
        long finishMillis = DateUtilsEx.getCorrectDateInMillis(onair.getScheduleEvent().getDt_finish());

        String start = DateUtilsEx.getCorrectedDate("HH:mm", startMillis);
        String finish = DateUtilsEx.getCorrectedDate("HH:mm", finishMillis);

        card.getTime().setText(start);
        String date = DateUtilsEx.getCorrectedDate("dd LLL", startMillis);
        card.getDate().setText(date);
        // The current year is read before cal is moved to the start time. The year label is filled
        // only when the two years differ: an event starting next year shows that year, while one
        // this year leaves the label empty.
        Calendar cal = Calendar.getInstance();
        int year = cal.get(Calendar.YEAR);
        cal.setTimeInMillis(startMillis);
        int eventyear = cal.get(Calendar.YEAR);
        if (eventyear!=year) card.getYear().setText(String.valueOf(cal.get(Calendar.YEAR)));
        else card.getYear().setText("");

        // The subtitle goes on its own line only when it is non-empty; otherwise the description
        // is the title alone.
        if (TextUtils.isEmpty(onair.getScheduleEvent().getSubtitle()))
            card.getDescription_text().setText(onair.getScheduleEvent().getTitle());
        else
            card.getDescription_text().setText(onair.getScheduleEvent().getTitle() + "\n" + onair.getScheduleEvent().getSubtitle());

        // A missing channel blanks the text, so a recycled card does not keep the previous
        // channel.
        if (onair.getScheduleEvent().getChannel() != null) card.getChannel().setText(onair.getScheduleEvent().getChannel().getTitle());
        else card.getChannel().setText("");

	// Watch appears only once the current time is strictly past the start. At exactly startMillis
	// it stays hidden, while the live marker below already shows.
	if (timeInMillis > startMillis) {
            card.getWatch().setVisibility(View.VISIBLE);
        }
        else {
            card.getWatch().setVisibility(View.GONE);
        }
        
        // Live window includes the start and excludes the finish, so at exactly finishMillis the card is no
        // longer live.
        if (timeInMillis >=startMillis && timeInMillis<finishMillis) {
            // A live card gets an upper-case description, the live badge and a gold time. The else
            // branch restores all three because views are recycled.
            card.getDescription_text().setAllCaps(true);
            card.getLive().setVisibility(View.VISIBLE);
            card.getTime().setTextColor(card.getContext().getResources().getColor(R.color.ugly_gold_color));
        }
        else {
            card.getLive().setVisibility(View.GONE);
            card.getDescription_text().setAllCaps(false);
            card.getTime().setTextColor(card.getContext().getResources().getColor(R.color.card_text_enable));
        }


        // Clearing before either branch cancels any earlier load on this recycled ImageView.
        Glide.with(card.getContext()).clear(card.getImage());
        // A null image or an empty URL falls back to the bundled back image instead of a remote
        // load.
        if (onair.getScheduleEvent().getImage() != null && !TextUtils.isEmpty(onair.getScheduleEvent().getImage().getUrl())) {
            Glide.with(card.getContext()).load(onair.getScheduleEvent().getImage().getUrl()).thumbnail(0.3f)
                    .apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL)
                            .error(R.drawable.back_img))
                    .into(card.getImage());
        } else {
            Glide.with(card.getContext()).load(R.drawable.back_img)
                    .thumbnail(0.3f).apply(new RequestOptions().error(R.drawable.back_img))
                    .into(card.getImage());
        }
    }

    @Override
    public void onUnbindViewHolder(ViewHolder viewHolder) {
        Log.d(TAG, "onUnbindViewHolder");
        // With both fields null, any tick still queued fails the check in handleTimer and cancels
        // instead of repopulating.
        onair = null;
        cardView = null;
        cancelCounterTimer();
    }

    /**
     * Cancels any current timer first, so at most one Timer thread posts ticks for this presenter.
     */
    private void initCounterTimer() {
        cancelCounterTimer();
        mTimerCounter = new Timer();
        mTimerCounter.scheduleAtFixedRate(new TimerTask() {
            @Override
            public void run() {
                // This runs on the Timer thread, so it only posts code 1 and leaves view work to
                // the handler.
                mHandler.obtainMessage(1).sendToTarget(); // обновляем UI
            }
        }, DELAY_UPDATE_PERIOD, UPDATE_PERIOD);
    }

    private void cancelCounterTimer() {
        if (mTimerCounter != null) {
            mTimerCounter.cancel();
            // purge drops the cancelled tasks from the queue. Nulling the field makes later
            // cancelCounterTimer calls do nothing.
            mTimerCounter.purge();
            mTimerCounter = null;
        }
    }

    /**
     * Only code 1 causes a refresh, and only while a card and item are still bound. A card whose
     * screen has closed is never unbound, so a card off the window stops the timer.
     */
    private void handleTimer(Message message) {
        switch (message.what){
            case 1:
                if (onair != null && cardView != null && cardView.isAttachedToWindow()) populate(cardView, onair);
                else cancelCounterTimer();
            break;
        }
    }
}
