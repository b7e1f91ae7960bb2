/*
 * Holds typed references to the external camera selector item layout: a LinearLayout root with an
 * ApectRatioImageView and a title TextView. inflate creates the view and hands it to bind. bind
 * requires both children, checks image_view before title_view, and throws naming the first one
 * absent.
 */
package nskobfuscated.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import ru.vellanix.playersdk.R;
import ru.vellanix.playersdk.widget.ApectRatioImageView;

/**
 * Binds the layout player_sdk_layout_ext_camera_selector_item.
 */
public final class PlayerSdkLayoutExtCameraSelectorItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ApectRatioImageView imageView;

  @NonNull
  public final TextView titleView;

  private PlayerSdkLayoutExtCameraSelectorItemBinding(@NonNull LinearLayout rootView, @NonNull ApectRatioImageView imageView, @NonNull TextView titleView) {
    this.rootView = rootView;
    this.imageView = imageView;
    this.titleView = titleView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PlayerSdkLayoutExtCameraSelectorItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PlayerSdkLayoutExtCameraSelectorItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false returns the item root itself; it is attached to parent
    // below only when requested.
    View root = inflater.inflate(R.layout.player_sdk_layout_ext_camera_selector_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PlayerSdkLayoutExtCameraSelectorItemBinding bind(@NonNull View rootView) {
    int id;
    // id always holds the id of the current lookup, so after a break the error path reports the
    // view that was not found.
    missingId: {
      id = R.id.image_view;
      ApectRatioImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.title_view;
      TextView titleView = ViewBindings.findChildViewById(rootView, id);
      if (titleView == null) {
        break missingId;
      }

      // Casts the root to LinearLayout; any other root type throws ClassCastException.
      return new PlayerSdkLayoutExtCameraSelectorItemBinding((LinearLayout) rootView, imageView, titleView);
    }
    // The exception message carries the resource name of the missing id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
