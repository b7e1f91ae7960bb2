/*
 * Binds a purchased pay-per-view item to a card for a Leanback row and restyles the card when
 * focus selection changes. A card made in onCreateViewHolder holds its bound item as the view tag.
 * Its selection override copies the selected state into that item, and its activation override
 * rebuilds the card's content from the tag. populate fills the card's fields: start time,
 * duration, live progress, age rating, titles, purchase date, feature badges and image. drawImage
 * loads the image through Glide. Unbinding clears the image request, the tag and the presenter's
 * last-bound fields.
 */
package android.matchclub.ru.matchtv.ui.cards.presenters.ppv;

import android.content.Context;
import android.graphics.drawable.PictureDrawable;
import android.matchclub.ru.matchtv.R;
import android.matchclub.ru.matchtv.rest.model.ppv.PurchasePPV;
import android.matchclub.ru.matchtv.ui.cards.view.ppv.PPVProfileV3CardView;
import android.matchclub.ru.matchtv.utils.DateUtilsEx;
import android.text.TextUtils;
import android.text.format.DateUtils;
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

import java.util.Calendar;

public class PPVProfilePurchasedV3Presenter extends Presenter {

    private static final String TAG = PPVProfilePurchasedV3Presenter.class.getSimpleName();

    private static long UPDATE_PERIOD = 30000;
    private static long DELAY_UPDATE_PERIOD = 3000;
    /**
     * One flag shared by every card this presenter creates. Each card's selection change
     * overwrites it, so isSelected reports the most recent change from any card.
     */
    private boolean selectedEx = false;

    /**
     * The view and item from the latest bind. Each bind overwrites them and each unbind sets them
     * to null.
     */
    private PPVProfileV3CardView cardView;
    private PurchasePPV onair;


    /**
     * When selected, the card gets a stroke and a bottom content padding of the same dimension, so
     * the stroke does not cover the content. When deselected, the stroke width and the padding
     * both go back to zero.
     */
    private void updateCardBackgroundColor(PPVProfileV3CardView view, boolean selected) {
        selectedEx = selected;
        if (selected) {
            view.getMain().setStrokeColor(view.getContext().getResources().getColor(R.color.ugly_gold_color_1));
            view.getMain().setStrokeWidth(view.getContext().getResources().getDimensionPixelSize(R.dimen.padding_2_5dp));
            int padding_selection = view.getContext().getResources().getDimensionPixelSize(R.dimen.padding_2_5dp);
            view.getMain().setContentPadding(0, 0, 0, padding_selection);
        } else {
            view.getMain().setStrokeWidth(0);
            view.getMain().setContentPadding(0, 0, 0, 0);
        }
    }

    @Override
    public Presenter.ViewHolder onCreateViewHolder(ViewGroup parent) {
        Log.d(TAG, "onCreateViewHolder");
        PPVProfileV3CardView cardView =
                new PPVProfileV3CardView(parent.getContext()) {
                    @Override
                    public void setSelected(boolean selected) {
                        updateCardBackgroundColor(this, selected);
                        if (getTag() != null)
                            ((PurchasePPV) getTag()).setChecked(selected);
                        super.setSelected(selected);
                    }

                    @Override
                    public void setActivated(boolean activated) {
                        if (getTag() != null)
                            populate(this, (PurchasePPV) getTag());
                        super.setActivated(activated);
                    }
                };

        cardView.setFocusable(true);
        cardView.setFocusableInTouchMode(true);
        // A new card starts with no stroke and no padding. This matches the unselected look before
        // focus ever reaches it.
        updateCardBackgroundColor(cardView, false);

        return new Presenter.ViewHolder(cardView);
    }

    @Override
    public void onBindViewHolder(Presenter.ViewHolder viewHolder, Object item) {
        this.onair = (PurchasePPV) item;
        this.cardView = (PPVProfileV3CardView) viewHolder.view;
        // The tag must be set before any selection or activation call reaches the card. The
        // overrides read the item only from the tag.
        cardView.setTag(onair);
        populate(cardView, onair);
    }

    /**
     * Times are derived from the item's start and finish strings through DateUtilsEx. The current
     * time decides one of three states: upcoming, live or finished. Each state shows exactly one
     * of the three time views and hides the other two.
     */
    public void populate(PPVProfileV3CardView cardView, PurchasePPV ppvs) {

        long start_millis = DateUtilsEx.getCorrectDateInMillis(ppvs.getPpv().getDt_start());
        long finish_millis = DateUtilsEx.getCorrectDateInMillis(ppvs.getPpv().getDt_finish());

        String time_now_string_start = "";
        String time_start_string = "";

        Calendar c = Calendar.getInstance();
        int calendar_data = c.get(Calendar.YEAR);
        c.setTimeInMillis(start_millis);

        // Adds the year to the start text only when the start falls in a year other than the
        // current one.
        if (calendar_data != c.get(Calendar.YEAR)) {
            time_start_string = DateUtilsEx.getCorrectedDate("dd MMM yyyy, HH:mm", start_millis);
        } else {
            time_start_string = DateUtilsEx.getCorrectedDate("dd MMM, HH:mm", start_millis);
        }
        time_now_string_start = DateUtilsEx.getCorrectedDate("HH:mm", start_millis);

        long delta = finish_millis - start_millis;
        // The span is converted from milliseconds to seconds before formatting. For example, a
        // two-hour event gives 7,200,000 ms, which becomes 7,200 s.
        cardView.getDuration().setText(DateUtilsEx.secondsToMinSecFormEx(delta / 1000, "", "", "", ""));

        cardView.getTimeNow().setText(time_now_string_start);
        cardView.getTime().setText(time_start_string);
        cardView.getTimePpv().setText(time_start_string);

        // Hides the age-rating view when the value is null or empty, so a recycled card never
        // shows the previous item's rating.
        if (ppvs.getPpv().getPg() == null || ppvs.getPpv().getPg().isEmpty()) {
            cardView.getPg().setVisibility(View.GONE);
        } else {
            cardView.getPg().setText(ppvs.getPpv().getPg());
            cardView.getPg().setVisibility(View.VISIBLE);
        }

        // Both texts are reset first, so the branches below only need to set a value.
        cardView.getDescription_text().setText("");
        cardView.getTitle().setText("");
        // The title falls back from the basic title to the plain title, and then to an empty text.
        if(!TextUtils.isEmpty(ppvs.getPpv().getBasic_title())) {
            cardView.getTitle().setText(ppvs.getPpv().getBasic_title());
        } else if(!TextUtils.isEmpty(ppvs.getPpv().getTitle())){
            cardView.getTitle().setText(ppvs.getPpv().getTitle());
        }
        else {
            cardView.getTitle().setText("");
        }

        if(!TextUtils.isEmpty(ppvs.getPpv().getSecond_title())){
            cardView.getDescription_text().setText(ppvs.getPpv().getSecond_title());
        }
        else {
            cardView.getDescription_text().setText("");
        }

        {
            long now_millis = System.currentTimeMillis();

            // The progress bar is hidden unless the event is live. For an upcoming event it is
            // also reset to 0 of 1, which clears any progress left from an earlier item.
            cardView.getProgress().setVisibility(View.GONE);
            if (start_millis > now_millis) {
                cardView.getProgress().setMaxProgress(1);
                cardView.getProgress().setProgress(0);
            }

            // Both bounds are inclusive, so an event is treated as live at its exact start and
            // finish instants.
            if (start_millis <= now_millis && now_millis <= finish_millis) {

                // Progress is measured in milliseconds since the start. For example, with a start
                // of 18:00, a finish of 20:00 and a current time of 19:00, the maximum is
                // 7,200,000 and the progress is 3,600,000, so the bar is half full.
                cardView.getProgress().setMaxProgress((int) delta);
                cardView.getProgress().setProgress((int) (now_millis - start_millis));

                cardView.getProgress().setVisibility(View.VISIBLE);

                String time_start = DateUtilsEx.getCorrectedDate("HH:mm",start_millis);
                // While live, only the start time is shown, after a short fixed prefix.
                cardView.getTimeNow().setText("c " + time_start);
                cardView.getTimeNow().setVisibility(View.VISIBLE);
                cardView.getTimePpv().setVisibility(View.GONE);
                cardView.getTime().setVisibility(View.GONE);
            } else {
                // Prepare the calendar indicating the input date-time.
                Calendar calendar = Calendar.getInstance();
                // The current date is read before the calendar is moved to the start time. Only
                // the year comparison below uses these values.
                final int currentYearStart = calendar.get( Calendar.YEAR );
                final int currentMonthStart = calendar.get( Calendar.MONTH );
                final int currentDayOfMonthStart = calendar.get( Calendar.DATE );

                calendar.setTimeInMillis(start_millis);
                final int yearStart = calendar.get( Calendar.YEAR );
                final int monthStart = calendar.get( Calendar.MONTH );
                final int dayOfMonthStart = calendar.get( Calendar.DATE );

                String time = "";
                // The year is appended only when the start is in a different year than now.
                if(currentYearStart == yearStart){
                    time = DateUtilsEx.getCorrectedDate("dd LLL, HH:mm", start_millis);
                } else {
                    time = DateUtilsEx.getCorrectedDate("dd LLL, HH:mm, yyyy", start_millis);
                }

                // Upcoming events use the purchase-time view, while finished events use the plain
                // time view with the full date.
                if(start_millis > now_millis) {
                    cardView.getTimeNow().setVisibility(View.GONE);
                    cardView.getTimePpv().setVisibility(View.VISIBLE);
                    cardView.getTime().setVisibility(View.GONE);

                    // A start later today gets a day label plus the time instead of the full date.
                    if(DateUtils.isToday(start_millis)) {
                        String time_ = DateUtilsEx.getCorrectedDate("HH:mm",start_millis);
                        cardView.getTimePpv().setText("Сегодня, " + time_);
                    }
                    else if(DateUtils.isToday(start_millis - 86400000L)) {
                        String time_ = DateUtilsEx.getCorrectedDate("HH:mm",start_millis);
                        cardView.getTimePpv().setText("Завтра, " + time_);
                    }
                    else {
                        cardView.getTimePpv().setText(time);
                    }
                }
                else {
                    cardView.getTimePpv().setVisibility(View.GONE);
                    cardView.getTimeNow().setVisibility(View.GONE);
                    cardView.getTime().setText(time);
                    cardView.getTime().setVisibility(View.VISIBLE);
                }
            }
        }

        // The purchase line is shown only when purchase info exists and carries a non-empty date.
        // Otherwise the line is cleared, so a recycled card never shows a stale purchase.
        if(ppvs.getPurchaseInfo() != null && !TextUtils.isEmpty(ppvs.getPurchaseInfo().purchase_date)) {

            long purchase_millis = DateUtilsEx.getCorrectDateInMillis(ppvs.getPurchaseInfo().purchase_date);
            Calendar calendar = Calendar.getInstance();
            final int currentYearPurchase = calendar.get( Calendar.YEAR );
            calendar.setTimeInMillis(purchase_millis);
            final int yearPurchase = calendar.get( Calendar.YEAR );

            String time_now = DateUtilsEx.getCorrectedDate("dd.MM.yy", purchase_millis);
            String time = "";
            // As with the start time, the year is included only when the purchase happened in a
            // different year.
            if(currentYearPurchase != yearPurchase) {
                time = DateUtilsEx.getCorrectedDate("dd LLL yyyy, HH:mm", purchase_millis);
            } else {
                time = DateUtilsEx.getCorrectedDate("dd LLL, HH:mm", purchase_millis);
            }

            cardView.getPurchased().setText("Покупка " + time);
        } else {
            cardView.getPurchased().setText("");
        }

        // A hidden item shows the disabled overlay and its text, and suppresses both feature
        // badges regardless of their flags.
        if (!ppvs.getPpv().hidden) {
            cardView.getDisable().setVisibility(View.GONE);
            cardView.getDisable_text().setVisibility(View.GONE);

            if (ppvs.getPpv().is4k) {
                cardView.getHires_logo().setVisibility(View.VISIBLE);
            } else {
                cardView.getHires_logo().setVisibility(View.GONE);
            }

            if (ppvs.getPpv().hasMultiCam) {
                cardView.getMulticam_logo().setVisibility(View.VISIBLE);
            } else {
                cardView.getMulticam_logo().setVisibility(View.GONE);
            }
        } else {
            cardView.getHires_logo().setVisibility(View.GONE);
            cardView.getMulticam_logo().setVisibility(View.GONE);
            cardView.getDisable().setVisibility(View.VISIBLE);
            cardView.getDisable_text().setVisibility(View.VISIBLE);
        }

        // Cancels any pending load left from the card's previous item. Without this, a late
        // response could overwrite the new item's image.
        Glide.with(cardView.getContext()).clear(cardView.getImage());
        // Falls back to the bundled placeholder when the item has no image or an empty URL.
        if (ppvs.getPpv().getImage() != null && !ppvs.getPpv().getImage().getUrl().isEmpty()) {
            drawImage(ppvs.getPpv().getImage().getUrl(), cardView.getImage(), cardView.getContext());
        } else {
            Glide.with(cardView.getContext()).load(R.drawable.turnir)
                    .thumbnail(0.3f)
                    .into(cardView.getImage());
        }
    }

    /**
     * Both branches show the same placeholder on error and fade the image in.
     */
    private void drawImage(String url, ImageView view, Context context){
        // Matching is case-insensitive on the URL containing the SVG extension. Such URLs are
        // decoded as a PictureDrawable with disk caching turned off.
        if(url.toLowerCase().contains(".svg")) {
            final RequestOptions svg_options = new RequestOptions()
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .error(R.drawable.turnir);

            Glide.with(context)
                    .as(PictureDrawable.class)
                    .load(url)
                    .apply(svg_options)
                    .transition(DrawableTransitionOptions.withCrossFade())
                    .into(view);

        }
        else {
            // Bitmap URLs use DiskCacheStrategy.ALL, caching both the source data and the decoded
            // resource.
            final RequestOptions img_options = new RequestOptions()
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .error(R.drawable.turnir);

            Glide.with(context)
                    .load(url)
                    .apply(img_options)
                    .transition(DrawableTransitionOptions.withCrossFade())
                    .into(view);
        }
    }

    @Override
    public void onUnbindViewHolder(Presenter.ViewHolder viewHolder) {
        Log.d(TAG, "onUnbindViewHolder");
        PPVProfileV3CardView cardview = (PPVProfileV3CardView) viewHolder.view;

        // Stopping the image request and dropping the tag mean a recycled card holds no reference
        // to its old item. It also cannot write checked state into that item.
        Glide.with(cardview.getContext()).clear(cardview.getImage());
        cardview.setTag(null);

        onair = null;
        this.cardView = null;
    }

    /**
     * Returns the view from the latest bind, or null after an unbind.
     */
    public BaseCardView getView(){
        return cardView;
    }

    public boolean isSelected(){ return selectedEx;}

    /**
     * Returns the item from the latest bind, or null after an unbind.
     */
    public PurchasePPV getOnair() { return onair;}
}
