/*
 * Wraps the lb_vertical_grid_wrap layout, whose root is a vertical grid also exposed as the browse
 * grid. bind checks the root for null and casts it, with no child lookup.
 */
package android.matchclub.ru.matchtv.databinding;

import android.matchclub.ru.matchtv.R;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.leanback.widget.VerticalGridView;
import androidx.viewbinding.ViewBinding;

public final class LbVerticalGridWrapBinding implements ViewBinding {
  @NonNull
  private final VerticalGridView rootView;

  /**
   * Holds the same object as rootView, because bind stores the root in both fields.
   */
  @NonNull
  public final VerticalGridView browseGrid;

  private LbVerticalGridWrapBinding(@NonNull VerticalGridView rootView,
      @NonNull VerticalGridView browseGrid) {
    this.rootView = rootView;
    this.browseGrid = browseGrid;
  }

  @Override
  @NonNull
  public VerticalGridView getRoot() {
    return rootView;
  }

  @NonNull
  public static LbVerticalGridWrapBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LbVerticalGridWrapBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached, and attached below only on request. A null parent with attachToParent
    // true throws NullPointerException.
    View root = inflater.inflate(R.layout.lb_vertical_grid_wrap, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LbVerticalGridWrapBinding bind(@NonNull View rootView) {
    // The explicit null test yields an exception with the message rootView, since the annotation
    // alone does not reject null at runtime.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root that is not a VerticalGridView fails here with ClassCastException.
    VerticalGridView browseGrid = (VerticalGridView) rootView;

    return new LbVerticalGridWrapBinding((VerticalGridView) rootView, browseGrid);
  }
}
