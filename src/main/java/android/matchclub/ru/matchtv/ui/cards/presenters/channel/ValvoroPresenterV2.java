/*
 * Builds and fills focusable Leanback cards for VitrinaItem channel entries. onCreateViewHolder
 * makes a card subclass. Its setSelected restyles the card and copies the state into the item's
 * checked flag. Its setActivated repaints the card from the item stored in the card's tag.
 * onBindViewHolder tags the card and calls populate, which writes the programme time range, the
 * title and description text, the age rating and the logo. The presenter keeps only the most
 * recently bound item and card in fields; the getters and the timer path through TimerHandler use
 * them, and onUnbindViewHolder clears them and cancels the timer.
 */
package android.matchclub.ru.matchtv.ui.cards.presenters.channel;

import android.graphics.drawable.PictureDrawable;
import android.matchclub.ru.matchtv.R;
import android.matchclub.ru.matchtv.rest.model.vitrina.VitrinaItem;
import android.matchclub.ru.matchtv.ui.cards.view.channel.VintrinaCardViewV2;
import android.matchclub.ru.matchtv.utils.DateUtilsEx;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.text.HtmlCompat;
import androidx.leanback.widget.BaseCardView;
import androidx.leanback.widget.Presenter;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import java.lang.ref.WeakReference;
import java.util.Calendar;
import java.util.Timer;
import java.util.TimerTask;

public class ValvoroPresenterV2 extends Presenter {

    private static final String TAG = "   ";
    /**
     * Item of the most recent bind, shared by every card this presenter serves; any unbind sets it
     * to null.
     */
    private VitrinaItem onair;
    private VintrinaCardViewV2 cardView;

    private static long UPDATE_PERIOD = 30 * 1000;
    private static long DELAY_UPDATE_PERIOD = 3 * 1000;


    private Timer mTimerCounter;
    private TimerHandler mHandler = new TimerHandler(this);



    private boolean selectedEx = false;
    /**
     * The card last selected; it is cleared only when that same card is deselected, so deselecting
     * some other card leaves it in place.
     */
    private View selectedCard;


    /**
     * Updates the selection tracking, then restyles the card. A selected card gets a gold stroke
     * of padding_2dp width and shows its button instead of the description. An unselected card
     * gets stroke width 0 and the swap is reversed.
     */
    private void updateCardBackgroundColor(VintrinaCardViewV2 view, boolean selected) {
        if (selected) {
            selectedCard = view;
        } else if (selectedCard == view) {
            selectedCard = null;
        }
        selectedEx = selectedCard != null;

        if (selected) {
            view.getMain().setStrokeColor(
                    view.getContext().getResources().getColor(R.color.ugly_gold_color_1));
            view.getMain().setStrokeWidth(
                    view.getContext().getResources().getDimensionPixelSize(R.dimen.padding_2dp));
            view.getDescription_text().setVisibility(View.GONE);
            view.getBtn().setVisibility(View.VISIBLE);
        } else {
            view.getMain().setStrokeWidth(0);
            view.getBtn().setVisibility(View.GONE);
            view.getDescription_text().setVisibility(View.VISIBLE);
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent) {
        Log.d(TAG, "onCreateViewHolder");
        VintrinaCardViewV2 cardView = new VintrinaCardViewV2(parent.getContext()) {
            @Override
            public void setSelected(boolean selected) {
                updateCardBackgroundColor(this, selected);
                // The tag is the bound item; it is null before the first bind and after unbind,
                // and then only the look changes.
                VitrinaItem item = (VitrinaItem) getTag();
                if (item != null) {
                    item.setChecked(selected);
                }
                super.setSelected(selected);
            }


            @Override
            public void setActivated(boolean activated) {
                VitrinaItem item = (VitrinaItem) getTag();
                if (item != null) {
                    // Repaints from the card's own tagged item, so time and text are recomputed
                    // whenever activation changes.
                    populate(this, item);
                }
                super.setActivated(activated);
            }

        };

        cardView.setFocusable(true);
        cardView.setFocusableInTouchMode(true);
        // Applies the unselected look up front, so a new card starts with no stroke and its
        // description visible.
        updateCardBackgroundColor(cardView, false);


        return new Presenter.ViewHolder(cardView);
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, Object item) {
        // Overwrites the shared fields on every bind, while the tag keeps the per-card item that
        // the overrides above read.
        this.onair = ((VitrinaItem) item);
        VintrinaCardViewV2 cardView = (VintrinaCardViewV2) viewHolder.view;
        this.cardView = cardView;
        cardView.setTag(onair);
        populate(cardView, onair);
    }

    /**
     * Sets every part of the card, so a recycled card keeps nothing from its previous item;
     * setActivated and handleTimer call it again to refresh.
     */
    public void populate(VintrinaCardViewV2 cardView, VitrinaItem onair) {

        if (onair.getCurrent_programme() != null) {
            // Offsets written as +0300 are rewritten to +03:00 before parsing; the start, stop and
            // now values are only logged.
            long l1 = DateUtilsEx.getCorrectDateInMillis2(onair.getCurrent_programme().start_dt.replace("+0300", "+03:00"));
            long l2 = DateUtilsEx.getCorrectDateInMillis2(onair.getCurrent_programme().stop_dt.replace("+0300", "+03:00"));
            long now = Calendar.getInstance().getTimeInMillis();

            Log.d(TAG, "l1 = " + l1);
            Log.d(TAG, "l2 = " + l2);
            Log.d(TAG, "now = " + now);
        }
        if (onair.getCurrent_programme() != null) {
            // Formats start and stop as HH:mm, giving text like 19:00 - 21:30; with no current
            // programme the text is cleared.
            cardView.getTime().setText(DateUtilsEx.getRightSatelliteDay2("HH:mm", onair.getCurrent_programme().start_dt).replace("+0300", "+03:00")
                    + " - " +
                    DateUtilsEx.getRightSatelliteDay2("HH:mm", onair.getCurrent_programme().stop_dt).replace("+0300", "+03:00")
            );
        } else {
            cardView.getTime().setText("");
        }

        cardView.getDescription_text().setText("");
        if (onair.getCurrent_programme() != null) {

            // With a description, the title and description are shown on two lines after stripping
            // HTML; a missing title is shown as empty.
            if (!TextUtils.isEmpty(onair.getCurrent_programme().description)) {
                String title = onair.getCurrent_programme().getTitle() != null
                        ? HtmlCompat.fromHtml(onair.getCurrent_programme().getTitle(), HtmlCompat.FROM_HTML_MODE_LEGACY).toString()
                        : "";
                String desc = HtmlCompat.fromHtml(onair.getCurrent_programme().description, HtmlCompat.FROM_HTML_MODE_LEGACY).toString();
                cardView.getDescription_text().setText(title + "\n" + desc);
            } else {
                if (onair.getCurrent_programme().getTitle() != null) {
                    String title = HtmlCompat.fromHtml(onair.getCurrent_programme().getTitle(), HtmlCompat.FROM_HTML_MODE_LEGACY).toString();
                    cardView.getDescription_text().setText(title);
                } else {
                    cardView.getDescription_text().setText("");
                }
            }
        } else {
            // Without a current programme the card shows the channel name above a fixed
            // live-broadcast label.
            cardView.getDescription_text().setText(onair.getName() + "\nПрямой эфир");
        }

        if (onair.getCurrent_programme() != null) {
            if (!TextUtils.isEmpty(onair.getCurrent_programme().getRating())) {
                cardView.getPg().setVisibility(View.VISIBLE);
                cardView.getPg().setText(onair.getCurrent_programme().getRating());
            } else {
                cardView.getPg().setVisibility(View.GONE);
            }
        } else {
            cardView.getPg().setVisibility(View.GONE);
        }


        if (onair.getLogo() != null) {
            cardView.getChannel_image().setUseAspectRatio(true);



            // Uses the logo's own size for the aspect ratio when both sides are positive;
            // otherwise it uses 1300 by 760.
            if(onair.getLogo().getWidth()>0 &&  onair.getLogo().getHeight()>0){
        cardView.getChannel_image().setImageSize(onair.getLogo().getWidth(),onair.getLogo().getHeight());
    } else {
        cardView.getChannel_image().setImageSize(1300, 760);
    }



            // Clearing first cancels any earlier load into this recycled view, so an old logo
            // cannot arrive after the new one.
            Glide.with(cardView.getContext()).clear(cardView.getChannel_image());
            // Decoded as a PictureDrawable, with a 30%-size thumbnail request shown first and
            // video_image used on error.
            Glide.with(cardView.getContext())
                    .as(PictureDrawable.class)
                    .load(onair.getLogo().getUrl())
                    .apply(new RequestOptions()
                            .error(R.drawable.video_image)
                    )
                    .thumbnail(0.3f)
                    .into(cardView.getChannel_image());
        } else {
            // With no logo, the bundled video_image placeholder is loaded as a bitmap at a 1100 by
            // 600 ratio.
            cardView.getChannel_image().setUseAspectRatio(true);
            Glide.with(cardView.getContext()).clear(cardView.getChannel_image());
            cardView.getChannel_image().setImageSize(1100, 600);
            Glide.with(cardView.getChannel_image().getContext())
                    .asBitmap()
                    .load(R.drawable.video_image)
                    .thumbnail(0.3f)
                    .into(cardView.getChannel_image());
        }
    }

    @Override
    public void onUnbindViewHolder(ViewHolder viewHolder) {
        Log.d(TAG, "onUnbindViewHolder");

        VintrinaCardViewV2 cardView = (VintrinaCardViewV2) viewHolder.view;
        // Cancels the pending image load and drops the tag, so the selection and activation
        // overrides stop touching the item.
        Glide.with(cardView.getContext()).clear(cardView.getChannel_image());
        cardView.setTag(null);

        // With these null, handleTimer does nothing, and getView and getOnair return null until
        // the next bind.
        this.onair = null;
        this.cardView = null;
        cancelCounterTimer();
    }


    /**
     * Cancels any running timer first, so only one exists at a time; the first tick comes 3 s
     * later and then one comes every 30 s.
     */
    private void initCounterTimer() {
        cancelCounterTimer();
        mTimerCounter = new Timer();
        mTimerCounter.scheduleAtFixedRate(new TimerTask() {
            @Override
            public void run() {
                // The task runs on the Timer's own thread, so it only posts message 1 to mHandler,
                // and the repaint happens on that handler's looper.
                mHandler.obtainMessage(1).sendToTarget();
            }
        }, DELAY_UPDATE_PERIOD, UPDATE_PERIOD);
    }

    private void cancelCounterTimer() {
        if (mTimerCounter != null) {
            mTimerCounter.cancel();
            // purge removes the cancelled tasks from the queue; setting the field to null lets a
            // later init create a fresh Timer.
            mTimerCounter.purge();
            mTimerCounter = null;
        }
    }

    private void handleTimer(Message msg) {
        // Only message 1 repaints, and only while a bound item and card are held.
        if ((msg.what == 1) && (onair != null) && (cardView != null)) {
            populate(cardView, onair);
        }
    }


    public BaseCardView getView() {
        return cardView;
    }

    public boolean isSelected() {
        // True while any card of this presenter is the selected one, which is not necessarily the
        // last bound card.
        return selectedEx;
    }

    public VitrinaItem getOnair() {
        return onair;
    }

    /**
     * Holds the presenter weakly, so queued messages do not keep it alive; messages that arrive
     * after it is collected are dropped.
     */
    static class TimerHandler extends Handler {
        private final WeakReference<ValvoroPresenterV2>
                mFragment;

        TimerHandler(ValvoroPresenterV2 frg) {
            mFragment = new WeakReference<>(frg);
        }

        @Override
        public void handleMessage(Message msg) {
            ValvoroPresenterV2 frg = mFragment.get();
            if (frg != null) {
                frg.handleTimer(msg);
            }
        }
    }

}
