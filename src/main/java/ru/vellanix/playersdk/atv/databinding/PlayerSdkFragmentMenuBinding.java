/*
 * Binds the player_sdk_fragment_menu layout: a FrameLayout root holding a vertical grid and a
 * title text. Both inflate overloads route through bind, which fetches content_view and then
 * menu_title, and throws, naming the ID, as soon as one is absent.
 */
package ru.vellanix.playersdk.atv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.leanback.widget.VerticalGridView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.vellanix.playersdk.atv.R;

public final class PlayerSdkFragmentMenuBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final VerticalGridView contentView;

  @NonNull
  public final AppCompatTextView menuTitle;

  private PlayerSdkFragmentMenuBinding(@NonNull FrameLayout rootView,
      @NonNull VerticalGridView contentView, @NonNull AppCompatTextView menuTitle) {
    this.rootView = rootView;
    this.contentView = contentView;
    this.menuTitle = menuTitle;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PlayerSdkFragmentMenuBinding inflate(@NonNull LayoutInflater inflater) {
    // The one-argument form inflates detached with no parent, so the root gets no parent-specific
    // LayoutParams.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PlayerSdkFragmentMenuBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.player_sdk_fragment_menu, parent, false);
    // When attachToParent is true the parent must be non-null, or addView throws
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PlayerSdkFragmentMenuBinding bind(@NonNull View rootView) {
    int id;
    // The return at the end of this labeled block runs only if both lookups succeed; each break
    // jumps past it to the exception.
    missingId: {
      id = R.id.content_view;
      VerticalGridView contentView = ViewBindings.findChildViewById(rootView, id);
      if (contentView == null) {
        break missingId;
      }

      id = R.id.menu_title;
      AppCompatTextView menuTitle = ViewBindings.findChildViewById(rootView, id);
      if (menuTitle == null) {
        break missingId;
      }

      // Throws ClassCastException if the layout's root is not a FrameLayout.
      return new PlayerSdkFragmentMenuBinding((FrameLayout) rootView, contentView, menuTitle);
    }
    // Turns the numeric id of the failed lookup into its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
