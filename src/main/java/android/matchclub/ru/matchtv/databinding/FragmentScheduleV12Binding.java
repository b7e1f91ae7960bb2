/*
 * Binds the fragment_schedule_v1_2 layout, whose root is a PersistentFocusWrapper, to typed
 * references for its rv_grid and rv_menu RecyclerViews. Both inflate overloads end in bind, which
 * looks up the two IDs in order and builds the binding only if both are found. Otherwise it throws
 * a NullPointerException naming the first missing ID.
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

public final class FragmentScheduleV12Binding implements ViewBinding {
  @NonNull
  private final PersistentFocusWrapper rootView;

  @NonNull
  public final RecyclerView rvGrid;

  @NonNull
  public final RecyclerView rvMenu;

  private FragmentScheduleV12Binding(@NonNull PersistentFocusWrapper rootView,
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
  public static FragmentScheduleV12Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentScheduleV12Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes parent for layout params without attaching; the addView below needs a non-null parent
    // when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_schedule_v1_2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentScheduleV12Binding bind(@NonNull View rootView) {
    // Holds the ID being looked up, so that a break leaves the failing ID for the message.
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

      // The root is cast only after both lookups succeed; a root of another type throws
      // ClassCastException here.
      return new FragmentScheduleV12Binding((PersistentFocusWrapper) rootView, rvGrid, rvMenu);
    }
    // This is reached only on a break and names the missing view by its resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
