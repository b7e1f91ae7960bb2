/*
 * Renders a card whose only content is the item's text_data label. Selection swaps the card's
 * stroke and the label's text color and icon tint between gold and white. The presenter holds the
 * last bound item and card in fields, and setActivated uses them to refresh the label on that card
 * only.
 */
package android.matchclub.ru.matchtv.ui.cards.presenters.channel;

import android.content.res.ColorStateList;
import android.matchclub.ru.matchtv.R;
import android.matchclub.ru.matchtv.rest.model.shelves.ShelveData;
import android.matchclub.ru.matchtv.ui.cards.view.channel.MoreV3CardView;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;
import androidx.leanback.widget.BaseCardView;
import androidx.leanback.widget.Presenter;

import android.text.TextUtils;

public class MoreV3Presenter extends Presenter {
  private static final String TAG = "MoreV3Presenter";

  /**
   * Set by the selection change of any card this presenter created, so it tracks the latest one
   * across all of them.
   */
  private boolean selectedEx = false;
  private MoreV3CardView cardView;
  private ShelveData data;

  public MoreV3Presenter(){
  }

  /**
   * Selected: a gold stroke as wide as padding_3dp, with gold text and compound drawable tint.
   * Unselected: no stroke, with white text and tint. Text color and tint change together so the
   * icon matches the label.
   */
  private void updateCardBackgroundColor(final MoreV3CardView view, final boolean selected) {
    selectedEx = selected;

    if (selected) {
      view.getMain().setStrokeColor(view.getContext().getResources().getColor(R.color.ugly_gold_color_1));
      view.getMain().setStrokeWidth(view.getContext().getResources().getDimensionPixelSize(R.dimen.padding_3dp));

      view.getDescription_text().setTextColor(view.getContext().getResources().getColor(R.color.ugly_gold_color_1));

      ColorStateList iconTint = ColorStateList.valueOf(ContextCompat.getColor(view.getContext(), R.color.ugly_gold_color_1));
      view.getDescription_text().setCompoundDrawableTintList(iconTint);

    } else {
      view.getMain().setStrokeWidth(0);
      view.getDescription_text().setTextColor(view.getContext().getResources().getColor(R.color.white));

      ColorStateList iconTint = ColorStateList.valueOf(ContextCompat.getColor(view.getContext(), R.color.white));
      view.getDescription_text().setCompoundDrawableTintList(iconTint);
    }
  }

  @Override
  public ViewHolder onCreateViewHolder(ViewGroup parent) {
    MoreV3CardView cardView = new MoreV3CardView(parent.getContext()) {
      @Override
      public void setSelected(boolean selected) {
        updateCardBackgroundColor(this, selected);
        super.setSelected(selected);
      }

      @Override
      public void setActivated(boolean activated) {
        // Repopulates only the card that the presenter's last bound item belongs to.
        if (data != null && MoreV3Presenter.this.cardView == this) {
          populate(this, data);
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

    MoreV3CardView cardView = (MoreV3CardView) viewHolder.view;
    // setActivated compares against this field, so only the most recently bound card refreshes on
    // activation.
    this.cardView = cardView;
    populate(cardView, data);
  }

  /**
   * Empty or null text clears the label, so a reused card does not keep an old label.
   */
  public void populate(final MoreV3CardView cardView, final ShelveData data) {
    if (!TextUtils.isEmpty(data.text_data)) {
      cardView.getDescription_text().setText(data.text_data);
    } else {
      cardView.getDescription_text().setText("");
    }
  }

  @Override
  public void onUnbindViewHolder(ViewHolder viewHolder) {
    // Both fields are cleared whichever card is unbound; the card keeps its label until it is
    // populated again.
    final MoreV3CardView cardView = (MoreV3CardView) viewHolder.view;
    data = null;
    this.cardView = null;
  }

  /**
   * Last bound card, or null before any bind or after an unbind.
   */
  public BaseCardView getView() {
    return cardView;
  }

  /**
   * Reflects the latest selection change among this presenter's cards.
   */
  public boolean isSelected() {
    return selectedEx;
  }

  public ShelveData getData() {
    return data;
  }
}
