/*
 * Wraps the inflated R.layout.view_valvoro_card_v6 root, a FrameLayout, together with ten required
 * children exposed as final typed fields. Both inflate overloads funnel into bind. bind tries each
 * ID in a fixed order and constructs the binding only if every child is present; otherwise it
 * throws a NullPointerException naming the first missing ID. The only state is the fields set once
 * in the private constructor.
 */
package android.matchclub.ru.matchtv.databinding;

import android.matchclub.ru.matchtv.R;
import android.matchclub.ru.matchtv.widgets.SimpleProgressBar;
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

/**
 * Binding for R.layout.view_valvoro_card_v6 with a FrameLayout root; it adds a timeNow text beside
 * time, and a focusImage beside image.
 */
public final class ViewValvoroCardV6Binding implements ViewBinding {
  /**
   * Private, exposed through getRoot for the ViewBinding interface, and identical to the view
   * given to bind.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView btn;

  @NonNull
  public final TextView descriptionText;

  @NonNull
  public final ImageView focusImage;

  @NonNull
  public final ImageView image;

  @NonNull
  public final MaterialCardView main;

  @NonNull
  public final TextView pg;

  @NonNull
  public final SimpleProgressBar progress;

  @NonNull
  public final TextView time;

  @NonNull
  public final TextView timeNow;

  @NonNull
  public final TextView title;

  /**
   * Private, so a binding can only come from bind, where each argument has already been checked
   * for null.
   */
  private ViewValvoroCardV6Binding(@NonNull FrameLayout rootView, @NonNull TextView btn,
      @NonNull TextView descriptionText, @NonNull ImageView focusImage, @NonNull ImageView image,
      @NonNull MaterialCardView main, @NonNull TextView pg, @NonNull SimpleProgressBar progress,
      @NonNull TextView time, @NonNull TextView timeNow, @NonNull TextView title) {
    this.rootView = rootView;
    this.btn = btn;
    this.descriptionText = descriptionText;
    this.focusImage = focusImage;
    this.image = image;
    this.main = main;
    this.pg = pg;
    this.progress = progress;
    this.time = time;
    this.timeNow = timeNow;
    this.title = title;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewValvoroCardV6Binding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached: no parent and no attaching, so adding the card to a container is left to
    // the caller.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewValvoroCardV6Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Because attachToRoot is false, the returned view is the card root and not parent; bind would
    // fail on parent, since parent is not a FrameLayout holding these IDs as its own children.
    View root = inflater.inflate(R.layout.view_valvoro_card_v6, parent, false);
    // parent must be non-null when attachToParent is true, or addView throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewValvoroCardV6Binding bind(@NonNull View rootView) {
    // Each failed lookup breaks out to report the ID of the missing view.
    int id;
    // Keeping id outside the labeled block makes the failing ID available after the break. For
    // example, if image is missing, focusImage has already passed and the error names image.
    missingId: {
      id = R.id.btn;
      TextView btn = ViewBindings.findChildViewById(rootView, id);
      if (btn == null) {
        break missingId;
      }

      id = R.id.description_text;
      TextView descriptionText = ViewBindings.findChildViewById(rootView, id);
      if (descriptionText == null) {
        break missingId;
      }

      // The bound IDs are exactly these R.id names, focus_image here but timeNow further down, so
      // any ID renamed in the layout must still match them.
      id = R.id.focus_image;
      ImageView focusImage = ViewBindings.findChildViewById(rootView, id);
      if (focusImage == null) {
        break missingId;
      }

      id = R.id.image;
      ImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      id = R.id.main;
      MaterialCardView main = ViewBindings.findChildViewById(rootView, id);
      if (main == null) {
        break missingId;
      }

      id = R.id.pg;
      TextView pg = ViewBindings.findChildViewById(rootView, id);
      if (pg == null) {
        break missingId;
      }

      id = R.id.progress;
      SimpleProgressBar progress = ViewBindings.findChildViewById(rootView, id);
      if (progress == null) {
        break missingId;
      }

      id = R.id.time;
      TextView time = ViewBindings.findChildViewById(rootView, id);
      if (time == null) {
        break missingId;
      }

      id = R.id.timeNow;
      TextView timeNow = ViewBindings.findChildViewById(rootView, id);
      if (timeNow == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // A root that is not a FrameLayout throws ClassCastException here, after all ten children
      // were found.
      return new ViewValvoroCardV6Binding((FrameLayout) rootView, btn, descriptionText, focusImage,
          image, main, pg, progress, time, timeNow, title);
    }
    // Reports the resource name in package:id/entry form rather than the raw integer ID.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
