/*
 * Binds a merge layout with two text views, timeText and title, whose root is whatever parent they
 * were inflated into. inflate adds the views straight into that parent. bind then looks both up
 * under it and keeps the parent as the binding's root.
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

/**
 * Binds the merge layout player_sdk_layout_inactive_camera_item.
 */
public final class PlayerSdkLayoutInactiveCameraItemBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final AppCompatTextView timeText;

  @NonNull
  public final AppCompatTextView title;

  private PlayerSdkLayoutInactiveCameraItemBinding(@NonNull View rootView, @NonNull AppCompatTextView timeText, @NonNull AppCompatTextView title) {
    this.rootView = rootView;
    this.timeText = timeText;
    this.title = title;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  /**
   * The layout is a merge: its views are added straight into the given parent.
   */
  @NonNull
  public static PlayerSdkLayoutInactiveCameraItemBinding inflate(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
    // The parent is checked up front because a merge layout can't be inflated without one; a null
    // parent fails here with the message "parent".
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    inflater.inflate(R.layout.player_sdk_layout_inactive_camera_item, parent);
    return bind(parent);
  }

  @NonNull
  public static PlayerSdkLayoutInactiveCameraItemBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Finds time_text, then title. id holds the current lookup, so the first missing view is
      // named in the exception.
      id = R.id.time_text;
      AppCompatTextView timeText = ViewBindings.findChildViewById(rootView, id);
      if (timeText == null) {
        break missingId;
      }

      id = R.id.title;
      AppCompatTextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // No cast is made: the root stays a plain View, since it is the caller's parent.
      return new PlayerSdkLayoutInactiveCameraItemBinding(rootView, timeText, title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
