/*
 * Binds the thirteen required children of the view_channel_card_v2 layout to public final fields
 * so callers skip repeated lookups. inflate creates the layout, attaches it only when asked, and
 * hands the root to bind; bind can also be called on a view inflated elsewhere. Construction
 * happens only when every lookup succeeds; otherwise bind throws and no instance exists, so each
 * field on a live instance is non-null.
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
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;

public final class ViewChannelCardV2Binding implements ViewBinding {
  /**
   * Holds the view given to bind, as a FrameLayout; getRoot returns this field.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView channelImage;

  @NonNull
  public final ImageView channelImage1;

  @NonNull
  public final TextView descriptionText;

  @NonNull
  public final FrameLayout focused;

  @NonNull
  public final FrameLayout glow;

  @NonNull
  public final AdjustableImageView imgLogo;

  @NonNull
  public final AdjustableImageView imgLogo1;

  @NonNull
  public final LinearLayout info;

  @NonNull
  public final MaterialCardView main;

  @NonNull
  public final ImageView mainPlay;

  @NonNull
  public final TextView pg;

  @NonNull
  public final SimpleProgressBar progress;

  @NonNull
  public final FrameLayout videoPreview;

  /**
   * Only reachable from bind, after each child lookup has produced a non-null view.
   */
  private ViewChannelCardV2Binding(@NonNull FrameLayout rootView, @NonNull ImageView channelImage,
      @NonNull ImageView channelImage1, @NonNull TextView descriptionText,
      @NonNull FrameLayout focused, @NonNull FrameLayout glow, @NonNull AdjustableImageView imgLogo,
      @NonNull AdjustableImageView imgLogo1, @NonNull LinearLayout info,
      @NonNull MaterialCardView main, @NonNull ImageView mainPlay, @NonNull TextView pg,
      @NonNull SimpleProgressBar progress, @NonNull FrameLayout videoPreview) {
    this.rootView = rootView;
    this.channelImage = channelImage;
    this.channelImage1 = channelImage1;
    this.descriptionText = descriptionText;
    this.focused = focused;
    this.glow = glow;
    this.imgLogo = imgLogo;
    this.imgLogo1 = imgLogo1;
    this.info = info;
    this.main = main;
    this.mainPlay = mainPlay;
    this.pg = pg;
    this.progress = progress;
    this.videoPreview = videoPreview;
  }

  /**
   * The root is the card itself even when inflate added it to a parent.
   */
  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * Equivalent to passing a null parent and false; the inflated root gets no LayoutParams until a
   * container adds it.
   */
  @NonNull
  public static ViewChannelCardV2Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * A true attachToParent with a null parent fails in parent.addView with NullPointerException, so
   * callers must supply a parent whenever they ask for attachment.
   */
  @NonNull
  public static ViewChannelCardV2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing attachToRoot false keeps the returned view as the card root, which bind needs; with
    // true the inflater would return the parent. The parent still supplies LayoutParams for the
    // root.
    View root = inflater.inflate(R.layout.view_channel_card_v2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Children are checked in the order below, so the exception names the first absent one only.
   */
  @NonNull
  public static ViewChannelCardV2Binding bind(@NonNull View rootView) {
    // On the first missing child, breaks out with its id for the error message.
    int id;
    missingId: {
      // Each id is written before its lookup, which leaves the failing id in place after the
      // break; for example, a missing imgLogo means five lookups succeeded and id equals
      // R.id.imgLogo.
      id = R.id.channel_image;
      ImageView channelImage = ViewBindings.findChildViewById(rootView, id);
      if (channelImage == null) {
        break missingId;
      }

      id = R.id.channel_image1;
      ImageView channelImage1 = ViewBindings.findChildViewById(rootView, id);
      if (channelImage1 == null) {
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

      id = R.id.imgLogo;
      AdjustableImageView imgLogo = ViewBindings.findChildViewById(rootView, id);
      if (imgLogo == null) {
        break missingId;
      }

      id = R.id.imgLogo1;
      AdjustableImageView imgLogo1 = ViewBindings.findChildViewById(rootView, id);
      if (imgLogo1 == null) {
        break missingId;
      }

      id = R.id.info;
      LinearLayout info = ViewBindings.findChildViewById(rootView, id);
      if (info == null) {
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

      id = R.id.video_preview;
      FrameLayout videoPreview = ViewBindings.findChildViewById(rootView, id);
      if (videoPreview == null) {
        break missingId;
      }

      // Casting only after all lookups succeed means a non-FrameLayout root raises
      // ClassCastException instead of the missing-view error.
      return new ViewChannelCardV2Binding((FrameLayout) rootView, channelImage, channelImage1,
          descriptionText, focused, glow, imgLogo, imgLogo1, info, main, mainPlay, pg, progress,
          videoPreview);
    }
    // The name comes back as package:type/entry, so a missing imgLogo produces "Missing required
    // view with ID: " plus the app package and ":id/imgLogo".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
