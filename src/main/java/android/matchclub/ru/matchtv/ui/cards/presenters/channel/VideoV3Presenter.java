/*
 * Builds and fills focusable Leanback cards for ShelveData shelf items, covering both on-demand
 * videos and scheduled broadcasts. onCreateViewHolder makes a card subclass. Its setSelected
 * switches between a plain look and a focused look with stroke, button and focus image. Its
 * setActivated repaints from the item stored in the card's tag. onBindViewHolder tags the card and
 * calls populate, which picks the time line from the item's schedule and then sets progress,
 * rating, title, badges, button text and images, using drawImage for the Glide loads. The last
 * bound item and card are also kept in fields for the getters and are cleared on unbind.
 */
package android.matchclub.ru.matchtv.ui.cards.presenters.channel;

import android.content.Context;
import android.graphics.drawable.PictureDrawable;
import android.matchclub.ru.matchtv.R;
import android.matchclub.ru.matchtv.rest.model.shelves.ShelveData;
import android.matchclub.ru.matchtv.ui.cards.view.channel.VideoV3CardView;
import android.matchclub.ru.matchtv.utils.DateUtilsEx;
import android.text.format.DateUtils;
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

import android.text.TextUtils;

public class VideoV3Presenter extends Presenter {
    private static final String TAG = "VideoV3Presenter";

    /**
     * Item of the last bind only; any unbind clears it.
     */
    private ShelveData data;

    private VideoV3CardView cardView;

    /**
     * Holds the last value any card passed to updateCardBackgroundColor, so a deselect on one card
     * makes it false even if another card is still selected.
     */
    private boolean selectedEx = false;


    /**
     * A selected card gets a stroke and a bottom content padding of padding_2_5dp, hides its title
     * and description, and shows its button and focus image. An unselected card reverses each of
     * these.
     */
    private void updateCardBackgroundColor(VideoV3CardView view, boolean selected) {
        selectedEx = selected;

        if (selectedEx) {
            view.getMain().setStrokeColor(
                    view.getContext().getResources().getColor(R.color.ugly_gold_color_1));
            view.getMain().setStrokeWidth(
                    view.getContext().getResources().getDimensionPixelSize(R.dimen.padding_2_5dp));


            int padding = view.getContext().getResources().getDimensionPixelSize(R.dimen.padding_2_5dp);
            view.getMain().setContentPadding(0,0,0,padding);

            view.getDescription_text().setVisibility(View.GONE);
            view.getTitle().setVisibility(View.GONE);
            view.getBtn().setVisibility(View.VISIBLE);
            view.getFocusImage().setVisibility(View.VISIBLE);
        } else {
            view.getMain().setStrokeWidth(0);
            view.getMain().setContentPadding(0,0,0,0);
            view.getBtn().setVisibility(View.GONE);
            view.getTitle().setVisibility(View.VISIBLE);
            view.getDescription_text().setVisibility(View.VISIBLE);
            view.getFocusImage().setVisibility(View.GONE);
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent) {
        VideoV3CardView cardView = new VideoV3CardView(parent.getContext()) {
            @Override
            public void setSelected(boolean selected) {
                updateCardBackgroundColor(this, selected);

                super.setSelected(selected);
            }

            @Override
            public void setActivated(boolean activated) {
                // Repaints from the card's own item (its tag, set on bind); null after an unbind,
                // so nothing is repainted then.
                if (getTag() != null) {
                    populate(this, (ShelveData) getTag());
                    // This isSelected is the card view's own state, not the presenter's. populate
                    // may show the description again, so a selected card hides it once more to
                    // keep its focused look.
                    if (isSelected()) {
                        getDescription_text().setVisibility(View.GONE);
                    }
                }
                super.setActivated(activated);
            }

        };

        cardView.setFocusable(true);
        cardView.setFocusableInTouchMode(true);
        // New cards start in the unselected look.
        updateCardBackgroundColor(cardView, false);
        return new Presenter.ViewHolder(cardView);
    }


    @Override
    public void onBindViewHolder(ViewHolder viewHolder, Object item) {
        data = ((ShelveData) item);
        VideoV3CardView cardView = (VideoV3CardView) viewHolder.view;
        this.cardView = cardView;
        // The tag carries the item to setActivated for this particular card.
        cardView.setTag(data);
        populate(cardView, data);
    }

    public void populate(VideoV3CardView cardView, ShelveData data) {
        // All time views start hidden, so a recycled card shows only what the branches below turn
        // on.
        cardView.getTime().setVisibility(View.GONE);
        cardView.getTimePpv().setVisibility(View.GONE);
        cardView.getTimeNow().setVisibility(View.GONE);
        cardView.getDuration().setVisibility(View.GONE);


        // Without both start and finish, the item is shown as on-demand: its published date, plus
        // its duration if positive. With no published date, no time is shown.
        if (TextUtils.isEmpty(data.data.dt_start) || TextUtils.isEmpty(data.data.dt_finish)) {
            cardView.getProgress().setVisibility(View.GONE);
            if (!TextUtils.isEmpty(data.data.published_at)) {
                long timeS = DateUtilsEx.getCorrectDateInMillis(data.data.published_at);
                String strTime = DateUtilsEx.getCorrectedDate("dd LLL, HH:mm", timeS);
                cardView.getTime().setText(strTime);
                cardView.getTime().setVisibility(View.VISIBLE);
                if (data.data.duration > 0) {
                    String durationStr = DateUtilsEx.secondsToMinSecFormShort(data.data.duration, "", "",
                            "", "");
                    cardView.getDuration().setText(durationStr);
                    cardView.getDuration().setVisibility(View.VISIBLE);
                }
            }
        } else {
            long timeS = DateUtilsEx.getCorrectDateInMillis(data.data.dt_start);
            long timeF = DateUtilsEx.getCorrectDateInMillis(data.data.dt_finish);
            String strTime = DateUtilsEx.getCorrectedDate("HH:mm", timeS);
            long now = System.currentTimeMillis();
            cardView.getProgress().setVisibility(View.GONE);
            // Not started yet: progress is reset to 0 of 1 but stays hidden.
            if (timeS > now) {
                cardView.getProgress().setMaxProgress(1);
                cardView.getProgress().setProgress(0);
            } else if (now >= timeS && now <= timeF) {
                // Live: progress is elapsed over total milliseconds. For a 2-hour slot that is 1
                // hour in, this gives 3,600,000 of 7,200,000; the int casts hold for spans under
                // about 24.8 days.
                cardView.getProgress().setMaxProgress((int) (timeF - timeS));
                cardView.getProgress().setProgress((int) (now - timeS));
                cardView.getProgress().setVisibility(View.VISIBLE);
                cardView.getTimeNow().setText("c " + strTime);
                cardView.getTimeNow().setVisibility(View.VISIBLE);
            } else {
                // Finished: pay-per-view items get a relative label, and every other type gets an
                // absolute date with its duration.
                switch (data.type) {
                    case "ppv":
                        Calendar c = Calendar.getInstance();
                        int con_year = c.get(Calendar.YEAR);
                        int con_month = c.get(Calendar.MONTH); // беруться числа от 0-11
                        int con_day = c.get(Calendar.DAY_OF_MONTH);


                        c.setTimeInMillis(timeS);
                        int item_year = c.get(Calendar.YEAR);
                        int item_month = c.get(Calendar.MONTH); // беруться числа от 0-11
                        int item_day = c.get(Calendar.DAY_OF_MONTH);


                        String strTimeP = "";
                        // The year is added only when the start falls in a different calendar year
                        // from now.
                        if (con_year == item_year) {
                            strTimeP = DateUtilsEx.getCorrectedDate("dd LLL, HH:mm", timeS);
                        } else {
                            strTimeP = DateUtilsEx.getCorrectedDate("dd LLL, HH:mm, yyyy", timeS);
                        }


                        if (DateUtils.isToday(timeS)) {
                            String curTime2 = DateUtilsEx.getCorrectedDate(" HH:mm", timeS);
                            cardView.getTimePpv().setText("Сегодня " + curTime2);
                        } else if (DateUtils.isToday(timeS + 24 * 60 * 60 * 1000)) {
                            String curTime2 = DateUtilsEx.getCorrectedDate(" HH:mm", timeS);
                            cardView.getTimePpv().setText("Вчера " + curTime2);
                        } else {
                            cardView.getTimePpv().setText(strTimeP);
                        }
                        cardView.getTimePpv().setVisibility(View.VISIBLE);
                        break;
                    default:
                        String strTimeP2 = DateUtilsEx.getCorrectedDate("dd LLL, HH:mm", timeS);
                        cardView.getTime().setText(strTimeP2);
                        cardView.getTime().setVisibility(View.VISIBLE);
                        if (data.data.duration > 0) {
                            String dutarionText = DateUtilsEx.secondsToMinSecFormShort(data.data.duration, "", "",
                                    "", "");
                            cardView.getDuration().setText(dutarionText);
                            cardView.getDuration().setVisibility(View.VISIBLE);

                            cardView.getTimeNow().setVisibility(View.GONE);
                        }
                        break;
                }
            }
        }

        // A positive viewing percent replaces any live progress above with a white bar out of 100.
        if (data.viewing_percent > 0) {
            cardView.getProgress().setMaxProgress(100);
            cardView.getProgress().setProgress(data.viewing_percent);
            int color = cardView.getContext().getResources().getColor(R.color.white);
            cardView.getProgress().setProgressColor(color);
            cardView.getProgress().setVisibility(View.VISIBLE);
        }

        if (data.data.pg != null && !data.data.pg.isEmpty()) {
            cardView.getPg().setText(data.data.pg);
            cardView.getPg().setVisibility(View.VISIBLE);
        } else {
            cardView.getPg().setVisibility(View.GONE);
        }

        cardView.getTitle().setText(data.data.title);
        if (data.data.subtitle != null && !data.data.subtitle.isEmpty()) {
            cardView.getDescription_text().setText(data.data.subtitle);
            cardView.getDescription_text().setVisibility(View.VISIBLE);
        } else {
            cardView.getDescription_text().setVisibility(View.GONE);
            cardView.getDescription_text().setText("");
        }


        // Each badge's tag holds a non-null marker while the badge is visible and is set to null
        // when it is hidden.
        if (data.data.has_4k) {
            cardView.getHires_logo().setTag("s");
            cardView.getHires_logo().setVisibility(View.VISIBLE);
        } else {
            cardView.getHires_logo().setVisibility(View.GONE);
            cardView.getHires_logo().setTag(null);
        }

        if (data.data.has_multicam) {
            cardView.getMulticam_logo().setTag("s");
            cardView.getMulticam_logo().setVisibility(View.VISIBLE);
        } else {
            cardView.getMulticam_logo().setTag(null);
            cardView.getMulticam_logo().setVisibility(View.GONE);
        }

        // Hidden and cleared first, so a badge from a previous item never stays.
        cardView.getProduct_logo().setVisibility(View.GONE);
        Glide.with(cardView.getContext()).clear(cardView.getProduct_logo());
        // For paid items not yet purchased, the badge of the first product with id 16 is drawn if
        // it has one, and the button offers a subscription. In all other cases the button offers
        // to watch.
        if (data.data.is_paid) {
            if (!data.data.purchased) {
                if (data.products != null) {
                    for (int i = 0; i < data.products.size(); i++) {
                        if (data.products.get(i).id == 16) {
                            if (data.products.get(i).logo_badge != null) {
                                drawImage(data.products.get(i).logo_badge.getUrl(), cardView.getProduct_logo(),cardView.getContext());
                                cardView.getProduct_logo().setVisibility(View.VISIBLE);
                            }
                            break;
                        }
                    }
                }

                cardView.getBtn().setText("Оформить подписку");
            } else {
                cardView.getBtn().setText("Смотреть");
            }
        } else {
            cardView.getBtn().setText("Смотреть");
        }


        // Both views get the same picture. When a background also exists, its loads are issued
        // last into the same views, so the background replaces the image.
        if (data.data.image != null && !data.data.image.getUrl().isEmpty()) {
            drawImage(data.data.image.getUrl(),cardView.getImage(),cardView.getContext());
            drawImage(data.data.image.getUrl(),cardView.getFocusImage(),cardView.getContext());
        }
        if (data.data.background != null && !data.data.background.getUrl().isEmpty()) {
            drawImage(data.data.background.getUrl(),cardView.getImage(),cardView.getContext());
            drawImage(data.data.background.getUrl(),cardView.getFocusImage(),cardView.getContext());
        }

        // Only when there is neither an image nor a background does the bundled turnir drawable
        // fill both views.
        if (data.data.background == null && data.data.image == null) {
            Glide.with(cardView.getContext()).load(R.drawable.turnir).thumbnail(0.3f).into(cardView.getImage());
            Glide.with(cardView.getContext()).load(R.drawable.turnir).thumbnail(0.3f).into(cardView.getFocusImage());
        }

    }

    /**
     * URLs containing .svg, in any letter case, are decoded as PictureDrawable without disk
     * caching; all others use default decoding with full disk caching. Both kinds fade in and show
     * turnir on error.
     */
    private void drawImage(String url, ImageView imageView, Context context) {
        if(url.toLowerCase().contains(".svg")){
            Glide.with(context)
                    .as(PictureDrawable.class)
                    .load(url)
                    .apply(new RequestOptions()
                            .diskCacheStrategy(DiskCacheStrategy.NONE))
                    .error(R.drawable.turnir)
                    .transition(DrawableTransitionOptions.withCrossFade())
                    .into(imageView);
        } else {
            Glide.with(context)
                    .load(url)
                    .apply(new RequestOptions()
                            .diskCacheStrategy(DiskCacheStrategy.ALL))
                    .error(R.drawable.turnir)
                    .transition(DrawableTransitionOptions.withCrossFade())
                    .into(imageView);
        }
    }


    @Override
    public void onUnbindViewHolder(ViewHolder viewHolder) {
        VideoV3CardView cardView = (VideoV3CardView) viewHolder.view;
        // Cancels pending loads into both image views and drops the tag, so setActivated no longer
        // repaints this card.
        Glide.with(cardView.getContext()).clear(cardView.getFocusImage());
        Glide.with(cardView.getContext()).clear(cardView.getImage());
        cardView.setTag(null);
        // With these null, getView and getData return null until the next bind.
        data = null;
        this.cardView = null;
    }


    public BaseCardView getView() {
        return cardView;
    }

    public boolean isSelected() {
        // Reflects the last selection change on any card, as recorded in selectedEx.
        return selectedEx;
    }

    public ShelveData getData() {
        return data;
    }

}
