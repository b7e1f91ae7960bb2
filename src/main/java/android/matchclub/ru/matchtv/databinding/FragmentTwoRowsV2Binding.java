/*
 * Binds the fragment_two_rows_v2 layout, which has no included sub-layouts, into typed, non-null
 * fields. inflate creates the view tree and passes its root to bind. bind checks each required
 * child by id in a fixed order and builds the instance through the private constructor. The first
 * missing view makes bind throw a NullPointerException naming that view's resource, so a returned
 * binding has all sixteen views set.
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

public final class FragmentTwoRowsV2Binding implements ViewBinding {
  /**
   * Root view returned by getRoot; gridFrame points to this same object.
   */
  @NonNull
  private final BrowseFrameLayout rootView;

  @NonNull
  public final Button btnLogin;

  @NonNull
  public final Button btnRetry;

  @NonNull
  public final Button btnRetryNtw;

  /**
   * Plain FrameLayout found under R.id.container, required like every other field.
   */
  @NonNull
  public final FrameLayout container;

  @NonNull
  public final LinearLayoutCompat errorAuthPanel;

  @NonNull
  public final LinearLayoutCompat errorNetworkPanel;

  @NonNull
  public final LinearLayoutCompat errorPanel;

  /**
   * Set by casting the root rather than by searching, because findChildViewById never returns the
   * root itself.
   */
  @NonNull
  public final BrowseFrameLayout gridFrame;

  @NonNull
  public final ProgressWheel progressWheel;

  @NonNull
  public final FrameLayout rvGrid;

  @NonNull
  public final FrameLayout rvMenu;

  @NonNull
  public final TextView txtAuthError;

  @NonNull
  public final TextView txtError;

  @NonNull
  public final TextView txtErrorDescription;

  @NonNull
  public final TextView txtErrorDescriptionN;

  @NonNull
  public final TextView txtErrorN;

  /**
   * Private, so only bind creates instances, and only once every lookup has succeeded.
   */
  private FragmentTwoRowsV2Binding(@NonNull BrowseFrameLayout rootView, @NonNull Button btnLogin,
      @NonNull Button btnRetry, @NonNull Button btnRetryNtw, @NonNull FrameLayout container,
      @NonNull LinearLayoutCompat errorAuthPanel, @NonNull LinearLayoutCompat errorNetworkPanel,
      @NonNull LinearLayoutCompat errorPanel, @NonNull BrowseFrameLayout gridFrame,
      @NonNull ProgressWheel progressWheel, @NonNull FrameLayout rvGrid, @NonNull FrameLayout rvMenu,
      @NonNull TextView txtAuthError, @NonNull TextView txtError,
      @NonNull TextView txtErrorDescription, @NonNull TextView txtErrorDescriptionN,
      @NonNull TextView txtErrorN) {
    this.rootView = rootView;
    this.btnLogin = btnLogin;
    this.btnRetry = btnRetry;
    this.btnRetryNtw = btnRetryNtw;
    this.container = container;
    this.errorAuthPanel = errorAuthPanel;
    this.errorNetworkPanel = errorNetworkPanel;
    this.errorPanel = errorPanel;
    this.gridFrame = gridFrame;
    this.progressWheel = progressWheel;
    this.rvGrid = rvGrid;
    this.rvMenu = rvMenu;
    this.txtAuthError = txtAuthError;
    this.txtError = txtError;
    this.txtErrorDescription = txtErrorDescription;
    this.txtErrorDescriptionN = txtErrorDescriptionN;
    this.txtErrorN = txtErrorN;
  }

  @Override
  @NonNull
  public BrowseFrameLayout getRoot() {
    return rootView;
  }

  /**
   * Delegates with a null parent and no attaching, so the root has no layout params from a
   * container.
   */
  @NonNull
  public static FragmentTwoRowsV2Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentTwoRowsV2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflated with attach false, so the result is the layout root. When attachToParent is
    // true the root is added with addView, which needs parent to be non-null.
    View root = inflater.inflate(R.layout.fragment_two_rows_v2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The root must be a BrowseFrameLayout; otherwise the cast below throws ClassCastException.
   */
  @NonNull
  public static FragmentTwoRowsV2Binding bind(@NonNull View rootView) {
    int id;
    // Setting id before each search lets a break carry the id of the first absent view out of the
    // block. For example, if btnLogin, btnRetry and btnRetryNtw exist but container does not, id
    // ends as R.id.container and no later view is searched.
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

      id = R.id.btnRetryNtw;
      Button btnRetryNtw = ViewBindings.findChildViewById(rootView, id);
      if (btnRetryNtw == null) {
        break missingId;
      }

      id = R.id.container;
      FrameLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      id = R.id.error_auth_panel;
      LinearLayoutCompat errorAuthPanel = ViewBindings.findChildViewById(rootView, id);
      if (errorAuthPanel == null) {
        break missingId;
      }

      id = R.id.error_network_panel;
      LinearLayoutCompat errorNetworkPanel = ViewBindings.findChildViewById(rootView, id);
      if (errorNetworkPanel == null) {
        break missingId;
      }

      id = R.id.error_panel;
      LinearLayoutCompat errorPanel = ViewBindings.findChildViewById(rootView, id);
      if (errorPanel == null) {
        break missingId;
      }

      // Placed after the first seven lookups, so a root of the wrong type fails here only once
      // those views are found; a missing earlier view yields the NullPointerException first.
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

      id = R.id.txtErrorDescription;
      TextView txtErrorDescription = ViewBindings.findChildViewById(rootView, id);
      if (txtErrorDescription == null) {
        break missingId;
      }

      id = R.id.txtErrorDescriptionN;
      TextView txtErrorDescriptionN = ViewBindings.findChildViewById(rootView, id);
      if (txtErrorDescriptionN == null) {
        break missingId;
      }

      id = R.id.txtErrorN;
      TextView txtErrorN = ViewBindings.findChildViewById(rootView, id);
      if (txtErrorN == null) {
        break missingId;
      }

      return new FragmentTwoRowsV2Binding((BrowseFrameLayout) rootView, btnLogin, btnRetry,
          btnRetryNtw, container, errorAuthPanel, errorNetworkPanel, errorPanel, gridFrame,
          progressWheel, rvGrid, rvMenu, txtAuthError, txtError, txtErrorDescription,
          txtErrorDescriptionN, txtErrorN);
    }
    // Reached only via a break; getResourceName converts the id into a package:type/name string
    // for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
