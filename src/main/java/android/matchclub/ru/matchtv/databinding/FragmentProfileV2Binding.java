/*
 * Binds the fragment_profile_v2 layout, which has the same set of ids and view types as the
 * profile v1 binding. Its PersistentFocusWrapper root holds an image, a nick TextView, a menu
 * layout, two RecyclerViews, and included about and exit sections, each wrapped in its own nested
 * binding. Inflating ends in bind. bind validates the outer ids and, through the nested bind
 * calls, the children of both sections, throwing on the first view that is missing.
 */
package android.matchclub.ru.matchtv.databinding;

import android.matchclub.ru.matchtv.R;
import android.matchclub.ru.matchtv.widgets.PersistentFocusWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class FragmentProfileV2Binding implements ViewBinding {
  @NonNull
  private final PersistentFocusWrapper rootView;

  @NonNull
  public final FragmentProfileIncludeAboutBinding about;

  /**
   * A nested binding built from the view under the id exit_l. Its exit Button and header TextViews
   * belong to that included section.
   */
  @NonNull
  public final FragmentProfileIncludeExitBinding exitL;

  @NonNull
  public final ImageView image;

  @NonNull
  public final TextView nick;

  @NonNull
  public final LinearLayoutCompat pMenu;

  @NonNull
  public final RecyclerView rvGrid;

  @NonNull
  public final RecyclerView rvMenu;

  private FragmentProfileV2Binding(@NonNull PersistentFocusWrapper rootView,
      @NonNull FragmentProfileIncludeAboutBinding about,
      @NonNull FragmentProfileIncludeExitBinding exitL, @NonNull ImageView image,
      @NonNull TextView nick, @NonNull LinearLayoutCompat pMenu, @NonNull RecyclerView rvGrid,
      @NonNull RecyclerView rvMenu) {
    this.rootView = rootView;
    this.about = about;
    this.exitL = exitL;
    this.image = image;
    this.nick = nick;
    this.pMenu = pMenu;
    this.rvGrid = rvGrid;
    this.rvMenu = rvMenu;
  }

  @Override
  @NonNull
  public PersistentFocusWrapper getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentProfileV2Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentProfileV2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated against parent for layout params but never attached by the inflater.
    // The explicit addView needs parent to be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_profile_v2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentProfileV2Binding bind(@NonNull View rootView) {
    // A missing child view breaks out with its id for the error message.
    int id;
    // Lookups run in the order about, exit_l, image, nick, p_menu, rv_grid, rv_menu. Each null
    // ends the block with id at the failed view.
    missingId: {
      id = R.id.about;
      View about = ViewBindings.findChildViewById(rootView, id);
      if (about == null) {
        break missingId;
      }
      // Validation of the about section's eight children happens here. Any absent child throws
      // from the nested bind rather than reaching the message at the end of this method.
      FragmentProfileIncludeAboutBinding binding_about = FragmentProfileIncludeAboutBinding.bind(about);

      id = R.id.exit_l;
      View exitL = ViewBindings.findChildViewById(rootView, id);
      if (exitL == null) {
        break missingId;
      }
      // The nested exit bind checks exit, header and header1 inside exit_l and casts exit_l to
      // PersistentFocusWrapper.
      FragmentProfileIncludeExitBinding binding_exitL = FragmentProfileIncludeExitBinding.bind(exitL);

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

      id = R.id.p_menu;
      LinearLayoutCompat pMenu = ViewBindings.findChildViewById(rootView, id);
      if (pMenu == null) {
        break missingId;
      }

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

      // The cast throws ClassCastException if the root is not a PersistentFocusWrapper, even
      // though every child was already found.
      return new FragmentProfileV2Binding((PersistentFocusWrapper) rootView, binding_about,
          binding_exitL, image, nick, pMenu, rvGrid, rvMenu);
    }
    // For example, a layout missing rv_menu passes all earlier checks, and the message then names
    // rv_menu.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
