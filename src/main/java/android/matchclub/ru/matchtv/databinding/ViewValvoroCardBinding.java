/*
 * Holds typed, final references to the eleven required children of the inflated card, so callers
 * reach them as fields. Both inflate overloads inflate R.layout.view_valvoro_card and hand the
 * root to bind. bind looks up each child by ID in a fixed order and calls the private constructor
 * only after every lookup succeeds. bind can also be called on a view that is already inflated,
 * and getRoot then returns that same view.
 */
package android.matchclub.ru.matchtv.databinding;

import android.matchclub.ru.matchtv.R;
import android.matchclub.ru.matchtv.widgets.AdjustableImageView;
import android.matchclub.ru.matchtv.widgets.SimpleProgressBar;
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

/**
 * Binding for R.layout.view_valvoro_card with a FrameLayout root and eleven required children,
 * including the custom AdjustableImageView and SimpleProgressBar widgets.
 */
public final class ViewValvoroCardBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot, as the ViewBinding interface requires; it is the
   * exact view that was passed to bind.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView channel;

  @NonNull
  public final TextView descriptionText;

  @NonNull
  public final FrameLayout focused;

  @NonNull
  public final FrameLayout glow;

  @NonNull
  public final AdjustableImageView image;

  @NonNull
  public final LinearLayoutCompat live;

  @NonNull
  public final MaterialCardView main;

  @NonNull
  public final ImageView mainPlay;

  @NonNull
  public final TextView pg;

  @NonNull
  public final SimpleProgressBar progress;

  @NonNull
  public final TextView time;

  /**
   * Private, so instances come only from bind, which has already checked every argument for null
   * by the time this runs.
   */
  private ViewValvoroCardBinding(@NonNull FrameLayout rootView, @NonNull TextView channel,
      @NonNull TextView descriptionText, @NonNull FrameLayout focused, @NonNull FrameLayout glow,
      @NonNull AdjustableImageView image, @NonNull LinearLayoutCompat live,
      @NonNull MaterialCardView main, @NonNull ImageView mainPlay, @NonNull TextView pg,
      @NonNull SimpleProgressBar progress, @NonNull TextView time) {
    this.rootView = rootView;
    this.channel = channel;
    this.descriptionText = descriptionText;
    this.focused = focused;
    this.glow = glow;
    this.image = image;
    this.live = live;
    this.main = main;
    this.mainPlay = mainPlay;
    this.pg = pg;
    this.progress = progress;
    this.time = time;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewValvoroCardBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with a null parent and no attaching, so the card comes back detached and the caller
    // must add it to a container itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewValvoroCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, so inflate returns the card root rather than parent, and
    // that root is what bind needs; the parent only supplies matching layout params.
    View root = inflater.inflate(R.layout.view_valvoro_card, parent, false);
    // When attachToParent is true, parent must be non-null, or addView throws NullPointerException
    // before bind runs.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewValvoroCardBinding bind(@NonNull View rootView) {
    // Each failed lookup breaks out to report the ID of the missing view.
    int id;
    // id is declared outside the labeled block so it still holds the last ID tried after a break.
    // Lookups run in the listed order, so if both pg and time are missing, the message names pg,
    // the first failure.
    missingId: {
      id = R.id.channel;
      TextView channel = ViewBindings.findChildViewById(rootView, id);
      if (channel == null) {
        break missingId;
      }

      id = R.id.description_text;
      TextView descriptionText = ViewBindings.findChildViewById(rootView, id);
      if (descriptionText == null) {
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

      id = R.id.image;
      AdjustableImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      id = R.id.live;
      LinearLayoutCompat live = ViewBindings.findChildViewById(rootView, id);
      if (live == null) {
        break missingId;
      }

      id = R.id.main;
      MaterialCardView main = ViewBindings.findChildViewById(rootView, id);
      if (main == null) {
        break missingId;
      }

      id = R.id.main_play;
      ImageView mainPlay = ViewBindings.findChildViewById(rootView, id);
      if (mainPlay == null) {
        break missingId;
      }

      id = R.id.pg;
      TextView pg = ViewBindings.findChildViewById(rootView, id);
      if (pg == null) {
        break missingId;
      }

      id = R.id.progress;
      SimpleProgressBar progress = ViewBindings.findChildViewById(rootView, id);
      if (progress == null) {
        break missingId;
      }

      id = R.id.time;
      TextView time = ViewBindings.findChildViewById(rootView, id);
      if (time == null) {
        break missingId;
      }

      // The cast requires the layout root to be a FrameLayout; any other root throws
      // ClassCastException here, even when all eleven children were found.
      return new ViewValvoroCardBinding((FrameLayout) rootView, channel, descriptionText, focused,
          glow, image, live, main, mainPlay, pg, progress, time);
    }
    // getResourceName gives the full name in package:id/entry form, so a missing channel view is
    // reported by its entry name channel rather than by its raw integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
