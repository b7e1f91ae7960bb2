/*
 * Wraps the lb_list_row_ex layout, whose root is a horizontal grid that doubles as the row
 * content. bind checks the root for null and casts it, with no child lookup.
 */
package android.matchclub.ru.matchtv.databinding;

import android.matchclub.ru.matchtv.R;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.leanback.widget.HorizontalGridView;
import androidx.viewbinding.ViewBinding;

public final class LbListRowExBinding implements ViewBinding {
  @NonNull
  private final HorizontalGridView rootView;

  /**
   * Holds the same object as rootView, because bind stores the root in both fields.
   */
  @NonNull
  public final HorizontalGridView rowContent;

  private LbListRowExBinding(@NonNull HorizontalGridView rootView,
      @NonNull HorizontalGridView rowContent) {
    this.rootView = rootView;
    this.rowContent = rowContent;
  }

  @Override
  @NonNull
  public HorizontalGridView getRoot() {
    return rootView;
  }

  @NonNull
  public static LbListRowExBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LbListRowExBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated detached, and attached below only when requested. A null parent with
    // attachToParent true throws NullPointerException.
    View root = inflater.inflate(R.layout.lb_list_row_ex, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LbListRowExBinding bind(@NonNull View rootView) {
    // Annotations are not enforced at runtime, so this check gives a named exception for a null
    // root.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root that is not a HorizontalGridView fails here with ClassCastException, before any
    // holder is created.
    HorizontalGridView rowContent = (HorizontalGridView) rootView;

    return new LbListRowExBinding((HorizontalGridView) rootView, rowContent);
  }
}
