/*
 * Wraps the TV calendar item layout, whose only view is its AppCompatTextView root, so there are
 * no child lookups. inflate creates the view, adds it to parent only when asked, and bind casts
 * it.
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

public final class PlayerSdkLayoutTvCalendarItemBinding implements ViewBinding {
  @NonNull
  private final AppCompatTextView rootView;

  private PlayerSdkLayoutTvCalendarItemBinding(@NonNull AppCompatTextView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public AppCompatTextView getRoot() {
    return rootView;
  }

  @NonNull
  public static PlayerSdkLayoutTvCalendarItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PlayerSdkLayoutTvCalendarItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always given false, so attaching stays under this method's control; parent
    // still supplies the layout parameters.
    View root = inflater.inflate(R.layout.player_sdk_layout_tv_calendar_item, parent, false);
    if (attachToParent) {
      // This needs a non-null parent; with parent null and attachToParent true, this call throws.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PlayerSdkLayoutTvCalendarItemBinding bind(@NonNull View rootView) {
    // Without this check a null would pass the cast, which accepts null, and would be stored as
    // the root.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new PlayerSdkLayoutTvCalendarItemBinding((AppCompatTextView) rootView);
  }
}
