/*
 * Binds seven required children of R.layout.view_video_schedulle_card_ex, under a LinearLayout
 * root, into final typed fields. The flow matches the other bindings: inflate inflates the layout,
 * and bind resolves each child by ID in a fixed order before calling the private constructor. A
 * missing child ends bind with a NullPointerException naming it.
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
 * No title lookup is made here, so bind accepts any LinearLayout root whose children carry these
 * seven IDs with matching types, whatever else it contains.
 */
public final class ViewVideoSchedulleCardExBinding implements ViewBinding {
  /**
   * Private, exposed only through getRoot, and the same view that was passed to bind.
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
  public final FrameLayout videoPreview;

  /**
   * Reached only from bind, after all seven lookups have returned non-null views.
   */
  private ViewVideoSchedulleCardExBinding(@NonNull LinearLayout rootView,
      @NonNull TextView descriptionText, @NonNull LinearLayout infoField,
      @NonNull ImageView mainImage, @NonNull ImageView play, @NonNull SimpleProgressBar progress,
      @NonNull TextView timeText, @NonNull FrameLayout videoPreview) {
    this.rootView = rootView;
    this.descriptionText = descriptionText;
    this.infoField = infoField;
    this.mainImage = mainImage;
    this.play = play;
    this.progress = progress;
    this.timeText = timeText;
    this.videoPreview = videoPreview;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewVideoSchedulleCardExBinding inflate(@NonNull LayoutInflater inflater) {
    // Detached inflate: no parent and no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewVideoSchedulleCardExBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false, the returned view is the inflated root itself, which is what bind
    // searches; parent only supplies layout params.
    View root = inflater.inflate(R.layout.view_video_schedulle_card_ex, parent, false);
    // parent must not be null when attachToParent is true, or addView throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewVideoSchedulleCardExBinding bind(@NonNull View rootView) {
    // Each failed lookup breaks out to report the ID of the missing view.
    int id;
    // id survives the labeled block, so after a break it names the first failed lookup, for
    // example R.id.info_field when that child is absent.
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

      id = R.id.video_preview;
      FrameLayout videoPreview = ViewBindings.findChildViewById(rootView, id);
      if (videoPreview == null) {
        break missingId;
      }

      // The root must be a LinearLayout, or this cast throws ClassCastException.
      return new ViewVideoSchedulleCardExBinding((LinearLayout) rootView, descriptionText, infoField,
          mainImage, play, progress, timeText, videoPreview);
    }
    // Uses the package:id/entry resource name so the error points to the layout ID that is
    // missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
