/*
 * Holds a typed reference to the single title TextView inside the exclusive menu item layout,
 * whose root is a LinearLayout. inflate creates the view and calls bind; bind throws a
 * NullPointerException naming title when that view is absent.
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
 * Binds the layout player_sdk_layout_exclusive_menu_item.
 */
public final class PlayerSdkLayoutExclusiveMenuItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView title;

  private PlayerSdkLayoutExclusiveMenuItemBinding(@NonNull LinearLayout rootView, @NonNull TextView title) {
    this.rootView = rootView;
    this.title = title;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PlayerSdkLayoutExclusiveMenuItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PlayerSdkLayoutExclusiveMenuItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attachToRoot false. If attachToParent is true, the root is added to parent
    // below, so parent must then not be null.
    View root = inflater.inflate(R.layout.player_sdk_layout_exclusive_menu_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PlayerSdkLayoutExclusiveMenuItemBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // title is the only required child; if it is missing, control breaks to the error path
      // below.
      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The root must be a LinearLayout, or this cast throws ClassCastException.
      return new PlayerSdkLayoutExclusiveMenuItemBinding((LinearLayout) rootView, title);
    }
    // getResourceName turns the id into its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
