/*
 * Gives typed, final references to the ten required children of R.layout.view_valvoro_card_v3,
 * under a FrameLayout root. The inflate overloads inflate that layout and delegate to bind. bind
 * resolves btn through time in a fixed order and builds the binding only when every lookup
 * succeeds, so a returned instance never holds a null field. Nothing is cached between calls: each
 * successful inflate or bind wraps the given view in a new binding.
 */
package android.matchclub.ru.matchtv.databinding;

import android.matchclub.ru.matchtv.R;
import android.matchclub.ru.matchtv.widgets.AdjustableImageView;
import android.matchclub.ru.matchtv.widgets.MySeekBar;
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

/**
 * Binding for R.layout.view_valvoro_card_v3; unlike the other cards, progress is a MySeekBar
 * rather than a SimpleProgressBar, and the layout must declare it with that type.
 */
public final class ViewValvoroCardV3Binding implements ViewBinding {
  /**
   * Private and returned through getRoot, as the ViewBinding contract requires; it is the same
   * object that was passed to bind.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView btn;

  @NonNull
  public final AdjustableImageView channelImage;

  @NonNull
  public final TextView descriptionText;

  @NonNull
  public final TextView free;

  @NonNull
  public final AdjustableImageView imgLogo;

  @NonNull
  public final MaterialCardView main;

  @NonNull
  public final TextView pay;

  @NonNull
  public final TextView pg;

  @NonNull
  public final MySeekBar progress;

  @NonNull
  public final TextView time;

  private ViewValvoroCardV3Binding(@NonNull FrameLayout rootView, @NonNull TextView btn,
      @NonNull AdjustableImageView channelImage, @NonNull TextView descriptionText,
      @NonNull TextView free, @NonNull AdjustableImageView imgLogo, @NonNull MaterialCardView main,
      @NonNull TextView pay, @NonNull TextView pg, @NonNull MySeekBar progress,
      @NonNull TextView time) {
    this.rootView = rootView;
    this.btn = btn;
    this.channelImage = channelImage;
    this.descriptionText = descriptionText;
    this.free = free;
    this.imgLogo = imgLogo;
    this.main = main;
    this.pay = pay;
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
  public static ViewValvoroCardV3Binding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and without attaching, so the card comes back detached and its root
    // layout params are not built from any container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewValvoroCardV3Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false, so inflate returns the card root rather than parent; bind must
    // receive that root, and attaching is done by hand just below.
    View root = inflater.inflate(R.layout.view_valvoro_card_v3, parent, false);
    // With attachToParent true, parent must not be null, or addView throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewValvoroCardV3Binding bind(@NonNull View rootView) {
    // Each failed lookup breaks out to report the ID of the missing view.
    int id;
    // Any failed lookup jumps straight to the error code while id still holds the failing ID. For
    // example, if free is missing, id is R.id.free and the later lookups never run.
    missingId: {
      id = R.id.btn;
      TextView btn = ViewBindings.findChildViewById(rootView, id);
      if (btn == null) {
        break missingId;
      }

      id = R.id.channel_image;
      AdjustableImageView channelImage = ViewBindings.findChildViewById(rootView, id);
      if (channelImage == null) {
        break missingId;
      }

      id = R.id.description_text;
      TextView descriptionText = ViewBindings.findChildViewById(rootView, id);
      if (descriptionText == null) {
        break missingId;
      }

      id = R.id.free;
      TextView free = ViewBindings.findChildViewById(rootView, id);
      if (free == null) {
        break missingId;
      }

      id = R.id.imgLogo;
      AdjustableImageView imgLogo = ViewBindings.findChildViewById(rootView, id);
      if (imgLogo == null) {
        break missingId;
      }

      id = R.id.main;
      MaterialCardView main = ViewBindings.findChildViewById(rootView, id);
      if (main == null) {
        break missingId;
      }

      id = R.id.pay;
      TextView pay = ViewBindings.findChildViewById(rootView, id);
      if (pay == null) {
        break missingId;
      }

      id = R.id.pg;
      TextView pg = ViewBindings.findChildViewById(rootView, id);
      if (pg == null) {
        break missingId;
      }

      id = R.id.progress;
      // findChildViewById casts to the declared variable type, so a view under R.id.progress of
      // another class fails here with ClassCastException instead of the missing-view message.
      MySeekBar progress = ViewBindings.findChildViewById(rootView, id);
      if (progress == null) {
        break missingId;
      }

      id = R.id.time;
      TextView time = ViewBindings.findChildViewById(rootView, id);
      if (time == null) {
        break missingId;
      }

      // The root cast requires a FrameLayout root; any other root type throws ClassCastException
      // even if every child was found.
      return new ViewValvoroCardV3Binding((FrameLayout) rootView, btn, channelImage, descriptionText,
          free, imgLogo, main, pay, pg, progress, time);
    }
    // The message carries the resource name in package:id/entry form, for example ending in
    // id/imgLogo when that lookup fails.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
