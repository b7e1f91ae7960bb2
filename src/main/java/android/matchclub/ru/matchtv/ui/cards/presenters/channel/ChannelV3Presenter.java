/*
 * Renders channel shelf items as leanback cards. onCreateViewHolder builds a card whose selection
 * changes restyle it through updateCardBackgroundColor and whose activation re-runs populate from
 * the item kept in the card's tag. onBindViewHolder stores the item and fills the card. populate
 * turns the item's start and finish times into a time label and progress bar, toggles the rating,
 * 4K, multicam and product badges, loads logo and background images with Glide, and picks the
 * button label from the paid and purchased flags. The presenter holds the last bound item and card
 * and the latest selection state in fields that onUnbindViewHolder clears.
 */
package android.matchclub.ru.matchtv.ui.cards.presenters.channel;

import android.content.Context;
import android.graphics.drawable.PictureDrawable;
import android.matchclub.ru.matchtv.R;
import android.matchclub.ru.matchtv.rest.model.shelves.ShelveData;
import android.matchclub.ru.matchtv.ui.cards.view.channel.ChannelV3CardView;
import android.matchclub.ru.matchtv.utils.DateUtilsEx;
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

public class ChannelV3Presenter extends Presenter {
  private static final String TAG = "ChannelV3Presenter";

  /**
   * Written by every updateCardBackgroundColor call from any card this presenter created, so it
   * reflects the latest selection change across all of them, not one particular card.
   */
  private boolean selectedEx = false;
  /**
   * Card and item from the most recent onBindViewHolder, set back to null by onUnbindViewHolder;
   * with several cards bound they refer only to the latest one.
   */
  private ChannelV3CardView cardView;
  private ShelveData data;

  public ChannelV3Presenter(){
  }

  /**
   * Selected gives the focused look: a gold stroke, bottom content padding of the same size,
   * button and focus image shown, title and description hidden. Unselected removes stroke and
   * padding and restores title and description. The stroke color is only set in the selected
   * branch.
   */
  private void updateCardBackgroundColor(final ChannelV3CardView view, final boolean selected) {
    selectedEx = selected;

    if (selected) {
      view.getMain().setStrokeColor(view.getContext().getResources().getColor(R.color.ugly_gold_color_1));
      view.getMain().setStrokeWidth(view.getContext().getResources().getDimensionPixelSize(R.dimen.padding_2_5dp));
      final int padding = view.getContext().getResources().getDimensionPixelSize(R.dimen.padding_2_5dp);
      view.getMain().setContentPadding(0, 0, 0, padding);

      view.getDescription_text().setVisibility(View.GONE);
      view.getTitle().setVisibility(View.GONE);
      view.getBtn().setVisibility(View.VISIBLE);

      view.getFocus_image().setVisibility(View.VISIBLE);

    } else {
      view.getMain().setStrokeWidth(0);

      view.getBtn().setVisibility(View.GONE);

      view.getTitle().setVisibility(View.VISIBLE);
      view.getMain().setContentPadding(0, 0, 0, 0);
      view.getDescription_text().setVisibility(View.VISIBLE);
      view.getFocus_image().setVisibility(View.GONE);

    }
  }

  @Override
  public ViewHolder onCreateViewHolder(ViewGroup parent) {
    // The anonymous card sends focus changes here. setActivated repopulates from the card's own
    // item (its tag, set on bind).
    ChannelV3CardView cardView = new ChannelV3CardView(parent.getContext()) {
      @Override
      public void setSelected(boolean selected) {
        updateCardBackgroundColor(this, selected);
        super.setSelected(selected);
      }

      @Override
      public void setActivated(boolean activated) {
        // The tag is null before the first bind and after an unbind, so activation then leaves the
        // card's content alone.
        if (getTag() != null) {
          populate(this, (ShelveData) getTag());
          // populate always makes the description visible, so it is hidden again here to keep the
          // focused look from updateCardBackgroundColor.
          if (isSelected()) {
            getDescription_text().setVisibility(View.GONE);
          }
        }
        super.setActivated(activated);
      }
    };

    cardView.setFocusable(true);
    cardView.setFocusableInTouchMode(true);

    // Every new card starts in the unselected look, and this call also resets the shared
    // selectedEx to false.
    updateCardBackgroundColor(cardView, false);
    return new ViewHolder(cardView);
  }

  @Override
  public void onBindViewHolder(ViewHolder viewHolder, Object item) {
    data = (ShelveData) item;

    ChannelV3CardView cardView = (ChannelV3CardView) viewHolder.view;
    this.cardView = cardView;
    // The tag lets setActivated repopulate this card from its own item even after the presenter
    // fields have moved to another card.
    cardView.setTag(data);
    populate(cardView, data);
  }

  /**
   * Expects data and data.data to be non-null. The time, rating, 4K and multicam badges, product
   * badge and button label are each set on every call, so a recycled card does not keep them from
   * an earlier item.
   */
  public void populate(final ChannelV3CardView cardView, final ShelveData data) {
    if (data.data.dt_start != null && data.data.dt_finish != null) {
      final long dt_start = DateUtilsEx.getCorrectDateInMillis(data.data.dt_start);
      final long dt_finish = DateUtilsEx.getCorrectDateInMillis(data.data.dt_finish);
      final String time_start = DateUtilsEx.getCorrectedDate("HH:mm", dt_start);
      final String time_finish = DateUtilsEx.getCorrectedDate("HH:mm", dt_finish);
      // Only the start time is shown, after the letter prefix; a start of 19:30 gives "c 19:30".
      cardView.getTime().setText("c " + time_start);

      final long now = Calendar.getInstance().getTimeInMillis();

      // Example: start 20:00, finish 22:00 and now 21:00 give a max of 7,200,000 ms and progress
      // 3,600,000, a half-filled bar; before 20:00 the bar is 0 of 1.
      if (dt_start > now) {
        cardView.getProgress().setMaxProgress(1);
        cardView.getProgress().setProgress(0);
      } else if (now > dt_start && dt_finish > now) {
        // The int casts hold spans up to about 24 days of milliseconds. An event starting exactly
        // now leaves the bar as the last item set it; a finished event shows a full bar.
        cardView.getProgress().setMaxProgress((int) (dt_finish - dt_start));
        cardView.getProgress().setProgress((int) (now - dt_start));
      } else if (now >= dt_finish) {
        cardView.getProgress().setMaxProgress(1);
        cardView.getProgress().setProgress(1);
      }
    }else {
      // Without both dates the time is blanked and the bar emptied.
      cardView.getTime().setText("");
      cardView.getProgress().setMaxProgress(1);
      cardView.getProgress().setProgress(0);
    }

    if (data.data.pg != null && !data.data.pg.isEmpty()) {
      cardView.getPg().setText(data.data.pg);
      cardView.getPg().setVisibility(View.VISIBLE);
    } else {
      cardView.getPg().setVisibility(View.GONE);
    }

    cardView.getTitle().setText(data.data.title);

    cardView.getDescription_text().setVisibility(View.VISIBLE);
    if (data.data.subtitle != null && !data.data.subtitle.isEmpty()) {
      cardView.getDescription_text().setText(data.data.subtitle);
    } else {
      cardView.getDescription_text().setText("");
    }

    // A missing logo leaves the view as it was; onUnbindViewHolder clears the logo load.
    if (data.data.logo != null) {
      final String logoPath = data.data.logo.getUrl();
      drawImage(logoPath, cardView.getImgLogo(), cardView.getContext());
      cardView.getImgLogo().setAdjustViewBounds(true);
    }

    // The same background goes into both the normal and the focus image, so the card keeps its
    // picture when the focus image is shown.
    if (data.data.background != null && !data.data.background.getUrl().isEmpty()) {
      final String backgroundPath = data.data.background.getUrl();
      drawImage(backgroundPath, cardView.getChannel_image(), cardView.getContext());
      drawImage(backgroundPath, cardView.getFocus_image(), cardView.getContext());
    }else{
      // Fallback: the bundled placeholder drawable fills both image views and is also their error
      // image.
      Glide
          .with(cardView.getContext())
          .load(R.drawable.turnir)
          .thumbnail(0.3f)
          .error(R.drawable.turnir)
          .into(cardView.getChannel_image());
      Glide
          .with(cardView.getContext())
          .load(R.drawable.turnir)
          .thumbnail(0.3f)
          .error(R.drawable.turnir)
          .into(cardView.getFocus_image());
    }

    if (data.data.has_4k) {
      cardView.getHires_logo().setVisibility(View.VISIBLE);
    } else {
      cardView.getHires_logo().setVisibility(View.GONE);
    }
    if (data.data.has_multicam) {
      cardView.getMulticam_logo().setVisibility(View.VISIBLE);
    } else {
      cardView.getMulticam_logo().setVisibility(View.GONE);
    }
    // The badge is hidden and any Glide load into it cleared before deciding, so a reused card
    // does not keep a badge from an earlier item.
    cardView.getProduct_logo().setVisibility(View.GONE);
    Glide.with(cardView.getContext()).clear(cardView.getProduct_logo());
    if (data.data.is_paid) {
      if(!data.data.purchased) {
        if(data.products != null) {
          // Only the first product with id 16 counts; its badge is shown if it has one, and the
          // loop stops either way.
          for(int i=0;i<data.products.size();i++) {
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
  }

  // SVG images are decoded as PictureDrawable and not cached on disk
  private void drawImage(final String logoPath, final ImageView image, final Context context){
    // The match is case-sensitive and can be anywhere in the string, so a URL with .svg in its
    // query also takes this path.
    if (logoPath.contains(".svg")) {
      Glide.with(context)
          .as(PictureDrawable.class)
          .load(logoPath)
          .apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.NONE))
          .error(R.drawable.turnir)
          .transition(DrawableTransitionOptions.withCrossFade())
          .into(image);
    } else {
      // Other formats use Glide's normal decoding and are cached on disk.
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
    final ChannelV3CardView cardView = (ChannelV3CardView) viewHolder.view;

    final Context context = cardView.getContext();
    // Only the logo and channel image loads are cleared here; the focus image and product badge
    // are reloaded or cleared by the next populate.
    Glide.with(context).clear(cardView.getImgLogo());
    Glide.with(context).clear(cardView.getChannel_image());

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
