/*
 * Gives typed access to the view_options_item_v2 layout, which carries the same child IDs and
 * types that ViewOptionsItemV1Binding binds: focused and glow frames, a main MaterialCardView,
 * image_option and two text views under a FrameLayout root. inflate builds the tree and passes the
 * root to bind. bind returns a holder only when all six children are found, and otherwise throws a
 * NullPointerException naming the first missing one.
 */
package android.matchclub.ru.matchtv.databinding;

import android.matchclub.ru.matchtv.R;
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

import com.google.android.material.card.MaterialCardView;

public final class ViewOptionsItemV2Binding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * Every public field is final and set once in the private constructor, so a holder always points
   * at the views bind found.
   */
  @NonNull
  public final FrameLayout focused;

  @NonNull
  public final FrameLayout glow;

  @NonNull
  public final ImageView imageOption;

  @NonNull
  public final MaterialCardView main;

  @NonNull
  public final TextView textOptionTitle;

  @NonNull
  public final TextView textOptionValue;

  private ViewOptionsItemV2Binding(@NonNull FrameLayout rootView, @NonNull FrameLayout focused,
      @NonNull FrameLayout glow, @NonNull ImageView imageOption, @NonNull MaterialCardView main,
      @NonNull TextView textOptionTitle, @NonNull TextView textOptionValue) {
    this.rootView = rootView;
    this.focused = focused;
    this.glow = glow;
    this.imageOption = imageOption;
    this.main = main;
    this.textOptionTitle = textOptionTitle;
    this.textOptionValue = textOptionValue;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewOptionsItemV2Binding inflate(@NonNull LayoutInflater inflater) {
    // Null parent and no attaching: the root comes back detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewOptionsItemV2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches; parent only shapes the root's layout params, and a true
    // attachToParent with a null parent fails at addView.
    View root = inflater.inflate(R.layout.view_options_item_v2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewOptionsItemV2Binding bind(@NonNull View rootView) {
    // Leaves the block with the ID of the first missing child view.
    int id;
    missingId: {
      id = R.id.focused;
      // Lookups run in the order focused, glow, image_option, main, text_option_title,
      // text_option_value; the first null ends the block with id set to that ID.
      FrameLayout focused = ViewBindings.findChildViewById(rootView, id);
      if (focused == null) {
        break missingId;
      }

      id = R.id.glow;
      FrameLayout glow = ViewBindings.findChildViewById(rootView, id);
      if (glow == null) {
        break missingId;
      }

      id = R.id.image_option;
      ImageView imageOption = ViewBindings.findChildViewById(rootView, id);
      if (imageOption == null) {
        break missingId;
      }

      id = R.id.main;
      MaterialCardView main = ViewBindings.findChildViewById(rootView, id);
      if (main == null) {
        break missingId;
      }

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

      // The FrameLayout cast is the last check; a root of another type throws ClassCastException
      // even though all children were found.
      return new ViewOptionsItemV2Binding((FrameLayout) rootView, focused, glow, imageOption, main,
          textOptionTitle, textOptionValue);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
