/*
 * Presents news video-review items as leanback cards. onCreateViewHolder builds a focusable card
 * whose selection and activation overrides restyle it and look up its own item in a weak map.
 * onBindViewHolder records the card-to-item pair and fills the card through populate, and
 * onUnbindViewHolder removes the pair and clears image loads. One presenter serves every card, so
 * the cardView, news and selectedEx fields describe only the most recent bind or selection change,
 * and getView, getNews and isSelected return those. A Timer posts message 1 through TimerHandler,
 * whose handleTimer repaints the last bound card.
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
import android.matchclub.ru.matchtv.ui.cards.view.channel.VideoReviewCardView;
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
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.WeakHashMap;

public class VideoReviewPresenter extends Presenter {
    private static final String TAG = "VideoReviewPresenter";

    /**
     * Once scheduled, the timer first fires after 3000 ms and then every 30000 ms.
     */
    private static long DELAY_UPDATE_PERIOD = 3 * 1000;
    private static long UPDATE_PERIOD = 30 * 1000;

    private VideoReviewCardView cardView;
    private News news;
    /**
     * Keyed by card view. WeakHashMap holds its keys weakly, so a discarded card cannot be kept
     * reachable through this map; entries are removed in onUnbindViewHolder.
     */
    private final Map<VideoReviewCardView, News> boundNews = new WeakHashMap<>();

    private Timer mTimerCounter;
    private TimerHandler mHandler = new TimerHandler(this);
    /**
     * The no-argument Handler constructor binds to the Looper of the thread that creates the
     * presenter, so timer ticks are handled there rather than on the Timer thread. The weak
     * reference keeps queued messages from holding the presenter.
     */
    static class TimerHandler extends Handler {
        private final WeakReference<VideoReviewPresenter> mFragment;
        TimerHandler(VideoReviewPresenter presenter) {
            mFragment = new WeakReference<VideoReviewPresenter>(presenter);
        }
        @Override
        public void handleMessage(Message msg) {
            VideoReviewPresenter presenter = mFragment.get();
            if (presenter != null)
                presenter.handleTimer(msg);
        }
    }

    /**
     * Shared by all cards: it holds the last value passed to updateCardBackgroundColor for any
     * card, including the false set for each newly created card.
     */
    private boolean selectedEx = false;
    /**
     * When selected, the card gets a 2dp gold stroke, a 16dp play-icon thumb and a gold progress
     * tint, and the button replaces the description. When not selected, the stroke width is 0, the
     * thumb is blank, the tint is white, and the description is shown instead of the button.
     */
    private void updateCardBackgroundColor(VideoReviewCardView view, boolean selected) {
        selectedEx = selected;
        if(selected) {
            view.getMain().setStrokeColor(view.getContext().getResources().getColor(R.color.ugly_gold_color_1));
            view.getMain().setStrokeWidth(view.getContext().getResources().getDimensionPixelSize(R.dimen.padding_2dp));

            Bitmap btn_bitmap = null;
            int size = view.getContext().getResources().getDimensionPixelSize(R.dimen.padding_16dp);
            btn_bitmap = BitmapFactory.decodeResource(view.getContext().getResources(), R.drawable.play_1);
            Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            // The source rect is the whole decoded icon and the destination is the whole
            // size-by-size bitmap, so the icon is scaled to 16dp square whatever its own pixel
            // size.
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
            // The destination rect is empty, so nothing is drawn. The thumb is a fully transparent
            // size-by-size bitmap that takes space but shows no icon.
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

        // The card overrides are defined here because only the view itself knows which item it
        // shows; the presenter's news field may belong to another card.
        final VideoReviewCardView cardView = new VideoReviewCardView(parent.getContext()) {
            @Override
            public void setSelected(boolean selected) {
                updateCardBackgroundColor(this, selected);
                // Null once the card is unbound or before its first bind; the item's checked flag
                // is then left alone.
                News item = boundNews.get(this);
                if(item != null)
                    item.setChecked(selected);
                super.setSelected(selected);
            }

            @Override
            public void setActivated(boolean activated) {
                // Activation refreshes the card from the item bound to this card.
                News item = boundNews.get(this);
                // Activation re-runs populate, which also restarts the image load for this card.
                if(item != null)
                    populate(this, item);

                super.setActivated(activated);
            }
        };

        cardView.setFocusable(true);
        cardView.setFocusableInTouchMode(true);
        // Every new card starts in the unselected style, which also resets selectedEx to false.
        updateCardBackgroundColor(cardView, false);
        return new ViewHolder(cardView);
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, Object item) {
        news = (News) item;
        cardView = (VideoReviewCardView) viewHolder.view;
        // The pair is stored before populate so later selection and activation callbacks find this
        // item. Binding a recycled card replaces its earlier entry.
        boundNews.put(cardView, news);

        populate(cardView, news);
    }

    /**
     * Needs news.getItem() to be non-null. It rewrites every text and visibility, so calling it
     * again on the same card is harmless, and the timer and activation rely on that.
     */
    public void populate(VideoReviewCardView cardView, News news) {

        // Progress stays hidden here even though updateCardBackgroundColor tints it and sets its
        // thumb.
        cardView.getProgress().setVisibility(View.GONE);

        cardView.getSubtitle().setText(news.getItem().getCategory());
        cardView.getPg().setVisibility(View.GONE);
        cardView.getDescription_text().setText(news.getItem().getTitle());

        // дата
        String time_str = "dd MMM, HH:mm";
        // The publish time is converted to milliseconds and then formatted as day, abbreviated
        // month, and 24-hour hours:minutes.
        long localTimeMillis = DateUtilsEx.getCorrectDateInMillis(news.getItem().getPublished_at());
        String time = DateUtilsEx.getCorrectedDate(time_str, localTimeMillis);
        cardView.getTime().setText(time);

        // An empty or null category hides both the subtitle and the dot that separates it.
        if (TextUtils.isEmpty(news.getItem().getCategory())) {
            cardView.getDot().setVisibility(View.GONE);
            cardView.getSubtitle().setVisibility(View.GONE);
        } else {
            cardView.getDot().setVisibility(View.VISIBLE);
            cardView.getSubtitle().setVisibility(View.VISIBLE);
        }

        // A duration of 0 or less hides the view; the formatted text is still set below.
        if(news.getItem().getDuration() > 0)
            cardView.getDuration().setVisibility(View.VISIBLE);
        else
            cardView.getDuration().setVisibility(View.GONE);

        // длительность видео
        String duration = DateUtilsEx.secondsToMinSecFormEx(news.getItem().getDuration(), "", "", "", "");
        cardView.getDuration().setText(duration);

        // Clearing earlier requests first stops a recycled card from later showing an image that
        // was still loading for its previous item. The logo view is only cleared and never loaded.
        Glide.with(cardView.getContext()).clear(cardView.getImgLogo());
        Glide.with(cardView.getContext()).clear(cardView.getChannel_image());

        // кадр
        if (news.getItem().getImage() != null) {
            // Loads as a bitmap and caches it on disk with DiskCacheStrategy.ALL. If the load
            // fails, the default poster is shown.
            Glide.with(cardView.getContext()).asBitmap().load(news.getItem().getImage().getUrl())
                    .apply(new RequestOptions()
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .error(R.drawable.default_video_poster)
                    ).into(cardView.getChannel_image());
        } else {
            // With no image, the bundled poster is shown, with a 30%-size thumbnail displayed
            // first.
            Glide.with(cardView.getContext()).load(R.drawable.default_video_poster).thumbnail(0.3f).into(cardView.getChannel_image());
        }
    }

    @Override
    public void onUnbindViewHolder(ViewHolder viewHolder) {
        Log.d(TAG, "onUnbindViewHolder");
        VideoReviewCardView cardView = (VideoReviewCardView) viewHolder.view;
        // Dropping the pair stops later setSelected or setActivated calls on this card from
        // changing or repainting the old item.
        boundNews.remove(cardView);

        Glide.with(cardView.getContext()).clear(cardView.getImgLogo());
        Glide.with(cardView.getContext()).clear(cardView.getChannel_image());

        // The shared fields are cleared whichever card is unbound, so handleTimer has nothing to
        // repaint until the next bind.
        news = null;
        this.cardView = null;

        cancelCounterTimer();
    }

    private void initCounterTimer() {
        // Cancelling first ensures only one Timer is ever scheduled by this presenter.
        cancelCounterTimer();
        mTimerCounter = new Timer();
        TimerTask task = new TimerTask() {
            @Override
            public void run() {
                // Runs on the Timer thread; posting the message moves the repaint onto the
                // handler's thread.
                mHandler.obtainMessage(1).sendToTarget();
            }
        };
        mTimerCounter.scheduleAtFixedRate(task, DELAY_UPDATE_PERIOD, UPDATE_PERIOD);
    }

    private void cancelCounterTimer() {
        if (mTimerCounter != null) {
            mTimerCounter.cancel();
            // purge drops the cancelled tasks from the timer's queue.
            mTimerCounter.purge(); // освобождение ресурсов
            mTimerCounter = null;
        }
    }

    private void handleTimer(Message msg) {
        if (msg.what == 1) {
            // The fields are null after an unbind, and then a tick does nothing.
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
