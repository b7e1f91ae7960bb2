/*
 * Shows a schedule item as a small leanback card and keeps its texts, live state and progress in
 * step with the clock. populate fills every part of the card. Start and finish times choose
 * between a duration, or a live badge with a progress bar. Flags choose the free or pay badge and
 * the button label, and Glide loads the poster. Selection restyles a card through
 * updateCardBackgroundColor, swapping the description for the button. Each card finds its own item
 * in a weak map when selected or activated, while the cardView and onair fields track only the
 * latest bound pair, used by the timer refresh and the getters.
 */
package android.matchclub.ru.matchtv.ui.cards.presenters.ppv;

import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.matchclub.ru.matchtv.R;
import android.matchclub.ru.matchtv.rest.model.OnAirSchedule;
import android.matchclub.ru.matchtv.ui.cards.view.ppv.PPVMainV2CardSmallView;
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
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.WeakHashMap;

/**
 * One instance serves every card it creates, so its fields are shared among all those cards.
 */
public class PPVMainV2PresenterSmall extends Presenter {

    private static final String TAG = "PPVMainV2Presenter";

    /**
     * Null while no timer runs; initCounterTimer replaces it and cancelCounterTimer cancels it and
     * sets it back to null.
     */
    private Timer  mTimerCounter;
    /**
     * Item of the most recent bind; unbinding clears it only when the unbound card is the one it
     * belongs to.
     */
    private OnAirSchedule onair;
    private PPVMainV2CardSmallView cardView;
    /**
     * Maps each bound card to its own item so a recycled card finds the right one; entries are
     * removed on unbind, and the weak keys let a discarded card drop out by itself.
     */
    private final Map<PPVMainV2CardSmallView, OnAirSchedule> boundItems = new WeakHashMap<>();
    /**
     * Refresh period in milliseconds: 30 000 ms between timer ticks.
     */
    private static long UPDATE_PERIOD = 30 * 1000;
    /**
     * Delay in milliseconds before the first tick.
     */
    private static long DELAY_UPDATE_PERIOD = 3 * 1000;

    /* using a weak reference to avoid possible memory leaks */
    private TimerHandler mHandler = new TimerHandler(this);
    /**
     * Last selection state applied to any card of this presenter, not kept per card; isSelected
     * returns it.
     */
    private boolean selectedEx = false;

    /**
     * Restyles a card for its selection state; both branches build a padding_16dp square bitmap
     * for the seek bar thumb, so the thumb keeps one size, and only the selected branch draws the
     * play icon into it.
     */
    private void updateCardBackgroundColor(PPVMainV2CardSmallView view, boolean selected) {

        selectedEx = selected;

        if (selected) {
            // A gold border padding_2dp wide marks the selected card.
            view.getMain().setStrokeColor(view.getContext().getResources().getColor(R.color.ugly_gold_color_1));
            view.getMain().setStrokeWidth(view.getContext().getResources().getDimensionPixelSize(R.dimen.padding_2dp));

            int drawableResourceId = R.drawable.play_1;

            int width = view.getContext().getResources().getDimensionPixelSize(R.dimen.padding_16dp);
            int height = view.getContext().getResources().getDimensionPixelSize(R.dimen.padding_16dp);

            // The icon is decoded at its own size, then scaled into the square through the src and
            // dst rectangles below.
            Bitmap image = BitmapFactory.decodeResource(view.getContext().getResources(), drawableResourceId);
            // создаем пустой битмап, по размеру нужной нам иконки
            Bitmap canvasBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            // присваиваем битмап канве
            Canvas imageCanvas = new Canvas(canvasBitmap);
            // берем нашу первую иконку, и ресайзим её до указанных размеров
            Rect src = new Rect(0, 0, image.getWidth(), image.getHeight());
            Rect dst = new Rect(0, 0, canvasBitmap.getWidth(), canvasBitmap.getHeight());
            imageCanvas.drawBitmap(image, src, dst, null);

            BitmapDrawable drawable = new BitmapDrawable(view.getContext().getResources(), canvasBitmap);

            view.getProgress().setThumb(drawable);

            int backgroundColor = view.getContext().getResources().getColor(R.color.ugly_gold_color_1);
            ColorStateList colorTint = ColorStateList.valueOf(backgroundColor);
            view.getProgress().setProgressTintList(colorTint);
            // A selected card shows the button in place of the description text.
            view.getDescription_text().setVisibility(View.GONE);

            view.getBtn().setVisibility(View.VISIBLE);

        } else {
            // An unselected card gets a white progress tint and no border.
            int backgroundColor = view.getContext().getResources().getColor(R.color.white);
            ColorStateList colorTint = ColorStateList.valueOf(backgroundColor);
            view.getProgress().setProgressTintList(colorTint);

            view.getMain().setStrokeWidth(0);

            int drawableResourceId = R.drawable.play_1;

            int width = view.getContext().getResources().getDimensionPixelSize(R.dimen.padding_16dp);
            int height = view.getContext().getResources().getDimensionPixelSize(R.dimen.padding_16dp);

            Bitmap image = BitmapFactory.decodeResource(view.getContext().getResources(), drawableResourceId);
            // создаем пустой битмап, по размеру нужной нам иконки
            Bitmap canvasBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            // присваиваем битмап канве
            Canvas imageCanvas = new Canvas(canvasBitmap);
            // рисуем иконку в пустую область, так что ползунок остаётся прозрачным
            Rect src = new Rect(0, 0, image.getWidth(), image.getHeight());
            Rect dst = new Rect(0, 0, 0, 0);
            imageCanvas.drawBitmap(image, src, dst, null);

            BitmapDrawable drawable = new BitmapDrawable(view.getContext().getResources(), canvasBitmap);

            view.getProgress().setThumb(drawable);

            // Reverses the selected layout: button hidden, description shown.
            view.getBtn().setVisibility(View.GONE);
            view.getDescription_text().setVisibility(View.VISIBLE);
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent) {

        Log.d(TAG, "onCreateViewHolder");

        // The subclass hooks selection and activation so each card restyles itself and updates its
        // own item from boundItems, not the presenter's latest item.
        PPVMainV2CardSmallView cardView = new PPVMainV2CardSmallView(parent.getContext()) {
            @Override
            public void setSelected(boolean selected) {
                // Styling runs before super.setSelected, so the card is already restyled when the
                // framework reacts to the new state.
                updateCardBackgroundColor(this, selected);
                // The item bound to this view, or null when the view is not bound.
                OnAirSchedule item = boundItems.get(this);
                if (item != null) {
                    // Mirrors the selection into the item's checked flag.
                    item.setChecked(selected);
                }
                super.setSelected(selected);
            }

            @Override
            public void setActivated(boolean activated) {
                OnAirSchedule item = boundItems.get(this);
                if (item != null) {
                    // Re-populates with the item bound to this view.
                    populate(this, item);
                }

                super.setActivated(activated);
            }
        };

        // Focusable, so D-pad navigation can select the card and reach setSelected.
        cardView.setFocusable(true);
        cardView.setFocusableInTouchMode(true);

        // A new card starts in the unselected style before any item is bound.
        updateCardBackgroundColor(cardView, false);

        return new ViewHolder(cardView);
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, Object item) {

        // Each bind overwrites the shared pair, so after a row binds, onair and cardView refer to
        // the last card bound.
        onair = (OnAirSchedule) item;

        this.cardView = (PPVMainV2CardSmallView) viewHolder.view;
        // Registers the card's own item for its setSelected and setActivated hooks.
        boundItems.put(this.cardView, onair);

        populate(this.cardView, onair);

    }

    /**
     * Fills the card from the item; most views are set on every path, so a recycled card shows the
     * new item's data rather than the old one's.
     */
    public void populate(PPVMainV2CardSmallView cardView, OnAirSchedule onair) {

        // Start and finish become epoch milliseconds, the base for all time checks below.
        long time_start = DateUtilsEx.getCorrectDateInMillis(onair.getDt_start());
        long time_finish = DateUtilsEx.getCorrectDateInMillis(onair.getDt_finish());

        String format = "dd MMM, HH:mm";

        String strDate = DateUtilsEx.getCorrectedDate(format, time_start);

        // The duration comes from the span in whole seconds: 20:00 to 21:30 is 5 400 000 ms, so
        // 5400 is passed.
        cardView.getDuration().setText(DateUtilsEx.secondsToMinSecFormEx((time_finish - time_start)/1000, "", "", "", ""));
        cardView.getTime().setText(strDate);

        // The PG badge shows only for a non-null, non-empty rating.
        if (onair.getPg() != null && !onair.getPg().isEmpty()) {
            cardView.getPg().setText(onair.getPg());
            cardView.getPg().setVisibility(View.VISIBLE);
        } else {
            cardView.getPg().setVisibility(View.GONE);
        }

        // The description falls back from the basic title to the title, then to an empty string.
        if (!TextUtils.isEmpty(onair.getBasic_title())) {
            cardView.getDescription_text().setText(onair.getBasic_title());
        } else if (!TextUtils.isEmpty(onair.getTitle())) {
            cardView.getDescription_text().setText(onair.getTitle());
        } else {
            cardView.getDescription_text().setText("");
        }

        if (!TextUtils.isEmpty(onair.getSubtitle())) {
            cardView.getSubtitle().setText(onair.getSubtitle());
        } else {
            cardView.getSubtitle().setText("");
        }

        // One clock reading feeds all three state checks, so they agree with each other.
        long timenow = Calendar.getInstance().getTimeInMillis();
        // Not started yet: progress hidden and reset to 0 of 1, duration shown.
        if (time_start > timenow) {
            cardView.getProgress().setVisibility(View.GONE);
            cardView.getProgress().setMax(1);
            cardView.getProgress().setProgress(0);

            cardView.getLive().setVisibility(View.GONE);

            cardView.getDuration().setVisibility(View.VISIBLE);
        }
        // Live: the bar spans the event. For 20:00 to 21:30 at 20:45, max is 5 400 000 and
        // progress 2 700 000, so the bar is half full. The int casts hold the span exactly only
        // below Integer.MAX_VALUE ms, about 24.8 days.
        if (time_start <= timenow && time_finish > timenow) {
            cardView.getProgress().setVisibility(View.VISIBLE);
            cardView.getProgress().setMax((int) (time_finish - time_start));
            cardView.getProgress().setProgress((int) (timenow - time_start));

            cardView.getLive().setVisibility(View.VISIBLE);

            cardView.getDuration().setVisibility(View.GONE);
        }
        // A finished event looks like an upcoming one; when finish equals now, none of the three
        // cases applies and the views keep their earlier state.
        if ( time_finish < timenow) {
            cardView.getProgress().setVisibility(View.GONE);
            cardView.getProgress().setMax(1);
            cardView.getProgress().setProgress(0);

            cardView.getLive().setVisibility(View.GONE);

            cardView.getDuration().setVisibility(View.VISIBLE);
        }

        // The free and pay badges are never shown together.
        if (onair.isFree()) {
            cardView.getFree().setVisibility(View.VISIBLE);
            cardView.getPay().setVisibility(View.GONE);
        } else {
            cardView.getFree().setVisibility(View.GONE);
            cardView.getPay().setVisibility(View.VISIBLE);
        }

        // The label depends only on the purchased flag.
        if (onair.isPpv_purchased()) {
            cardView.getBtn().setText("Смотреть");
        } else {
            cardView.getBtn().setText("Оформить подписку");
        }

        // Cleared first, so the purchase line stays empty unless a non-empty purchase date
        // follows.
        cardView.getPurchaseText().setText("");

        if (onair.purchase_info != null) {
            if (!TextUtils.isEmpty(onair.purchase_info.purchase_date)) {
                long purchase_date = DateUtilsEx.getCorrectDateInMillis(onair.purchase_info.purchase_date);

                Calendar tmp_now = Calendar.getInstance();
                final int curyear = tmp_now.get(Calendar.YEAR);

                tmp_now.setTimeInMillis(purchase_date);
                final int year = tmp_now.get(Calendar.YEAR);

                String format1 = "dd.MM.yy";

                String strDate1 = DateUtilsEx.getCorrectedDate(format1, purchase_date);

                // Gives "ПОКУПКА " followed by the date in dd.MM.yy, upper-cased.
                cardView.getPurchaseText().setText("ПОКУПКА " + strDate1.toUpperCase());

            }
        }

        if (onair.subscriptionProfile != null) {

            long created_at = DateUtilsEx.getCorrectDateInMillis(onair.subscriptionProfile.getCreated_at());

            Calendar tmp_now = Calendar.getInstance();
            final int curyear = tmp_now.get(Calendar.YEAR);

            tmp_now.setTimeInMillis(created_at);
            final int year = tmp_now.get(Calendar.YEAR);

            String format1 = "dd.MM.yy";

            String strDate1 = DateUtilsEx.getCorrectedDate(format1, created_at);

        }

        // Cancels any load still aimed at this image view, so an earlier item's poster cannot
        // arrive after the new request.
        Glide.with(cardView.getContext()).clear(cardView.getChannel_image());

        // An image object with a null or empty URL falls back to the default poster.
        if (onair.getImage() != null && !TextUtils.isEmpty(onair.getImage().getUrl())) {
            // Caches on disk with DiskCacheStrategy.ALL and shows the default poster if the load
            // fails.
            Glide
                    .with(cardView.getContext())
                    .load(onair.getImage().getUrl())
                    .apply(new RequestOptions()
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .error(R.drawable.default_video_poster))
                    .into(cardView.getChannel_image());
        } else {
            // Loads the default poster and requests a thumbnail at 0.3 scale alongside it.
            Glide
                    .with(cardView.getContext())
                    .load(R.drawable.default_video_poster)
                    .thumbnail(0.3f)
                    .into(cardView.getChannel_image());
        }
    }

    @Override
    public void onUnbindViewHolder(ViewHolder viewHolder) {

        Log.d(TAG, "onUnbindViewHolder");

        PPVMainV2CardSmallView cardView = (PPVMainV2CardSmallView) viewHolder.view;
        // Stops loads into both image views before the card is reused.
        Glide.with(cardView.getContext()).clear(cardView.getImgLogo());
        Glide.with(cardView.getContext()).clear(cardView.getChannel_image());

        // Clears the shared pair only if this card is the latest bound, so another card's pair
        // stays in place.
        if (this.cardView == cardView) {
            onair = null;
            this.cardView = null;
        }
        // Once removed, the card's hooks find no item and only restyle.
        boundItems.remove(cardView);

        // Unbinding any card stops the shared timer.
        cancelCounterTimer();
    }

    /**
     * Cancels first so that at most one timer ticks: the first tick comes after
     * DELAY_UPDATE_PERIOD, then one every UPDATE_PERIOD.
     */
    private void initCounterTimer() {
        cancelCounterTimer();
        mTimerCounter = new Timer();

        mTimerCounter.scheduleAtFixedRate(new TimerTask() {
            @Override
            public void run() {
                // The task runs on the timer's own thread, so it only posts a message; populate
                // then runs on the Looper of the thread that built the handler, where the views
                // are touched.
                mHandler.obtainMessage(TimerHandler.MSG_TIMER).sendToTarget();
            }
        }, DELAY_UPDATE_PERIOD, UPDATE_PERIOD);
    }

    /**
     * cancel stops future ticks and purge drops cancelled tasks; setting the field to null makes
     * repeat calls do nothing.
     */
    private void cancelCounterTimer() {
        if (mTimerCounter != null) {
            mTimerCounter.cancel();
            mTimerCounter.purge();
            mTimerCounter = null;
        }
    }

    private void handleTimer(Message msg) {
        switch(msg.what) {
            case TimerHandler.MSG_TIMER:
                // An unbind can clear the pair between posting and delivery, so the null check
                // skips the refresh.
                if (onair != null && cardView != null)
                    populate(cardView, onair);
                break;
        }
    }

    /* using a weak reference to avoid leaks */
    static class TimerHandler extends Handler {
        /**
         * The only message code; handleTimer ignores any other.
         */
        private static final int MSG_TIMER = 1;

        private final WeakReference<PPVMainV2PresenterSmall> mFragment;

        TimerHandler(PPVMainV2PresenterSmall fragment) {
            mFragment = new WeakReference<>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            // If the presenter has been collected, the message is dropped.
            PPVMainV2PresenterSmall fragment = mFragment.get();
            if (fragment != null)
                fragment.handleTimer(msg);
        }
    }


    /**
     * The card of the most recent bind, or null after that card was unbound.
     */
    public BaseCardView getView() {
        return cardView;
    }

    /**
     * Shared across cards; see selectedEx.
     */
    public boolean isSelected() {
        return selectedEx;
    }

    public OnAirSchedule getOnair() {
        return onair;
    }
}
