/*
 * Binds the view_tvprogram_card_old layout to six typed children under a LinearLayout root. bind
 * is the single place the fields are filled: it looks each child up by id, stops at the first one
 * absent, and otherwise builds the instance through the private constructor. The two inflate
 * overloads only create the view tree and pass it on to bind.
 */
package android.matchclub.ru.matchtv.databinding;

import android.matchclub.ru.matchtv.R;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ViewTvprogramCardOldBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView descriptionText;

  @NonNull
  public final LinearLayout infoField;

  /**
   * Unlike the lock field of the translation card binding, which is a FrameLayout, lock here is a
   * TextView, so a layout that puts another class under R.id.lock fails in bind with
   * ClassCastException.
   */
  @NonNull
  public final TextView lock;

  @NonNull
  public final ImageView mainImage;

  @NonNull
  public final TextView timeText;

  @NonNull
  public final TextView titleText;

  /**
   * Private; only bind calls it, once all six lookups have succeeded.
   */
  private ViewTvprogramCardOldBinding(@NonNull LinearLayout rootView,
      @NonNull TextView descriptionText, @NonNull LinearLayout infoField, @NonNull TextView lock,
      @NonNull ImageView mainImage, @NonNull TextView timeText, @NonNull TextView titleText) {
    this.rootView = rootView;
    this.descriptionText = descriptionText;
    this.infoField = infoField;
    this.lock = lock;
    this.mainImage = mainImage;
    this.timeText = timeText;
    this.titleText = titleText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewTvprogramCardOldBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewTvprogramCardOldBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates against parent for layout params but never attaches at this call; the explicit
    // addView below does that when asked, with parent required to be non-null.
    View root = inflater.inflate(R.layout.view_tvprogram_card_old, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewTvprogramCardOldBinding bind(@NonNull View rootView) {
    // Each lookup breaks out with the id of the first missing view.
    int id;
    // Any break lands after this block with id naming the missing child; for example a layout
    // lacking title_text passes five checks and reports title_text.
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

      id = R.id.lock;
      TextView lock = ViewBindings.findChildViewById(rootView, id);
      if (lock == null) {
        break missingId;
      }

      id = R.id.main_image;
      ImageView mainImage = ViewBindings.findChildViewById(rootView, id);
      if (mainImage == null) {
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

      return new ViewTvprogramCardOldBinding((LinearLayout) rootView, descriptionText, infoField,
          lock, mainImage, timeText, titleText);
    }
    // Builds the message from the resource name, not the number, for example one ending in
    // id/lock.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
