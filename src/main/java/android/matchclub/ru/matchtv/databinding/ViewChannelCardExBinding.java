/*
 * Binds the view_channel_card_ex layout, which has the same LinearLayout root and the same eight
 * required children as ViewChannelCardBinding; only the layout resource differs. inflate builds
 * the tree detached, optionally attaches it, and then calls bind. bind looks each child up among
 * the root's descendants in a fixed order and constructs the binding only if all are found. A
 * missing child ends the search and raises a NullPointerException carrying that child's resource
 * name.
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

public final class ViewChannelCardExBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView descriptionText;

  @NonNull
  public final AdjustableImageView imgLogo;

  @NonNull
  public final LinearLayout infoField;

  @NonNull
  public final ImageView mainImage;

  @NonNull
  public final SimpleProgressBar progress;

  @NonNull
  public final TextView timeText;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final FrameLayout videoPreview;

  /**
   * Reachable only through bind, so every field is guaranteed non-null once a binding exists.
   */
  private ViewChannelCardExBinding(@NonNull LinearLayout rootView,
      @NonNull TextView descriptionText, @NonNull AdjustableImageView imgLogo,
      @NonNull LinearLayout infoField, @NonNull ImageView mainImage,
      @NonNull SimpleProgressBar progress, @NonNull TextView timeText, @NonNull TextView titleText,
      @NonNull FrameLayout videoPreview) {
    this.rootView = rootView;
    this.descriptionText = descriptionText;
    this.imgLogo = imgLogo;
    this.infoField = infoField;
    this.mainImage = mainImage;
    this.progress = progress;
    this.timeText = timeText;
    this.titleText = titleText;
    this.videoPreview = videoPreview;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewChannelCardExBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewChannelCardExBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is given to the inflater only for the root's layout params. The root is added by
    // hand below, so attachToParent with a null parent fails at addView.
    View root = inflater.inflate(R.layout.view_channel_card_ex, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewChannelCardExBinding bind(@NonNull View rootView) {
    // Look up each required child; the first missing one is reported by its resource name.
    int id;
    // Every lookup writes id before searching, so breaking out leaves id at the missing child's id
    // for the message after the block.
    missingId: {
      // If descriptionText is present but imgLogo is missing, the second check breaks and id
      // equals R.id.imgLogo, so the message names imgLogo. The later children are never searched.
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

      id = R.id.info_field;
      LinearLayout infoField = ViewBindings.findChildViewById(rootView, id);
      if (infoField == null) {
        break missingId;
      }

      id = R.id.main_image;
      ImageView mainImage = ViewBindings.findChildViewById(rootView, id);
      if (mainImage == null) {
        break missingId;
      }

      id = R.id.progress;
      // The assignment casts the found view to SimpleProgressBar. A view of another type with this
      // id throws ClassCastException instead of the missing-view error.
      SimpleProgressBar progress = ViewBindings.findChildViewById(rootView, id);
      if (progress == null) {
        break missingId;
      }

      id = R.id.time_text;
      TextView timeText = ViewBindings.findChildViewById(rootView, id);
      if (timeText == null) {
        break missingId;
      }

      id = R.id.title_text;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.video_preview;
      FrameLayout videoPreview = ViewBindings.findChildViewById(rootView, id);
      if (videoPreview == null) {
        break missingId;
      }

      // The root must be a LinearLayout; otherwise this cast throws ClassCastException even though
      // every child was found.
      return new ViewChannelCardExBinding((LinearLayout) rootView, descriptionText, imgLogo,
          infoField, mainImage, progress, timeText, titleText, videoPreview);
    }
    // Resolves the id to its full resource name for the message. A missing child is signalled by a
    // NullPointerException, not by a layout-specific error type.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
