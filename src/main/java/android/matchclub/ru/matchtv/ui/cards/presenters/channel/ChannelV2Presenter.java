/*
 * Binds programme entries to channel cards in a Leanback row. Each card shows the time range, the
 * rating and the description, a bar of how far the broadcast has run, the channel logo and image,
 * and a free or paid badge whose button label depends on whether the item is purchased. Focus
 * changes reach the presenter through overrides on the card itself: selection swaps in a gold
 * stroke, a play thumb and the button, and activation rebuilds the card from its tag. Image
 * loading goes through drawImage, which picks a picture or a cached-bitmap request by URL. The
 * last bound card and item are shared fields used by a timer refresh path and by the getters.
 */
package android.matchclub.ru.matchtv.ui.cards.presenters.channel;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.PictureDrawable;
import android.matchclub.ru.matchtv.R;
import android.matchclub.ru.matchtv.rest.model.OnAirItem;
import android.matchclub.ru.matchtv.ui.cards.view.channel.ChannelV2CardView;
import android.matchclub.ru.matchtv.utils.DateUtilsEx;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.leanback.widget.BaseCardView;
import androidx.leanback.widget.Presenter;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;

import java.lang.ref.WeakReference;
import java.util.Calendar;
import java.util.Timer;
import java.util.TimerTask;

public class ChannelV2Presenter extends Presenter {
    private final static String TAG = "ChannelV2Presenter";
    private ChannelV2CardView cardView;
    private static long DELAY_UPDATE_PERIOD = 3*1000;
    /**
     * The timer starts 3 seconds after scheduling and then repeats every 30 seconds.
     */
    private static long UPDATE_PERIOD = 30*1000;
    
    private Timer mTimerCounter;
    
    private OnAirItem onair = null;
    /**
     * The handler uses the Looper of the constructing thread, so timer refreshes are run on that
     * thread and not on the Timer's own thread.
     */
    private TimerHandler mHandler = new TimerHandler(this);
    private boolean selectedEx = false;
    
    /**
     * A WeakReference keeps messages that are still queued from holding the presenter in memory.
     * Messages that arrive after collection are ignored.
     */
    static class TimerHandler extends Handler {

        private final WeakReference<ChannelV2Presenter> mFragment;

        TimerHandler(ChannelV2Presenter fragment) {
        mFragment = new WeakReference<ChannelV2Presenter>(fragment);
        }


        @Override
        public void handleMessage(Message msg) {
            ChannelV2Presenter fragment = mFragment.get();
                if (fragment != null) {
                fragment.handleTimer(msg);
            }
        }
    }
    
    /**
     * The selected look is a gold stroke, a gold bar with a play thumb scaled to padding_16dp, and
     * the button in place of the description. The unselected look is a white bar with no stroke
     * and a thumb of the same size left empty.
     */
    private void updateCardBackgroundColor(ChannelV2CardView view, boolean selected) {
        int color;
        // The value is stored for isSelected. It reflects the last card restyled, not any
        // particular card.
        selectedEx = selected;
        if (selected) {
            view.getMain().setStrokeColor(view.getContext().getResources().getColor(R.color.ugly_gold_color_1));
            view.getMain().setStrokeWidth(view.getContext().getResources().getDimensionPixelSize(R.dimen.padding_2dp));
            int wh = view.getContext().getResources().getDimensionPixelSize(R.dimen.padding_16dp);
            android.graphics.Bitmap bitmap = BitmapFactory.decodeResource(view.getContext().getResources(), R.drawable.play_1);
            android.graphics.Bitmap scaledBitmap = android.graphics.Bitmap.createBitmap(wh, wh, android.graphics.Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(scaledBitmap);
            // The whole decoded play_1 image is scaled into the whole square. For example, a 64x64
            // source drawn into a 32x32 bitmap is halved.
            canvas.drawBitmap(bitmap, new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight()), new Rect(0, 0, scaledBitmap.getWidth(), scaledBitmap.getHeight()), null);
            BitmapDrawable thumb = new BitmapDrawable(view.getContext().getResources(), scaledBitmap);
            view.getProgress().setThumb(thumb);
    
            color = view.getContext().getResources().getColor(R.color.ugly_gold_color_1);
            view.getProgress().setProgressTintList(ColorStateList.valueOf(color));
            view.getDescription_text().setVisibility(View.GONE);
            view.getBtn().setVisibility(View.VISIBLE);
        } else {
            color = view.getContext().getResources().getColor(R.color.white);
            view.getProgress().setProgressTintList(ColorStateList.valueOf(color));
            view.getMain().setStrokeWidth(0);
    
            int wh = view.getContext().getResources().getDimensionPixelSize(R.dimen.padding_16dp);
            android.graphics.Bitmap bitmap = BitmapFactory.decodeResource(view.getContext().getResources(), R.drawable.play_1);
            android.graphics.Bitmap scaledBitmap = android.graphics.Bitmap.createBitmap(wh, wh, android.graphics.Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(scaledBitmap);
            // empty destination rect leaves the thumb transparent
            canvas.drawBitmap(bitmap, new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight()), new Rect(0, 0, 0, 0), null);
            BitmapDrawable thumb = new BitmapDrawable(view.getContext().getResources(), scaledBitmap);
            view.getProgress().setThumb(thumb);
            view.getBtn().setVisibility(View.GONE);
            view.getDescription_text().setVisibility(View.VISIBLE);
        }
    }
    
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent) {
        Log.d(TAG, "onCreateViewHolder");
        
        // Overriding setSelected and setActivated on the card keeps styling and data in step with
        // Leanback's focus handling.
        ChannelV2CardView view = new ChannelV2CardView(parent.getContext()) {
            @Override
            public void setSelected(boolean selected) {
                updateCardBackgroundColor(this, selected);
                // Marking the item checked only happens while the card is bound, because the tag
                // is null otherwise.
                if (getTag() instanceof OnAirItem) {
                    ((OnAirItem) getTag()).setChecked(selected);
                }
                super.setSelected(selected);
            }
            
            @Override
            public void setActivated(boolean activated) {
                if (getTag() instanceof OnAirItem) {
                    populate(this, (OnAirItem) getTag());
                }
                super.setActivated(activated);
            }
        };

        view.setFocusable(true);
        view.setFocusableInTouchMode(true);
        // A new card is styled as unselected before any item is bound, so no item exists to mark
        // checked yet.
        updateCardBackgroundColor(view, false);
        return new ViewHolder(view);
    }
    
    @Override
    public void onBindViewHolder(ViewHolder viewHolder, Object item) {
            // Any item that is not an OnAirItem fails this cast.
            onair = (OnAirItem) item;
        
            cardView = (ChannelV2CardView) viewHolder.view;
            cardView.setTag(onair);
            populate(cardView, onair);
    }
    
    /**
     * Rebuilds every visible field from the item. The bind path, the activation override and the
     * timer handler all call it, so it must not depend on earlier state.
     */
    public void populate(ChannelV2CardView view, OnAirItem item) {
        long dt_start = DateUtilsEx.getCorrectDateInMillis(item.getDt_start());
        long dt_end = DateUtilsEx.getCorrectDateInMillis(item.getDt_finish());
        String time_start = DateUtilsEx.getCorrectedDate("HH:mm", dt_start);
        String time_end = DateUtilsEx.getCorrectedDate("HH:mm", dt_end);
        
        view.getTime().setText(time_start + " - " + time_end);
        
        if (item.getPg() != null && !item.getPg().isEmpty()) {
            view.getPg().setText(item.getPg());
            view.getPg().setVisibility(View.VISIBLE);
        } else {
            view.getPg().setVisibility(View.GONE);
        }
        if (TextUtils.isEmpty(item.getSubtitle())) {
            view.getDescription_text().setText(item.getTitle());
        } else {
            view.getDescription_text().setText(item.getTitle() + " " + item.getSubtitle());
        }
        
        // Suppose the programme runs from 10:00 to 10:30 and it is now 10:10. Max becomes 1800000
        // and progress 600000, so the bar is one third full. Before the start the bar shows 0 of
        // 1, and at or after the end it shows 1 of 1.
        long currDt = Calendar.getInstance().getTimeInMillis();
        if (dt_start > currDt) {
            view.getProgress().setMax(1);
            view.getProgress().setProgress(0);
        } else if (dt_start <= currDt && dt_end > currDt) {
            view.getProgress().setMax((int) (dt_end - dt_start));
            view.getProgress().setProgress((int) (currDt - dt_start));
        } else {
            view.getProgress().setMax(1);
            view.getProgress().setProgress(1);
        }
        
        // Cancelling earlier requests on a recycled view keeps a slow earlier load from
        // overwriting this item's images.
        Glide.with(view.getContext()).clear(view.getImgLogo());
        Glide.with(view.getContext()).clear(view.getChannel_image());
    
        if (item.getChannel().getLogo() != null) {
            drawImage(item.getChannel().getLogo().getUrl(), view.getImgLogo(), view.getContext());
        }
    
        // An image object whose URL is empty is treated like a missing one and gets the default
        // poster.
        if (item.getChannel().getImage() != null && !item.getChannel().getImage().getUrl().isEmpty()) {
            drawImage(item.getChannel().getImage().getUrl(), view.getChannel_image(), view.getContext());
        } else {
            Glide
                    .with(view.getContext())
                    .load(R.drawable.default_video_poster)
                    .thumbnail(0.3f)
                .into(view.getChannel_image());
        }
        
        // A paid channel shows the pay badge and picks the button label from purchased. A free
        // channel always gets the label used for purchased paid items.
        if (item.getChannel().isPaid()) {
            view.getFree().setVisibility(View.GONE);
            view.getPay().setVisibility(View.VISIBLE);
            if (item.purchased) {
                view.getBtn().setText("\u0421\u043c\u043e\u0442\u0440\u0435\u0442\u044c");
            } else {
                view.getBtn().setText("\u041e\u0444\u043e\u0440\u043c\u0438\u0442\u044c \u043f\u043e\u0434\u043f\u0438\u0441\u043a\u0443");
            }
        } else {
            view.getFree().setVisibility(View.VISIBLE);
            view.getPay().setVisibility(View.GONE);
            view.getBtn().setText("\u0421\u043c\u043e\u0442\u0440\u0435\u0442\u044c");
        }
    
        if (item.purchased) {
            view.getPurchase_text().setText("");
        } else {
            view.getPurchase_text().setText("");
        }
    }
    
    /**
     * The check matches ".svg" anywhere in the string, so logo.svg?v=2 takes the picture path.
     * Those loads skip the disk cache. All other URLs decode normally with full disk caching, and
     * both paths cross-fade in.
     */
    private void drawImage(String source, ImageView view, Context context) {
        if (source.contains(".svg")) {
            Glide
                    .with(context)
                    .<PictureDrawable>as(PictureDrawable.class)
                    .load(source)
                    .apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.NONE))
                    .transition(DrawableTransitionOptions.withCrossFade())
                    .into(view);
        } else {
            Glide
                    .with(context)
                    .load(source)
                    .apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL))
                    .transition(DrawableTransitionOptions.withCrossFade())
                    .into(view);
        }
    
    }
    
    @Override
    public void onUnbindViewHolder(ViewHolder viewHolder) {
        Log.d(TAG, "onUnbindViewHolder");
        ChannelV2CardView mView = (ChannelV2CardView) viewHolder.view;
        Glide.with(mView.getContext()).clear(mView.getImgLogo());
        Glide.with(mView.getContext()).clear(mView.getChannel_image());
        // Clearing the tag makes later selection or activation leave the item untouched.
        mView.setTag(null);
        onair = null;
        cardView = null;
        cancelCounterTimer();
    }
    
    /**
     * Cancelling first means a second call replaces the schedule rather than adding a parallel
     * one.
     */
    private void initCounterTimer() {
        cancelCounterTimer();
        
        mTimerCounter = new Timer();
        mTimerCounter.scheduleAtFixedRate(new TimerTask() {
            @Override
            public void run() {
                // Only a what=1 message is posted from the Timer thread. The update itself happens
                // when handleTimer receives it on the handler's Looper.
                mHandler.obtainMessage(1).sendToTarget();
            }
        }, DELAY_UPDATE_PERIOD, UPDATE_PERIOD);
    }
    
    private void cancelCounterTimer() {
        if (mTimerCounter != null) {
            // The Timer is cancelled and purged and the field is set to null, because a cancelled
            // Timer rejects new tasks.
            mTimerCounter.cancel();
            mTimerCounter.purge();
            mTimerCounter = null;
        }
    }
    
    private void handleTimer(Message msg) {
        switch(msg.what){
            case 1:
                // Both fields are null after unbinding, so a message already in the queue then
                // skips the redraw.
                if (onair != null && cardView != null) {
                    populate(cardView, onair);
                }
                break;
        }
    }
    
    public BaseCardView getView() {
        return cardView;
    }
    
    public boolean isSelected() {
        return selectedEx;
    }
    
    public OnAirItem getOnair() {
        return onair;
    }
}
