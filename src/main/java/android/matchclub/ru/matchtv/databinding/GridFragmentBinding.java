/*
 * Wraps the grid_fragment layout so callers reach its views through typed fields instead of
 * repeated lookups. Both inflate overloads build the view tree and pass it to bind. bind checks
 * that the dock and the grid frame exist and returns a holder whose fields never change. bind can
 * also be called on a tree inflated elsewhere.
 */
package android.matchclub.ru.matchtv.databinding;

import android.matchclub.ru.matchtv.R;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.leanback.widget.BrowseFrameLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class GridFragmentBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * Holds the same object as rootView, because bind casts the root itself into this field, so
   * changes made through either reference affect one view.
   */
  @NonNull
  public final FrameLayout browseDummy;

  @NonNull
  public final FrameLayout browseGridDock;

  @NonNull
  public final BrowseFrameLayout gridFrame;

  private GridFragmentBinding(@NonNull FrameLayout rootView, @NonNull FrameLayout browseDummy,
      @NonNull FrameLayout browseGridDock, @NonNull BrowseFrameLayout gridFrame) {
    this.rootView = rootView;
    this.browseDummy = browseDummy;
    this.browseGridDock = browseGridDock;
    this.gridFrame = gridFrame;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GridFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GridFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes false so the inflater only uses parent to work out layout params. Attaching is done
    // explicitly below, so calling with attachToParent true and a null parent throws
    // NullPointerException at addView.
    View root = inflater.inflate(R.layout.grid_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GridFragmentBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    missingId: {
      // This cast runs before any lookup, so a root that is not a FrameLayout fails with
      // ClassCastException rather than with the missing-view message.
      FrameLayout browseDummy = (FrameLayout) rootView;

      id = R.id.browse_grid_dock;
      FrameLayout browseGridDock = ViewBindings.findChildViewById(rootView, id);
      if (browseGridDock == null) {
        break missingId;
      }

      id = R.id.grid_frame;
      BrowseFrameLayout gridFrame = ViewBindings.findChildViewById(rootView, id);
      if (gridFrame == null) {
        break missingId;
      }

      return new GridFragmentBinding((FrameLayout) rootView, browseDummy, browseGridDock, gridFrame);
    }
    // getResourceName turns the numeric id into its full resource name, so a missing grid_frame is
    // reported by that name rather than by a number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
