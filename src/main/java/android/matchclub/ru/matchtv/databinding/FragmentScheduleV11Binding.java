/*
 * Binds the fragment_schedule_v1_1 layout, whose root is a ConstraintLayout, to typed references
 * for two RecyclerViews and two PersistentFocusWrapper views. Both inflate overloads go through
 * bind, which looks up all four children by ID in order. It casts the root and constructs the
 * binding only after every lookup has succeeded. A missing ID stops the lookups and throws a
 * NullPointerException naming that resource.
 */
package android.matchclub.ru.matchtv.databinding;

import android.matchclub.ru.matchtv.R;
import android.matchclub.ru.matchtv.widgets.PersistentFocusWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class FragmentScheduleV11Binding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RecyclerView rvGrid;

  @NonNull
  public final RecyclerView rvMenu;

  @NonNull
  public final PersistentFocusWrapper rvMenuWr;

  @NonNull
  public final PersistentFocusWrapper rvScheduleWr;

  private FragmentScheduleV11Binding(@NonNull ConstraintLayout rootView,
      @NonNull RecyclerView rvGrid, @NonNull RecyclerView rvMenu,
      @NonNull PersistentFocusWrapper rvMenuWr, @NonNull PersistentFocusWrapper rvScheduleWr) {
    this.rootView = rootView;
    this.rvGrid = rvGrid;
    this.rvMenu = rvMenu;
    this.rvMenuWr = rvMenuWr;
    this.rvScheduleWr = rvScheduleWr;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentScheduleV11Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentScheduleV11Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout params here; attaching is done below on request and needs a
    // non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_schedule_v1_1, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentScheduleV11Binding bind(@NonNull View rootView) {
    // Keeps the ID of the current lookup so that, after a break, the message names the view that
    // was not found.
    int id;
    missingId: {
      id = R.id.rv_grid;
      // findChildViewById searches below the root only; a miss on rv_grid skips all three
      // remaining lookups.
      RecyclerView rvGrid = ViewBindings.findChildViewById(rootView, id);
      if (rvGrid == null) {
        break missingId;
      }

      id = R.id.rv_menu;
      RecyclerView rvMenu = ViewBindings.findChildViewById(rootView, id);
      if (rvMenu == null) {
        break missingId;
      }

      id = R.id.rv_menu_wr;
      PersistentFocusWrapper rvMenuWr = ViewBindings.findChildViewById(rootView, id);
      if (rvMenuWr == null) {
        break missingId;
      }

      id = R.id.rv_schedule_wr;
      PersistentFocusWrapper rvScheduleWr = ViewBindings.findChildViewById(rootView, id);
      if (rvScheduleWr == null) {
        break missingId;
      }

      // The cast runs only after all four lookups succeed, so a root that is not a
      // ConstraintLayout throws ClassCastException here rather than the missing-view error.
      return new FragmentScheduleV11Binding((ConstraintLayout) rootView, rvGrid, rvMenu, rvMenuWr,
          rvScheduleWr);
    }
    // This is reached only through a break; getResourceName converts the numeric ID to its
    // resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
