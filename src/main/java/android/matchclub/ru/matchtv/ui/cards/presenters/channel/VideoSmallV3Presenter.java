/*
 * Builds and fills leanback shelf cards for video items from ShelveData. onCreateViewHolder makes
 * a card subclass whose selection hook restyles it through updateCardBackgroundColor and whose
 * activation hook re-runs populate with the item stored as the view tag. onBindViewHolder stores
 * that tag and calls populate, which picks the time label, progress bars, badges and images from
 * the item's start and finish times, type, viewing percent and flags. The last bound item and
 * card, and the last selection state, sit in presenter fields shared by every card this presenter
 * serves, so the getters reflect whichever card was bound or selected most recently, and any
 * unbind clears them.
 */
package android.matchclub.ru.matchtv.ui.cards.presenters.channel;

import android.content.Context;
import android.graphics.drawable.PictureDrawable;
import android.matchclub.ru.matchtv.R;
import android.matchclub.ru.matchtv.rest.model.shelves.ShelveData;
import android.matchclub.ru.matchtv.ui.cards.view.channel.VideoSmallV3CardView;
import android.matchclub.ru.matchtv.utils.DateUtilsEx;
import android.matchclub.ru.matchtv.widgets.SimpleProgressBar;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.leanback.widget.BaseCardView;
import androidx.leanback.widget.Presenter;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;

import java.util.Calendar;

import android.text.TextUtils;

public class VideoSmallV3Presenter extends Presenter{

    private static final String TAG = "VideoSmallV3Presenter";
    /**
     * Last selection state passed in by any card; isSelected returns it.
     */
    private boolean selectedEx = false;
    /**
     * Last card bound by onBindViewHolder; set back to null by any unbind.
     */
    private VideoSmallV3CardView cardView;
    /**
     * Last item bound; overwritten on each bind and nulled on unbind.
     */
    private ShelveData data;

    public VideoSmallV3Presenter() {
    }

    /**
     * Selected adds a gold stroke and shows progress_f only when populate has marked it with a
     * tag. Unselected drops the stroke, shows title and description again and hides progress_f.
     * The content padding is zero and the button is hidden in both states.
     */
    private void updateCardBackgroundColor(final VideoSmallV3CardView view, final boolean selected) {
        selectedEx = selected;
        if (selected) {
            view.getMain().setStrokeColor(view.getContext().getResources().getColor(R.color.ugly_gold_color_1));
            view.getMain().setStrokeWidth(view.getContext().getResources().getDimensionPixelSize(R.dimen.padding_2_5dp));
            view.getBtn().setVisibility(View.GONE);
            int dimensionPixelSize = view.getContext().getResources().getDimensionPixelSize(R.dimen.padding_3dp);
            view.getMain().setContentPadding(0, 0, 0, 0);
            // A non-null tag on progress_f marks that populate gave it values, either for a live
            // broadcast or for a saved viewing percent.
            if (view.getProgress_f().getTag() != null) {
                view.getProgress_f().setVisibility(View.VISIBLE);
            }

        } else {
            // Change color when not selected
            view.getMain().setStrokeWidth(0);
            view.getBtn().setVisibility(View.GONE);
            view.getTitle().setVisibility(View.VISIBLE);
            view.getDescription_text().setVisibility(View.VISIBLE);
            view.getMain().setContentPadding(0, 0, 0, 0);
            view.getProgress_f().setVisibility(View.GONE);
        }
    }

    public Presenter.ViewHolder onCreateViewHolder(final ViewGroup parent) {
        Log.d(TAG, "onCreateViewHolder");

        // Anonymous subclass, so selection and activation changes on the card call back into this
        // presenter.
        VideoSmallV3CardView cardView = new VideoSmallV3CardView(parent.getContext()) {
            @Override
            public void setSelected(boolean selected) {
                updateCardBackgroundColor(this, selected);
                if (data != null){

                }

                // Restyling runs before the framework handles the selection change.
                super.setSelected(selected);
            }

            @Override
            public void setActivated(boolean activated) {
                // The tag is null before the first bind and after unbind, so activation does not
                // repopulate in those states.
                if (getTag() != null){
                    // This repopulates from the card's own item (its tag, set on bind).
                    populate(this, (ShelveData) getTag());
                }
                super.setActivated(activated);
            }
        };
        cardView.setFocusable(true);
        cardView.setFocusableInTouchMode(true);
        // A new card starts in the unselected style: no stroke, and progress_f hidden.
        updateCardBackgroundColor(cardView, false);
        // return cardView undercover of ViewHolder
        return new Presenter.ViewHolder(cardView);
    }

    public void onBindViewHolder(final Presenter.ViewHolder viewHolder, final Object item) {
        data = (ShelveData)item;
        cardView = (VideoSmallV3CardView)viewHolder.view;
        // The tag lets setActivated find this item later without reading the shared data field.
        cardView.setTag(data);
        populate(cardView, data);

    }

    /**
     * Cards are reused, so every view that can vary is set on each call. The item and its inner
     * data must be non-null. Schedule fields drive the time and progress, and the published date
     * is used when there is no schedule. A positive viewing percent then replaces the progress
     * values.
     */
    public void populate(VideoSmallV3CardView cardView, ShelveData data){
        // All time labels start hidden; each branch below turns on only the one it needs.
        cardView.getTime().setVisibility(View.GONE);
        cardView.getTimePpv().setVisibility(View.GONE);
        cardView.getTimeNow().setVisibility(View.GONE);
        cardView.getDuration().setVisibility(View.GONE);

        // Both start and finish must be present for the schedule path; otherwise the
        // published-date branch runs.
        if (!TextUtils.isEmpty(data.data.dt_start) && !TextUtils.isEmpty(data.data.dt_finish)){
            final long start = DateUtilsEx.getCorrectDateInMillis(data.data.dt_start);
            final long finish = DateUtilsEx.getCorrectDateInMillis(data.data.dt_finish);
            String time = DateUtilsEx.getCorrectedDate("HH:mm", start);
            long currentTimeInMillis = System.currentTimeMillis();

            cardView.getProgress().setVisibility(View.GONE);
            // Clears the marker so a reused card does not keep the previous item's progress state.
            cardView.getProgress_f().setTag(null);

            // Same result as a compareTo: 1 when the start is in the future, 0 when it is exactly
            // now, -1 when it is past.
            int cr = start < currentTimeInMillis? -1: start == currentTimeInMillis ? 0 : 1;
            if (cr > 0){
                // Upcoming: an empty bar, but it stays hidden because visibility was set to GONE
                // above.
                cardView.getProgress().setMaxProgress(1);
                cardView.getProgress().setProgress(0);
            } else if ( cr < 1 && finish > currentTimeInMillis){
                cardView.getProgress().setMaxProgress((int)(finish - start));
                cardView.getProgress().setProgress((int)(currentTimeInMillis - start));
                cardView.getProgress_f().setMaxProgress((int)(finish - start));
                cardView.getProgress_f().setProgress((int)(currentTimeInMillis - start));
                cardView.getProgress().setVisibility(View.VISIBLE);
                // Any non-null tag marks progress_f for display when the card is selected.
                cardView.getProgress_f().setTag("sdf");
            }

            // The type must be non-null, because a switch on a null String throws
            // NullPointerException.
            switch (data.type) {
                case "ppv":

                    // Upcoming or finished ppv items get a date label. A live ppv item, meaning it
                    // started and finish is not yet passed, takes the else branch.
                    if (cr > 0 || currentTimeInMillis > finish)
                    {
                        Calendar now = Calendar.getInstance();
                        int currentYear = now.get(Calendar.YEAR);
                        int currentMonth = now.get(Calendar.MONTH);
                        int currentDay = now.get(Calendar.DAY_OF_MONTH);

                        now.setTimeInMillis(start);
                        int matchYear = now.get(Calendar.YEAR);
                        int matchMonth = now.get(Calendar.MONTH);
                        int matchDay = now.get(Calendar.DAY_OF_MONTH);

                        String text;
                        // The year is added only when the start falls in a different calendar year
                        // from now.
                        if (currentYear == matchYear) {
                            text = DateUtilsEx.getCorrectedDate("dd LLL, HH:mm", start);
                        } else {
                            text = DateUtilsEx.getCorrectedDate("dd LLL, HH:mm, yyyy", start);
                        }

                        // Upcoming items use the timePpv label with a day word; finished ones use
                        // the plain time label with the full date text.
                        if (cr > 0) {

                            cardView.getTimeNow().setVisibility(View.GONE);
                            cardView.getTimePpv().setVisibility(View.VISIBLE);
                            cardView.getTime().setVisibility(View.GONE);

                            if (DateUtils.isToday(start)) {
                                // today
                                time = DateUtilsEx.getCorrectedDate(" HH:mm", start);
                                cardView.getTimePpv().setText("Сегодня " + time);
                            } else if (DateUtils.isToday(start - DateUtils.DAY_IN_MILLIS)) {
                                // tomorrow
                                time = DateUtilsEx.getCorrectedDate(" HH:mm", start);
                                cardView.getTimePpv().setText("Завтра " + time);
                            } else {
                                // any other day
                                cardView.getTimePpv().setText(text);
                            }
                        } else {
                            cardView.getTimePpv().setVisibility(View.GONE);
                            cardView.getTimeNow().setVisibility(View.GONE);

                            cardView.getTime().setText(text);
                            cardView.getTime().setVisibility(View.VISIBLE);

                        }
                    }
                    else {
                        // Live ppv: the prefix plus the HH:mm start time computed before the
                        // switch.
                        cardView.getTimeNow().setText("c " + time);
                        cardView.getTimeNow().setVisibility(View.VISIBLE);
                        cardView.getTimePpv().setVisibility(View.GONE);
                        cardView.getTime().setVisibility(View.GONE);
                    }

                    // Duration is in seconds and uses the short format.
                    if (data.data.duration > 0) {
                        cardView.getDuration().setText(DateUtilsEx.secondsToMinSecFormShort(data.data.duration, "", "","",""));
                        cardView.getDuration().setVisibility(View.VISIBLE);
                    } else {
                        cardView.getDuration().setVisibility(View.GONE);
                    }

                    break;
                // Every other type always shows the start date without a year, whether the item is
                // upcoming, live or finished.
                default:

                    String text = DateUtilsEx.getCorrectedDate("dd LLL, HH:mm", start);
                    cardView.getTime().setText(text);
                    cardView.getTime().setVisibility(View.VISIBLE);

                    if (data.data.duration > 0) {
                        cardView.getDuration().setText(DateUtilsEx.secondsToMinSecFormShort(data.data.duration, "", "","",""));
                        cardView.getDuration().setVisibility(View.VISIBLE);
                    }
                    break;
            }
        }else {
            // With no schedule, both bars are hidden and the marker is cleared. Only the
            // viewing-percent block below can turn them back on.
            cardView.getProgress().setVisibility(View.GONE);
            cardView.getProgress_f().setVisibility(View.GONE);
            cardView.getProgress_f().setTag(null);

            if (!TextUtils.isEmpty(data.data.published_at)) {
                String text = DateUtilsEx.getCorrectedDate("dd LLL, HH:mm", DateUtilsEx.getCorrectDateInMillis(data.data.published_at));
                cardView.getTime().setText(text);
                cardView.getTime().setVisibility(View.VISIBLE);
                if (data.data.duration > 0) {
                    // The published-date path formats duration with the Ex variant rather than the
                    // short one used for scheduled items.
                    cardView.getDuration().setText(DateUtilsEx.secondsToMinSecFormEx(data.data.duration, "", "","",""));
                    cardView.getDuration().setVisibility(View.VISIBLE);
                }
            }
        }

        // This runs after the schedule logic, so a positive percent replaces any live progress:
        // white colour, 0–100 scale, and the marker is set. For example, 40 draws a bar 40% full.
        if (data.viewing_percent > 0){
            int col = cardView.getContext().getResources().getColor(R.color.white);
            cardView.getProgress().setProgressColor(col);
            cardView.getProgress_f().setProgressColor(col);
            cardView.getProgress().setMaxProgress(100);
            cardView.getProgress().setProgress(data.viewing_percent);
            cardView.getProgress().setVisibility(View.VISIBLE);
            cardView.getProgress_f().setMaxProgress(100);
            cardView.getProgress_f().setProgress(data.viewing_percent);
            cardView.getProgress_f().setTag("sdf");
        }


        if (data.data.pg == null  || data.data.pg.isEmpty()){
            cardView.getPg().setVisibility(View.GONE);

        } else {
            cardView.getPg().setText(data.data.pg);
            cardView.getPg().setVisibility(View.VISIBLE);
        }

        cardView.getTitle().setText(data.data.title);

        // Cleared first so a reused card never keeps the previous subtitle.
        cardView.getDescription_text().setText("");

        if (data.data.subtitle == null || data.data.subtitle.isEmpty()){
            cardView.getDescription_text().setVisibility(View.GONE);
        } else {
            cardView.getDescription_text().setText(data.data.subtitle);
            cardView.getDescription_text().setVisibility(View.VISIBLE);
        }


        if (data.data.has_4k){
            cardView.getHires_logo().setVisibility(View.VISIBLE);
        }else {
            cardView.getHires_logo().setVisibility(View.GONE);
        }

        if (data.data.has_multicam){
            cardView.getMulticam_logo().setVisibility(View.VISIBLE);
        }else {
            cardView.getMulticam_logo().setVisibility(View.GONE);
        }

        // The badge is considered only for paid items that are not purchased. The loop stops at
        // the first product with id 16, and the badge is drawn only if that product has one.
        if (data.data.is_paid) {
            if (!data.data.purchased) {
                if (data.products != null) {
                    for (int i = 0; i < data.products.size(); i++) {
                        Log.d(TAG, "product" + "  " + data.products.get(i).id);
                        if (data.products.get(i).id == 16) {
                                if ( data.products.get(i).logo_badge != null) {
                                    drawImage(data.products.get(i).logo_badge.getUrl(), cardView.getProduct_logo(), cardView.getContext());
                                    cardView.getProduct_logo().setVisibility(View.VISIBLE);
                                }

                            break;
                        }
                    }
                }
            } else {
                cardView.getProduct_logo().setVisibility(View.GONE);
            }
        } else {
            cardView.getProduct_logo().setVisibility(View.GONE);
        }

        // With neither image nor background, both image views get the bundled placeholder.
        if (data.data.background == null && data.data.image == null) {
            Glide.with(cardView.getContext())
                    .load(R.drawable.turnir)
                    .thumbnail(0.3f)
                    .into(cardView.getImage());
            Glide.with(cardView.getContext())
                    .load(R.drawable.turnir)
                    .thumbnail(0.3f)
                    .into(cardView.getFocusImage());
        } else {

            if (data.data.image != null && !data.data.image.getUrl().isEmpty()) {
                drawImage(data.data.image.getUrl(), cardView.getImage(), cardView.getContext());
                drawImage(data.data.image.getUrl(), cardView.getFocusImage(), cardView.getContext());

            }

            // Loaded after image, so when both exist the later request on the same views replaces
            // the earlier one and the background is what shows.
            if (data.data.background != null && !data.data.background.getUrl().isEmpty()) {
                drawImage(data.data.background.getUrl(), cardView.getImage(), cardView.getContext());
                drawImage(data.data.background.getUrl(), cardView.getFocusImage(), cardView.getContext());
            }
        }
    }

    /**
     * A URL containing ".svg" is loaded as a PictureDrawable with disk caching off. Any other URL
     * uses full disk caching. Both show the placeholder on error and cross-fade in.
     */
    private void drawImage(String uri, ImageView image_view, Context context){
        if(uri.contains(".svg")){
            Glide.with(context).as(PictureDrawable.class).load(uri).apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.NONE)).error(R.drawable.turnir).transition(DrawableTransitionOptions.withCrossFade()).into(image_view);
        }else {
            Glide.with(context).load(uri).apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL)).error(R.drawable.turnir).transition(DrawableTransitionOptions.withCrossFade()).into(image_view);
        }
    }


    /**
     * Cancels this card's image loads and clears its tag, which stops setActivated from
     * repopulating it. The shared fields are also nulled, whichever card was bound last.
     */
    public void onUnbindViewHolder(final Presenter.ViewHolder viewHolder) {
        Log.d(TAG, "onUnbindViewHolder");

        VideoSmallV3CardView cardView = (VideoSmallV3CardView) viewHolder.view;
        Glide.with(cardView.getContext()).clear(cardView.getImage());
        Glide.with(cardView.getContext()).clear(cardView.getFocusImage());
        cardView.setTag(null);
        data = null;
        this.cardView = null;

    }

    /**
     * The last bound card, or null after any unbind.
     */
    public BaseCardView getView() {
        return cardView;
    }

    public boolean isSelected(){
        return this.selectedEx;
    }

    public ShelveData getData(){
        return this.data;
    }
}
