/*
 * Gives typed access to the view_options_item layout: a LinearLayout root with an image and two
 * text views. inflate builds the tree and hands the root to bind. bind looks up image_option,
 * text_option_title and text_option_value in that order and returns a holder only when all three
 * exist; the first missing one is named in a NullPointerException.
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

public final class ViewOptionsItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView imageOption;

  /**
   * Holds the root itself, so layoutDetail and getRoot() are the same object.
   */
  @NonNull
  public final LinearLayout layoutDetail;

  @NonNull
  public final TextView textOptionTitle;

  @NonNull
  public final TextView textOptionValue;

  private ViewOptionsItemBinding(@NonNull LinearLayout rootView, @NonNull ImageView imageOption,
      @NonNull LinearLayout layoutDetail, @NonNull TextView textOptionTitle,
      @NonNull TextView textOptionValue) {
    this.rootView = rootView;
    this.imageOption = imageOption;
    this.layoutDetail = layoutDetail;
    this.textOptionTitle = textOptionTitle;
    this.textOptionValue = textOptionValue;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewOptionsItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewOptionsItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when given, only provides layout params; attaching is a separate step that needs
    // a non-null parent.
    View root = inflater.inflate(R.layout.view_options_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewOptionsItemBinding bind(@NonNull View rootView) {
    // Leaves the block with the ID of the first missing child view.
    int id;
    missingId: {
      id = R.id.image_option;
      ImageView imageOption = ViewBindings.findChildViewById(rootView, id);
      if (imageOption == null) {
        break missingId;
      }

      // layoutDetail is the root, so it comes from a cast and needs no lookup; a root that is not
      // a LinearLayout throws ClassCastException here, before the title and value are looked up.
      LinearLayout layoutDetail = (LinearLayout) rootView;

      id = R.id.text_option_title;
      TextView textOptionTitle = ViewBindings.findChildViewById(rootView, id);
      if (textOptionTitle == null) {
        break missingId;
      }

      id = R.id.text_option_value;
      TextView textOptionValue = ViewBindings.findChildViewById(rootView, id);
      if (textOptionValue == null) {
        break missingId;
      }

      return new ViewOptionsItemBinding((LinearLayout) rootView, imageOption, layoutDetail,
          textOptionTitle, textOptionValue);
    }
    // id is the last ID tried: with the image present but the title absent, the message ends in
    // ...:id/text_option_title.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
