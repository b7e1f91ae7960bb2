/*
 * Gives typed access to the view_product_variant_item layout: under a FrameLayout root sit
 * description_text, eco, period, price and time text views, focused and glow frames and a main
 * MaterialCardView. inflate builds the tree and passes the root to bind. bind looks up the eight
 * children by ID and builds the holder only when all of them exist; otherwise it throws a
 * NullPointerException naming the first missing child.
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

public final class ViewProductVariantItemBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView descriptionText;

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

  @NonNull
  public final TextView time;

  /**
   * Receives the root and eight children in bind's lookup order; bind is the only caller.
   */
  private ViewProductVariantItemBinding(@NonNull FrameLayout rootView,
      @NonNull TextView descriptionText, @NonNull TextView eco, @NonNull FrameLayout focused,
      @NonNull FrameLayout glow, @NonNull MaterialCardView main, @NonNull TextView period,
      @NonNull TextView price, @NonNull TextView time) {
    this.rootView = rootView;
    this.descriptionText = descriptionText;
    this.eco = eco;
    this.focused = focused;
    this.glow = glow;
    this.main = main;
    this.period = period;
    this.price = price;
    this.time = time;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewProductVariantItemBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent: the root is returned detached and without parent-derived layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewProductVariantItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is kept apart from inflation; a true attachToParent requires a non-null parent,
    // since addView is called on it directly.
    View root = inflater.inflate(R.layout.view_product_variant_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewProductVariantItemBinding bind(@NonNull View rootView) {
    // Leaves the block with the ID of the first missing child view.
    int id;
    // Each step sets id first, then searches; the order description_text, eco, focused, glow,
    // main, period, price, time decides which ID a failure reports.
    missingId: {
      id = R.id.description_text;
      TextView descriptionText = ViewBindings.findChildViewById(rootView, id);
      if (descriptionText == null) {
        break missingId;
      }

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
      // If the view with ID main is of another type, the generic lookup's cast throws
      // ClassCastException here.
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

      id = R.id.time;
      TextView time = ViewBindings.findChildViewById(rootView, id);
      if (time == null) {
        break missingId;
      }

      // The root is cast to FrameLayout only after all eight lookups, so a wrong root type is
      // reported only when every child exists.
      return new ViewProductVariantItemBinding((FrameLayout) rootView, descriptionText, eco, focused,
          glow, main, period, price, time);
    }
    // With description_text, eco and focused found but glow absent, id is R.id.glow and the
    // message ends in ...:id/glow.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
