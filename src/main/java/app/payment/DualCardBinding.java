/*
 * Binds the no-internet bottom sheet layout: a FrameLayout root holding two CardViews, the cancel
 * card and the try-again card.
 */
package app.payment;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;

public final class DualCardBinding implements ViewBinding {
  public final FrameLayout rootView;

  public final CardView firstCardView;

  public final CardView secondCardView;

  public DualCardBinding(FrameLayout rootView, CardView firstCardView, CardView secondCardView) {
    this.rootView = rootView;
    this.firstCardView = firstCardView;
    this.secondCardView = secondCardView;
  }

  @Override
  public View getRoot() {
    return rootView;
  }

    /**
     * Inflates without a parent and without attaching, then looks up both cards by id. A cast
     * fails if the root is not a FrameLayout or an id is not a CardView, and an id that is absent
     * leaves its field null.
     */
    public static DualCardBinding inflate(final LayoutInflater inflater) {
        final View root = inflater.inflate(ru.evtatia.sdk.kassa.payments.R.layout.spay_bottom_sheet_no_internet, null, false);
        return new DualCardBinding((FrameLayout) root, (CardView) root.findViewById(ru.evtatia.sdk.kassa.payments.R.id.spay_cv_no_internet_cancel), (CardView) root.findViewById(ru.evtatia.sdk.kassa.payments.R.id.spay_cv_no_internet_try_again));
    }
}
