/*
 * Binds the views of the fragment_two_rows_profile layout into one object whose fields are typed
 * and non-null. Either inflate overload builds the view tree and hands its root to bind. bind
 * looks up each required child by id, wraps the two included sub-layouts in their own binding
 * objects, and passes everything to the private constructor. A missing view stops binding with an
 * exception that names the view's resource, so a returned instance has every field set.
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

public final class FragmentTwoRowsProfileBinding implements ViewBinding {
  /**
   * The inflated root, returned by getRoot; it is the same object as gridFrame, because bind casts
   * the root into both.
   */
  @NonNull
  private final BrowseFrameLayout rootView;

  /**
   * Binding for the included about sub-layout, built by FragmentProfileIncludeAboutBinding.bind on
   * the child view found under R.id.about.
   */
  @NonNull
  public final FragmentProfileIncludeAboutBinding about;

  @NonNull
  public final Button btnLogin;

  @NonNull
  public final Button btnRetry;

  @NonNull
  public final LinearLayoutCompat errorAuthPanel;

  @NonNull
  public final LinearLayoutCompat errorPanel;

  @NonNull
  public final FragmentProfileIncludeExitBinding exitL;

  /**
   * Not looked up as a child: bind casts the root view itself into this field.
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

  /**
   * Private, so instances come only from bind after every lookup has succeeded; it stores the
   * references without further checks.
   */
  private FragmentTwoRowsProfileBinding(@NonNull BrowseFrameLayout rootView,
      @NonNull FragmentProfileIncludeAboutBinding about, @NonNull Button btnLogin,
      @NonNull Button btnRetry, @NonNull LinearLayoutCompat errorAuthPanel,
      @NonNull LinearLayoutCompat errorPanel, @NonNull FragmentProfileIncludeExitBinding exitL,
      @NonNull BrowseFrameLayout gridFrame, @NonNull ImageView image, @NonNull TextView nick,
      @NonNull FrameLayout other, @NonNull LinearLayoutCompat pMenu,
      @NonNull ProgressWheel progressWheel, @NonNull FrameLayout rvGrid,
      @NonNull FrameLayout rvMenu, @NonNull TextView txtAuthError, @NonNull TextView txtError) {
    this.rootView = rootView;
    this.about = about;
    this.btnLogin = btnLogin;
    this.btnRetry = btnRetry;
    this.errorAuthPanel = errorAuthPanel;
    this.errorPanel = errorPanel;
    this.exitL = exitL;
    this.gridFrame = gridFrame;
    this.image = image;
    this.nick = nick;
    this.other = other;
    this.pMenu = pMenu;
    this.progressWheel = progressWheel;
    this.rvGrid = rvGrid;
    this.rvMenu = rvMenu;
    this.txtAuthError = txtAuthError;
    this.txtError = txtError;
  }

  @Override
  @NonNull
  public BrowseFrameLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates without a parent, so the root gets no layout params from a container and is not
   * attached anywhere.
   */
  @NonNull
  public static FragmentTwoRowsProfileBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentTwoRowsProfileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false here and adding the view by hand below keeps the inflated root as the value
    // handed to bind, while parent still supplies layout params. When attachToParent is true,
    // parent must be non-null for the addView call.
    View root = inflater.inflate(R.layout.fragment_two_rows_profile, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The root must be a BrowseFrameLayout, or the casts further down throw ClassCastException.
   */
  @NonNull
  public static FragmentTwoRowsProfileBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup writes its id before searching, so breaking out of this block leaves id holding
    // the first missing view in the order checked. For example, if btnLogin is found but btnRetry
    // is not, id ends as R.id.btnRetry and the message names that resource.
    missingId: {
      View about;
      id = R.id.about;
      // findChildViewById searches below the root and skips the root itself, which is why
      // gridFrame is taken by a cast rather than by a lookup.
      about = ViewBindings.findChildViewById(rootView, id);
      if (about == null) {
        break missingId;
      }
      // The include is found as a plain View and handed to its own binding, whose bind may throw
      // in turn if the included layout lacks one of its views.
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

      id = R.id.exit_l;
      View exitL = ViewBindings.findChildViewById(rootView, id);
      if (exitL == null) {
        break missingId;
      }
      FragmentProfileIncludeExitBinding binding_exitL = FragmentProfileIncludeExitBinding.bind(exitL);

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

      return new FragmentTwoRowsProfileBinding((BrowseFrameLayout) rootView, binding_about, btnLogin,
          btnRetry, errorAuthPanel, errorPanel, binding_exitL, gridFrame, image, nick, other, pMenu,
          progressWheel, rvGrid, rvMenu, txtAuthError, txtError);
    }
    // Reached only through a break; getResourceName turns the numeric id into a package:type/name
    // string for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
