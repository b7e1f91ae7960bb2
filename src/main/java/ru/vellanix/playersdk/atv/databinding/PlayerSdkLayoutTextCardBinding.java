/*
 * Binds the text card layout's background view and title text into one object. inflate adds the
 * layout's views into the caller's parent and binds that parent, so the parent is the root. bind
 * requires both ids; background accepts any View type, while title must be an AppCompatTextView.
 */
package ru.vellanix.playersdk.atv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.vellanix.playersdk.atv.R;

public final class PlayerSdkLayoutTextCardBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final View background;

  @NonNull
  public final AppCompatTextView title;

  private PlayerSdkLayoutTextCardBinding(@NonNull View rootView, @NonNull View background,
      @NonNull AppCompatTextView title) {
    this.rootView = rootView;
    this.background = background;
    this.title = title;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static PlayerSdkLayoutTextCardBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // Because the views are attached to parent, bind searches parent rather than a separate root
    // view.
    inflater.inflate(R.layout.player_sdk_layout_text_card, parent);
    return bind(parent);
  }

  @NonNull
  public static PlayerSdkLayoutTextCardBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.background;
      // Typed as a plain View, so any widget with this id is accepted and no cast can fail here.
      View background = ViewBindings.findChildViewById(rootView, id);
      if (background == null) {
        break missingId;
      }

      id = R.id.title;
      // A view with this id but of another class throws ClassCastException rather than being
      // reported as missing.
      AppCompatTextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      return new PlayerSdkLayoutTextCardBinding(rootView, background, title);
    }
    // Example: if background is present and title is absent, id is left at R.id.title, so the
    // message ends with that view's resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
