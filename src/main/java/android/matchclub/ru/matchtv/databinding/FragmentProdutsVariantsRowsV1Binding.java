/*
 * Gives direct access to the views of the fragment_produts_variants_rows_v1 layout: a
 * BrowseFrameLayout root holding a ProgressWheel, a FrameLayout container and a title TextView.
 * The inflate overloads inflate the layout and finish in bind, and bind can also wrap an already
 * inflated view. No binding is built until each required child has been found, so its public
 * fields are never null.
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

public final class FragmentProdutsVariantsRowsV1Binding implements ViewBinding {
  @NonNull
  private final BrowseFrameLayout rootView;

  /**
   * Refers to the same object as rootView, because bind casts the root itself instead of searching
   * for a child.
   */
  @NonNull
  public final BrowseFrameLayout gridFrame;

  @NonNull
  public final ProgressWheel progress;

  @NonNull
  public final FrameLayout rvGrid;

  @NonNull
  public final TextView title;

  private FragmentProdutsVariantsRowsV1Binding(@NonNull BrowseFrameLayout rootView,
      @NonNull BrowseFrameLayout gridFrame, @NonNull ProgressWheel progress,
      @NonNull FrameLayout rvGrid, @NonNull TextView title) {
    this.rootView = rootView;
    this.gridFrame = gridFrame;
    this.progress = progress;
    this.rvGrid = rvGrid;
    this.title = title;
  }

  @Override
  @NonNull
  public BrowseFrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentProdutsVariantsRowsV1Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentProdutsVariantsRowsV1Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated against parent only so that its layout params fit that parent. Adding
    // it happens below, so parent must be non-null whenever attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_produts_variants_rows_v1, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentProdutsVariantsRowsV1Binding bind(@NonNull View rootView) {
    // A missing child view breaks out with its id for the error message.
    int id;
    missingId: {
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

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // If the root is not a BrowseFrameLayout, this cast throws ClassCastException before any
      // binding is built.
      BrowseFrameLayout gridFrame = (BrowseFrameLayout) rootView;

      return new FragmentProdutsVariantsRowsV1Binding((BrowseFrameLayout) rootView, gridFrame,
          progress, rvGrid, title);
    }
    // id still holds the lookup that failed, checked in the order progress, rv_grid, title. A
    // layout without rv_grid, for example, produces a message with that resource name, and title
    // is not checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
