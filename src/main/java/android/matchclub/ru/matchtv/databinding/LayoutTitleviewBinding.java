/*
 * Wraps the layout_titleview layout, whose root is itself a CustomTitleView. No child views are
 * looked up, so bind only checks for null and casts the root.
 */
package android.matchclub.ru.matchtv.databinding;

import android.matchclub.ru.matchtv.R;
import android.matchclub.ru.matchtv.ui.cards.view.CustomTitleView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

public final class LayoutTitleviewBinding implements ViewBinding {
  @NonNull
  private final CustomTitleView rootView;

  private LayoutTitleviewBinding(@NonNull CustomTitleView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public CustomTitleView getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutTitleviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutTitleviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached, and attached below only on request. A null parent with attachToParent
    // true fails with NullPointerException.
    View root = inflater.inflate(R.layout.layout_titleview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutTitleviewBinding bind(@NonNull View rootView) {
    // Annotations do not stop a null at runtime, so this check gives a named exception instead of
    // a failure later on.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root of any other type fails here with ClassCastException.
    return new LayoutTitleviewBinding((CustomTitleView) rootView);
  }
}
