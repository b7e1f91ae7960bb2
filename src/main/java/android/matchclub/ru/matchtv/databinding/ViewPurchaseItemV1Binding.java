/*
 * Binds the view_purchase_item_v1 layout to typed references for its FrameLayout root and six
 * descendants: two FrameLayouts, a MaterialCardView and three text views. Both inflate overloads
 * pass the fresh root to bind. bind finds each descendant once, in alphabetical order of id name,
 * and returns a holder whose fields are all non-null, or throws naming the first absent id.
 */
package android.matchclub.ru.matchtv.databinding;

import android.matchclub.ru.matchtv.R;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;

public final class ViewPurchaseItemV1Binding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout focused;

  @NonNull
  public final FrameLayout glow;

  @NonNull
  public final MaterialCardView main;

  @NonNull
  public final TextView period;

  @NonNull
  public final TextView price;

  @NonNull
  public final TextView sale;

  /**
   * Reached only from bind, so every argument is already known to be non-null.
   */
  private ViewPurchaseItemV1Binding(@NonNull FrameLayout rootView, @NonNull FrameLayout focused,
      @NonNull FrameLayout glow, @NonNull MaterialCardView main, @NonNull TextView period,
      @NonNull TextView price, @NonNull TextView sale) {
    this.rootView = rootView;
    this.focused = focused;
    this.glow = glow;
    this.main = main;
    this.period = period;
    this.price = price;
    this.sale = sale;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewPurchaseItemV1Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewPurchaseItemV1Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is left to the caller-visible flag below, so inflate returns the item's root and
    // bind searches the right tree.
    View root = inflater.inflate(R.layout.view_purchase_item_v1, parent, false);
    if (attachToParent) {
      // Requires a non-null parent whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewPurchaseItemV1Binding bind(@NonNull View rootView) {
    // Each lookup breaks out with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.focused;
      FrameLayout focused = ViewBindings.findChildViewById(rootView, id);
      if (focused == null) {
        break missingId;
      }

      id = R.id.glow;
      FrameLayout glow = ViewBindings.findChildViewById(rootView, id);
      if (glow == null) {
        break missingId;
      }

      id = R.id.main;
      MaterialCardView main = ViewBindings.findChildViewById(rootView, id);
      if (main == null) {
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

      id = R.id.sale;
      TextView sale = ViewBindings.findChildViewById(rootView, id);
      if (sale == null) {
        break missingId;
      }

      // A root that is not a FrameLayout would throw ClassCastException here, and only after all
      // six lookups pass.
      return new ViewPurchaseItemV1Binding((FrameLayout) rootView, focused, glow, main, period,
          price, sale);
    }
    // Converts the id left by the failing break into a resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
