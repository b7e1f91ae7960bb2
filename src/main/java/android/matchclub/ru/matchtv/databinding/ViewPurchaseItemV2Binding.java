/*
 * Binds the view_purchase_item_v2 layout to typed references for its FrameLayout root and six
 * descendants. It differs from the v1 item by an eco text view in place of sale. Both inflate
 * overloads pass the fresh root to bind. bind looks each view up once, in alphabetical order of id
 * name, and either returns a fully populated holder or throws for the first id it cannot find.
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

public final class ViewPurchaseItemV2Binding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView eco;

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

  /**
   * Private, and only bind calls it. It assigns references without checks because bind has
   * resolved each one.
   */
  private ViewPurchaseItemV2Binding(@NonNull FrameLayout rootView, @NonNull TextView eco,
      @NonNull FrameLayout focused, @NonNull FrameLayout glow, @NonNull MaterialCardView main,
      @NonNull TextView period, @NonNull TextView price) {
    this.rootView = rootView;
    this.eco = eco;
    this.focused = focused;
    this.glow = glow;
    this.main = main;
    this.period = period;
    this.price = price;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewPurchaseItemV2Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewPurchaseItemV2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach stays false so the returned view is this item's root. The parent, if any, only shapes
    // its layout params.
    View root = inflater.inflate(R.layout.view_purchase_item_v2, parent, false);
    if (attachToParent) {
      // Valid only with a non-null parent.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewPurchaseItemV2Binding bind(@NonNull View rootView) {
    // Each lookup breaks out with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.eco;
      TextView eco = ViewBindings.findChildViewById(rootView, id);
      if (eco == null) {
        break missingId;
      }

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

      // Casting the root last means missing descendants are always reported before a wrong root
      // type.
      return new ViewPurchaseItemV2Binding((FrameLayout) rootView, eco, focused, glow, main,
          period, price);
    }
    // id holds whichever lookup broke out, and its resource name becomes the message suffix.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
