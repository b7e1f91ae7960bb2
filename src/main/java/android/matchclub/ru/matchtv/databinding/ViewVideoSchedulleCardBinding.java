/*
 * Binds the eight required children of R.layout.view_video_schedulle_card, rooted in a
 * LinearLayout, into final typed fields. The inflate overloads inflate that layout and pass the
 * root to bind. bind looks up each ID in order and builds the binding only once all of them are
 * found; the first missing one ends the method with a NullPointerException naming it.
 */
package android.matchclub.ru.matchtv.databinding;

import android.matchclub.ru.matchtv.R;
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

/**
 * The root here is a LinearLayout rather than the FrameLayout used by the card bindings, so
 * getRoot, the constructor and the cast in bind all use that type.
 */
public final class ViewVideoSchedulleCardBinding implements ViewBinding {
  /**
   * Private, returned by getRoot, and always the same view that bind received.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView descriptionText;

  @NonNull
  public final LinearLayout infoField;

  @NonNull
  public final ImageView mainImage;

  @NonNull
  public final ImageView play;

  @NonNull
  public final SimpleProgressBar progress;

  @NonNull
  public final TextView timeText;

  @NonNull
  public final TextView title;

  @NonNull
  public final FrameLayout videoPreview;

  /**
   * Only bind calls this, once every argument has been found and is non-null.
   */
  private ViewVideoSchedulleCardBinding(@NonNull LinearLayout rootView,
      @NonNull TextView descriptionText, @NonNull LinearLayout infoField,
      @NonNull ImageView mainImage, @NonNull ImageView play, @NonNull SimpleProgressBar progress,
      @NonNull TextView timeText, @NonNull TextView title, @NonNull FrameLayout videoPreview) {
    this.rootView = rootView;
    this.descriptionText = descriptionText;
    this.infoField = infoField;
    this.mainImage = mainImage;
    this.play = play;
    this.progress = progress;
    this.timeText = timeText;
    this.title = title;
    this.videoPreview = videoPreview;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewVideoSchedulleCardBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and without attaching, so the caller must place the returned view.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewVideoSchedulleCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is kept false so inflate returns this layout's root, not parent, and bind can
    // find its children under it; parent only shapes the layout params.
    View root = inflater.inflate(R.layout.view_video_schedulle_card, parent, false);
    // If attachToParent is true, parent must be non-null, or addView throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewVideoSchedulleCardBinding bind(@NonNull View rootView) {
    // Each failed lookup breaks out to report the ID of the missing view.
    int id;
    // The order of the checks fixes which ID is reported: if play and title are both missing, id
    // holds R.id.play at the break.
    missingId: {
      id = R.id.description_text;
      TextView descriptionText = ViewBindings.findChildViewById(rootView, id);
      if (descriptionText == null) {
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

      id = R.id.play;
      ImageView play = ViewBindings.findChildViewById(rootView, id);
      if (play == null) {
        break missingId;
      }

      id = R.id.progress;
      SimpleProgressBar progress = ViewBindings.findChildViewById(rootView, id);
      if (progress == null) {
        break missingId;
      }

      id = R.id.time_text;
      TextView timeText = ViewBindings.findChildViewById(rootView, id);
      if (timeText == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.video_preview;
      FrameLayout videoPreview = ViewBindings.findChildViewById(rootView, id);
      if (videoPreview == null) {
        break missingId;
      }

      // Requires a LinearLayout root; any other root type throws ClassCastException here.
      return new ViewVideoSchedulleCardBinding((LinearLayout) rootView, descriptionText, infoField,
          mainImage, play, progress, timeText, title, videoPreview);
    }
    // The message gives the package:id/entry name of the first missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
