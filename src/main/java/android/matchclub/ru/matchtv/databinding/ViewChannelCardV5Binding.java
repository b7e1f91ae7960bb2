/*
 * Holds typed references to thirteen required views of the view_channel_card_v5 layout, below a
 * FrameLayout root. Inflation never attaches directly: it optionally adds the root to the parent,
 * then hands the root to bind. bind walks the ids in a fixed order, stops at the first view it
 * cannot find and throws with that id's resource name. The root is cast and the binding built only
 * when every lookup succeeds. Here main is a card found by id, not the root, and a second card,
 * img, is looked up separately.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;

public final class ViewChannelCardV5Binding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView btn;

  @NonNull
  public final ImageView channelImage;

  @NonNull
  public final TextView descriptionText;

  @NonNull
  public final ImageView hiresLogo;

  /**
   * A MaterialCardView distinct from main; both are found by id beneath the root.
   */
  @NonNull
  public final MaterialCardView img;

  @NonNull
  public final AdjustableImageView imgLogo;

  /**
   * Looked up by id like every other field here, so it is a different object from the FrameLayout
   * that getRoot() returns.
   */
  @NonNull
  public final MaterialCardView main;

  @NonNull
  public final ImageView multicamLogo;

  @NonNull
  public final TextView pg;

  @NonNull
  public final ImageView productLogo;

  @NonNull
  public final SimpleProgressBar progress;

  @NonNull
  public final TextView time;

  @NonNull
  public final TextView title;

  private ViewChannelCardV5Binding(@NonNull FrameLayout rootView, @NonNull TextView btn,
      @NonNull ImageView channelImage, @NonNull TextView descriptionText,
      @NonNull ImageView hiresLogo, @NonNull MaterialCardView img,
      @NonNull AdjustableImageView imgLogo, @NonNull MaterialCardView main,
      @NonNull ImageView multicamLogo, @NonNull TextView pg, @NonNull ImageView productLogo,
      @NonNull SimpleProgressBar progress, @NonNull TextView time, @NonNull TextView title) {
    this.rootView = rootView;
    this.btn = btn;
    this.channelImage = channelImage;
    this.descriptionText = descriptionText;
    this.hiresLogo = hiresLogo;
    this.img = img;
    this.imgLogo = imgLogo;
    this.main = main;
    this.multicamLogo = multicamLogo;
    this.pg = pg;
    this.productLogo = productLogo;
    this.progress = progress;
    this.time = time;
    this.title = title;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewChannelCardV5Binding inflate(@NonNull LayoutInflater inflater) {
    // Nothing is attached and no parent supplies layout params for the root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewChannelCardV5Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false even when a parent is given. The parent only supplies layout params,
    // and the single attach is the addView below.
    View root = inflater.inflate(R.layout.view_channel_card_v5, parent, false);
    // Requires a non-null parent whenever attachToParent is true; addView on a null parent throws
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewChannelCardV5Binding bind(@NonNull View rootView) {
    // A missing view breaks out with its id, which is reported in the exception below.
    int id;
    missingId: {
      // Each step assigns id before the lookup, so on a break the id is the one that failed. If
      // btn and channel_image exist but description_text does not, the message names
      // description_text, and none of the later views are looked up.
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

      id = R.id.hires_logo;
      ImageView hiresLogo = ViewBindings.findChildViewById(rootView, id);
      if (hiresLogo == null) {
        break missingId;
      }

      id = R.id.img;
      // The found view is assigned to a MaterialCardView variable. A view with this id that is
      // some other class fails with ClassCastException, not the missing-id message.
      MaterialCardView img = ViewBindings.findChildViewById(rootView, id);
      if (img == null) {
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

      id = R.id.multicam_logo;
      ImageView multicamLogo = ViewBindings.findChildViewById(rootView, id);
      if (multicamLogo == null) {
        break missingId;
      }

      id = R.id.pg;
      TextView pg = ViewBindings.findChildViewById(rootView, id);
      if (pg == null) {
        break missingId;
      }

      id = R.id.product_logo;
      ImageView productLogo = ViewBindings.findChildViewById(rootView, id);
      if (productLogo == null) {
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

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // All thirteen lookups succeeded; only now is the root cast. A root that is not a
      // FrameLayout throws ClassCastException here, after the child checks.
      return new ViewChannelCardV5Binding((FrameLayout) rootView, btn, channelImage, descriptionText,
          hiresLogo, img, imgLogo, main, multicamLogo, pg, productLogo, progress, time, title);
    }
    // Only a break reaches this point. The message carries the full resource name of the first
    // missing id rather than its raw int.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
