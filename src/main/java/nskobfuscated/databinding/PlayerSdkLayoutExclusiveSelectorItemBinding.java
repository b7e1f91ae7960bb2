/*
 * Binds the exclusive selector item layout, a LinearLayout root holding one title TextView, to a
 * typed object. Callers either inflate the layout, which is then passed to bind, or bind an
 * existing view. Either way, bind must find title or it throws.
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

/**
 * Binds the layout player_sdk_layout_exclusive_selector_item.
 */
public final class PlayerSdkLayoutExclusiveSelectorItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView title;

  private PlayerSdkLayoutExclusiveSelectorItemBinding(@NonNull LinearLayout rootView, @NonNull TextView title) {
    this.rootView = rootView;
    this.title = title;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PlayerSdkLayoutExclusiveSelectorItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PlayerSdkLayoutExclusiveSelectorItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Here the parent only provides layout params. Adding the root to it is a separate step that
    // runs only when attachToParent is true.
    View root = inflater.inflate(R.layout.player_sdk_layout_exclusive_selector_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PlayerSdkLayoutExclusiveSelectorItemBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // With one required view, the labelled block exits either to the constructor or, when title
      // is absent, to the exception.
      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      return new PlayerSdkLayoutExclusiveSelectorItemBinding((LinearLayout) rootView, title);
    }
    // The exception message carries the resource name of the id, not its number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
