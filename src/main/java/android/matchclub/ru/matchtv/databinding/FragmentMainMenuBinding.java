/*
 * Binds the main menu layout, rooted in a BrowseFrameLayout, to its container, grid and pager
 * views. inflate builds the tree and calls bind, which finds container, rv_grid and viewPager in
 * that order and throws on the first that is missing. gridFrame is not looked up; it is the root
 * itself.
 */
package android.matchclub.ru.matchtv.databinding;

import android.matchclub.ru.matchtv.R;
import android.matchclub.ru.matchtv.widgets.tabs.ViewPagerEx;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.leanback.widget.BrowseFrameLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class FragmentMainMenuBinding implements ViewBinding {
  @NonNull
  private final BrowseFrameLayout rootView;

  @NonNull
  public final FrameLayout container;

  @NonNull
  public final BrowseFrameLayout gridFrame;

  @NonNull
  public final FrameLayout rvGrid;

  @NonNull
  public final ViewPagerEx viewPager;

  private FragmentMainMenuBinding(@NonNull BrowseFrameLayout rootView,
      @NonNull FrameLayout container, @NonNull BrowseFrameLayout gridFrame,
      @NonNull FrameLayout rvGrid, @NonNull ViewPagerEx viewPager) {
    this.rootView = rootView;
    this.container = container;
    this.gridFrame = gridFrame;
    this.rvGrid = rvGrid;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public BrowseFrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMainMenuBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMainMenuBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies LayoutParams; attachment, if asked for, happens in the next step,
    // and needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_main_menu, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMainMenuBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.container;
      FrameLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      // The root carries this binding's gridFrame role, so it is cast instead of searched for;
      // findChildViewById would not return the root itself, and a root of another class throws
      // ClassCastException.
      BrowseFrameLayout gridFrame = (BrowseFrameLayout) rootView;

      id = R.id.rv_grid;
      FrameLayout rvGrid = ViewBindings.findChildViewById(rootView, id);
      if (rvGrid == null) {
        break missingId;
      }

      id = R.id.viewPager;
      // The app's own ViewPagerEx class is required here; a plain pager under this id fails the
      // implicit cast with ClassCastException, not with the missing-view error.
      ViewPagerEx viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      return new FragmentMainMenuBinding((BrowseFrameLayout) rootView, container, gridFrame, rvGrid,
          viewPager);
    }
    // Names the first id of the three whose lookup came back null, e.g. ending in id/rv_grid if
    // only that child is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
