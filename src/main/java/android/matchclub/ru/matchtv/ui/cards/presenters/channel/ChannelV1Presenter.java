/*
 * Binds on-air items to ChannelV1CardView cards. Selection draws a glow behind the card and swaps
 * its info view for its focused view, while populate fills the pg label, description, progress bar
 * and four Glide image views. A WeakHashMap links each card view to its current item, so the
 * per-view setSelected and setActivated overrides act on that view's own item: selection is copied
 * onto the item's checked flag and activation repopulates the card. The onair and cardView fields
 * hold only the latest bind and back getView and getOnair; unbind clears the images, the map
 * entry, those fields and any timer.
 */
package android.matchclub.ru.matchtv.ui.cards.presenters.channel;

import android.graphics.drawable.Drawable;
import android.matchclub.ru.matchtv.R;
import android.matchclub.ru.matchtv.rest.model.OnAirItem;
import android.matchclub.ru.matchtv.ui.cards.view.channel.ChannelV1CardView;
import android.matchclub.ru.matchtv.utils.DateUtilsEx;
import android.matchclub.ru.matchtv.utils.UtilsMethods;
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
 * A CardPresenter is used to generate Views and bind Objects to them on demand.
 */

public class ChannelV1Presenter extends Presenter {

    private static final String TAG = "ChannelV1Presenter";
    private static long UPDATE_PERIOD; // таймер будет обновлять прогрессбар по истечению UPDATE_PERIOD милисекунд
    private static long DELAY_UPDATE_PERIOD;  // изначально таймер задрежится на DELAY_UPDATE_PERIOD милисекунд
    private Timer mTimerCounter;
    private TimerHandler mHandler = new TimerHandler(this);
    private OnAirItem onair;
    private ChannelV1CardView cardView;
    /**
     * Weak keys let an entry disappear once its view is garbage-collected, even if
     * onUnbindViewHolder never ran for it.
     */
    private final Map<ChannelV1CardView, OnAirItem> boundItems = new WeakHashMap<>();

    /**
     * One flag for the whole presenter: it holds the value from the latest
     * updateCardBackgroundColor call on any of its cards, and isSelected reports it.
     */
    private boolean selectedEx = false;

    static {
        UPDATE_PERIOD = 30000;
        DELAY_UPDATE_PERIOD = 3000;
    }

    private void updateCardBackgroundColor(ChannelV1CardView view, boolean selected) {
        selectedEx = selected;

        if(selected){
            final Drawable backgroundWithGlow;
            // The same color resource is passed twice and the same 12dp dimension three times; the
            // resulting drawable sits on the glow view only while the card is selected.
            backgroundWithGlow = UtilsMethods.getBackgroundWithGlow(view.getGlow(),
                    view.getContext().getResources().getColor(R.color.ugly_gold_color_50),
                    view.getContext().getResources().getColor(R.color.ugly_gold_color_50),
                    view.getContext().getResources().getDimensionPixelSize(R.dimen.padding_12dp),
                    view.getContext().getResources().getDimensionPixelSize(R.dimen.padding_12dp),
                    view.getContext().getResources().getDimensionPixelSize(R.dimen.padding_12dp)
                    );
            view.getGlow().setBackground(backgroundWithGlow);
            // Info and focused views trade places; INVISIBLE keeps each one's layout space, so the
            // card keeps its size when selection changes.
            view.getInfo().setVisibility(View.INVISIBLE);
            view.getFocused().setVisibility(View.VISIBLE);
        } else {
            // A null background removes the glow, and both visibilities are reset so a recycled
            // view never keeps the selected look.
            view.getGlow().setBackground(null);
            view.getInfo().setVisibility(View.VISIBLE);
            view.getFocused().setVisibility(View.INVISIBLE);

        }
    }



    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent) {

        Log.d(TAG, "onCreateViewHolder");

        // Unlike the static helper in ChannelPresenter, these overrides call instance methods and
        // use the item bound to this view.
        ChannelV1CardView cardView = new ChannelV1CardView(parent.getContext()){
            @Override
            public void setSelected(boolean selected) {
                updateCardBackgroundColor(this, selected);
                // Mirrors selection onto the item bound to this view.
                OnAirItem bound = boundItems.get(this);
                // Before the first bind and after unbind the map has no entry, so only the card's
                // look changes.
                if(bound != null)
                    bound.setChecked(selected);
                super.setSelected(selected);
            }

            @Override
            public void setActivated(boolean activated) {
                OnAirItem bound = boundItems.get(this);
                // With no bound item, setActivated only updates the view's own state.
                if (bound != null) {
                    // Any activation change repaints this view with its bound item,
                    // refreshing its progress.
                    populate(this, bound);
                }
                super.setActivated(activated);
            }
        };

        cardView.setFocusable(true);
        cardView.setFocusableInTouchMode(true);

        // Starts every new card in the unselected look; as a side effect selectedEx becomes false.
        updateCardBackgroundColor(cardView, false);
        return new ViewHolder(cardView);
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, Object item) {

        onair = (OnAirItem) item;
        cardView = (ChannelV1CardView) viewHolder.view;
        // Registers the view before populate so the overrides find this item once the card is
        // shown; putting a recycled view again replaces its old item.
        boundItems.put(cardView, onair);
        populate((ChannelV1CardView)viewHolder.view, onair);
    }

    @Override
    public void onUnbindViewHolder(ViewHolder viewHolder) {
        Log.d(TAG, "onUnbindViewHolder");
        // This local shadows the field, and the field is cleared below whichever view is unbound,
        // so getView and getOnair return null after any unbind.
        ChannelV1CardView cardView = (ChannelV1CardView) viewHolder.view;

        // Remove references to bitmaps to help stop memory leaks

        Glide.with(cardView.getContext())
                .clear(cardView.getImgLogo());
        Glide.with(cardView.getContext())
                .clear(cardView.getImgLogo1());

        Glide.with(cardView.getContext())
                .clear(cardView.getChannel_image());
        Glide.with(cardView.getContext())
                .clear(cardView.getChannel_image1());


        // Dropping the mapping stops later selection or activation calls on this view from
        // touching the item it showed.
        boundItems.remove(cardView);
        onair = null;
        this.cardView = null;

        cancelCounterTimer();
    }

    public void populate(ChannelV1CardView view, OnAirItem item) {

        long dtStart, dtFinish;
        String sDtStart, sDtFinish;

        dtStart = DateUtilsEx.getCorrectDateInMillis(item.getDt_start());
        dtFinish = DateUtilsEx.getCorrectDateInMillis(item.getDt_finish());
        sDtStart = DateUtilsEx.getCorrectedDate("HH:mm", dtStart);
        sDtFinish = DateUtilsEx.getCorrectedDate("HH:mm", dtFinish);

        // pg is hidden with GONE when null or empty, so it takes no space; the other branch sets
        // VISIBLE again because a recycled view may have been hidden.
        if(item.getPg() == null || item.getPg().isEmpty()) {
            view.getPg().setVisibility(View.GONE);
        } else {
            view.getPg().setText(item.getPg());
            view.getPg().setVisibility(View.VISIBLE);
        }
        // The description is just the title, or "title subtitle" joined by a space when a subtitle
        // exists.
        if(TextUtils.isEmpty(item.getSubtitle()))
            view.getDescription_text().setText(item.getTitle());
        else
            view.getDescription_text().setText(item.getTitle()+" "+item.getSubtitle());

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
            // Example: start 20:00, finish 22:00 and now 21:30 give a maximum of 7,200,000 and a
            // progress of 5,400,000, a three-quarters-full bar.
            view.getProgress().setProgress((int) (timeNow - dtStart) );
        } else {
            view.getProgress().setMaxProgress(1);
            view.getProgress().setProgress(1);
        }

        // All four image views are cleared before loading, so a channel without a logo or image
        // leaves them empty instead of showing the previous item's pictures.
        Glide.with(view.getContext())
                .clear(view.getImgLogo());
        Glide.with(view.getContext())
                .clear(view.getImgLogo1());
        Glide.with(view.getContext())
                .clear(view.getChannel_image());
        Glide.with(view.getContext())
                .clear(view.getChannel_image1());


        if(item.getChannel().getLogo() != null) {
            // Both logo views load the same URL; only these requests set DiskCacheStrategy.ALL,
            // and the channel images below use Glide's default caching.
            Glide.with(view.getContext())
                    .asBitmap()
                    .load(item.getChannel().getLogo().getUrl())
                    .apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL))
                    .into(view.getImgLogo());
            Glide.with(view.getContext())
                    .asBitmap()
                    .load(item.getChannel().getLogo().getUrl())
                    .apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL))
                    .into(view.getImgLogo1());
        }

        if(item.getChannel().getImage() != null) {
            Glide.with(view.getContext()).load(item.getChannel().getImage().getUrl()).into(view.getChannel_image1());
            Glide.with(view.getContext()).load(item.getChannel().getImage().getUrl()).into(view.getChannel_image());
        }
    }

    private void initCounterTimer(){
        // Cancelling first keeps at most one timer per presenter; ticks start after 3 seconds and
        // repeat every 30 seconds.
        cancelCounterTimer();

        mTimerCounter = new Timer();

        mTimerCounter.scheduleAtFixedRate(new TimerTask() {

            @Override
            public void run() {

                // Runs on the Timer thread, so it only posts message 1; handleTimer and populate
                // run on the handler's thread.
                mHandler.obtainMessage(1).sendToTarget();

            }
        }, DELAY_UPDATE_PERIOD, UPDATE_PERIOD);
    }

    private void cancelCounterTimer(){
        if(mTimerCounter != null)
        {
            mTimerCounter.cancel();
            mTimerCounter.purge();
            mTimerCounter = null;
        }
    }

    private void handleTimer(Message msg) {
        if(msg.what == 1){ // обновление по истечению времени
            // Without a current bind, the tick draws nothing.
            if(onair != null && cardView != null){
                populate(cardView, onair);
            }
        }
    }

    static class TimerHandler extends Handler {
        /**
         * A weak reference keeps queued messages from holding the presenter; once it is collected,
         * ticks are ignored.
         */
        private final WeakReference<ChannelV1Presenter> mFragment;

        TimerHandler(ChannelV1Presenter fragment) {
            mFragment = new WeakReference<ChannelV1Presenter>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            ChannelV1Presenter fragment = mFragment.get();
            if (fragment != null) {
                fragment.handleTimer(msg);
            }
        }
    }

    public BaseCardView getView()
    {
        // Returns the latest bound card, or null before any bind and after any unbind.
        return cardView;
    }

    public boolean isSelected() {
        return selectedEx;
    }

    public OnAirItem getOnair() {
        return onair;
    }
}
