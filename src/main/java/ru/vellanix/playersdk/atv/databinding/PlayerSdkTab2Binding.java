/*
 * Wraps the player_sdk_tab2 layout, whose root is a single AppCompatTextView, as a ViewBinding.
 * Both inflate overloads funnel into bind, which holds that root for getRoot.
 */
package ru.vellanix.playersdk.atv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;

import ru.vellanix.playersdk.atv.R;

public final class PlayerSdkTab2Binding implements ViewBinding {
  @NonNull
  private final AppCompatTextView rootView;

  private PlayerSdkTab2Binding(@NonNull AppCompatTextView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public AppCompatTextView getRoot() {
    return rootView;
  }

  @NonNull
  public static PlayerSdkTab2Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PlayerSdkTab2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false keeps the returned view as the layout root rather than the
    // parent, while the parent still supplies layout params; attaching is then done by hand.
    View root = inflater.inflate(R.layout.player_sdk_tab2, parent, false);
    if (attachToParent) {
      // When attachToParent is true, parent must be non-null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PlayerSdkTab2Binding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Throws ClassCastException if the given root is not an AppCompatTextView.
    return new PlayerSdkTab2Binding((AppCompatTextView) rootView);
  }
}
