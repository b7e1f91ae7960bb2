/*
 * Wraps the item_list_hidden layout, which exposes no child views, only its root. bind accepts any
 * View without casting it.
 */
package android.matchclub.ru.matchtv.databinding;

import android.matchclub.ru.matchtv.R;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

public final class ItemListHiddenBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  private ItemListHiddenBinding(@NonNull View rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemListHiddenBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemListHiddenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated detached and then added to parent only when requested. A null parent
    // with attachToParent true throws NullPointerException.
    View root = inflater.inflate(R.layout.item_list_hidden, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemListHiddenBinding bind(@NonNull View rootView) {
    // The @NonNull annotation is not checked at runtime, so this explicit test is what turns a
    // null root into an exception with the message rootView.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new ItemListHiddenBinding(rootView);
  }
}
