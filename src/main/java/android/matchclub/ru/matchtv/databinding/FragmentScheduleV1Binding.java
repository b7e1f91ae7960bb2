/*
 * Binds the fragment_schedule_v1 layout, whose root is a PersistentFocusWrapper, to typed
 * references for its rv_grid and rv_menu RecyclerViews. Each inflate overload delegates to bind,
 * which searches for the two IDs in that order and constructs the binding once both are found. The
 * first ID it cannot find is reported in a NullPointerException.
 */
package android.matchclub.ru.matchtv.databinding;

import android.matchclub.ru.matchtv.R;
import android.matchclub.ru.matchtv.widgets.PersistentFocusWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class FragmentScheduleV1Binding implements ViewBinding {
  @NonNull
  private final PersistentFocusWrapper rootView;

  @NonNull
  public final RecyclerView rvGrid;

  @NonNull
  public final RecyclerView rvMenu;

  private FragmentScheduleV1Binding(@NonNull PersistentFocusWrapper rootView,
      @NonNull RecyclerView rvGrid, @NonNull RecyclerView rvMenu) {
    this.rootView = rootView;
    this.rvGrid = rvGrid;
    this.rvMenu = rvMenu;
  }

  @Override
  @NonNull
  public PersistentFocusWrapper getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentScheduleV1Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentScheduleV1Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout params here; attaching happens below only on request and
    // requires a non-null parent.
    View root = inflater.inflate(R.layout.fragment_schedule_v1, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentScheduleV1Binding bind(@NonNull View rootView) {
    // Records the current lookup's ID, so that the exception after a break identifies the absent
    // view.
    int id;
    missingId: {
      id = R.id.rv_grid;
      RecyclerView rvGrid = ViewBindings.findChildViewById(rootView, id);
      if (rvGrid == null) {
        break missingId;
      }

      id = R.id.rv_menu;
      RecyclerView rvMenu = ViewBindings.findChildViewById(rootView, id);
      if (rvMenu == null) {
        break missingId;
      }

      // The root is cast after both lookups pass; a root of another type raises ClassCastException
      // instead of the missing-view error.
      return new FragmentScheduleV1Binding((PersistentFocusWrapper) rootView, rvGrid, rvMenu);
    }
    // This is reached only through a break; the failing numeric ID is turned into its full
    // resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
