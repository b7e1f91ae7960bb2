/*
 * Binds a broadcast card whose views are inflated straight into a parent the caller supplies, not
 * under a root of their own. inflate attaches the layout's content to that parent and then binds
 * the parent, so the binding's root is the caller's container. bind resolves seven views,
 * including plain View background and foreground layers, and throws naming the first id it cannot
 * find.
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

public final class PlayerSdkLayoutBroadcastCardBinding implements ViewBinding {
  /**
   * Typed as plain View because the root is whatever container the caller passed, not a class
   * fixed by the layout.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final AppCompatTextView ageRestrictions;

  /**
   * background and foreground are looked up as plain View, so a view of any class with those ids
   * satisfies bind.
   */
  @NonNull
  public final View background;

  @NonNull
  public final ImageView badge;

  @NonNull
  public final View foreground;

  @NonNull
  public final RoundCornersImageView image;

  @NonNull
  public final AppCompatTextView subtitle;

  @NonNull
  public final AutoMaxLinesTextView title;

  private PlayerSdkLayoutBroadcastCardBinding(@NonNull View rootView,
      @NonNull AppCompatTextView ageRestrictions, @NonNull View background,
      @NonNull ImageView badge, @NonNull View foreground, @NonNull RoundCornersImageView image,
      @NonNull AppCompatTextView subtitle, @NonNull AutoMaxLinesTextView title) {
    this.rootView = rootView;
    this.ageRestrictions = ageRestrictions;
    this.background = background;
    this.badge = badge;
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

  /**
   * There is no attachToParent flag and no form without a parent: the content is always added to
   * parent.
   */
  @NonNull
  public static PlayerSdkLayoutBroadcastCardBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // A runtime check behind @NonNull, since without a parent the content would have no container
    // and bind would have no root.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The two-argument LayoutInflater.inflate attaches to parent and returns parent, so its result
    // is not kept.
    inflater.inflate(R.layout.player_sdk_layout_broadcast_card, parent);
    // Binds parent itself, so lookups search all of parent's descendants, and with duplicate ids
    // the first match in that subtree is used.
    return bind(parent);
  }

  /**
   * No cast is applied, so any View works as rootView as long as all seven ids are found beneath
   * it.
   */
  @NonNull
  public static PlayerSdkLayoutBroadcastCardBinding bind(@NonNull View rootView) {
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

      return new PlayerSdkLayoutBroadcastCardBinding(rootView, ageRestrictions, background, badge,
          foreground, image, subtitle, title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
