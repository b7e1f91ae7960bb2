/*
 * Holds the views of a FrameLayout containing a CardView and a title text view, and returns the
 * FrameLayout as the binding's root.
 */
package app.payment;

import android.view.View;
import android.widget.FrameLayout;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;

public final class CardTextBinding implements ViewBinding {

  public final FrameLayout rootView;

  public final CardView cardView;

  public final AppCompatTextView titleView;

  /**
   * The parameters put titleView before cardView, unlike the field order, so callers must pass
   * them in this order.
   */
  public CardTextBinding(FrameLayout rootView, AppCompatTextView titleView, CardView cardView) {
    this.rootView = rootView;
    this.cardView = cardView;
    this.titleView = titleView;
  }

  @Override
  public View getRoot() {
    return rootView;
  }
}
