/*
 * Binds the fragment_profile_v1 layout: a PersistentFocusWrapper root with an image, a nick
 * TextView, a LinearLayoutCompat menu, two RecyclerViews and two included sections. The about and
 * exit_l sections get their own nested bindings. The outer bind finds each included view and hands
 * it to FragmentProfileIncludeAboutBinding.bind or FragmentProfileIncludeExitBinding.bind, so
 * their children are validated as part of this call. Once bind returns, every field, including the
 * nested ones, is non-null.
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

public final class FragmentProfileV1Binding implements ViewBinding {
  @NonNull
  private final PersistentFocusWrapper rootView;

  /**
   * A nested binding whose getRoot returns the view found under the id about. Its own fields reach
   * the children of that included section.
   */
  @NonNull
  public final FragmentProfileIncludeAboutBinding about;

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

  private FragmentProfileV1Binding(@NonNull PersistentFocusWrapper rootView,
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
  public static FragmentProfileV1Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentProfileV1Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only shapes the layout params during inflation. The view is added afterwards, and
    // only when attachToParent is true, which requires a non-null parent.
    View root = inflater.inflate(R.layout.fragment_profile_v1, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentProfileV1Binding bind(@NonNull View rootView) {
    // A missing child view breaks out with its id for the error message.
    int id;
    missingId: {
      id = R.id.about;
      // The included view is taken as a plain View. FragmentProfileIncludeAboutBinding.bind then
      // casts it to PersistentFocusWrapper.
      View about = ViewBindings.findChildViewById(rootView, id);
      if (about == null) {
        break missingId;
      }
      // The nested bind runs before exit_l and the remaining ids are looked up. If a child inside
      // about is absent, the NullPointerException thrown there names the inner id, and this
      // method's own later checks never run.
      FragmentProfileIncludeAboutBinding binding_about = FragmentProfileIncludeAboutBinding.bind(about);

      id = R.id.exit_l;
      View exitL = ViewBindings.findChildViewById(rootView, id);
      if (exitL == null) {
        break missingId;
      }
      // Same as for about: a child missing inside the exit section throws from the nested bind, so
      // image, nick and the lists are not checked.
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

      // The root cast comes last, so a non-PersistentFocusWrapper root is reported as
      // ClassCastException only after every child and both sections were found.
      return new FragmentProfileV1Binding((PersistentFocusWrapper) rootView, binding_about,
          binding_exitL, image, nick, pMenu, rvGrid, rvMenu);
    }
    // Only failures of this method's own lookups reach here, in the order about, exit_l, image,
    // nick, p_menu, rv_grid, rv_menu. For example, a layout without p_menu reports that name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
