/*
 * Renders pay-per-view shelf items as leanback cards. Selection toggles between a gold-stroked
 * look with button and focus image and a normal look with title and description, and activation
 * repopulates from the item kept in the card's tag. populate first hides every time view, then,
 * when both dates are present, shows a progress bar only while the event runs and picks one time
 * label: the start time while live, a relative or dated label when upcoming, or a dated label when
 * past. A positive viewing_percent then takes over the bar, followed by rating, badges, button
 * label and images. The last bound item, card and selection state live in fields that
 * onUnbindViewHolder clears.
 */
package android.matchclub.ru.matchtv.ui.cards.presenters.channel;

import android.content.Context;
import android.graphics.drawable.PictureDrawable;
import android.matchclub.ru.matchtv.R;
import android.matchclub.ru.matchtv.rest.model.shelves.ShelveData;
import android.matchclub.ru.matchtv.ui.cards.view.channel.PPVV3CardView;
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

public class PPVV3Presenter extends Presenter {
  private static final String TAG = "PPVV3Presenter";

  /**
   * Written by the selection change of any card this presenter created, so it holds the latest one
   * across all of them.
   */
  private boolean selectedEx = false;
  private PPVV3CardView cardView;
  private ShelveData data;

  public PPVV3Presenter() {
  }

  /**
   * Same two looks as the channel card: the selected one adds a gold stroke and equal bottom
   * padding and swaps title and description for the button and focus image.
   */
  private void updateCardBackgroundColor(final PPVV3CardView view, final boolean selected) {
    selectedEx = selected;
    if (selected) {
      view.getMain().setStrokeColor(view.getContext().getResources().getColor(R.color.ugly_gold_color_1));
      view.getMain().setStrokeWidth(view.getContext().getResources().getDimensionPixelSize(R.dimen.padding_2_5dp));
      final int padding = view.getContext().getResources().getDimensionPixelSize(R.dimen.padding_2_5dp);
      view.getMain().setContentPadding(0, 0, 0, padding);

      view.getDescription_text().setVisibility(View.GONE);
      view.getTitle().setVisibility(View.GONE);
      view.getBtn().setVisibility(View.VISIBLE);

      view.getFocusImage().setVisibility(View.VISIBLE);
    } else {
      view.getMain().setStrokeWidth(0);
      view.getMain().setContentPadding(0, 0, 0, 0);

      view.getBtn().setVisibility(View.GONE);
      view.getTitle().setVisibility(View.VISIBLE);
      view.getDescription_text().setVisibility(View.VISIBLE);
      view.getFocusImage().setVisibility(View.GONE);
    }
  }

  @Override
  public ViewHolder onCreateViewHolder(ViewGroup parent) {
    PPVV3CardView cardView = new PPVV3CardView(parent.getContext()) {
      @Override
      public void setSelected(boolean selected) {
        updateCardBackgroundColor(this, selected);
        super.setSelected(selected);
      }

      @Override
      public void setActivated(boolean activated) {
        // The tag is null before the first bind and after an unbind, so activation then does
        // nothing.
        if (getTag() != null) {
          populate(this, (ShelveData) getTag());
          // populate can make the description visible, so it is hidden again to keep the focused
          // look.
          if (isSelected()) {
            getDescription_text().setVisibility(View.GONE);
          }
        }
        super.setActivated(activated);
      }
    };

    cardView.setFocusable(true);
    cardView.setFocusableInTouchMode(true);

    // New cards start unselected, which also resets selectedEx to false.
    updateCardBackgroundColor(cardView, false);
    return new ViewHolder(cardView);
  }


  @Override
  public void onBindViewHolder(ViewHolder viewHolder, Object item) {
    data = (ShelveData) item;

    PPVV3CardView cardView = (PPVV3CardView) viewHolder.view;
    this.cardView = cardView;
    // The tag lets setActivated repopulate this card from its own item after the presenter fields
    // point elsewhere.
    cardView.setTag(data);
    populate(cardView, data);
  }

  public void populate(final PPVV3CardView cardView, final ShelveData data) {

    // Every time view starts hidden, so a recycled card shows only what this item sets.
    cardView.getTime().setVisibility(View.GONE);
    cardView.getTimePpv().setVisibility(View.GONE);
    cardView.getTimeNow().setVisibility(View.GONE);
    cardView.getDuration().setVisibility(View.GONE);
    cardView.getProgress().setVisibility(View.GONE);

    // Time labels, progress and duration are set only when both dates are present. Without them,
    // those views stay hidden.
    if (!TextUtils.isEmpty(data.data.dt_start) && !TextUtils.isEmpty(data.data.dt_finish)) {

      final long dt_start = DateUtilsEx.getCorrectDateInMillis(data.data.dt_start);
      final long dt_finish = DateUtilsEx.getCorrectDateInMillis(data.data.dt_finish);

      final String time_start = DateUtilsEx.getCorrectedDate("HH:mm", dt_start);

      final long now = System.currentTimeMillis();

      cardView.getProgress().setVisibility(View.GONE);
      // Only the running case makes the bar visible. Example: start 18:00, finish 20:00 and now
      // 18:30 give a max of 7,200,000 and progress 1,800,000, a quarter-full bar. Before the start
      // it is set to 0 of 1 but stays hidden.
      if (dt_start > now) {
        cardView.getProgress().setMaxProgress(1);
        cardView.getProgress().setProgress(0);
      } else if (now >= dt_start && now < dt_finish) {
        cardView.getProgress().setMaxProgress((int) (dt_finish - dt_start));
        cardView.getProgress().setProgress((int) (now - dt_start));
        cardView.getProgress().setVisibility(View.VISIBLE);
      }

      // This window includes both ends while the bar branch above does not: at exactly the finish
      // time the start label still shows but the bar stays hidden.
      if (dt_start <= now && now <= dt_finish) {
        cardView.getTimeNow().setText("c " + time_start);
        cardView.getTimeNow().setVisibility(View.VISIBLE);
        cardView.getTimePpv().setVisibility(View.GONE);
        cardView.getTime().setVisibility(View.GONE);
      } else {

        String time = "";

        // The current year, month and day are read before setTimeInMillis moves the same calendar
        // to dt_start, so this order matters.
        Calendar cal = Calendar.getInstance();

        int year_now = cal.get(Calendar.YEAR);
        int month_now = cal.get(Calendar.MONTH);
        int day_now = cal.get(Calendar.DAY_OF_MONTH);

        cal.setTimeInMillis(dt_start);

        int year_dt = cal.get(Calendar.YEAR);
        int month_dt = cal.get(Calendar.MONTH);
        int day_dt = cal.get(Calendar.DAY_OF_MONTH);

        // the year is shown only for dates outside the current year
        if (year_now == year_dt) {
          time = DateUtilsEx.getCorrectedDate("dd LLL, HH:mm", dt_start);
        } else {
          time = DateUtilsEx.getCorrectedDate("dd LLL, HH:mm, yyyy", dt_start);
        }


        // Upcoming events use the timePpv view. A start today or tomorrow gets a word prefix with
        // HH:mm, and any later date gets the dated label built above.
        if (dt_start > now) {
          cardView.getTimeNow().setVisibility(View.GONE);
          cardView.getTimePpv().setVisibility(View.VISIBLE);
          cardView.getTime().setVisibility(View.GONE);

          if(DateUtils.isToday(dt_start)){
            time = DateUtilsEx.getCorrectedDate("HH:mm", dt_start);
            cardView.getTimePpv().setText("Сегодня, " + time);
          }else if(DateUtils.isToday(dt_start - DateUtils.DAY_IN_MILLIS)){
            time = DateUtilsEx.getCorrectedDate("HH:mm", dt_start);
            cardView.getTimePpv().setText("Завтра, " + time);
          }else{
            cardView.getTimePpv().setText(time);
          }


        } else {
          // Past events show the dated label in the plain time view.
          cardView.getTimePpv().setVisibility(View.GONE);
          cardView.getTimeNow().setVisibility(View.GONE);

          cardView.getTime().setText(time);
          cardView.getTime().setVisibility(View.VISIBLE);
        }
      }

      // The value is in seconds and is formatted with empty unit strings; it only appears when
      // both dates exist, since this check sits inside the date branch.
      if (data.data.duration > 0) {
        final String time = DateUtilsEx.secondsToMinSecFormShort(data.data.duration, "", "", "", "");
        cardView.getDuration().setText(time);
        cardView.getDuration().setVisibility(View.VISIBLE);
      } else {
        cardView.getDuration().setVisibility(View.GONE);
      }
    }

    // A positive viewing_percent replaces the event bar with a 0 to 100 scale, so 40 shows a 40%
    // bar, drawn in white. Zero or less leaves the bar as the date logic set it.
    if(data.viewing_percent > 0){
      cardView.getProgress().setMaxProgress(100);
      cardView.getProgress().setProgress(data.viewing_percent);
      cardView.getProgress().setVisibility(View.VISIBLE);

      int color = cardView.getContext().getResources().getColor(R.color.white);
      cardView.getProgress().setProgressColor(color);
    }

    if (data.data.pg != null && !data.data.pg.isEmpty()) {
      cardView.getPg().setText(data.data.pg);
      cardView.getPg().setVisibility(View.VISIBLE);
    } else {
      cardView.getPg().setVisibility(View.GONE);
    }

    cardView.getTitle().setText(data.data.title);

    // Unlike the channel card, an empty subtitle hides the description view entirely.
    if (data.data.subtitle != null && !data.data.subtitle.isEmpty()) {
      cardView.getDescription_text().setText(data.data.subtitle);
      cardView.getDescription_text().setVisibility(View.VISIBLE);
    } else {
      cardView.getDescription_text().setVisibility(View.GONE);
      cardView.getDescription_text().setText("");
    }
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
    // The badge is hidden and its Glide load cleared before deciding, so a reused card does not
    // keep an earlier badge.
    cardView.getProduct_logo().setVisibility(View.GONE);
    Glide.with(cardView.getContext()).clear(cardView.getProduct_logo());
    if (data.data.is_paid) {
      if(!data.data.purchased) {
        if(data.products != null) {
          for(int i=0;i<data.products.size();i++) {
            // Only the first product with id 16 counts; the loop stops there whether or not it has
            // a badge.
            if(data.products.get(i).id == 16){
              if(data.products.get(i).logo_badge != null) {
                drawImage(data.products.get(i).logo_badge.getUrl(), cardView.getProduct_logo(), cardView.getContext());
                cardView.getProduct_logo().setVisibility(View.VISIBLE);
              }
              break;
            }
          }
        }
        // This label is used only for paid items not yet purchased; purchased and free items get
        // the other label.
        cardView.getBtn().setText("Оформить подписку");
      }else{
        cardView.getBtn().setText("Смотреть");
      }
    }else{
      cardView.getBtn().setText("Смотреть");
    }

    // When both image and background exist, both are requested, and the background load, started
    // second, takes the same two views over from the image load.
    if (data.data.image != null && !data.data.image.getUrl().isEmpty()) {
      drawImage(data.data.image.getUrl(), cardView.getImage(), cardView.getContext());
      drawImage(data.data.image.getUrl(), cardView.getFocusImage(), cardView.getContext());
    }

    if (data.data.background != null && !data.data.background.getUrl().isEmpty()) {
      drawImage(data.data.background.getUrl(), cardView.getImage(), cardView.getContext());
      drawImage(data.data.background.getUrl(), cardView.getFocusImage(), cardView.getContext());
    }

    // The placeholder is used only when both references are null; a reference whose URL is empty
    // loads nothing.
    if(data.data.background == null && data.data.image == null){
      Glide
          .with(cardView.getContext())
          .load(R.drawable.turnir)
          .thumbnail(0.3f)
          .into(cardView.getImage());
      Glide
          .with(cardView.getContext())
          .load(R.drawable.turnir)
          .thumbnail(0.3f)
          .into(cardView.getFocusImage());
    }

  }

  // SVG images are decoded as PictureDrawable and not cached on disk
  private void drawImage(final String logoPath, final ImageView image, final Context context){
    // The URL is lower-cased first, so .SVG also takes the SVG path.
    if (logoPath.toLowerCase().contains(".svg")) {
      Glide.with(context)
          .as(PictureDrawable.class)
          .load(logoPath)
          .apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.NONE))
          .error(R.drawable.turnir)
          .transition(DrawableTransitionOptions.withCrossFade())
          .into(image);
    } else {
      Glide
          .with(context)
          .load(logoPath)
          .apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL))
          .error(R.drawable.turnir)
          .transition(DrawableTransitionOptions.withCrossFade())
          .into(image);
    }
  }

  @Override
  public void onUnbindViewHolder(ViewHolder viewHolder) {
    final PPVV3CardView cardView = (PPVV3CardView) viewHolder.view;

    final Context context = cardView.getContext();
    // Both image loads are cleared; the product badge is cleared at the start of the next
    // populate.
    Glide.with(context).clear(cardView.getFocusImage());
    Glide.with(context).clear(cardView.getImage());

    // Clearing the tag keeps setActivated from repopulating the card while it is unbound.
    cardView.setTag(null);
    data = null;
    this.cardView = null;
  }

  /**
   * Last bound card, or null before any bind or after an unbind.
   */
  public BaseCardView getView() {
    return cardView;
  }

  public boolean isSelected() {
    return selectedEx;
  }

  public ShelveData getData() {
    return data;
  }
}
