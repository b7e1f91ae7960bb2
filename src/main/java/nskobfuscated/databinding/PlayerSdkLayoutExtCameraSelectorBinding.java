/*
 * Holds typed references to the external camera selector layout: a FrameLayout root containing a
 * RecyclerView, an ImageView cancel button and a TextView dismiss button. inflate creates the view
 * and calls bind. bind requires all three children, checks them in the order recycler, cancel,
 * dismiss, and throws naming the first one missing.
 */
package nskobfuscated.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import ru.vellanix.playersdk.R;

/**
 * Binds the layout player_sdk_layout_ext_camera_selector.
 */
public final class PlayerSdkLayoutExtCameraSelectorBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final RecyclerView recycler;

  @NonNull
  public final ImageView cancelButton;

  @NonNull
  public final TextView dismissButton;

  private PlayerSdkLayoutExtCameraSelectorBinding(@NonNull FrameLayout rootView, @NonNull RecyclerView recycler, @NonNull ImageView cancelButton, @NonNull TextView dismissButton) {
    this.rootView = rootView;
    this.recycler = recycler;
    this.cancelButton = cancelButton;
    this.dismissButton = dismissButton;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PlayerSdkLayoutExtCameraSelectorBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PlayerSdkLayoutExtCameraSelectorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated detached and added to parent only when attachToParent is true; parent
    // must then be non-null.
    View root = inflater.inflate(R.layout.player_sdk_layout_ext_camera_selector, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PlayerSdkLayoutExtCameraSelectorBinding bind(@NonNull View rootView) {
    int id;
    // The lookups run in field order. For example, if cancel_button and dismiss_button are both
    // absent, the exception names cancel_button, because the block breaks at the first miss.
    missingId: {
      id = R.id.recycler;
      RecyclerView recycler = ViewBindings.findChildViewById(rootView, id);
      if (recycler == null) {
        break missingId;
      }

      id = R.id.cancel_button;
      ImageView cancelButton = ViewBindings.findChildViewById(rootView, id);
      if (cancelButton == null) {
        break missingId;
      }

      id = R.id.dismiss_button;
      TextView dismissButton = ViewBindings.findChildViewById(rootView, id);
      if (dismissButton == null) {
        break missingId;
      }

      // The layout root must be a FrameLayout for this cast to succeed.
      return new PlayerSdkLayoutExtCameraSelectorBinding((FrameLayout) rootView, recycler, cancelButton, dismissButton);
    }
    // getResourceName resolves the id to its package:id/name form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
