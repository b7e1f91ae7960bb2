/*
 * Holds typed references to the views of the fragment_produts_variants_rows layout: a
 * BrowseFrameLayout root with a TextView, a ProgressWheel and a FrameLayout inside it. Either
 * inflate overload inflates the layout and then calls bind, or a caller can call bind directly on
 * a view it already inflated. bind checks every required child before building the object, so each
 * public field is non-null once a binding exists.
 */
package android.matchclub.ru.matchtv.databinding;

import android.matchclub.ru.matchtv.R;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.leanback.widget.BrowseFrameLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pnikosis.materialishprogress.ProgressWheel;

public final class FragmentProdutsVariantsRowsBinding implements ViewBinding {
  @NonNull
  private final BrowseFrameLayout rootView;

  /**
   * This is the root view itself, not a child; bind fills it and rootView with the same object.
   */
  @NonNull
  public final BrowseFrameLayout gridFrame;

  @NonNull
  public final TextView product;

  @NonNull
  public final ProgressWheel progress;

  @NonNull
  public final FrameLayout rvGrid;

  private FragmentProdutsVariantsRowsBinding(@NonNull BrowseFrameLayout rootView,
      @NonNull BrowseFrameLayout gridFrame, @NonNull TextView product,
      @NonNull ProgressWheel progress, @NonNull FrameLayout rvGrid) {
    this.rootView = rootView;
    this.gridFrame = gridFrame;
    this.product = product;
    this.progress = progress;
    this.rvGrid = rvGrid;
  }

  @Override
  @NonNull
  public BrowseFrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentProdutsVariantsRowsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentProdutsVariantsRowsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent lets the root get layout params that suit that parent, while attaching is
    // left to the next step. When attachToParent is true, parent must not be null.
    View root = inflater.inflate(R.layout.fragment_produts_variants_rows, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentProdutsVariantsRowsBinding bind(@NonNull View rootView) {
    // A missing child view breaks out with its id for the error message.
    int id;
    missingId: {
      id = R.id.product;
      TextView product = ViewBindings.findChildViewById(rootView, id);
      if (product == null) {
        break missingId;
      }

      id = R.id.progress;
      ProgressWheel progress = ViewBindings.findChildViewById(rootView, id);
      if (progress == null) {
        break missingId;
      }

      id = R.id.rv_grid;
      FrameLayout rvGrid = ViewBindings.findChildViewById(rootView, id);
      if (rvGrid == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the view handed to bind is not a BrowseFrameLayout.
      BrowseFrameLayout gridFrame = (BrowseFrameLayout) rootView;

      return new FragmentProdutsVariantsRowsBinding((BrowseFrameLayout) rootView, gridFrame,
          product, progress, rvGrid);
    }
    // Reached only after a break, when id holds the first absent view in the order product,
    // progress, rv_grid. For example, a layout lacking progress is reported by that resource name,
    // and rv_grid is never looked up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
