/*
 * Shows a purchase entry as a leanback card; the event data sits in the entry's getPpv() object.
 * populate sets the times, the live badge or duration, the free or pay badges, the purchase date
 * line and the poster. Selection restyles the card, swapping its description for a button that
 * always reads the same. Each card keeps its own item in its view tag, so its selection and
 * activation hooks work on that item. The cardView and onair fields hold only the latest bind; the
 * timer refresh and the getters read them.
 */
package android.matchclub.ru.matchtv.ui.cards.presenters.ppv;

import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.matchclub.ru.matchtv.R;
import android.matchclub.ru.matchtv.rest.model.ppv.PurchasePPV;
import android.matchclub.ru.matchtv.ui.cards.view.ppv.PPVProfileV2CardView;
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

/**
 * One instance serves every card it creates, so its fields are shared by all those cards.
 */
public class PPVProfilePurchasedV2Presenter extends Presenter  {

    private static final String TAG = "PPVProfilePurchasedV2";

    /**
     * Null while no timer runs; set by initCounterTimer and cleared by cancelCounterTimer.
     */
    private Timer mTimerCounter;
    /**
     * Latest bound item; any unbind clears it, even for a card other than the latest.
     */
    private PurchasePPV onair;

    private PPVProfileV2CardView cardView;
    /**
     * Milliseconds between timer ticks.
     */
    private static long UPDATE_PERIOD = 30 * 1000;
    /**
     * Milliseconds before the first tick.
     */
    private static long DELAY_UPDATE_PERIOD = 3 * 1000;

    private TimerHandler mHandler = new TimerHandler(this);
    /**
     * Last selection applied to any card of this presenter; isSelected returns it.
     */
    private boolean selectedEx = false;

    /**
     * Restyles a card for its selection state; both branches make a padding_16dp square thumb
     * bitmap, and only the selected branch draws the play icon into it.
     */
    private void updateCardBackgroundColor(PPVProfileV2CardView view, boolean selected) {

        selectedEx = selected;

        if (selected) {
            // A gold border padding_2dp wide marks selection.
            view.getMain().setStrokeColor(view.getContext().getResources().getColor(R.color.ugly_gold_color_1));
            view.getMain().setStrokeWidth(view.getContext().getResources().getDimensionPixelSize(R.dimen.padding_2dp));

            int drawableResourceId = R.drawable.play_1;

            int width = view.getContext().getResources().getDimensionPixelSize(R.dimen.padding_16dp);
            int height = view.getContext().getResources().getDimensionPixelSize(R.dimen.padding_16dp);

            // The icon is decoded at its own size, then scaled into the square by the rectangles
            // below.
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
            // When selected, the button replaces the description.
            view.getDescription_text().setVisibility(View.GONE);

            view.getBtn().setVisibility(View.VISIBLE);

        } else {
            // Unselected: white progress tint and no border.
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

            // The unselected card shows the description and hides the button.
            view.getBtn().setVisibility(View.GONE);
            view.getDescription_text().setVisibility(View.VISIBLE);
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent) {

        Log.d(TAG, "onCreateViewHolder");

        // Restyles on every selection change and re-populates on activation from the card's own
        // item (its tag, set on bind).
        PPVProfileV2CardView cardView = new PPVProfileV2CardView(parent.getContext()) {
            @Override
            public void setSelected(boolean selected) {
                // Restyling happens before super.setSelected, so the new look is in place when the
                // framework reacts.
                updateCardBackgroundColor(this, selected);
                if (getTag() != null) {
                    ((PurchasePPV) getTag()).setChecked(selected);
                }
                super.setSelected(selected);
            }

            @Override
            public void setActivated(boolean activated) {
                if (getTag() != null) {
                    // Re-reading the clock here updates the live badge and progress on activation.
                    populate(this, (PurchasePPV) getTag());
                }

                super.setActivated(activated);
            }
        };

        // Focusable, so D-pad navigation can select the card.
        cardView.setFocusable(true);
        cardView.setFocusableInTouchMode(true);

        // New cards start unselected, before any bind.
        updateCardBackgroundColor(cardView, false);

        return new ViewHolder(cardView);
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, Object item) {

        // Each bind overwrites the shared pair, leaving it on the last card bound.
        onair = (PurchasePPV) item;

        this.cardView = (PPVProfileV2CardView) viewHolder.view;
        // The tag is the card's own item, which its hooks read.
        this.cardView.setTag(onair);

        populate(this.cardView, onair);

    }

    /**
     * Fills the card from the entry's event data; each image and text view is reset on every path,
     * so nothing from a recycled card's old item remains.
     */
    public void populate(PPVProfileV2CardView cardView, PurchasePPV onair) {

        // Event start and finish in epoch milliseconds drive all the time checks below.
        long time_start = DateUtilsEx.getCorrectDateInMillis(onair.getPpv().getDt_start());
        long time_finish = DateUtilsEx.getCorrectDateInMillis(onair.getPpv().getDt_finish());

        String format = "dd MMM, HH:mm";

        String strDate = DateUtilsEx.getCorrectedDate(format, time_start);

        // The duration is passed in whole seconds: a 90-minute span is 5 400 000 ms, so 5400 is
        // passed.
        cardView.getDuration().setText(DateUtilsEx.secondsToMinSecFormEx((time_finish - time_start)/1000, "", "", "", ""));
        cardView.getTime().setText(strDate);

        // The PG badge is shown only for a non-null, non-empty rating.
        if (onair.getPpv().getPg() != null && !onair.getPpv().getPg().isEmpty()) {
            cardView.getPg().setText(onair.getPpv().getPg());
            cardView.getPg().setVisibility(View.VISIBLE);
        } else {
            cardView.getPg().setVisibility(View.GONE);
        }

        // The description uses the basic title, else the title, else an empty string.
        if (!TextUtils.isEmpty(onair.getPpv().getBasic_title())) {
            cardView.getDescription_text().setText(onair.getPpv().getBasic_title());
        } else if (!TextUtils.isEmpty(onair.getPpv().getTitle())) {
            cardView.getDescription_text().setText(onair.getPpv().getTitle());
        } else {
            cardView.getDescription_text().setText("");
        }

        if (!TextUtils.isEmpty(onair.getPpv().getSubtitle())) {
            cardView.getSubtitle().setText(onair.getPpv().getSubtitle());
        } else {
            cardView.getSubtitle().setText("");
        }

        // A single clock reading keeps the three state checks consistent.
        long timenow = Calendar.getInstance().getTimeInMillis();
        // Not started yet: progress hidden and reset to 0 of 1, duration shown.
        if (time_start > timenow) {
            cardView.getProgress().setVisibility(View.GONE);
            cardView.getProgress().setMax(1);
            cardView.getProgress().setProgress(0);

            cardView.getLive().setVisibility(View.GONE);

            cardView.getDuration().setVisibility(View.VISIBLE);
        }
        // Live: progress is the elapsed share of the span. From 20:00 to 21:30 at 20:45, max is 5
        // 400 000 and progress 2 700 000. The int casts are exact only for spans under
        // Integer.MAX_VALUE ms.
        if (time_start <= timenow && time_finish > timenow) {
            cardView.getProgress().setVisibility(View.VISIBLE);
            cardView.getProgress().setMax((int) (time_finish - time_start));
            cardView.getProgress().setProgress((int) (timenow - time_start));

            cardView.getLive().setVisibility(View.VISIBLE);

            cardView.getDuration().setVisibility(View.GONE);
        }
        // A finished event looks like an upcoming one; when finish equals now, no case applies and
        // the earlier state stays.
        if ( time_finish < timenow) {
            cardView.getProgress().setVisibility(View.GONE);
            cardView.getProgress().setMax(1);
            cardView.getProgress().setProgress(0);

            cardView.getLive().setVisibility(View.GONE);

            cardView.getDuration().setVisibility(View.VISIBLE);
        }

        // Only one of the free and pay badges is visible at a time.
        if (onair.getPpv().isFree()) {
            cardView.getFree().setVisibility(View.VISIBLE);
            cardView.getPay().setVisibility(View.GONE);
        } else {
            cardView.getFree().setVisibility(View.GONE);
            cardView.getPay().setVisibility(View.VISIBLE);
        }
        // The label is fixed for every entry.
        cardView.getBtn().setText("Смотреть");

        // Sets the purchase line on each path; it shows only with a non-empty purchase date.
        if (onair.getPurchaseInfo() != null) {
            if (!TextUtils.isEmpty(onair.getPurchaseInfo().purchase_date)) {
                long purchase_date = DateUtilsEx.getCorrectDateInMillis(onair.getPurchaseInfo().purchase_date);

                Calendar tmp_now = Calendar.getInstance();
                final int curyear = tmp_now.get(Calendar.YEAR);

                tmp_now.setTimeInMillis(purchase_date);
                final int year = tmp_now.get(Calendar.YEAR);

                String format1 = "dd.MM.yy";

                String strDate1 = DateUtilsEx.getCorrectedDate(format1, purchase_date);

                // For example, "ПОКУПКА " plus the date as dd.MM.yy, upper-cased.
                cardView.getPurchaseText().setText("ПОКУПКА " + strDate1.toUpperCase());
            } else {
                cardView.getPurchaseText().setText("");
            }
        } else {
            cardView.getPurchaseText().setText("");
        }

        // Cancels a pending load into this view so an older poster cannot overwrite the new one.
        Glide.with(cardView.getContext()).clear(cardView.getChannel_image());

        // A poster URL is loaded with full disk caching and the default poster on error.
        if (onair.getPpv().getImage() != null && !onair.getPpv().getImage().getUrl().isEmpty()) {
            Glide
                    .with(cardView.getContext())
                    .load(onair.getPpv().getImage().getUrl())
                    .apply(new RequestOptions()
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .error(R.drawable.default_video_poster))
                    .into(cardView.getChannel_image());
        } else {
            // Without an image, the default poster is loaded along with a 0.3-scale thumbnail.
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

        PPVProfileV2CardView cardView = (PPVProfileV2CardView) viewHolder.view;
        // Stops loads into both image views before reuse.
        Glide.with(cardView.getContext()).clear(cardView.getImgLogo());
        Glide.with(cardView.getContext()).clear(cardView.getChannel_image());
        // With the tag cleared, the hooks find no item and only restyle.
        cardView.setTag(null);

        // Clears the shared pair on every unbind, whichever card is unbound.
        onair = null;
        this.cardView = null;

        // Any unbind stops the shared timer.
        cancelCounterTimer();
    }

    /**
     * Cancels first so a single timer runs, ticking after DELAY_UPDATE_PERIOD and then every
     * UPDATE_PERIOD.
     */
    private void initCounterTimer() {
        cancelCounterTimer();
        mTimerCounter = new Timer();

        mTimerCounter.scheduleAtFixedRate(new TimerTask() {
            @Override
            public void run() {
                // Runs on the timer thread, so it only posts; the refresh happens on the handler's
                // Looper thread.
                mHandler.obtainMessage(TimerHandler.MSG_TIMER).sendToTarget();
            }
        }, DELAY_UPDATE_PERIOD, UPDATE_PERIOD);
    }

    /**
     * cancel stops future ticks and purge drops cancelled tasks; the null reset makes repeat calls
     * harmless.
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
                // Unbind may clear the pair after a tick was posted, so the refresh is skipped
                // when either is null.
                if (onair != null && cardView != null)
                    populate(cardView, onair);
                break;
        }
    }

    /* using a weak reference to avoid leaks */
    static class TimerHandler extends Handler {
        /**
         * The only message code handled; others fall through the switch.
         */
        private static final int MSG_TIMER = 1;

        private final WeakReference<PPVProfilePurchasedV2Presenter> mFragment;

        TimerHandler(PPVProfilePurchasedV2Presenter fragment) {
            mFragment = new WeakReference<>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            // When the presenter has been collected, the message is ignored.
            PPVProfilePurchasedV2Presenter fragment = mFragment.get();
            if (fragment != null)
                fragment.handleTimer(msg);
        }
    }


    /**
     * The card of the latest bind, or null after any unbind.
     */
    public BaseCardView getView() {
        return cardView;
    }

    /**
     * Reflects the last selection applied to any card, not one card.
     */
    public boolean isSelected() {
        return selectedEx;
    }

    /**
     * The latest bound item, or null after any unbind.
     */
    public PurchasePPV getOnair() {
        return onair;
    }
}
