/*
 * Binds the view_profile_product_card layout, whose root is a LinearLayout, to seven typed child
 * references. The two inflate overloads both hand the inflated root to bind. bind resolves each
 * child once and builds an immutable holder, or throws naming the first child it could not find.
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

public final class ViewProfileProductCardBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FrameLayout back;

  @NonNull
  public final TextView description;

  /**
   * A container view, exposed as LinearLayout so callers can add or reorder children without
   * casting.
   */
  @NonNull
  public final LinearLayout infoField;

  @NonNull
  public final ImageView mainImage;

  @NonNull
  public final TextView price;

  @NonNull
  public final TextView title;

  @NonNull
  public final FrameLayout videoPreview;

  /**
   * Only bind calls this constructor, after every reference has been resolved to a non-null view.
   */
  private ViewProfileProductCardBinding(@NonNull LinearLayout rootView,
      @NonNull FrameLayout back, @NonNull TextView description, @NonNull LinearLayout infoField,
      @NonNull ImageView mainImage, @NonNull TextView price, @NonNull TextView title,
      @NonNull FrameLayout videoPreview) {
    this.rootView = rootView;
    this.back = back;
    this.description = description;
    this.infoField = infoField;
    this.mainImage = mainImage;
    this.price = price;
    this.title = title;
    this.videoPreview = videoPreview;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewProfileProductCardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewProfileProductCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false even when a parent is given, so the value returned and passed to bind is the
    // card's own root. The parent still supplies layout params.
    View root = inflater.inflate(R.layout.view_profile_product_card, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewProfileProductCardBinding bind(@NonNull View rootView) {
    // Each lookup breaks out with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.back;
      FrameLayout back = ViewBindings.findChildViewById(rootView, id);
      if (back == null) {
        break missingId;
      }

      id = R.id.description;
      TextView description = ViewBindings.findChildViewById(rootView, id);
      if (description == null) {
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

      id = R.id.price;
      TextView price = ViewBindings.findChildViewById(rootView, id);
      if (price == null) {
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

      // The root cast happens last, so a missing child is reported before a wrong root type.
      return new ViewProfileProductCardBinding((LinearLayout) rootView, back, description,
          infoField, mainImage, price, title, videoPreview);
    }
    // Resolves the id saved at the break into its resource name, so the exception text identifies
    // the view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
