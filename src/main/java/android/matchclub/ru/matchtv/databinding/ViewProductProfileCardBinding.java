/*
 * Gives typed access to the view_product_profile_card layout, a FrameLayout root with thirteen
 * bound children: eight text views, two images, two LinearLayoutCompat groups and a main
 * MaterialCardView. inflate builds the tree and hands its root to bind. bind looks each child up
 * by ID and builds the holder only when all thirteen exist. It throws a NullPointerException
 * naming the first missing child in its lookup order, and a ClassCastException when a found view
 * or the root has an unexpected type.
 */
package android.matchclub.ru.matchtv.databinding;

import android.matchclub.ru.matchtv.R;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;

public final class ViewProductProfileCardBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView active;

  @NonNull
  public final TextView descriptionText;

  @NonNull
  public final TextView expired;

  @NonNull
  public final TextView from;

  @NonNull
  public final ImageView image;

  @NonNull
  public final LinearLayoutCompat info;

  @NonNull
  public final MaterialCardView main;

  @NonNull
  public final TextView period;

  /**
   * period1 is bound to R.id.period1 and period to R.id.period; the two are separate views.
   */
  @NonNull
  public final TextView period1;

  @NonNull
  public final ImageView play;

  @NonNull
  public final LinearLayoutCompat purchaseInfo;

  @NonNull
  public final TextView subs;

  @NonNull
  public final TextView sum;

  /**
   * Takes the root plus all thirteen children in the same order bind looks them up; only bind
   * calls it, after every lookup has succeeded.
   */
  private ViewProductProfileCardBinding(@NonNull FrameLayout rootView, @NonNull TextView active,
      @NonNull TextView descriptionText, @NonNull TextView expired, @NonNull TextView from,
      @NonNull ImageView image, @NonNull LinearLayoutCompat info, @NonNull MaterialCardView main,
      @NonNull TextView period, @NonNull TextView period1, @NonNull ImageView play,
      @NonNull LinearLayoutCompat purchaseInfo, @NonNull TextView subs, @NonNull TextView sum) {
    this.rootView = rootView;
    this.active = active;
    this.descriptionText = descriptionText;
    this.expired = expired;
    this.from = from;
    this.image = image;
    this.info = info;
    this.main = main;
    this.period = period;
    this.period1 = period1;
    this.play = play;
    this.purchaseInfo = purchaseInfo;
    this.subs = subs;
    this.sum = sum;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewProductProfileCardBinding inflate(@NonNull LayoutInflater inflater) {
    // Returns a detached root; no parent supplies layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewProductProfileCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only feeds layout params; the root is added afterwards, and a true attachToParent
    // with a null parent throws at addView.
    View root = inflater.inflate(R.layout.view_product_profile_card, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewProductProfileCardBinding bind(@NonNull View rootView) {
    // Leaves the block with the ID of the first missing child view.
    int id;
    // Thirteen lookups run in declaration order from active to sum; each sets id before searching,
    // so a failure leaves the right ID for the message.
    missingId: {
      id = R.id.active;
      TextView active = ViewBindings.findChildViewById(rootView, id);
      if (active == null) {
        break missingId;
      }

      id = R.id.description_text;
      TextView descriptionText = ViewBindings.findChildViewById(rootView, id);
      if (descriptionText == null) {
        break missingId;
      }

      id = R.id.expired;
      TextView expired = ViewBindings.findChildViewById(rootView, id);
      if (expired == null) {
        break missingId;
      }

      id = R.id.from;
      TextView from = ViewBindings.findChildViewById(rootView, id);
      if (from == null) {
        break missingId;
      }

      id = R.id.image;
      ImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      id = R.id.info;
      // findChildViewById casts to the assigned type, so a view with ID info that is not a
      // LinearLayoutCompat throws ClassCastException instead of breaking out.
      LinearLayoutCompat info = ViewBindings.findChildViewById(rootView, id);
      if (info == null) {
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

      id = R.id.period1;
      TextView period1 = ViewBindings.findChildViewById(rootView, id);
      if (period1 == null) {
        break missingId;
      }

      id = R.id.play;
      ImageView play = ViewBindings.findChildViewById(rootView, id);
      if (play == null) {
        break missingId;
      }

      id = R.id.purchase_info;
      LinearLayoutCompat purchaseInfo = ViewBindings.findChildViewById(rootView, id);
      if (purchaseInfo == null) {
        break missingId;
      }

      id = R.id.subs;
      TextView subs = ViewBindings.findChildViewById(rootView, id);
      if (subs == null) {
        break missingId;
      }

      id = R.id.sum;
      TextView sum = ViewBindings.findChildViewById(rootView, id);
      if (sum == null) {
        break missingId;
      }

      // The root is cast last, so a root that is not a FrameLayout fails only after all thirteen
      // children were found.
      return new ViewProductProfileCardBinding((FrameLayout) rootView, active, descriptionText,
          expired, from, image, info, main, period, period1, play, purchaseInfo, subs, sum);
    }
    // If active through main all exist but period is absent, id is R.id.period and the message
    // ends in ...:id/period; period1 and the later IDs are never looked up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
