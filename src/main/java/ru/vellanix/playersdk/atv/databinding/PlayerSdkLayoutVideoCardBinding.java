/*
 * Binds the video card layout's seven child views into one object with a typed field for each.
 * inflate adds the layout's views into the caller's parent and binds that parent, which then
 * serves as the root returned by getRoot. bind looks the views up one at a time and throws, naming
 * the first missing id, if any is absent.
 */
package ru.vellanix.playersdk.atv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.vellanix.playersdk.atv.R;
import ru.vellanix.playersdk.atv.widget.AutoMaxLinesTextView;
import ru.vellanix.playersdk.atv.widget.RoundCornersImageView;

public final class PlayerSdkLayoutVideoCardBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final View background;

  @NonNull
  public final ImageView badge;

  @NonNull
  public final AppCompatTextView duration;

  @NonNull
  public final View foreground;

  @NonNull
  public final RoundCornersImageView image;

  @NonNull
  public final AppCompatTextView subtitle;

  @NonNull
  public final AutoMaxLinesTextView title;

  /**
   * Arguments are positional and several share a type: three plain Views and two
   * AppCompatTextViews. Reordering them in a call would still compile but would assign views to
   * the wrong fields.
   */
  private PlayerSdkLayoutVideoCardBinding(@NonNull View rootView, @NonNull View background,
      @NonNull ImageView badge, @NonNull AppCompatTextView duration, @NonNull View foreground,
      @NonNull RoundCornersImageView image, @NonNull AppCompatTextView subtitle,
      @NonNull AutoMaxLinesTextView title) {
    this.rootView = rootView;
    this.background = background;
    this.badge = badge;
    this.duration = duration;
    this.foreground = foreground;
    this.image = image;
    this.subtitle = subtitle;
    this.title = title;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static PlayerSdkLayoutVideoCardBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // Attaches the inflated views to parent; without that, bind on parent would not find them.
    inflater.inflate(R.layout.player_sdk_layout_video_card, parent);
    return bind(parent);
  }

  @NonNull
  public static PlayerSdkLayoutVideoCardBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run background, badge, duration, foreground, image, subtitle, title. If badge and
    // title are both missing, the break at badge leaves id on badge, so only badge is reported.
    missingId: {
      id = R.id.background;
      View background = ViewBindings.findChildViewById(rootView, id);
      if (background == null) {
        break missingId;
      }

      id = R.id.badge;
      // A view found under this id that is not an ImageView throws ClassCastException on
      // assignment.
      ImageView badge = ViewBindings.findChildViewById(rootView, id);
      if (badge == null) {
        break missingId;
      }

      id = R.id.duration;
      AppCompatTextView duration = ViewBindings.findChildViewById(rootView, id);
      if (duration == null) {
        break missingId;
      }

      id = R.id.foreground;
      // foreground, like background, accepts any View, so its lookup can only fail when the id is
      // absent.
      View foreground = ViewBindings.findChildViewById(rootView, id);
      if (foreground == null) {
        break missingId;
      }

      id = R.id.image;
      RoundCornersImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      id = R.id.subtitle;
      AppCompatTextView subtitle = ViewBindings.findChildViewById(rootView, id);
      if (subtitle == null) {
        break missingId;
      }

      id = R.id.title;
      // title must be an AutoMaxLinesTextView, not just any text view; a plain text view with this
      // id throws ClassCastException.
      AutoMaxLinesTextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      return new PlayerSdkLayoutVideoCardBinding(rootView, background, badge, duration, foreground,
          image, subtitle, title);
    }
    // id still holds the lookup that broke out, so the message names exactly that resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
