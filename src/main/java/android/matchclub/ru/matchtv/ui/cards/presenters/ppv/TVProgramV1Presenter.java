/*
 * Presents on-air schedule entries as Leanback cards that also reflect pay-per-view state: a watch
 * button once a purchased event has started, and a pay button for unpurchased entries with no
 * offer. Binding stores the item and view and fills the card through populate. populate sets the
 * time, short date, year label, age rating, channel, description, live marker and image.
 * initCounterTimer schedules a Timer whose ticks go through TimerHandler to handleTimer, which
 * repopulates the stored card; unbinding clears the pair and cancels any timer.
 */
package android.matchclub.ru.matchtv.ui.cards.presenters.ppv;

import android.graphics.drawable.Drawable;
import android.matchclub.ru.matchtv.R;
import android.matchclub.ru.matchtv.rest.model.OnAirSchedule;
import android.matchclub.ru.matchtv.ui.cards.view.ppv.TVProgramV1View;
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

public class TVProgramV1Presenter extends Presenter {
    private static final String TAG = "TVProgramCardPresenter";

    /**
     * Only the most recently bound item and view are held, and all cards of this presenter share
     * them. handleTimer refreshes just this pair.
     */
    private OnAirSchedule onair;
    private TVProgramV1View cardView;


    /**
     * The handler uses the looper of the thread that builds the presenter, so timer ticks are
     * handed back to that thread before any view changes.
     */
    private TimerHandler mHandler = new TimerHandler(this);
    private Timer mTimerCounter;
    /**
     * Timer delays in milliseconds: the first tick comes after 3000 ms and then one every 30000
     * ms.
     */
    private static long DELAY_UPDATE_PERIOD = 3000;
    private static long UPDATE_PERIOD = 30000;
    /**
     * Holds the presenter weakly, so queued ticks do not keep it alive; once the presenter is
     * collected, they are ignored.
     */
    static class TimerHandler extends Handler {
        private final WeakReference<TVProgramV1Presenter> mFragment;

        TimerHandler(TVProgramV1Presenter fragment) {
            mFragment = new WeakReference<>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            TVProgramV1Presenter fragment = mFragment.get();
            if (fragment != null) {
                fragment.handleTimer(msg);
            }
        }
    }




    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent) {
        Log.d(TAG, "onCreateViewHolder");


        // Overriding setSelected makes the glow and the focus view follow the card's selection.
        final TVProgramV1View cardView =
                new TVProgramV1View(parent.getContext()) {
                    @Override
                    public void setSelected(boolean selected) {
                        updateCardBackgroundColor(this, selected);
                        super.setSelected(selected);
                    }

                    @Override
                    public void setActivated(boolean activated) {
                        super.setActivated(activated);
                        OnAirSchedule onair = TVProgramV1Presenter.this.onair;
                    }
                };
        cardView.setFocusable(true);
        cardView.setFocusableInTouchMode(true);
        updateCardBackgroundColor(cardView, false);
        return new ViewHolder(cardView);
    }

    /**
     * A selected card gets a glow built from ugly_gold_color_50 and three padding_12dp sizes, and
     * its focus view is shown. Otherwise the glow background is removed and the focus view becomes
     * INVISIBLE, keeping its space.
     */
    private static void updateCardBackgroundColor(TVProgramV1View view, boolean selected) {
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
        // The cast is unchecked, so this presenter must only receive OnAirSchedule items.
        onair = (OnAirSchedule) item;
        cardView = (TVProgramV1View) viewHolder.view;
        populate(cardView, onair);
    }

    public void populate(TVProgramV1View card, OnAirSchedule onair) {
        // The clock is read once, so every time check below compares against the same instant.
        long timeInMillis = System.currentTimeMillis();
	
        // The rating is shown only when getPg() is non-empty and does not contain the text "null";
        // otherwise its view is GONE.
        if (!TextUtils.isEmpty(onair.getPg()) && (onair.getPg()==null || !onair.getPg().contains("null"))) {
            card.getPg().setVisibility(View.VISIBLE);
            card.getPg().setText(onair.getPg());
        } else card.getPg().setVisibility(View.GONE);

        long startMillis = DateUtilsEx.getCorrectDateInMillis(onair.getDt_start());
        long finishMillis = DateUtilsEx.getCorrectDateInMillis(onair.getDt_finish());

        String start = DateUtilsEx.getCorrectedDate("HH:mm", startMillis);
        String finish = DateUtilsEx.getCorrectedDate("HH:mm", finishMillis);

        card.getTime().setText(start);
        String date = DateUtilsEx.getCorrectedDate("dd LLL", startMillis);
        card.getDate().setText(date);
        // The current year is taken before cal moves to the start. The label shows the event's
        // year only when it differs, so an event this year gets an empty label.
        Calendar cal = Calendar.getInstance();
        int year = cal.get(Calendar.YEAR);
        cal.setTimeInMillis(startMillis);
        int eventyear = cal.get(Calendar.YEAR);
        if (eventyear!=year) card.getYear().setText(String.valueOf(cal.get(Calendar.YEAR)));
        else card.getYear().setText("");

        // Title alone when the subtitle is empty; otherwise the subtitle goes on a second line.
        if (TextUtils.isEmpty(onair.getSubtitle()))
            card.getDescription_text().setText(onair.getTitle());
        else
            card.getDescription_text().setText(onair.getTitle() + "\n" + onair.getSubtitle());

            // A null channel clears the text, so a recycled card does not show the previous
            // channel.
            if (onair.getChannel() != null) card.getChannel().setText(onair.getChannel().getTitle());
            else card.getChannel().setText("");

	// A purchased event shows watch from the start instant onward, so a start of 20:00 checked at
	// 20:00 shows it, and pay is hidden. An unpurchased event hides watch and shows pay only when
	// getPpv_offer() is null.
	if (onair.isPpv_purchased()) {
            if (timeInMillis >= startMillis) {
                card.getWatch().setVisibility(View.VISIBLE);
            }
            else {
                card.getWatch().setVisibility(View.GONE);
            }
            card.getPay().setVisibility(View.GONE);
        }
        else {
            card.getWatch().setVisibility(View.GONE);
            if (onair.getPpv_offer() != null) {
                card.getPay().setVisibility(View.GONE);
            } else {
                card.getPay().setVisibility(View.VISIBLE);
            }
        }
        // Live runs from the start inclusive to the finish exclusive: with a start of 20:00 and a
        // finish of 21:45, 21:44 is live and 21:45 is not. The else branch restores the normal
        // colour, the hidden badge and mixed case on recycled views.
        if (timeInMillis >=startMillis && timeInMillis<finishMillis) {
            card.getDescription_text().setAllCaps(true);
            card.getLive().setVisibility(View.VISIBLE);
            card.getTime().setTextColor(card.getContext().getResources().getColor(R.color.ugly_gold_color));
        }
        else {
            card.getTime().setTextColor(card.getContext().getResources().getColor(R.color.card_text_enable));
            card.getLive().setVisibility(View.GONE);
            card.getDescription_text().setAllCaps(false);
        }


        // Clearing before either branch cancels any pending load on this recycled ImageView.
        Glide.with(card.getContext()).clear(card.getImage());
        // A missing image or empty URL loads the bundled back image; only remote URLs use the full
        // disk cache.
        if (onair.getImage() != null && !TextUtils.isEmpty(onair.getImage().getUrl())) {
            Glide.with(card.getContext()).load(onair.getImage().getUrl())
                    .thumbnail(0.3f)
                    .apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL)
                            .error(R.drawable.back_img)).into(card.getImage());
        } else {
            Glide.with(card.getContext()).load(R.drawable.back_img)
                    .thumbnail(0.3f).apply(new RequestOptions().error(R.drawable.back_img))
                    .into(card.getImage());
        }
    }

    @Override
    public void onUnbindViewHolder(ViewHolder viewHolder) {
        Log.d(TAG, "onUnbindViewHolder");
        // With both fields null, handleTimer skips its refresh, and cancelling the timer stops
        // further ticks.
        onair = null;
        cardView = null;
        cancelCounterTimer();
    }

    /**
     * Cancels first, so only one Timer thread at a time posts ticks.
     */
    private void initCounterTimer() {
        cancelCounterTimer();
        mTimerCounter = new Timer();
        mTimerCounter.scheduleAtFixedRate(new TimerTask() {
            @Override
            public void run() {
                // This runs on the Timer thread and only posts code 1; populate runs later on the
                // handler's thread.
                mHandler.obtainMessage(1).sendToTarget(); // обновляем UI
            }
        }, DELAY_UPDATE_PERIOD, UPDATE_PERIOD);
    }

    private void cancelCounterTimer() {
        if (mTimerCounter != null) {
            mTimerCounter.cancel();
            // purge removes the cancelled tasks, and nulling the field makes repeat calls do
            // nothing.
            mTimerCounter.purge();
            mTimerCounter = null;
        }
    }

    private void handleTimer(Message message) {
        switch (message.what){
            case 1:
                // Repopulates only while an item and a view are bound; other message codes are
                // ignored.
                if (onair != null && cardView != null) populate(cardView, onair);
            break;
        }
    }
}
