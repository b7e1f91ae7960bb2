/*
 * Wraps the lb_list_row_ex3 layout, whose root is a horizontal grid that also serves as the row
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

public final class LbListRowEx3Binding implements ViewBinding {
  @NonNull
  private final HorizontalGridView rootView;

  /**
   * The same object as rootView: bind stores the root in both fields.
   */
  @NonNull
  public final HorizontalGridView rowContent;

  private LbListRowEx3Binding(@NonNull HorizontalGridView rootView,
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
  public static LbListRowEx3Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LbListRowEx3Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation does not attach; attachToParent controls that below. A null parent with
    // attachToParent true throws NullPointerException.
    View root = inflater.inflate(R.layout.lb_list_row_ex3, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LbListRowEx3Binding bind(@NonNull View rootView) {
    // The explicit test gives a NullPointerException with the message rootView, because @NonNull
    // is not enforced at runtime.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root that is not a HorizontalGridView fails here with ClassCastException, before the
    // holder is built.
    HorizontalGridView rowContent = (HorizontalGridView) rootView;

    return new LbListRowEx3Binding((HorizontalGridView) rootView, rowContent);
  }
}
