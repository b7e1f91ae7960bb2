/*
 * Binds a channel card that uses the broadcast card's view ids plus a logo image and a
 * ProgressBar, nine views in all. Its layout is inflated into a parent the caller supplies, and
 * that parent becomes the binding's root. bind then finds each view by id in a fixed order and
 * throws with the resource name of the first one missing.
 */
package ru.vellanix.playersdk.atv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.vellanix.playersdk.atv.R;
import ru.vellanix.playersdk.atv.widget.AutoMaxLinesTextView;
import ru.vellanix.playersdk.atv.widget.RoundCornersImageView;

public final class PlayerSdkLayoutChannelCardBinding implements ViewBinding {
  /**
   * The caller's container when the binding comes from inflate, or whatever view bind received; no
   * particular class is required.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final AppCompatTextView ageRestrictions;

  @NonNull
  public final View background;

  @NonNull
  public final ImageView badge;

  @NonNull
  public final View foreground;

  @NonNull
  public final RoundCornersImageView image;

  @NonNull
  public final ImageView logo;

  /**
   * A ProgressBar found by the progress id; nothing here sets its value, only the reference is
   * held.
   */
  @NonNull
  public final ProgressBar progress;

  @NonNull
  public final AppCompatTextView subtitle;

  @NonNull
  public final AutoMaxLinesTextView title;

  private PlayerSdkLayoutChannelCardBinding(@NonNull View rootView,
      @NonNull AppCompatTextView ageRestrictions, @NonNull View background,
      @NonNull ImageView badge, @NonNull View foreground, @NonNull RoundCornersImageView image,
      @NonNull ImageView logo, @NonNull ProgressBar progress, @NonNull AppCompatTextView subtitle,
      @NonNull AutoMaxLinesTextView title) {
    this.rootView = rootView;
    this.ageRestrictions = ageRestrictions;
    this.background = background;
    this.badge = badge;
    this.foreground = foreground;
    this.image = image;
    this.logo = logo;
    this.progress = progress;
    this.subtitle = subtitle;
    this.title = title;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  /**
   * parent is required and always receives the card's content, so this card cannot be inflated
   * detached.
   */
  @NonNull
  public static PlayerSdkLayoutChannelCardBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // Fails with the message parent before any inflation when a caller passes null despite the
    // @NonNull contract.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The attaching form of LayoutInflater.inflate; it returns parent itself, so the result is
    // discarded.
    inflater.inflate(R.layout.player_sdk_layout_channel_card, parent);
    // Binds parent rather than an inflated root, because the content has no separate root; lookups
    // run through all of parent's descendants.
    return bind(parent);
  }

  /**
   * Nine lookups run from age_restrictions to title, and the first null ends them and sets the id
   * reported in the error.
   */
  @NonNull
  public static PlayerSdkLayoutChannelCardBinding bind(@NonNull View rootView) {
    // Leaves the block at the first missing view, keeping its id for the error.
    int id;
    missingId: {
      id = R.id.age_restrictions;
      AppCompatTextView ageRestrictions = ViewBindings.findChildViewById(rootView, id);
      if (ageRestrictions == null) {
        break missingId;
      }

      id = R.id.background;
      View background = ViewBindings.findChildViewById(rootView, id);
      if (background == null) {
        break missingId;
      }

      id = R.id.badge;
      ImageView badge = ViewBindings.findChildViewById(rootView, id);
      if (badge == null) {
        break missingId;
      }

      id = R.id.foreground;
      View foreground = ViewBindings.findChildViewById(rootView, id);
      if (foreground == null) {
        break missingId;
      }

      id = R.id.image;
      RoundCornersImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      // logo and progress are checked between image and subtitle, so a card missing both logo and
      // title reports logo.
      id = R.id.logo;
      ImageView logo = ViewBindings.findChildViewById(rootView, id);
      if (logo == null) {
        break missingId;
      }

      id = R.id.progress;
      ProgressBar progress = ViewBindings.findChildViewById(rootView, id);
      if (progress == null) {
        break missingId;
      }

      id = R.id.subtitle;
      AppCompatTextView subtitle = ViewBindings.findChildViewById(rootView, id);
      if (subtitle == null) {
        break missingId;
      }

      id = R.id.title;
      AutoMaxLinesTextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // No cast is applied here, unlike the bindings whose root has a fixed class.
      return new PlayerSdkLayoutChannelCardBinding(rootView, ageRestrictions, background, badge,
          foreground, image, logo, progress, subtitle, title);
    }
    // The id left from the last lookup is the one that failed, and it is turned into its resource
    // name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
