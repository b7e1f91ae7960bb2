package app.payment;

import android.view.View;
import android.widget.FrameLayout;

import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;

/**
 * View binding for a frame holding two cards.
 */
public final class DualCardBinding implements ViewBinding {
  public final FrameLayout rootView;

  public final CardView firstCardView;

  public final CardView secondCardView;

  /**
   * Card arguments are stored in the order given. Swapping them swaps which card each field refers
   * to.
   */
  public DualCardBinding(FrameLayout rootView, CardView firstCardView, CardView secondCardView) {
    this.rootView = rootView;
    this.firstCardView = firstCardView;
    this.secondCardView = secondCardView;
  }

  @Override
  public View getRoot() {
    return rootView;
  }
}
