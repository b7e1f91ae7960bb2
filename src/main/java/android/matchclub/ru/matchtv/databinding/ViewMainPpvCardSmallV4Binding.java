/*
 * Gives typed access to the fifteen required views of the view_main_ppv_card_small_v4 layout:
 * TextViews, two image views, a MaterialCardView and a MySeekBar. inflate builds the tree and
 * hands its root to bind. bind looks up each child by id in alphabetical order and constructs the
 * binding only when all fifteen are present. Callers then work with the public final fields
 * directly, and with the FrameLayout root through getRoot.
 */
package android.matchclub.ru.matchtv.databinding;

import android.matchclub.ru.matchtv.R;
import android.matchclub.ru.matchtv.widgets.AdjustableImageView;
import android.matchclub.ru.matchtv.widgets.MySeekBar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;

public final class ViewMainPpvCardSmallV4Binding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * None of these fields is ever null, because bind refuses to build an instance unless every
   * lookup returned a view.
   */
  @NonNull
  public final TextView btn;

  @NonNull
  public final ImageView channelImage;

  @NonNull
  public final TextView descriptionText;

  @NonNull
  public final TextView dot;

  @NonNull
  public final TextView duration;

  @NonNull
  public final TextView free;

  @NonNull
  public final AdjustableImageView imgLogo;

  @NonNull
  public final TextView live;

  @NonNull
  public final MaterialCardView main;

  @NonNull
  public final TextView pay;

  @NonNull
  public final TextView pg;

  @NonNull
  public final MySeekBar progress;

  @NonNull
  public final TextView purchaseText;

  @NonNull
  public final TextView subtitle;

  @NonNull
  public final TextView time;

  /**
   * Private, so bind is the only way in; the parameters follow the same alphabetical order as the
   * lookups.
   */
  private ViewMainPpvCardSmallV4Binding(@NonNull FrameLayout rootView, @NonNull TextView btn,
      @NonNull ImageView channelImage, @NonNull TextView descriptionText, @NonNull TextView dot,
      @NonNull TextView duration, @NonNull TextView free, @NonNull AdjustableImageView imgLogo,
      @NonNull TextView live, @NonNull MaterialCardView main, @NonNull TextView pay,
      @NonNull TextView pg, @NonNull MySeekBar progress, @NonNull TextView purchaseText,
      @NonNull TextView subtitle, @NonNull TextView time) {
    this.rootView = rootView;
    this.btn = btn;
    this.channelImage = channelImage;
    this.descriptionText = descriptionText;
    this.dot = dot;
    this.duration = duration;
    this.free = free;
    this.imgLogo = imgLogo;
    this.live = live;
    this.main = main;
    this.pay = pay;
    this.pg = pg;
    this.progress = progress;
    this.purchaseText = purchaseText;
    this.subtitle = subtitle;
    this.time = time;
  }

  /**
   * Returns FrameLayout rather than View, so callers can use FrameLayout methods on the root
   * without a cast.
   */
  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewMainPpvCardSmallV4Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewMainPpvCardSmallV4Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the returned view is this layout's root. The parent only supplies
    // layout params, and attaching happens on the next lines.
    View root = inflater.inflate(R.layout.view_main_ppv_card_small_v4, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewMainPpvCardSmallV4Binding bind(@NonNull View rootView) {
    // Each lookup records its id first, so a missing view can be reported by name.
    int id;
    // A failed lookup breaks out of this block to the throw, so only the first missing id in this
    // order is named, even if several views are absent.
    missingId: {
      id = R.id.btn;
      TextView btn = ViewBindings.findChildViewById(rootView, id);
      if (btn == null) {
        break missingId;
      }

      id = R.id.channel_image;
      ImageView channelImage = ViewBindings.findChildViewById(rootView, id);
      if (channelImage == null) {
        break missingId;
      }

      id = R.id.description_text;
      TextView descriptionText = ViewBindings.findChildViewById(rootView, id);
      if (descriptionText == null) {
        break missingId;
      }

      id = R.id.dot;
      TextView dot = ViewBindings.findChildViewById(rootView, id);
      if (dot == null) {
        break missingId;
      }

      id = R.id.duration;
      TextView duration = ViewBindings.findChildViewById(rootView, id);
      if (duration == null) {
        break missingId;
      }

      id = R.id.free;
      TextView free = ViewBindings.findChildViewById(rootView, id);
      if (free == null) {
        break missingId;
      }

      id = R.id.imgLogo;
      // Declared as AdjustableImageView. If the view under this id has another type, the
      // assignment throws ClassCastException instead of reaching the null check.
      AdjustableImageView imgLogo = ViewBindings.findChildViewById(rootView, id);
      if (imgLogo == null) {
        break missingId;
      }

      id = R.id.live;
      TextView live = ViewBindings.findChildViewById(rootView, id);
      if (live == null) {
        break missingId;
      }

      id = R.id.main;
      // A view with this id that is not a MaterialCardView fails the same way, with a
      // ClassCastException rather than the missing-view message.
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
      // The view under this id must actually be a MySeekBar, or this assignment throws
      // ClassCastException.
      MySeekBar progress = ViewBindings.findChildViewById(rootView, id);
      if (progress == null) {
        break missingId;
      }

      id = R.id.purchase_text;
      TextView purchaseText = ViewBindings.findChildViewById(rootView, id);
      if (purchaseText == null) {
        break missingId;
      }

      id = R.id.subtitle;
      TextView subtitle = ViewBindings.findChildViewById(rootView, id);
      if (subtitle == null) {
        break missingId;
      }

      id = R.id.time;
      TextView time = ViewBindings.findChildViewById(rootView, id);
      if (time == null) {
        break missingId;
      }

      // Arguments must stay in constructor order. Many of them are TextViews, so swapping two
      // would still compile but bind the wrong views.
      return new ViewMainPpvCardSmallV4Binding((FrameLayout) rootView, btn, channelImage,
          descriptionText, dot, duration, free, imgLogo, live, main, pay, pg, progress,
          purchaseText, subtitle, time);
    }
    // getResourceName gives the full package:type/entry name, so a missing time view is reported
    // with a name ending in id/time.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
