/*
 * Presents news video-review items as small leanback cards. The flow is the same as the full-size
 * presenter, but each card's item is stored as its view tag instead of in a map. onBindViewHolder
 * sets the tag and fills the card through populate, and the card's selection and activation
 * overrides read the tag back. onUnbindViewHolder clears the tag and image loads and resets the
 * shared cardView and news fields only if they point at the card being unbound. A Timer posts
 * message 1 through TimerHandler so handleTimer can repaint the last bound card.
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
import android.matchclub.ru.matchtv.rest.model.news.News;
import android.matchclub.ru.matchtv.ui.cards.view.channel.VideoReviewCardSmallView;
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
import java.util.Timer;
import java.util.TimerTask;

public class VideoReviewSmallPresenter extends Presenter {
    private static final String TAG = "VideoReviewPresenter";

    /**
     * The first tick comes 3000 ms after scheduling, then one every 30000 ms.
     */
    private static long DELAY_UPDATE_PERIOD = 3 * 1000;
    private static long UPDATE_PERIOD = 30 * 1000;

    private VideoReviewCardSmallView cardView;
    private News news;

    private Timer mTimerCounter;
    private VideoReviewSmallPresenter.TimerHandler mHandler = new VideoReviewSmallPresenter.TimerHandler(this);

    /**
     * Uses the Looper of the constructing thread, so repaints triggered by the timer run there.
     * The weak reference lets the presenter be collected while messages are queued.
     */
    static class TimerHandler extends Handler {
        private final WeakReference<VideoReviewSmallPresenter> mFragment;
        TimerHandler(VideoReviewSmallPresenter presenter) {
            mFragment = new WeakReference<VideoReviewSmallPresenter>(presenter);
        }
        @Override
        public void handleMessage(Message msg) {
            VideoReviewSmallPresenter presenter = mFragment.get();
            if (presenter != null)
                presenter.handleTimer(msg);
        }
    }

    /**
     * One flag for every card, reflecting the most recent updateCardBackgroundColor call on any of
     * them.
     */
    private boolean selectedEx = false;
    /**
     * Selected shows a 2dp gold stroke, a 16dp play thumb, gold progress tint and the button.
     * Unselected shows no stroke, a blank thumb, white tint and the description.
     */
    private void updateCardBackgroundColor(VideoReviewCardSmallView view, boolean selected) {
        selectedEx = selected;
        if(selected) {
            view.getMain().setStrokeColor(view.getContext().getResources().getColor(R.color.ugly_gold_color_1));
            view.getMain().setStrokeWidth(view.getContext().getResources().getDimensionPixelSize(R.dimen.padding_2dp));

            Bitmap btn_bitmap = null;
            int size = view.getContext().getResources().getDimensionPixelSize(R.dimen.padding_16dp);
            btn_bitmap = BitmapFactory.decodeResource(view.getContext().getResources(), R.drawable.play_1);
            Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            // Stretches the whole decoded play icon over the full size-by-size bitmap.
            canvas.drawBitmap(btn_bitmap, new Rect(0, 0, btn_bitmap.getWidth(), btn_bitmap.getHeight()), new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight()), null);
            Drawable thumb = new BitmapDrawable(view.getContext().getResources(), bitmap);
            view.getProgress().setThumb(thumb);

            int color = view.getContext().getResources().getColor(R.color.ugly_gold_color_1);
            view.getProgress().setProgressTintList(ColorStateList.valueOf(color));

            view.getDescription_text().setVisibility(View.GONE);
            view.getBtn().setVisibility(View.VISIBLE);
        } else {
            int color = view.getContext().getResources().getColor(R.color.white);
            view.getProgress().setProgressTintList(ColorStateList.valueOf(color));

            view.getMain().setStrokeWidth(0);

            Bitmap btn_bitmap = null;
            int size = view.getContext().getResources().getDimensionPixelSize(R.dimen.padding_16dp);
            btn_bitmap = BitmapFactory.decodeResource(view.getContext().getResources(), R.drawable.play_1);
            Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            // An empty destination rect draws nothing, leaving a transparent thumb of the same
            // size.
            canvas.drawBitmap(btn_bitmap, new Rect(0, 0, btn_bitmap.getWidth(), btn_bitmap.getHeight()), new Rect(0, 0, 0, 0), null);
            Drawable thumb = new BitmapDrawable(view.getContext().getResources(), bitmap);
            view.getProgress().setThumb(thumb);

            view.getBtn().setVisibility(View.GONE);
            view.getDescription_text().setVisibility(View.VISIBLE);
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent) {
        Log.d(TAG, "onCreateViewHolder");

        // The overrides read the item from the card's own tag, because the presenter fields hold
        // only the latest bound card.
        final VideoReviewCardSmallView cardView = new VideoReviewCardSmallView(parent.getContext()) {
            @Override
            public void setSelected(boolean selected) {
                updateCardBackgroundColor(this, selected);
                // The tag is null before binding and after unbinding, so the checked flag is only
                // updated while an item is bound.
                News item = (News) getTag();
                if(item != null)
                    item.setChecked(selected);
                super.setSelected(selected);
            }

            @Override
            public void setActivated(boolean activated) {
                // Activation repaints from this card's bound item.
                News item = (News) getTag();
                // Re-populating repeats all text, visibility and image work for this card's item.
                if(item != null)
                    populate(this, item);

                super.setActivated(activated);
            }
        };

        cardView.setFocusable(true);
        cardView.setFocusableInTouchMode(true);
        // New cards start unselected, which also sets selectedEx to false.
        updateCardBackgroundColor(cardView, false);
        return new ViewHolder(cardView);
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, Object item) {
        news = (News) item;
        cardView = (VideoReviewCardSmallView) viewHolder.view;
        // The tag must hold the item before any selection or activation callback reads it;
        // rebinding overwrites it.
        cardView.setTag(news);

        populate(cardView, news);
    }

    /**
     * Needs news.getItem() to be non-null. Unlike the full-size card, it toggles the duration
     * view's visibility but never sets its text.
     */
    public void populate(VideoReviewCardSmallView cardView, News news) {

        // Progress is always hidden here, whatever selection styling it has.
        cardView.getProgress().setVisibility(View.GONE);

        cardView.getSubtitle().setText(news.getItem().getCategory());
        cardView.getPg().setVisibility(View.GONE);
        cardView.getDescription_text().setText(news.getItem().getTitle());

        // дата
        String time_str = "dd MMM, HH:mm";
        // The publish time in milliseconds is formatted as day, short month, and 24-hour time.
        long localTimeMillis = DateUtilsEx.getCorrectDateInMillis(news.getItem().getPublished_at());
        String time = DateUtilsEx.getCorrectedDate(time_str, localTimeMillis);
        cardView.getTime().setText(time);

        // With no category, the subtitle and its separating dot are both hidden.
        if (TextUtils.isEmpty(news.getItem().getCategory())) {
            cardView.getDot().setVisibility(View.GONE);
            cardView.getSubtitle().setVisibility(View.GONE);
        } else {
            cardView.getDot().setVisibility(View.VISIBLE);
            cardView.getSubtitle().setVisibility(View.VISIBLE);
        }

        if(news.getItem().getDuration() > 0)
            cardView.getDuration().setVisibility(View.VISIBLE);
        else
            cardView.getDuration().setVisibility(View.GONE);

        // Pending loads from the card's previous item are cancelled so they cannot land after the
        // new image; the logo is only cleared.
        Glide.with(cardView.getContext()).clear(cardView.getImgLogo());
        Glide.with(cardView.getContext()).clear(cardView.getChannel_image());

        // кадр
        if (news.getItem().getImage() != null) {
            // Bitmap load with full disk caching; the default poster replaces it on error.
            Glide.with(cardView.getContext()).asBitmap().load(news.getItem().getImage().getUrl())
                    .apply(new RequestOptions()
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .error(R.drawable.default_video_poster)
                    ).into(cardView.getChannel_image());
        } else {
            // Items without an image get the bundled poster, with a 30% thumbnail drawn first.
            Glide.with(cardView.getContext()).load(R.drawable.default_video_poster).thumbnail(0.3f).into(cardView.getChannel_image());
        }
    }

    @Override
    public void onUnbindViewHolder(ViewHolder viewHolder) {
        Log.d(TAG, "onUnbindViewHolder");
        VideoReviewCardSmallView cardView = (VideoReviewCardSmallView) viewHolder.view;

        Glide.with(cardView.getContext()).clear(cardView.getImgLogo());
        Glide.with(cardView.getContext()).clear(cardView.getChannel_image());

        // Clearing the tag makes the card's later selection and activation callbacks skip the old
        // item.
        cardView.setTag(null);

        // Only the card recorded as last bound resets the shared fields, so unbinding another card
        // keeps timer repaints going for it.
        if (this.cardView == cardView) {
            news = null;
            this.cardView = null;
        }

        // Stops the timer on every unbind, whichever card it was.
        cancelCounterTimer();
    }

    private void initCounterTimer() {
        // Any earlier Timer is stopped so ticks never come from two timers.
        cancelCounterTimer();
        mTimerCounter = new Timer();
        TimerTask task = new TimerTask() {
            @Override
            public void run() {
                // Executes on the Timer thread and only posts a message; the handler does the view
                // work.
                mHandler.obtainMessage(1).sendToTarget();
            }
        };
        mTimerCounter.scheduleAtFixedRate(task, DELAY_UPDATE_PERIOD, UPDATE_PERIOD);
    }

    private void cancelCounterTimer() {
        if (mTimerCounter != null) {
            mTimerCounter.cancel();
            // Removes cancelled tasks from the timer's queue.
            mTimerCounter.purge(); // освобождение ресурсов
            mTimerCounter = null;
        }
    }

    private void handleTimer(Message msg) {
        if (msg.what == 1) {
            // Skips the repaint when no card is recorded as bound.
            if(news != null && cardView != null) {
                populate(cardView, news);
            }
        }
    }

    public BaseCardView getView() {
        return cardView;
    }

    public boolean isSelected() {
        return selectedEx;
    }

    public News getNews() {
        return news;
    }
}
