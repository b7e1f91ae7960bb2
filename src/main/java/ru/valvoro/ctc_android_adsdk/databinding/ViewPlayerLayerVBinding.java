/*
 * Binds the view_player_layer_v layout, whose root must be a FrameLayout that holds a
 * StyledPlayerView with id playerViewV. inflate builds a standalone view, attaches it to parent
 * only when asked, and then binds that new view. getRoot therefore returns the layout's own root,
 * not the parent.
 */
package ru.valvoro.ctc_android_adsdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.exoplayer2.ui.StyledPlayerView;

import ru.valvoro.ctc_android_adsdk.R;

public final class ViewPlayerLayerVBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final StyledPlayerView playerViewV;

  private ViewPlayerLayerVBinding(@NonNull FrameLayout rootView,
      @NonNull StyledPlayerView playerViewV) {
    this.rootView = rootView;
    this.playerViewV = playerViewV;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewPlayerLayerVBinding inflate(@NonNull LayoutInflater inflater) {
    // Gives a detached view; the caller must add getRoot() to a view hierarchy itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewPlayerLayerVBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.view_player_layer_v, parent, false);
    if (attachToParent) {
      // Adding the view here, not through the inflater, keeps the returned root as the new view;
      // parent must not be null when attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewPlayerLayerVBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    missingId: {
      id = R.id.playerViewV;
      StyledPlayerView playerViewV = ViewBindings.findChildViewById(rootView, id);
      if (playerViewV == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a FrameLayout.
      return new ViewPlayerLayerVBinding((FrameLayout) rootView, playerViewV);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
