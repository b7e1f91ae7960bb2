/*
 * Binds the view_channel_card_selected layout: a FrameLayout root holding five required children,
 * typed as an AdjustableImageView, a MaterialCardView, two ImageViews and a FrameLayout. inflate
 * creates the tree without attaching it, optionally adds it to the parent, and calls bind on the
 * root. bind finds each child by id in a fixed order and returns the binding only if none is
 * missing. Otherwise it throws a NullPointerException naming the first missing id.
 */
package android.matchclub.ru.matchtv.databinding;

import android.matchclub.ru.matchtv.R;
import android.matchclub.ru.matchtv.widgets.AdjustableImageView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;

public final class ViewChannelCardSelectedBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final AdjustableImageView imgLogo1;

  @NonNull
  public final MaterialCardView main;

  @NonNull
  public final ImageView mainImage1;

  @NonNull
  public final ImageView mainPlay;

  /**
   * This is a child FrameLayout found by id, separate from the FrameLayout root that getRoot
   * returns.
   */
  @NonNull
  public final FrameLayout videoPreview1;

  private ViewChannelCardSelectedBinding(@NonNull FrameLayout rootView,
      @NonNull AdjustableImageView imgLogo1, @NonNull MaterialCardView main,
      @NonNull ImageView mainImage1, @NonNull ImageView mainPlay,
      @NonNull FrameLayout videoPreview1) {
    this.rootView = rootView;
    this.imgLogo1 = imgLogo1;
    this.main = main;
    this.mainImage1 = mainImage1;
    this.mainPlay = mainPlay;
    this.videoPreview1 = videoPreview1;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewChannelCardSelectedBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewChannelCardSelectedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only shapes the root's layout params here; a null parent combined with
    // attachToParent true throws at addView.
    View root = inflater.inflate(R.layout.view_channel_card_selected, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewChannelCardSelectedBinding bind(@NonNull View rootView) {
    // Look up each required child; the first missing one is reported by its resource name.
    int id;
    // Breaking out of this block keeps id at the last attempted lookup, which is the child that
    // was missing.
    missingId: {
      // The lookup order is imgLogo1, main, main_image1, main_play, video_preview1. With main and
      // main_play both absent, the search stops at main and only that name appears in the message.
      id = R.id.imgLogo1;
      AdjustableImageView imgLogo1 = ViewBindings.findChildViewById(rootView, id);
      if (imgLogo1 == null) {
        break missingId;
      }

      id = R.id.main;
      MaterialCardView main = ViewBindings.findChildViewById(rootView, id);
      if (main == null) {
        break missingId;
      }

      id = R.id.main_image1;
      ImageView mainImage1 = ViewBindings.findChildViewById(rootView, id);
      if (mainImage1 == null) {
        break missingId;
      }

      id = R.id.main_play;
      ImageView mainPlay = ViewBindings.findChildViewById(rootView, id);
      if (mainPlay == null) {
        break missingId;
      }

      id = R.id.video_preview1;
      FrameLayout videoPreview1 = ViewBindings.findChildViewById(rootView, id);
      if (videoPreview1 == null) {
        break missingId;
      }

      // The cast throws ClassCastException when the layout's root is not a FrameLayout.
      return new ViewChannelCardSelectedBinding((FrameLayout) rootView, imgLogo1, main, mainImage1,
          mainPlay, videoPreview1);
    }
    // Converts the missing id to its resource name so the exception message is readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
