/*
 * Binds the view_purchase_button layout, whose root is a MaterialCardView, to typed references for
 * five text views and the card. Unlike the other bindings, the card field main is not looked up:
 * it is the root itself, cast in place. inflate creates the tree, then bind resolves the children
 * in alphabetical order and builds the holder or throws naming the first missing child.
 */
package android.matchclub.ru.matchtv.databinding;

import android.matchclub.ru.matchtv.R;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;

public final class ViewPurchaseButtonBinding implements ViewBinding {
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final TextView discount;

  @NonNull
  public final TextView eco;

  /**
   * Set from the root view in bind rather than found among its descendants.
   */
  @NonNull
  public final MaterialCardView main;

  @NonNull
  public final TextView oldPrice;

  @NonNull
  public final TextView period;

  @NonNull
  public final TextView price;

  /**
   * Receives the root twice, once as rootView and once as main, and stores both.
   */
  private ViewPurchaseButtonBinding(@NonNull MaterialCardView rootView, @NonNull TextView discount,
      @NonNull TextView eco, @NonNull MaterialCardView main, @NonNull TextView oldPrice,
      @NonNull TextView period, @NonNull TextView price) {
    this.rootView = rootView;
    this.discount = discount;
    this.eco = eco;
    this.main = main;
    this.oldPrice = oldPrice;
    this.period = period;
    this.price = price;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewPurchaseButtonBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewPurchaseButtonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here, so bind always receives the card, never the
    // parent. When attachToParent is true, parent must be non-null for addView.
    View root = inflater.inflate(R.layout.view_purchase_button, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewPurchaseButtonBinding bind(@NonNull View rootView) {
    // Each lookup breaks out with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.discount;
      TextView discount = ViewBindings.findChildViewById(rootView, id);
      if (discount == null) {
        break missingId;
      }

      id = R.id.eco;
      TextView eco = ViewBindings.findChildViewById(rootView, id);
      if (eco == null) {
        break missingId;
      }

      // The root is cast directly because the lookups only search its descendants. This cast runs
      // before old_price is checked, so a non-card root fails here with ClassCastException, even
      // if later views are missing.
      MaterialCardView main = (MaterialCardView) rootView;

      id = R.id.old_price;
      TextView oldPrice = ViewBindings.findChildViewById(rootView, id);
      if (oldPrice == null) {
        break missingId;
      }

      id = R.id.period;
      TextView period = ViewBindings.findChildViewById(rootView, id);
      if (period == null) {
        break missingId;
      }

      id = R.id.price;
      TextView price = ViewBindings.findChildViewById(rootView, id);
      if (price == null) {
        break missingId;
      }

      return new ViewPurchaseButtonBinding((MaterialCardView) rootView, discount, eco, main,
          oldPrice, period, price);
    }
    // id still holds the last lookup attempted, and the cast on main never changes it, so the name
    // reported is always a looked-up child.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
