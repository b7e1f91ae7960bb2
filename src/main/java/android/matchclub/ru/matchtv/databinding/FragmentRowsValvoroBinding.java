/*
 * Wraps the inflated fragment_rows_valvoro view tree in typed final references, so fragment code
 * can reach the description text, info panel, grid container, progress wheel and error views
 * without calling findViewById. Each inflate overload inflates the layout and passes the root to
 * bind. bind checks each required child by ID in a fixed order, casts the root to serve as
 * gridFrame, and constructs the binding only after all checks pass. On the first absent view it
 * throws a NullPointerException carrying that view's resource name, so every field of a returned
 * binding holds a view.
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

/**
 * Binding for R.layout.fragment_rows_valvoro; adds descriptionText and the info panel to the grid,
 * progress and error views.
 */
public final class FragmentRowsValvoroBinding implements ViewBinding {
  /**
   * This holds the same object as gridFrame, because bind supplies the root view for both.
   */
  @NonNull
  private final BrowseFrameLayout rootView;

  @NonNull
  public final Button btnRetry;

  @NonNull
  public final TextView descriptionText;

  @NonNull
  public final LinearLayoutCompat errorPanel;

  /**
   * This is the root view itself, taken by cast in bind rather than by an ID search.
   */
  @NonNull
  public final BrowseFrameLayout gridFrame;

  @NonNull
  public final LinearLayoutCompat info;

  @NonNull
  public final ProgressWheel progressWheel;

  @NonNull
  public final FrameLayout rvGrid;

  @NonNull
  public final TextView txtError;

  private FragmentRowsValvoroBinding(@NonNull BrowseFrameLayout rootView,
      @NonNull Button btnRetry, @NonNull TextView descriptionText,
      @NonNull LinearLayoutCompat errorPanel, @NonNull BrowseFrameLayout gridFrame,
      @NonNull LinearLayoutCompat info, @NonNull ProgressWheel progressWheel,
      @NonNull FrameLayout rvGrid, @NonNull TextView txtError) {
    this.rootView = rootView;
    this.btnRetry = btnRetry;
    this.descriptionText = descriptionText;
    this.errorPanel = errorPanel;
    this.gridFrame = gridFrame;
    this.info = info;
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
  public static FragmentRowsValvoroBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attachment; the root is returned detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentRowsValvoroBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates against parent without attaching, so that parent-derived layout params are used;
    // the explicit addView below runs only when requested and then needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_rows_valvoro, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentRowsValvoroBinding bind(@NonNull View rootView) {
    // The ID being searched for is stored here, so that a break leaves the failing ID available
    // for the error message.
    int id;
    missingId: {
      id = R.id.btnRetry;
      Button btnRetry = ViewBindings.findChildViewById(rootView, id);
      if (btnRetry == null) {
        break missingId;
      }

      id = R.id.description_text;
      // findChildViewById searches the root's descendants; a null here skips the info,
      // progress_wheel, rv_grid and txtError lookups.
      TextView descriptionText = ViewBindings.findChildViewById(rootView, id);
      if (descriptionText == null) {
        break missingId;
      }

      id = R.id.error_panel;
      LinearLayoutCompat errorPanel = ViewBindings.findChildViewById(rootView, id);
      if (errorPanel == null) {
        break missingId;
      }

      // The root cannot match a descendant search, so it is cast; a root of another type throws
      // ClassCastException here, before info is looked up.
      BrowseFrameLayout gridFrame = (BrowseFrameLayout) rootView;

      id = R.id.info;
      LinearLayoutCompat info = ViewBindings.findChildViewById(rootView, id);
      if (info == null) {
        break missingId;
      }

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

      return new FragmentRowsValvoroBinding((BrowseFrameLayout) rootView, btnRetry, descriptionText,
          errorPanel, gridFrame, info, progressWheel, rvGrid, txtError);
    }
    // This runs only after a break and reports the failing ID as its package:type/entry resource
    // name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
