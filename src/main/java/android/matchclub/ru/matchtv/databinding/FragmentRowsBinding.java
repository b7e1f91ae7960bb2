/*
 * Binds the views of the fragment_rows layout to typed final fields: a grid container, a progress
 * wheel and an error panel with its text and retry button. The inflate overloads inflate the
 * layout and delegate to bind, which looks up each child by ID in order and uses the root view
 * itself as gridFrame. Construction happens only if every lookup finds a view; otherwise the first
 * missing ID is reported in a NullPointerException.
 */
package android.matchclub.ru.matchtv.databinding;

import android.matchclub.ru.matchtv.R;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.leanback.widget.BrowseFrameLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pnikosis.materialishprogress.ProgressWheel;

public final class FragmentRowsBinding implements ViewBinding {
  /**
   * This is the same instance as gridFrame; both are filled from the one root view passed to bind.
   */
  @NonNull
  private final BrowseFrameLayout rootView;

  @NonNull
  public final Button btnRetry;

  @NonNull
  public final LinearLayoutCompat errorPanel;

  /**
   * bind fills this from the root view by cast, not by ID lookup, so it is never a separate child
   * view.
   */
  @NonNull
  public final BrowseFrameLayout gridFrame;

  @NonNull
  public final ProgressWheel progressWheel;

  @NonNull
  public final FrameLayout rvGrid;

  @NonNull
  public final TextView txtError;

  private FragmentRowsBinding(@NonNull BrowseFrameLayout rootView, @NonNull Button btnRetry,
      @NonNull LinearLayoutCompat errorPanel, @NonNull BrowseFrameLayout gridFrame,
      @NonNull ProgressWheel progressWheel, @NonNull FrameLayout rvGrid,
      @NonNull TextView txtError) {
    this.rootView = rootView;
    this.btnRetry = btnRetry;
    this.errorPanel = errorPanel;
    this.gridFrame = gridFrame;
    this.progressWheel = progressWheel;
    this.rvGrid = rvGrid;
    this.txtError = txtError;
  }

  @Override
  @NonNull
  public BrowseFrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentRowsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentRowsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is used only to derive layout params; adding to parent happens below, and needs a
    // non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_rows, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentRowsBinding bind(@NonNull View rootView) {
    // Tracks the ID of the current lookup so that the exception after a break names the missing
    // view.
    int id;
    missingId: {
      id = R.id.btnRetry;
      Button btnRetry = ViewBindings.findChildViewById(rootView, id);
      if (btnRetry == null) {
        break missingId;
      }

      id = R.id.error_panel;
      LinearLayoutCompat errorPanel = ViewBindings.findChildViewById(rootView, id);
      if (errorPanel == null) {
        break missingId;
      }

      // The root is cast rather than searched for, since findChildViewById skips the root; if the
      // root has another type, this throws ClassCastException before progress_wheel is checked.
      BrowseFrameLayout gridFrame = (BrowseFrameLayout) rootView;

      id = R.id.progress_wheel;
      ProgressWheel progressWheel = ViewBindings.findChildViewById(rootView, id);
      if (progressWheel == null) {
        break missingId;
      }

      id = R.id.rv_grid;
      FrameLayout rvGrid = ViewBindings.findChildViewById(rootView, id);
      if (rvGrid == null) {
        break missingId;
      }

      id = R.id.txtError;
      TextView txtError = ViewBindings.findChildViewById(rootView, id);
      if (txtError == null) {
        break missingId;
      }

      return new FragmentRowsBinding((BrowseFrameLayout) rootView, btnRetry, errorPanel, gridFrame,
          progressWheel, rvGrid, txtError);
    }
    // This is reached only by a break; the numeric ID is turned into its resource name for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
