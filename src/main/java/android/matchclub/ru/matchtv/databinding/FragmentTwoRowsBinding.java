/*
 * Binds the fragment_two_rows layout to fields: a BrowseFrameLayout root holding a ProgressWheel,
 * three FrameLayouts, two LinearLayoutCompat panels, two buttons and two text views. inflate
 * builds the layout and hands it to bind. bind resolves every child id in declaration order, takes
 * gridFrame from the root itself, and throws a NullPointerException naming the first missing id.
 * The binding only holds these views; what they show and when is up to the caller.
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

public final class FragmentTwoRowsBinding implements ViewBinding {
  @NonNull
  private final BrowseFrameLayout rootView;

  @NonNull
  public final Button btnLogin;

  @NonNull
  public final Button btnRetry;

  /**
   * errorAuthPanel and errorPanel are LinearLayoutCompat. A layout using a plain LinearLayout for
   * these ids would fail the cast in bind, since LinearLayoutCompat does not extend LinearLayout.
   */
  @NonNull
  public final LinearLayoutCompat errorAuthPanel;

  @NonNull
  public final LinearLayoutCompat errorPanel;

  /**
   * The same object as rootView: bind assigns the cast root rather than looking up a child, so
   * this field never triggers the missing-view error.
   */
  @NonNull
  public final BrowseFrameLayout gridFrame;

  @NonNull
  public final ProgressWheel progressWheel;

  @NonNull
  public final FrameLayout rvGrid;

  @NonNull
  public final FrameLayout rvGridEx;

  @NonNull
  public final FrameLayout rvMenu;

  @NonNull
  public final TextView txtAuthError;

  @NonNull
  public final TextView txtError;

  /**
   * Called only from bind, once every lookup has resolved. Arguments follow field order, so a new
   * view must be added to the fields, the parameters, the assignments and the call in bind
   * together.
   */
  private FragmentTwoRowsBinding(@NonNull BrowseFrameLayout rootView, @NonNull Button btnLogin,
      @NonNull Button btnRetry, @NonNull LinearLayoutCompat errorAuthPanel,
      @NonNull LinearLayoutCompat errorPanel, @NonNull BrowseFrameLayout gridFrame,
      @NonNull ProgressWheel progressWheel, @NonNull FrameLayout rvGrid,
      @NonNull FrameLayout rvGridEx, @NonNull FrameLayout rvMenu, @NonNull TextView txtAuthError,
      @NonNull TextView txtError) {
    this.rootView = rootView;
    this.btnLogin = btnLogin;
    this.btnRetry = btnRetry;
    this.errorAuthPanel = errorAuthPanel;
    this.errorPanel = errorPanel;
    this.gridFrame = gridFrame;
    this.progressWheel = progressWheel;
    this.rvGrid = rvGrid;
    this.rvGridEx = rvGridEx;
    this.rvMenu = rvMenu;
    this.txtAuthError = txtAuthError;
    this.txtError = txtError;
  }

  @Override
  @NonNull
  public BrowseFrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentTwoRowsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflating with attachToRoot false keeps the returned view the BrowseFrameLayout root, which
   * bind casts. If attachToParent is true, parent must be non-null for addView.
   */
  @NonNull
  public static FragmentTwoRowsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_two_rows, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentTwoRowsBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id, for the error below.
    int id;
    missingId: {
      id = R.id.btnLogin;
      Button btnLogin = ViewBindings.findChildViewById(rootView, id);
      if (btnLogin == null) {
        break missingId;
      }

      id = R.id.btnRetry;
      Button btnRetry = ViewBindings.findChildViewById(rootView, id);
      if (btnRetry == null) {
        break missingId;
      }

      id = R.id.error_auth_panel;
      LinearLayoutCompat errorAuthPanel = ViewBindings.findChildViewById(rootView, id);
      if (errorAuthPanel == null) {
        break missingId;
      }

      id = R.id.error_panel;
      LinearLayoutCompat errorPanel = ViewBindings.findChildViewById(rootView, id);
      if (errorPanel == null) {
        break missingId;
      }

      // The cast sits among the lookups. If any of the four ids above is missing, the block exits
      // first; once they pass, a root of another type throws ClassCastException before the later
      // children are checked.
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

      id = R.id.rv_grid_ex;
      FrameLayout rvGridEx = ViewBindings.findChildViewById(rootView, id);
      if (rvGridEx == null) {
        break missingId;
      }

      id = R.id.rv_menu;
      FrameLayout rvMenu = ViewBindings.findChildViewById(rootView, id);
      if (rvMenu == null) {
        break missingId;
      }

      // Checked before txtError, so when both text views are absent the error names txtAuthError.
      id = R.id.txtAuthError;
      TextView txtAuthError = ViewBindings.findChildViewById(rootView, id);
      if (txtAuthError == null) {
        break missingId;
      }

      id = R.id.txtError;
      TextView txtError = ViewBindings.findChildViewById(rootView, id);
      if (txtError == null) {
        break missingId;
      }

      return new FragmentTwoRowsBinding((BrowseFrameLayout) rootView, btnLogin, btnRetry,
          errorAuthPanel, errorPanel, gridFrame, progressWheel, rvGrid, rvGridEx, rvMenu,
          txtAuthError, txtError);
    }
    // getResourceName turns the integer id into its package:type/entry name, so the message ends
    // in id/txtError rather than a number when txtError is the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
