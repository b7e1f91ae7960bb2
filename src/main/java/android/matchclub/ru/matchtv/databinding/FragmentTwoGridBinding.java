/*
 * Binds the fragment_two_grid layout, whose root is a leanback BrowseFrameLayout, to a
 * ProgressWheel and two FrameLayout fields. inflate creates the layout and passes it to bind,
 * which checks the three children in order and throws a NullPointerException naming the first
 * absent id. The root view is exposed twice, through getRoot() and as gridFrame.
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

import com.pnikosis.materialishprogress.ProgressWheel;

public final class FragmentTwoGridBinding implements ViewBinding {
  @NonNull
  private final BrowseFrameLayout rootView;

  /**
   * An alias of rootView, not a separate child: bind assigns the cast root to it, so it needs no
   * lookup and can never be reported missing.
   */
  @NonNull
  public final BrowseFrameLayout gridFrame;

  @NonNull
  public final ProgressWheel progressWheel;

  /**
   * Typed as FrameLayout, as is rvMenu, so the layout may use FrameLayout or any subclass for
   * rv_grid and rv_menu; any other class fails the cast in bind.
   */
  @NonNull
  public final FrameLayout rvGrid;

  @NonNull
  public final FrameLayout rvMenu;

  private FragmentTwoGridBinding(@NonNull BrowseFrameLayout rootView,
      @NonNull BrowseFrameLayout gridFrame, @NonNull ProgressWheel progressWheel,
      @NonNull FrameLayout rvGrid, @NonNull FrameLayout rvMenu) {
    this.rootView = rootView;
    this.gridFrame = gridFrame;
    this.progressWheel = progressWheel;
    this.rvGrid = rvGrid;
    this.rvMenu = rvMenu;
  }

  @Override
  @NonNull
  public BrowseFrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentTwoGridBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentTwoGridBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_two_grid, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentTwoGridBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id, for the error below.
    int id;
    missingId: {
      // This cast runs before any lookup, so a root that is not a BrowseFrameLayout throws
      // ClassCastException even when children are also missing.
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

      id = R.id.rv_menu;
      FrameLayout rvMenu = ViewBindings.findChildViewById(rootView, id);
      if (rvMenu == null) {
        break missingId;
      }

      return new FragmentTwoGridBinding((BrowseFrameLayout) rootView, gridFrame, progressWheel,
          rvGrid, rvMenu);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
