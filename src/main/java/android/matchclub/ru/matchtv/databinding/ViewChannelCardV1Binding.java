/*
 * Gives typed access to the child views of the view_channel_card_v1 layout so callers read them as
 * fields instead of looking each one up. An instance comes either from inflate, which inflates the
 * layout and passes the new root on to bind, or from bind on a view already inflated from that
 * layout. bind finds all thirteen children in a fixed order and builds the object only when every
 * one is present, so no public field is ever null on an existing instance.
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

public final class ViewChannelCardV1Binding implements ViewBinding {
  /**
   * The exact view handed to bind, cast to FrameLayout; getRoot returns it.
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
   * Private, so instances come only from bind, which passes each argument after its lookup has
   * returned non-null.
   */
  private ViewChannelCardV1Binding(@NonNull FrameLayout rootView, @NonNull ImageView channelImage,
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
   * Returns the stored field itself; after inflate with attachToParent true this is still the card
   * root, not the parent it was added to.
   */
  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * With a null parent the inflater has no container to create LayoutParams from, so the root's
   * layout size attributes take no effect until the caller adds the view somewhere.
   */
  @NonNull
  public static ViewChannelCardV1Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * If attachToParent is true, parent must be non-null, because parent.addView is called on it
   * directly.
   */
  @NonNull
  public static ViewChannelCardV1Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false because with true the inflater returns the parent instead of the
    // card root, and bind would then search and cast the wrong view; parent is still passed so the
    // root gets matching LayoutParams.
    View root = inflater.inflate(R.layout.view_channel_card_v1, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Only the earliest absent id in the order below is reported, even when several are missing.
   */
  @NonNull
  public static ViewChannelCardV1Binding bind(@NonNull View rootView) {
    // On the first missing child, breaks out with its id for the error message.
    int id;
    missingId: {
      // id is set before each lookup so the break leaves the failing id in place; if glow is
      // absent, the four earlier lookups succeed and id holds R.id.glow.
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

      // The cast runs only after every child is found, so a root that is not a FrameLayout ends in
      // ClassCastException, not the missing-view message.
      return new ViewChannelCardV1Binding((FrameLayout) rootView, channelImage, channelImage1,
          descriptionText, focused, glow, imgLogo, imgLogo1, info, main, mainPlay, pg, progress,
          videoPreview);
    }
    // getResourceName gives the package:type/entry form, so a missing glow yields "Missing
    // required view with ID: " followed by the app package and ":id/glow".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
