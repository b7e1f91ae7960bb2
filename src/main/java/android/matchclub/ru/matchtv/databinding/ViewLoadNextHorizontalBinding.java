/*
 * Binds the view_load_next_horizontal layout the same way as its box counterpart. inflate creates
 * the view tree, bind collects four required children into final fields, and getRoot exposes the
 * top FrameLayout. Code that handles both layouts sees identical field names and types, though the
 * two classes share no type beyond ViewBinding.
 */
package android.matchclub.ru.matchtv.databinding;

import android.matchclub.ru.matchtv.R;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;

public final class ViewLoadNextHorizontalBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView descriptionText;

  @NonNull
  public final FrameLayout focused;

  @NonNull
  public final FrameLayout glow;

  @NonNull
  public final MaterialCardView main;

  /**
   * Private, so only bind can create an instance, and every argument has already passed a null
   * check.
   */
  private ViewLoadNextHorizontalBinding(@NonNull FrameLayout rootView,
      @NonNull TextView descriptionText, @NonNull FrameLayout focused,
      @NonNull FrameLayout glow, @NonNull MaterialCardView main) {
    this.rootView = rootView;
    this.descriptionText = descriptionText;
    this.focused = focused;
    this.glow = glow;
    this.main = main;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewLoadNextHorizontalBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflated root gets no layout params from a container and is left
    // detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewLoadNextHorizontalBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.view_load_next_horizontal, parent, false);
    // Adding the view by hand after inflation keeps bind working on the layout's own root. With
    // attachToParent false, the caller must add getRoot to a container itself.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewLoadNextHorizontalBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so a missing view can be reported by name.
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

      id = R.id.main;
      MaterialCardView main = ViewBindings.findChildViewById(rootView, id);
      if (main == null) {
        break missingId;
      }

      return new ViewLoadNextHorizontalBinding((FrameLayout) rootView, descriptionText, focused,
          glow, main);
    }
    // Turns the numeric id into its full resource name for the exception message, such as a name
    // ending in id/focused when that view was absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
