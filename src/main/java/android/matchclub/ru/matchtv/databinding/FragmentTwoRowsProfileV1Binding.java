/*
 * Binds the fragment_two_rows_profile_v1 layout into typed, non-null fields. These are the views
 * of the plain profile binding plus btnRetryNtw, error_network_panel, a second ProgressWheel under
 * R.id.progress, rv_grid_ex and three more error TextViews. inflate builds the tree and passes the
 * root to bind. bind finds each required child by id in a fixed order, wraps the about and exit
 * includes in their own bindings, and calls the private constructor. A missing view ends binding
 * with a NullPointerException that names it.
 */
package android.matchclub.ru.matchtv.databinding;

import android.matchclub.ru.matchtv.R;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.leanback.widget.BrowseFrameLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pnikosis.materialishprogress.ProgressWheel;

public final class FragmentTwoRowsProfileV1Binding implements ViewBinding {
  /**
   * Root of the inflated tree and the value getRoot returns; it is the same object as gridFrame.
   */
  @NonNull
  private final BrowseFrameLayout rootView;

  /**
   * Binding for the about include, created from the child view found under R.id.about.
   */
  @NonNull
  public final FragmentProfileIncludeAboutBinding about;

  @NonNull
  public final Button btnLogin;

  @NonNull
  public final Button btnRetry;

  @NonNull
  public final Button btnRetryNtw;

  @NonNull
  public final LinearLayoutCompat errorAuthPanel;

  @NonNull
  public final LinearLayoutCompat errorNetworkPanel;

  @NonNull
  public final LinearLayoutCompat errorPanel;

  /**
   * Binding for the exit include, created by FragmentProfileIncludeExitBinding.bind from the view
   * under R.id.exit_l.
   */
  @NonNull
  public final FragmentProfileIncludeExitBinding exitL;

  /**
   * Filled by casting the root itself, not by a child lookup, so it always equals rootView.
   */
  @NonNull
  public final BrowseFrameLayout gridFrame;

  @NonNull
  public final ImageView image;

  @NonNull
  public final TextView nick;

  @NonNull
  public final FrameLayout other;

  @NonNull
  public final LinearLayoutCompat pMenu;

  /**
   * Found under R.id.progress, a different view from progressWheel under R.id.progress_wheel; bind
   * requires both.
   */
  @NonNull
  public final ProgressWheel progress;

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

  @NonNull
  public final TextView txtErrorDescription;

  @NonNull
  public final TextView txtErrorDescriptionN;

  @NonNull
  public final TextView txtErrorN;

  /**
   * Private, so an instance exists only after bind has found all views; each reference is stored
   * as given.
   */
  private FragmentTwoRowsProfileV1Binding(@NonNull BrowseFrameLayout rootView,
      @NonNull FragmentProfileIncludeAboutBinding about, @NonNull Button btnLogin,
      @NonNull Button btnRetry, @NonNull Button btnRetryNtw,
      @NonNull LinearLayoutCompat errorAuthPanel,
      @NonNull LinearLayoutCompat errorNetworkPanel, @NonNull LinearLayoutCompat errorPanel,
      @NonNull FragmentProfileIncludeExitBinding exitL, @NonNull BrowseFrameLayout gridFrame,
      @NonNull ImageView image, @NonNull TextView nick, @NonNull FrameLayout other,
      @NonNull LinearLayoutCompat pMenu, @NonNull ProgressWheel progress,
      @NonNull ProgressWheel progressWheel, @NonNull FrameLayout rvGrid,
      @NonNull FrameLayout rvGridEx, @NonNull FrameLayout rvMenu, @NonNull TextView txtAuthError,
      @NonNull TextView txtError, @NonNull TextView txtErrorDescription,
      @NonNull TextView txtErrorDescriptionN, @NonNull TextView txtErrorN) {
    this.rootView = rootView;
    this.about = about;
    this.btnLogin = btnLogin;
    this.btnRetry = btnRetry;
    this.btnRetryNtw = btnRetryNtw;
    this.errorAuthPanel = errorAuthPanel;
    this.errorNetworkPanel = errorNetworkPanel;
    this.errorPanel = errorPanel;
    this.exitL = exitL;
    this.gridFrame = gridFrame;
    this.image = image;
    this.nick = nick;
    this.other = other;
    this.pMenu = pMenu;
    this.progress = progress;
    this.progressWheel = progressWheel;
    this.rvGrid = rvGrid;
    this.rvGridEx = rvGridEx;
    this.rvMenu = rvMenu;
    this.txtAuthError = txtAuthError;
    this.txtError = txtError;
    this.txtErrorDescription = txtErrorDescription;
    this.txtErrorDescriptionN = txtErrorDescriptionN;
    this.txtErrorN = txtErrorN;
  }

  /**
   * Returns the root typed as BrowseFrameLayout rather than the plain View that ViewBinding
   * declares.
   */
  @Override
  @NonNull
  public BrowseFrameLayout getRoot() {
    return rootView;
  }

  /**
   * Same as the three-argument form with no parent and no attaching, so the root carries no
   * container layout params.
   */
  @NonNull
  public static FragmentTwoRowsProfileV1Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentTwoRowsProfileV1Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches; when attachToParent is true the root is added with addView
    // afterwards, which needs a non-null parent, and bind then receives the root rather than the
    // parent.
    View root = inflater.inflate(R.layout.fragment_two_rows_profile_v1, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Needs a BrowseFrameLayout root, since the root is cast for both gridFrame and the constructor.
   */
  @NonNull
  public static FragmentTwoRowsProfileV1Binding bind(@NonNull View rootView) {
    int id;
    // id is assigned before every lookup, so a break leaves it on the first absent view in this
    // order. If everything through errorPanel is found but exit_l is not, for example, the thrown
    // message names exit_l, and the later views are never searched.
    missingId: {
      View about;
      id = R.id.about;
      // findChildViewById looks only below the root and never returns the root itself, so the
      // root's own id cannot be found this way.
      about = ViewBindings.findChildViewById(rootView, id);
      if (about == null) {
        break missingId;
      }
      // A failure inside the include's own bind surfaces from that class, not from this block's
      // break path.
      FragmentProfileIncludeAboutBinding binding_about = FragmentProfileIncludeAboutBinding.bind(about);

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

      id = R.id.exit_l;
      View exitL = ViewBindings.findChildViewById(rootView, id);
      if (exitL == null) {
        break missingId;
      }
      FragmentProfileIncludeExitBinding binding_exitL = FragmentProfileIncludeExitBinding.bind(exitL);

      // The cast happens after the about through exit_l lookups, so a root of another type is
      // reported only once those views exist; an earlier missing view yields the
      // NullPointerException instead.
      BrowseFrameLayout gridFrame = (BrowseFrameLayout) rootView;

      id = R.id.image;
      ImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      id = R.id.nick;
      TextView nick = ViewBindings.findChildViewById(rootView, id);
      if (nick == null) {
        break missingId;
      }

      id = R.id.other;
      FrameLayout other = ViewBindings.findChildViewById(rootView, id);
      if (other == null) {
        break missingId;
      }

      id = R.id.p_menu;
      LinearLayoutCompat pMenu = ViewBindings.findChildViewById(rootView, id);
      if (pMenu == null) {
        break missingId;
      }

      id = R.id.progress;
      ProgressWheel progress = ViewBindings.findChildViewById(rootView, id);
      if (progress == null) {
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

      return new FragmentTwoRowsProfileV1Binding((BrowseFrameLayout) rootView, binding_about,
          btnLogin, btnRetry, btnRetryNtw, errorAuthPanel, errorNetworkPanel, errorPanel,
          binding_exitL, gridFrame, image, nick, other, pMenu, progress, progressWheel, rvGrid,
          rvGridEx, rvMenu, txtAuthError, txtError, txtErrorDescription, txtErrorDescriptionN,
          txtErrorN);
    }
    // Only a break reaches here; getResourceName maps the stored id to a package:type/name string
    // for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
