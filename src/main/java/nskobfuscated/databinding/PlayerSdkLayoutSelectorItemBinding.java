/*
 * Binds the selector item layout, whose root is itself the AppCompatTextView used as title, so
 * getRoot and title return the same view. inflate creates the view and passes it to bind.
 */
package nskobfuscated.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import ru.vellanix.playersdk.R;

/**
 * Binds the layout player_sdk_layout_selector_item.
 */
public final class PlayerSdkLayoutSelectorItemBinding implements ViewBinding {
  @NonNull
  private final AppCompatTextView rootView;

  @NonNull
  public final AppCompatTextView title;

  private PlayerSdkLayoutSelectorItemBinding(@NonNull AppCompatTextView rootView, @NonNull AppCompatTextView title) {
    this.rootView = rootView;
    this.title = title;
  }

  @Override
  @NonNull
  public AppCompatTextView getRoot() {
    return rootView;
  }

  @NonNull
  public static PlayerSdkLayoutSelectorItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PlayerSdkLayoutSelectorItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached; the root is added to parent only when attachToParent is true, and parent
    // must then be non-null.
    View root = inflater.inflate(R.layout.player_sdk_layout_selector_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PlayerSdkLayoutSelectorItemBinding bind(@NonNull View rootView) {
    // No child lookup happens here: the root fills both fields, so there is no missing-view error.
    // A root that is not an AppCompatTextView throws ClassCastException.
    return new PlayerSdkLayoutSelectorItemBinding((AppCompatTextView) rootView, (AppCompatTextView) rootView);
  }
}
