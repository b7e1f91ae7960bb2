/*
 * Presents purchased pay-per-view schedule entries as Leanback cards. onCreateViewHolder loads the
 * card colours into static fields and builds a focusable card whose selection state recolours it.
 * onBindViewHolder records the item and view, then fills the card through populate. populate
 * formats the start as a full date and time, writes the channel and description, and loads the
 * event image with Glide. A Timer thread can post code 1 to TimerHandler, which calls handleTimer
 * on the handler's thread to repopulate the last bound card; onUnbindViewHolder clears that state
 * and cancels the timer.
 */
package android.matchclub.ru.matchtv.ui.cards.presenters.ppv;

import android.graphics.drawable.Drawable;
import android.matchclub.ru.matchtv.R;
import android.matchclub.ru.matchtv.rest.model.ppv.PurchasePPV;
import android.matchclub.ru.matchtv.ui.cards.view.ppv.TVProgramPurchasedCardView;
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

public class TVProgramPurchasedCardPresenter extends Presenter {
    private static final String TAG = "TVProgramPurchasedCardPresenter";
    /**
     * These colour fields are static and are overwritten on every onCreateViewHolder from the
     * parent's resources. updateCardBackgroundColor reads them, so it must only run after a view
     * holder has been created; before that every value is still 0.
     */
    private static int sSelectedBackgroundColor;
    private static int sDefaultBackgroundColor;

    private static int sDefaultTextColor;
    private static int sSelectedTextColor;

    private static int sDefaultTitleColor;
    private static int sSelectedTitleColor;
    private Drawable mDefaultCardImage;

    /**
     * Only the most recently bound item and view are held, and all cards this presenter serves
     * share them. handleTimer refreshes just this pair, and unbinding any card clears it.
     */
    private PurchasePPV onair;
    private TVProgramPurchasedCardView cardView;


    /**
     * The handler is created with the presenter, so it uses the looper of the thread that builds
     * the presenter. Timer ticks reach the views only through this handler.
     */
    private TimerHandler mHandler = new TimerHandler(this);
    private Timer mTimerCounter;
    /**
     * The first tick comes 3000 ms after scheduling and then one every 30000 ms, so ticks fall at
     * about 3 s, 33 s and 63 s.
     */
    private static long DELAY_UPDATE_PERIOD = 3000;
    private static long UPDATE_PERIOD = 30000;
    /**
     * Holds the presenter only weakly, so a queued message does not keep it alive; once the
     * presenter is collected, messages are dropped.
     */
    static class TimerHandler extends Handler {
        private final WeakReference<TVProgramPurchasedCardPresenter> mFragment;

        TimerHandler(TVProgramPurchasedCardPresenter fragment) {
            mFragment = new WeakReference<>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            TVProgramPurchasedCardPresenter fragment = mFragment.get();
            if (fragment != null) {
                fragment.handleTimer(msg);
            }
        }
    }




    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent) {
        Log.d(TAG, "onCreateViewHolder");
        sDefaultBackgroundColor = parent.getResources().getColor(
                R.color.card_channel_default);
        sSelectedBackgroundColor =
                parent.getResources().getColor(R.color.card_channel_selected);

        sDefaultTextColor =
                parent.getResources().getColor(R.color.card_channel_text_default);
        sSelectedTextColor =
                parent.getResources().getColor(R.color.card_channel_text_selected);

        sDefaultTitleColor =
                parent.getResources().getColor(R.color.card_channel_title_default);
        sSelectedTitleColor =
                parent.getResources().getColor(R.color.card_channel_title_selected);

        mDefaultCardImage = parent.getResources().getDrawable(R.drawable.test_img);


        // The anonymous subclass hooks setSelected so that focus changes recolour the card before
        // the view's own selection handling runs.
        final TVProgramPurchasedCardView cardView =
                new TVProgramPurchasedCardView(parent.getContext()) {
                    @Override
                    public void setSelected(boolean selected) {
                        updateCardBackgroundColor(this, selected);
                        super.setSelected(selected);
                    }
                };

        cardView.setFocusable(true);
        cardView.setFocusableInTouchMode(true);
        // Applies the unselected colours at creation, so a new card starts in the default look.
        updateCardBackgroundColor(cardView, false);

        return new ViewHolder(cardView);
    }

    /**
     * Switches the background, the title and channel colour, the description colour and the play
     * button between two states. The play button uses INVISIBLE rather than GONE, so the layout
     * keeps its space when the card is unfocused.
     */
    private static void updateCardBackgroundColor(TVProgramPurchasedCardView view, boolean selected) {
        int color = selected ? sSelectedBackgroundColor : sDefaultBackgroundColor;
        int title = selected ? sSelectedTitleColor : sDefaultTitleColor;
        int text = selected ? sSelectedTextColor : sDefaultTextColor;
        int play = selected ? View.VISIBLE : View.INVISIBLE;

        view.setBackgroundColor(color);

        //Title Color
        view.getTime_text().setTextColor(title);
        view.getChannel().setTextColor(title);
        //Play Button
        view.getPlay().setVisibility(play);
        //Текст
        view.getDescription_text().setTextColor(text);

    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, Object item) {
        // The cast is unchecked, so the adapter must supply PurchasePPV items and the view built
        // in onCreateViewHolder.
        onair = (PurchasePPV) item;
        cardView = (TVProgramPurchasedCardView) viewHolder.view;
        populate(cardView, onair);
    }

    public void populate(TVProgramPurchasedCardView card, PurchasePPV onair) {
        Log.d(TAG, "populate");

        // getScheduleEvent() must be non-null for every bound item, because it is dereferenced
        // directly here.
        long startMillis = DateUtilsEx.getCorrectDateInMillis(onair.getScheduleEvent().getDt_start());
        long finishMillis = DateUtilsEx.getCorrectDateInMillis(onair.getScheduleEvent().getDt_finish());

        String start = DateUtilsEx.getCorrectedDate("dd MMMM yyyy, HH:mm", startMillis);
        String finish = DateUtilsEx.getCorrectedDate("HH:mm", finishMillis);


        // A missing channel blanks the text, so a recycled card does not keep the previous item's
        // channel.
        if (onair.getScheduleEvent().getChannel() != null) card.getChannel().setText(onair.getScheduleEvent().getChannel().getTitle());
        else card.getChannel().setText("");
        card.getTime_text().setText(start);

        // Without a subtitle, the description is the title, a space and the age text. With a
        // subtitle, the subtitle goes on a second line before the age text.
        if (TextUtils.isEmpty(onair.getScheduleEvent().getSubtitle()))
            card.getDescription_text().setText(onair.getScheduleEvent().getTitle() +" " + onair.getScheduleEvent().getPgText());
        else
            card.getDescription_text().setText(onair.getScheduleEvent().getTitle() + "\n" + onair.getScheduleEvent().getSubtitle()  +" " + onair.getScheduleEvent().getPgText());
	Calendar now = Calendar.getInstance();
        long timeInMillis = now.getTimeInMillis();

        if (onair.getScheduleEvent() != null && onair.getScheduleEvent().getImage() != null) {
            // Clearing first cancels any load still running for this recycled ImageView, so a slow
            // earlier image cannot land on it.
            Glide.with(card.getContext()).clear(card.getMainImageView());
            // Remote images are cached on disk in all forms, a thumbnail at 30% size shows first,
            // and a failed load falls back to the bundled stream image.
            Glide.with(card.getContext()).load(onair.getScheduleEvent().getImage().getUrl())
                    .apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL)
                            .error(R.drawable.stream_image))
                            .thumbnail(/*sizeMultiplier=*/0.3f)
                    .into(card.getMainImageView());
        } else {
            Glide.with(card.getContext()).clear(card.getMainImageView());
            Glide.with(card.getContext()).load(R.drawable.stream_image)
                    .apply(new RequestOptions().error(R.drawable.stream_image)).thumbnail(/*sizeMultiplier=*/0.3f)
                    .into(card.getMainImageView());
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
     * Cancels any current timer first, so at most one Timer thread posts ticks for this presenter.
     */
    private void initCounterTimer() {
        cancelCounterTimer();
        mTimerCounter = new Timer();
        mTimerCounter.scheduleAtFixedRate(new TimerTask() {
            @Override
            public void run() {
                // This runs on the Timer thread, so it only posts a message; the views are touched
                // later on the handler's thread.
                mHandler.obtainMessage(1).sendToTarget(); // обновляем UI
            }
        }, DELAY_UPDATE_PERIOD, UPDATE_PERIOD);
    }

    private void cancelCounterTimer() {
        if (mTimerCounter != null) {
            mTimerCounter.cancel();
            // purge drops the cancelled tasks from the queue. Nulling the field makes a second
            // cancelCounterTimer call do nothing.
            mTimerCounter.purge();
            mTimerCounter = null;
        }
    }

    private void handleTimer(Message message) {
        switch (message.what){
            case 1:
                // Refreshes only while an item and a view are bound; message codes other than 1
                // are ignored.
                if (onair != null && cardView != null) populate(cardView, onair);
            break;
        }
    }
}
