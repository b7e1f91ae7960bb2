/*
 * Binds the view_video_card layout to four typed children under a LinearLayout root. inflate
 * builds the tree, and bind looks up each child by id and fills the fields through the private
 * constructor. A missing child makes bind throw a NullPointerException naming that id.
 */
package android.matchclub.ru.matchtv.databinding;

import android.matchclub.ru.matchtv.R;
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

public final class ViewVideoCardBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView descriptionText;

  @NonNull
  public final ImageView mainImage;

  @NonNull
  public final ImageView play;

  /**
   * The only child typed as a FrameLayout; bind requires it under R.id.video_preview just like the
   * others.
   */
  @NonNull
  public final FrameLayout videoPreview;

  private ViewVideoCardBinding(@NonNull LinearLayout rootView, @NonNull TextView descriptionText,
      @NonNull ImageView mainImage, @NonNull ImageView play, @NonNull FrameLayout videoPreview) {
    this.rootView = rootView;
    this.descriptionText = descriptionText;
    this.mainImage = mainImage;
    this.play = play;
    this.videoPreview = videoPreview;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewVideoCardBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand for inflating with no parent and without attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewVideoCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false is passed to the inflater regardless of the flag; the flag is applied below, so bind
    // always receives the inflated root.
    View root = inflater.inflate(R.layout.view_video_card, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewVideoCardBinding bind(@NonNull View rootView) {
    // Each lookup breaks out with the id of the first missing view.
    int id;
    // The first null lookup breaks here with id recording it; with description_text present and
    // main_image absent, the message names main_image.
    missingId: {
      id = R.id.description_text;
      TextView descriptionText = ViewBindings.findChildViewById(rootView, id);
      if (descriptionText == null) {
        break missingId;
      }

      id = R.id.main_image;
      ImageView mainImage = ViewBindings.findChildViewById(rootView, id);
      if (mainImage == null) {
        break missingId;
      }

      id = R.id.play;
      ImageView play = ViewBindings.findChildViewById(rootView, id);
      if (play == null) {
        break missingId;
      }

      id = R.id.video_preview;
      FrameLayout videoPreview = ViewBindings.findChildViewById(rootView, id);
      if (videoPreview == null) {
        break missingId;
      }

      // Reached only when all four lookups returned views; the cast to LinearLayout then depends
      // on the root's class.
      return new ViewVideoCardBinding((LinearLayout) rootView, descriptionText, mainImage, play,
          videoPreview);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
