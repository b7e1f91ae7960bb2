/*
 * Gives typed access to the view_product_card layout: a LinearLayout root with an info_field
 * layout, a main_image, price and title text views and a video_preview frame. inflate builds the
 * tree and passes the root to bind. bind finds all five children by ID and builds the holder only
 * if each one exists; otherwise it throws a NullPointerException naming the first missing child.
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

public final class ViewProductCardBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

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

  private ViewProductCardBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout infoField,
      @NonNull ImageView mainImage, @NonNull TextView price, @NonNull TextView title,
      @NonNull FrameLayout videoPreview) {
    this.rootView = rootView;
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
  public static ViewProductCardBinding inflate(@NonNull LayoutInflater inflater) {
    // The root is returned unattached; there is no parent to derive layout params from.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewProductCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used for layout params only; attaching waits for the next step, which requires
    // parent to be non-null.
    View root = inflater.inflate(R.layout.view_product_card, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewProductCardBinding bind(@NonNull View rootView) {
    // Leaves the block with the ID of the first missing child view.
    int id;
    missingId: {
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
      // Because findChildViewById casts to the assigned type, a child with ID video_preview that
      // is not a FrameLayout throws ClassCastException here.
      FrameLayout videoPreview = ViewBindings.findChildViewById(rootView, id);
      if (videoPreview == null) {
        break missingId;
      }

      return new ViewProductCardBinding((LinearLayout) rootView, infoField, mainImage, price, title,
          videoPreview);
    }
    // id names the failed lookup: if info_field and main_image exist but price does not, the
    // message ends in ...:id/price and title is never checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
