/*
 * Gives typed access to the views of an inflated view_video_card_v2 tree: its FrameLayout root and
 * seven children, with the same IDs and view types as the v1 card. Each inflate overload ends in
 * bind, which looks up every ID and then calls the private constructor, so no instance exists
 * unless all seven views were found. Fields are final and assigned once.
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

import com.google.android.material.card.MaterialCardView;

public final class ViewVideoCardV2Binding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView descriptionText;

  @NonNull
  public final FrameLayout focused;

  @NonNull
  public final FrameLayout glow;

  @NonNull
  public final AdjustableImageView image;

  @NonNull
  public final MaterialCardView main;

  @NonNull
  public final ImageView mainPlay;

  @NonNull
  public final TextView time;

  private ViewVideoCardV2Binding(@NonNull FrameLayout rootView,
      @NonNull TextView descriptionText, @NonNull FrameLayout focused, @NonNull FrameLayout glow,
      @NonNull AdjustableImageView image, @NonNull MaterialCardView main,
      @NonNull ImageView mainPlay, @NonNull TextView time) {
    // Stores the views bind found without checking them again, so the non-null guarantee comes
    // entirely from bind.
    this.rootView = rootView;
    this.descriptionText = descriptionText;
    this.focused = focused;
    this.glow = glow;
    this.image = image;
    this.main = main;
    this.mainPlay = mainPlay;
    this.time = time;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewVideoCardV2Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewVideoCardV2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated unattached even when attachToParent is true, so parent only shapes
    // layout params; parent must not be null when attachToParent is true, since addView is then
    // called on it.
    View root = inflater.inflate(R.layout.view_video_card_v2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewVideoCardV2Binding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its ID.
    int id;
    missingId: {
      id = R.id.description_text;
      TextView descriptionText = ViewBindings.findChildViewById(rootView, id);
      if (descriptionText == null) {
        break missingId;
      }

      id = R.id.focused;
      FrameLayout focused = ViewBindings.findChildViewById(rootView, id);
      if (focused == null) {
        break missingId;
      }

      id = R.id.glow;
      FrameLayout glow = ViewBindings.findChildViewById(rootView, id);
      if (glow == null) {
        break missingId;
      }

      id = R.id.image;
      AdjustableImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      id = R.id.main;
      MaterialCardView main = ViewBindings.findChildViewById(rootView, id);
      if (main == null) {
        break missingId;
      }

      id = R.id.main_play;
      ImageView mainPlay = ViewBindings.findChildViewById(rootView, id);
      if (mainPlay == null) {
        break missingId;
      }

      id = R.id.time;
      TextView time = ViewBindings.findChildViewById(rootView, id);
      if (time == null) {
        break missingId;
      }

      // Reached only when all seven lookups succeeded; the cast requires the root itself to be a
      // FrameLayout.
      return new ViewVideoCardV2Binding((FrameLayout) rootView, descriptionText, focused, glow,
          image, main, mainPlay, time);
    }
    // Runs only after a break, with id still set to the first ID not found, e.g. R.id.main_play
    // when the six before it exist; getResourceName turns it into the package:type/entry name put
    // into the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
