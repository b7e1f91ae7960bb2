/*
 * Binds an inflated view_video_middle_card tree to typed fields for a TextView, an
 * AdjustableImageView and an ImageView, plus a videoPreview field that holds the root FrameLayout
 * itself. The inflate overloads hand the tree to bind, which checks the three child IDs and then
 * calls the private constructor.
 */
package android.matchclub.ru.matchtv.databinding;

import android.matchclub.ru.matchtv.R;
import android.matchclub.ru.matchtv.widgets.AdjustableImageView;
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

public final class ViewVideoMiddleCardBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView descriptionText;

  @NonNull
  public final AdjustableImageView mainImage;

  @NonNull
  public final ImageView play;

  /**
   * Always the same object as rootView, since bind assigns it by casting the root rather than
   * looking it up.
   */
  @NonNull
  public final FrameLayout videoPreview;

  private ViewVideoMiddleCardBinding(@NonNull FrameLayout rootView,
      @NonNull TextView descriptionText, @NonNull AdjustableImageView mainImage,
      @NonNull ImageView play, @NonNull FrameLayout videoPreview) {
    this.rootView = rootView;
    this.descriptionText = descriptionText;
    this.mainImage = mainImage;
    this.play = play;
    this.videoPreview = videoPreview;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewVideoMiddleCardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewVideoMiddleCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached; with attachToParent true, addView attaches the root and requires parent
    // to be non-null.
    View root = inflater.inflate(R.layout.view_video_middle_card, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewVideoMiddleCardBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its ID.
    int id;
    // Only three IDs are searched; if description_text is found but main_image is not, id is
    // R.id.main_image and the message names it.
    missingId: {
      id = R.id.description_text;
      TextView descriptionText = ViewBindings.findChildViewById(rootView, id);
      if (descriptionText == null) {
        break missingId;
      }

      id = R.id.main_image;
      AdjustableImageView mainImage = ViewBindings.findChildViewById(rootView, id);
      if (mainImage == null) {
        break missingId;
      }

      id = R.id.play;
      ImageView play = ViewBindings.findChildViewById(rootView, id);
      if (play == null) {
        break missingId;
      }

      // No lookup is done for this field, so it cannot trigger the missing-view error; a root that
      // is not a FrameLayout fails here with ClassCastException instead.
      FrameLayout videoPreview = (FrameLayout) rootView;

      return new ViewVideoMiddleCardBinding((FrameLayout) rootView, descriptionText, mainImage,
          play, videoPreview);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
