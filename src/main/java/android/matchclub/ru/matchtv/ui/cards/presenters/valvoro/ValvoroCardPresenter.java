/*
 * Renders a VitrinaItem as a Leanback card showing the channel name, a progress bar for the
 * current programme, its start time, its title and description, a rating badge and the logo image.
 * onCreateViewHolder builds a card whose setSelected override calls updateCardBackgroundColor to
 * switch the glow, focus frame and play icon. onBindViewHolder stores the item and card in fields
 * and then calls populate, which fills every view and starts the Glide image load.
 * onUnbindViewHolder cancels the image request and clears those fields. getView, isSelected and
 * getOnAirSchedule read that stored state back.
 */
package android.matchclub.ru.matchtv.ui.cards.presenters.valvoro;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.PictureDrawable;
import android.matchclub.ru.matchtv.R;
import android.matchclub.ru.matchtv.rest.model.vitrina.VitrinaItem;
import android.matchclub.ru.matchtv.ui.cards.view.valvoro.ValvoroCardView;
import android.matchclub.ru.matchtv.utils.DateUtilsEx;
import android.matchclub.ru.matchtv.utils.UtilsMethods;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.core.text.HtmlCompat;
import androidx.leanback.widget.BaseCardView;
import androidx.leanback.widget.Presenter;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;

import java.util.Calendar;

public class ValvoroCardPresenter extends Presenter {
    private static final String TAG = "ValvoroCardPresenter";
    /**
     * Records the last value passed to updateCardBackgroundColor by any card this presenter
     * created, so isSelected reflects the most recent selection change, not a particular card.
     */
    private boolean selectedEx = false;
    /**
     * The card from the latest bind, shared with getView. Only one card is held at a time, and
     * unbinding any card sets it back to null.
     */
    private ValvoroCardView cardView;
    private VitrinaItem item;

    /**
     * Selected cards get a gold glow drawn into the glow view, and their focus frame and play icon
     * are shown. Deselected cards lose the glow and hide both. INVISIBLE rather than GONE keeps
     * their space, so the card layout does not shift when focus moves.
     */
    private void updateCardBackgroundColor(ValvoroCardView view, boolean selected) {
        this.selectedEx = selected;

        if (selected) {
            Drawable drawableWithGlow = UtilsMethods.getBackgroundWithGlow(
                    view.getGlow(),
                    view.getContext().getResources().getColor(R.color.ugly_gold_color_50),
                    view.getContext().getResources().getColor(R.color.ugly_gold_color_50),
                    view.getContext().getResources().getDimensionPixelSize(R.dimen.padding_12dp),
                    view.getContext().getResources().getDimensionPixelSize(R.dimen.padding_12dp),
                    view.getContext().getResources().getDimensionPixelSize(R.dimen.padding_12dp)
            );

            view.getMain_play().setVisibility(View.VISIBLE);
            view.getGlow().setBackground(drawableWithGlow);
            view.getFocused().setVisibility(View.VISIBLE);
        } else {
            view.getGlow().setBackground(null);
            view.getFocused().setVisibility(View.INVISIBLE);
            view.getMain_play().setVisibility(View.INVISIBLE);
        }
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent) {
        Log.d(TAG, "onCreateViewHolder");

        // The anonymous subclass updates the highlight before calling super. This keeps the glow
        // and the selected state in step on every focus or hover change.
        ValvoroCardView cardView = new ValvoroCardView(parent.getContext()) {
            @Override
            public void setSelected(boolean selected) {
                updateCardBackgroundColor(this, selected);
                super.setSelected(selected);
            }
        };

        cardView.setFocusable(true);
        cardView.setFocusableInTouchMode(true);
        // Starts each new card in the unselected look, with no glow and the play icon and focus
        // frame hidden. This also resets selectedEx to false.
        updateCardBackgroundColor(cardView, false);
        return new ViewHolder(cardView);
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, Object item) {
        // The item is cast without a check, so this presenter must only receive VitrinaItem
        // objects.
        this.item = (VitrinaItem) item;
        cardView = (ValvoroCardView) viewHolder.view;

        populate(cardView, this.item);
    }

    public void populate(ValvoroCardView cardView, VitrinaItem item) {

        cardView.getChannel().setText(item.getName());

        if (item.getCurrent_programme() != null) {

            // The "+0300" offset is rewritten into "+03:00" form before both times are parsed into
            // epoch milliseconds.
            long l1 = DateUtilsEx.getCorrectDateInMillis2(item.getCurrent_programme().start_dt.replace("+0300", "+03:00"));
            long l2 = DateUtilsEx.getCorrectDateInMillis2(item.getCurrent_programme().stop_dt.replace("+0300", "+03:00"));
            long now = Calendar.getInstance().getTimeInMillis();

            Log.d(TAG, "l1 = " + l1);
            Log.d(TAG, "l2 = " + l2);
            Log.d(TAG, "now = " + now);

            // A programme that has not started shows empty progress (0 of 1). Once stop time is
            // past, the progress is reset to empty as well.
            if (l1 > now) {
                cardView.getProgress().setMaxProgress(1L);
                cardView.getProgress().setProgress(0L);
            } else if (l1 <= now && l2 > now) {
                // While the programme is airing, the bar spans its length in milliseconds. For
                // example, a 10:00–11:00 programme viewed at 10:15 gets a max of 3,600,000 and a
                // progress of 900,000, which shows a quarter-filled bar.
                cardView.getProgress().setMaxProgress((int) (l2 - l1));
                cardView.getProgress().setProgress((int) (now - l1));
            } else {
                cardView.getProgress().setMaxProgress(1L);
                cardView.getProgress().setProgress(0L);
            }
        } else {
            cardView.getProgress().setMaxProgress(1L);
            cardView.getProgress().setProgress(0L);
        }

        String start;

        if (item.getCurrent_programme() != null) {
            // Formats the programme start as hours and minutes. Without a current programme the
            // date text is set empty so a recycled card shows no stale time.
            start = DateUtilsEx.getRightSatelliteDay2("HH:mm", item.getCurrent_programme().start_dt).replace("+0300", "+03:00");
            cardView.getTxtDate().setText(start);
        } else {
            start = "";
            cardView.getTxtDate().setText(start);
        }

        if (item.getCurrent_programme() != null) {
            // With a description the title and description go on two lines; a null title gives
            // an empty first line.
            if (!TextUtils.isEmpty(item.getCurrent_programme().description)) {
                String titleText = item.getCurrent_programme().getTitle() != null
                        ? HtmlCompat.fromHtml(item.getCurrent_programme().getTitle(), HtmlCompat.FROM_HTML_MODE_LEGACY).toString()
                        : "";
                String descriptionText = HtmlCompat.fromHtml(item.getCurrent_programme().description, HtmlCompat.FROM_HTML_MODE_LEGACY).toString();
                cardView.getTxtTitle().setText(titleText + "\n" + descriptionText);
            } else {
                if (item.getCurrent_programme().getTitle() != null) {
                    String title = HtmlCompat.fromHtml(item.getCurrent_programme().getTitle(), HtmlCompat.FROM_HTML_MODE_LEGACY).toString();
                    cardView.getTxtTitle().setText(title);
                } else {
                    cardView.getTxtTitle().setText("");
                }
            }
        } else {
            cardView.getTxtTitle().setText("");
        }

        if (item.getCurrent_programme() != null) {
            // The rating badge is shown only for a non-empty rating. GONE removes its space
            // entirely when there is nothing to show.
            if (!TextUtils.isEmpty(item.getCurrent_programme().getRating())) {
                cardView.getPg().setVisibility(View.VISIBLE);
                cardView.getPg().setText(item.getCurrent_programme().getRating());
            } else {
                cardView.getPg().setVisibility(View.GONE);
            }
        } else {
            cardView.getPg().setVisibility(View.GONE);
        }


        // The image view keeps the logo's own aspect ratio when both dimensions are positive.
        // Otherwise it falls back to 1300×760.
        if (item.getLogo() != null) {
            cardView.getImgPhoto().setUseAspectRatio(true);
            if (item.getLogo().getWidth() > 0 && item.getLogo().getHeight() > 0) {
                cardView.getImgPhoto().setImageSize(item.getLogo().getWidth(), item.getLogo().getHeight());

            } else {
                cardView.getImgPhoto().setImageSize(1300, 760);
            }
            // Any earlier Glide request on this view is cancelled before the new load, so a
            // recycled card cannot receive the previous item's image.
            Glide.with(cardView.getContext()).clear(cardView.getImgPhoto());

            drawImage(item.getLogo().getUrl(), cardView.getImgPhoto(), cardView.getContext());
        } else {
            // Without a logo, the bundled video_image is drawn at a 1100×600 ratio. A 0.3-size
            // thumbnail of it loads first.
            cardView.getImgPhoto().setUseAspectRatio(true);
            Glide.with(cardView.getContext()).clear(cardView.getImgPhoto());
            cardView.getImgPhoto().setImageSize(1100, 600);
            Glide.with(cardView.getImgPhoto().getContext())
                    .asBitmap()
                    .load(R.drawable.video_image)
                    .thumbnail(0.3f)
                    .into(cardView.getImgPhoto());
        }
    }

    // SVG logos are decoded as PictureDrawable and not cached on disk
    private void drawImage(String url, ImageView imageView, Context context) {
        if (url.contains(".svg")) {
            Glide
                    .with(context)
                    .as(PictureDrawable.class)
                    .load(url)
                    .apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.NONE))
                    .transition(DrawableTransitionOptions.withCrossFade())
                    .into(imageView);
        } else {
            // Non-SVG URLs use Glide's default decoding. DiskCacheStrategy.ALL caches both the
            // downloaded data and the decoded result on disk.
            Glide
                    .with(context)
                    .load(url)
                    .apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL))
                    .transition(DrawableTransitionOptions.withCrossFade())
                    .into(imageView);
        }
    }

    @Override
    public void onUnbindViewHolder(ViewHolder viewHolder) {
        Log.d(TAG, "onUnbindViewHolder");
        ValvoroCardView cardView = (ValvoroCardView) viewHolder.view;
        Glide.with(cardView.getContext()).clear(cardView.getImgPhoto());

        // Clearing both fields makes getView and getOnAirSchedule return null after any unbind
        // until the next bind.
        this.item = null;
        this.cardView = null;
    }

    public BaseCardView getView() {
        return cardView;
    }

    public boolean isSelected() {
        return selectedEx;
    }

    public VitrinaItem getOnAirSchedule() {
        return item;
    }
}
