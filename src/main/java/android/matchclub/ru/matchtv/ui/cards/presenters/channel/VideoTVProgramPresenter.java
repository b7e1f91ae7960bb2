/*
 * Builds and fills leanback cards for on-air TV programmes from OnAirItem. onCreateViewHolder
 * makes a card subclass that restyles itself on selection, copies the selection into the item's
 * checked flag, and repopulates from its tag on activation. onBindViewHolder stores the item as
 * the tag and in shared fields, then calls populate to write the start time, rating, title,
 * elapsed-time progress and channel images. initCounterTimer starts a Timer that posts to
 * TimerHandler every 30 s after a 3 s delay, and handleTimer repopulates the last bound card.
 * onUnbindViewHolder cancels that timer.
 */
package android.matchclub.ru.matchtv.ui.cards.presenters.channel;

import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.matchclub.ru.matchtv.R;
import android.matchclub.ru.matchtv.rest.model.OnAirItem;
import android.matchclub.ru.matchtv.ui.cards.view.channel.ChannelV2CardView;
import android.matchclub.ru.matchtv.ui.cards.view.channel.VideoTVProgramCardView;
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

public class VideoTVProgramPresenter extends Presenter {
    private static final String TAG = "VideoReviewPresenter";
    private boolean selectedEx = false;
    private OnAirItem onair;
    private VideoTVProgramCardView cardView;
    private Timer mTimerCounter;
    /**
     * Created when the field is initialised, so it is tied to the Looper of the thread that
     * constructs the presenter.
     */
    private TimerHandler mHandler = new TimerHandler(this);
    /**
     * Repeat interval in milliseconds.
     */
    private static long UPDATE_PERIOD = 30000; // 30 sec
    /**
     * Initial delay in milliseconds before the first tick.
     */
    private static long DELAY_UPDATE_PERIOD = 3000; // wait 3 sec before start

    public VideoTVProgramPresenter() {
    }

    /**
     * Both branches rebuild a 16dp thumb bitmap from the play icon, so the thumb size stays the
     * same. When selected, the icon is scaled to fill it, a gold tint is applied and the button
     * replaces the description. When unselected, the tint is white and the bitmap is left blank.
     */
    private void updateCardBackgroundColor(final VideoTVProgramCardView view, final boolean selected) {
        selectedEx = selected;
        if (selected) {
            view.getMain().setStrokeColor(view.getContext().getResources().getColor(R.color.ugly_gold_color_1));
            view.getMain().setStrokeWidth(view.getContext().getResources().getDimensionPixelSize(R.dimen.padding_2dp));
            int size = view.getContext().getResources().getDimensionPixelSize(R.dimen.padding_16dp);

            // The resource is decoded again on every selection change.
            Bitmap loadedImage = BitmapFactory.decodeResource(view.getContext().getResources(), R.drawable.play_1);
            Bitmap desiredImage = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
            Canvas fooCanvas = new Canvas(desiredImage);
            fooCanvas.drawBitmap(loadedImage, new Rect(0, 0, loadedImage.getWidth(), loadedImage.getHeight()), new Rect(0, 0, desiredImage.getWidth(), desiredImage.getHeight()), null);
            Drawable d = new BitmapDrawable(view.getContext().getResources(), desiredImage);
            view.getProgress().setThumb(d);
            int color = view.getContext().getResources().getColor(R.color.ugly_gold_color_1);
            view.getProgress().setProgressTintList(ColorStateList.valueOf(color));
            view.getDescription_text().setVisibility(View.GONE);
            view.getBtn().setVisibility(View.VISIBLE);
        } else {

            int color = view.getContext().getResources().getColor(R.color.white);
            view.getProgress().setProgressTintList(ColorStateList.valueOf(color));
            view.getMain().setStrokeWidth(0);
            int size = view.getContext().getResources().getDimensionPixelSize(R.dimen.padding_16dp);
            Bitmap loadedImage = BitmapFactory.decodeResource(view.getContext().getResources(), R.drawable.play_1);
            Bitmap desiredImage = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
            Canvas fooCanvas = new Canvas(desiredImage);
            // The destination rectangle is empty, so nothing is drawn and the thumb stays fully
            // transparent.
            fooCanvas.drawBitmap(loadedImage, new Rect(0, 0, loadedImage.getWidth(), loadedImage.getHeight()), new Rect(0, 0, 0, 0), null);
            Drawable d = new BitmapDrawable(view.getContext().getResources(), desiredImage);
            view.getProgress().setThumb(d);
            view.getBtn().setVisibility(View.GONE);
            view.getDescription_text().setVisibility(View.VISIBLE);
        }
    }

    public Presenter.ViewHolder onCreateViewHolder(final ViewGroup parent) {
        Log.d(TAG, "onCreateViewHolder");
        VideoTVProgramCardView cardView = new VideoTVProgramCardView(parent.getContext()) {
            @Override
            public void setSelected(boolean selected) {
                updateCardBackgroundColor(this, selected);
                // The tag holds the bound item; it is null before bind, and in that case the
                // checked flag is left alone.
                OnAirItem item = (OnAirItem) getTag();
                if (item != null) item.setChecked(selected);

                super.setSelected(selected);
            }

            @Override
            public void setActivated(boolean activated) {
                // Activation redraws from the card's own tag rather than the shared onair field.
                OnAirItem item = (OnAirItem) getTag();
                if (item != null){
                    populate(this, item);
                }
                super.setActivated(activated);
            }
        };
        cardView.setFocusable(true);
        cardView.setFocusableInTouchMode(true);
        updateCardBackgroundColor(cardView, false);
        // return cardView undercover of ViewHolder
        return new Presenter.ViewHolder(cardView);
    }

    public void onBindViewHolder(final Presenter.ViewHolder viewHolder, final Object item) {
        onair = (OnAirItem)item;
        cardView = (VideoTVProgramCardView)viewHolder.view;
        // The tag lets the selection and activation hooks find this card's item.
        cardView.setTag(onair);
        populate(cardView, onair);

    }

    /**
     * Every call sets the time, rating, description, progress and images, so a reused card shows
     * nothing of its previous item. The item's channel must be non-null.
     */
    public void populate(VideoTVProgramCardView cardView, OnAirItem onair){
        final long start = DateUtilsEx.getCorrectDateInMillis(onair.getDt_start());
        final long finish = DateUtilsEx.getCorrectDateInMillis(onair.getDt_finish());
        // Unlike the small video cards, this label always includes the full date and year.
        String time = DateUtilsEx.getCorrectedDate("dd.MM.yyyy, HH:mm", start);
        cardView.getTime().setText(time);


        if (onair.getPg() == null || onair.getPg().isEmpty()){
            cardView.getPg().setVisibility(View.GONE);
        } else {
            cardView.getPg().setText(onair.getPg());
            cardView.getPg().setVisibility(View.VISIBLE);
        }

        // The description is the title alone, or the title and subtitle joined by a space.
        if (TextUtils.isEmpty(onair.getSubtitle())) {
            cardView.getDescription_text().setText(onair.getTitle());
        } else {
            cardView.getDescription_text().setText(onair.getTitle() + " " + onair.getSubtitle());
        }

        long currentTimeInMillis = Calendar.getInstance().getTimeInMillis();
        // An upcoming programme gets max 1 and progress 0, which draws an empty bar. A finished
        // programme gets max 1 and progress 1, which draws a full bar.
        if (start > currentTimeInMillis){
            cardView.getProgress().setMax(1);
            cardView.getProgress().setProgress(0);
        } else if ( start <=currentTimeInMillis && finish > currentTimeInMillis){
            cardView.getProgress().setMax((int)(finish - start));
            cardView.getProgress().setProgress((int)(currentTimeInMillis - start));
        } else {
            cardView.getProgress().setMax(1);
            cardView.getProgress().setProgress(1);
        }

        // Pending loads are cancelled first, so a reused card drops the previous channel's images.
        // A null logo or image leaves its view empty.
        Glide.with(cardView.getContext()).clear(cardView.getImgLogo());
        Glide.with(cardView.getContext()).clear(cardView.getChannel_image());
        if (onair.getChannel().getLogo() != null) {
            // The logo is loaded as a bitmap with full disk caching; the channel image below uses
            // Glide's default options.
            Glide.with(cardView.getContext()).asBitmap().load(onair.getChannel().getLogo().getUrl()).apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL)).into(cardView.getImgLogo());
        }
        if (onair.getChannel().getImage() != null) {
            Glide.with(cardView.getContext()).load(onair.getChannel().getImage().getUrl()).into(cardView.getChannel_image());
        }

    }

    public void onUnbindViewHolder(final Presenter.ViewHolder viewHolder) {
        Log.d(TAG, "onUnbindViewHolder");
        // Clears the images, drops the shared fields, and stops the refresh timer so that no
        // further ticks repopulate.
        ChannelV2CardView cardView  = (ChannelV2CardView)viewHolder.view;
        Glide.with(cardView.getContext()).clear(cardView.getImgLogo());
        Glide.with(cardView.getContext()).clear(cardView.getChannel_image());
        onair = null;
        this.cardView = null;
        cancelCounterTimer();
    }

    public BaseCardView getView() {
        return cardView;
    }

    public boolean isSelected(){
        return this.selectedEx;
    }

    public OnAirItem getOnair(){
        return this.onair;
    }

    /**
     * A weak reference, so queued messages do not keep the presenter alive. Once it is collected,
     * ticks are ignored.
     */
    static class TimerHandler extends Handler {
        private final WeakReference<VideoTVProgramPresenter> mFragment;

        TimerHandler(VideoTVProgramPresenter value) {
            mFragment = new WeakReference<VideoTVProgramPresenter>(value);
        }

        @Override
        public void handleMessage(Message msg) {
            VideoTVProgramPresenter vtvPresenter = mFragment.get();

            if (vtvPresenter != null) {
                vtvPresenter.handleTimer(msg);

            }
        }
    }

    /**
     * Any earlier timer is cancelled first, so only one runs. The Timer thread only posts a
     * message with what 1. The repopulate runs on the handler's Looper thread, the one that
     * touches views.
     */
    private void initCounterTimer() {
        cancelCounterTimer();
        mTimerCounter = new Timer();
        mTimerCounter.scheduleAtFixedRate(new TimerTask() {
            @Override
            public void run() {
                mHandler.obtainMessage(1).sendToTarget();
            }
        }, DELAY_UPDATE_PERIOD, UPDATE_PERIOD);
    }

    /**
     * Does nothing when no timer exists. The field is nulled so initCounterTimer can start a fresh
     * Timer.
     */
    private void cancelCounterTimer() {
        if (mTimerCounter != null) {
            mTimerCounter.cancel();
            mTimerCounter.purge();
            mTimerCounter = null;
        }
    }

    /**
     * Only what 1 is handled. It redraws the last bound card, so the progress bar advances with
     * time. After unbind nulls the fields, the tick does nothing.
     */
    private void handleTimer(Message msg) {
        switch (msg.what) {
            case 1:
                if (onair != null){
                    if (cardView != null){
                        populate(cardView, onair);
                    }
                }
                break;
        }
    }
}
