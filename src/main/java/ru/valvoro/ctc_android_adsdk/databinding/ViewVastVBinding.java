/*
 * Binds the player_layer child of the view_vast_v layout, a PlayerLayerView, after inflating the
 * layout directly into a supplied parent. The binding's root is that parent. bind throws a
 * NullPointerException naming the id when the child is not found below it.
 */
package ru.valvoro.ctc_android_adsdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.valvoro.ctc_android_adsdk.PlayerLayerView;
import ru.valvoro.ctc_android_adsdk.R;

public final class ViewVastVBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final PlayerLayerView playerLayer;

  private ViewVastVBinding(@NonNull View rootView, @NonNull PlayerLayerView playerLayer) {
    this.rootView = rootView;
    this.playerLayer = playerLayer;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewVastVBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // Attaching during inflation makes the inflater return the parent itself, so its result is not
    // kept.
    inflater.inflate(R.layout.view_vast_v, parent);
    return bind(parent);
  }

  @NonNull
  public static ViewVastVBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    missingId: {
      // The field is named playerLayer but the lookup goes by the id player_layer.
      id = R.id.player_layer;
      PlayerLayerView playerLayer = ViewBindings.findChildViewById(rootView, id);
      if (playerLayer == null) {
        break missingId;
      }

      return new ViewVastVBinding(rootView, playerLayer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
