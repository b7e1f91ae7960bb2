/*
 * Binds the view_channel_card_unselected layout: a FrameLayout root with seven required children,
 * including a MaterialCardView, an AdjustableImageView and a SimpleProgressBar. inflate builds the
 * tree detached, attaches it to the parent only when asked, and hands the root to bind. bind
 * searches the root's descendants for each id in order and constructs the binding only when all
 * seven are found. The first missing child ends the search and is named in a NullPointerException.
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

public final class ViewChannelCardUnselectedBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView descriptionText;

  @NonNull
  public final AdjustableImageView imgLogo;

  @NonNull
  public final LinearLayout layout1;

  @NonNull
  public final MaterialCardView main;

  @NonNull
  public final ImageView mainImage;

  @NonNull
  public final SimpleProgressBar progress;

  @NonNull
  public final FrameLayout videoPreview;

  /**
   * Private, so instances exist only after bind has confirmed that every child is non-null.
   */
  private ViewChannelCardUnselectedBinding(@NonNull FrameLayout rootView,
      @NonNull TextView descriptionText, @NonNull AdjustableImageView imgLogo,
      @NonNull LinearLayout layout1, @NonNull MaterialCardView main, @NonNull ImageView mainImage,
      @NonNull SimpleProgressBar progress, @NonNull FrameLayout videoPreview) {
    this.rootView = rootView;
    this.descriptionText = descriptionText;
    this.imgLogo = imgLogo;
    this.layout1 = layout1;
    this.main = main;
    this.mainImage = mainImage;
    this.progress = progress;
    this.videoPreview = videoPreview;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewChannelCardUnselectedBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewChannelCardUnselectedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent provides layout params for the root but is not attached by the inflater. The
    // addView below does the attaching and needs a non-null parent.
    View root = inflater.inflate(R.layout.view_channel_card_unselected, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewChannelCardUnselectedBinding bind(@NonNull View rootView) {
    // Look up each required child; the first missing one is reported by its resource name.
    int id;
    // Each check sets id before the lookup, so a break leaves id at the child that could not be
    // found.
    missingId: {
      // Order is description_text, imgLogo, layout1, main, main_image, progress, video_preview. If
      // only layout1 and video_preview are absent, the break happens at layout1 and video_preview
      // is never checked.
      id = R.id.description_text;
      TextView descriptionText = ViewBindings.findChildViewById(rootView, id);
      if (descriptionText == null) {
        break missingId;
      }

      id = R.id.imgLogo;
      AdjustableImageView imgLogo = ViewBindings.findChildViewById(rootView, id);
      if (imgLogo == null) {
        break missingId;
      }

      id = R.id.layout1;
      LinearLayout layout1 = ViewBindings.findChildViewById(rootView, id);
      if (layout1 == null) {
        break missingId;
      }

      id = R.id.main;
      MaterialCardView main = ViewBindings.findChildViewById(rootView, id);
      if (main == null) {
        break missingId;
      }

      id = R.id.main_image;
      ImageView mainImage = ViewBindings.findChildViewById(rootView, id);
      if (mainImage == null) {
        break missingId;
      }

      id = R.id.progress;
      // The assignment casts to SimpleProgressBar, so a view of another type with this id throws
      // ClassCastException rather than the missing-view error.
      SimpleProgressBar progress = ViewBindings.findChildViewById(rootView, id);
      if (progress == null) {
        break missingId;
      }

      id = R.id.video_preview;
      FrameLayout videoPreview = ViewBindings.findChildViewById(rootView, id);
      if (videoPreview == null) {
        break missingId;
      }

      // The cast requires a FrameLayout root and throws ClassCastException otherwise, after all
      // seven lookups succeed.
      return new ViewChannelCardUnselectedBinding((FrameLayout) rootView, descriptionText, imgLogo,
          layout1, main, mainImage, progress, videoPreview);
    }
    // Turns the numeric id into its package:type/entry resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
