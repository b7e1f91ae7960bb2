/*
 * Wraps the lb_list_row_h layout, whose root is a horizontal grid that also acts as the row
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

public final class LbListRowHBinding implements ViewBinding {
  @NonNull
  private final HorizontalGridView rootView;

  /**
   * The same object as rootView: bind stores the root in both fields.
   */
  @NonNull
  public final HorizontalGridView rowContent;

  private LbListRowHBinding(@NonNull HorizontalGridView rootView,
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
  public static LbListRowHBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LbListRowHBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching, then attaches only when asked. A null parent with attachToParent
    // true throws NullPointerException.
    View root = inflater.inflate(R.layout.lb_list_row_h, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LbListRowHBinding bind(@NonNull View rootView) {
    // Because @NonNull is not checked at runtime, this test turns a null root into an exception
    // with the message rootView.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root that is not a HorizontalGridView fails here with ClassCastException, before the
    // holder is created.
    HorizontalGridView rowContent = (HorizontalGridView) rootView;

    return new LbListRowHBinding((HorizontalGridView) rootView, rowContent);
  }
}
