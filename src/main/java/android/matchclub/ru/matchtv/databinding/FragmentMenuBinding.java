/*
 * Binds the side menu layout: four image buttons (main, profile, schedule, search), each followed
 * by its caption TextView, plus a mask frame. inflate builds the tree and calls bind, which casts
 * the root for leftMenu and then looks up the nine children in a fixed order. The first lookup
 * that returns null ends the search with an exception naming that id. Only a complete set reaches
 * the private constructor, so every field is non-null in a returned binding.
 */
package android.matchclub.ru.matchtv.databinding;

import android.matchclub.ru.matchtv.R;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class FragmentMenuBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * The root itself, so leftMenu == getRoot(); it is bound by cast, not found among children.
   */
  @NonNull
  public final ConstraintLayout leftMenu;

  @NonNull
  public final AppCompatImageButton main;

  @NonNull
  public final TextView mainCp;

  @NonNull
  public final FrameLayout mask;

  @NonNull
  public final AppCompatImageButton profile;

  @NonNull
  public final TextView profileCp;

  @NonNull
  public final AppCompatImageButton schedule;

  @NonNull
  public final TextView scheduleCp;

  @NonNull
  public final AppCompatImageButton search;

  @NonNull
  public final TextView searchCp;

  /**
   * Only bind calls this, after every lookup has succeeded.
   */
  private FragmentMenuBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout leftMenu, @NonNull AppCompatImageButton main,
      @NonNull TextView mainCp, @NonNull FrameLayout mask, @NonNull AppCompatImageButton profile,
      @NonNull TextView profileCp, @NonNull AppCompatImageButton schedule,
      @NonNull TextView scheduleCp, @NonNull AppCompatImageButton search,
      @NonNull TextView searchCp) {
    this.rootView = rootView;
    this.leftMenu = leftMenu;
    this.main = main;
    this.mainCp = mainCp;
    this.mask = mask;
    this.profile = profile;
    this.profileCp = profileCp;
    this.schedule = schedule;
    this.scheduleCp = scheduleCp;
    this.search = search;
    this.searchCp = searchCp;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMenuBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMenuBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached so the returned view is the menu root; attachToParent true with a null
    // parent throws at addView.
    View root = inflater.inflate(R.layout.fragment_menu, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMenuBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Placed before any lookup and outside the id tracking, so a root that is not a
      // ConstraintLayout throws ClassCastException rather than the missing-view exception.
      ConstraintLayout leftMenu = (ConstraintLayout) rootView;

      // Each button is looked up just before its caption, so if main is present but main_cp is
      // missing, the error names main_cp and no later view is checked.
      id = R.id.main;
      AppCompatImageButton main = ViewBindings.findChildViewById(rootView, id);
      if (main == null) {
        break missingId;
      }

      id = R.id.main_cp;
      TextView mainCp = ViewBindings.findChildViewById(rootView, id);
      if (mainCp == null) {
        break missingId;
      }

      id = R.id.mask;
      // The mask frame sits between the main pair and the profile pair in the lookup order, which
      // only affects which id is reported when several are absent.
      FrameLayout mask = ViewBindings.findChildViewById(rootView, id);
      if (mask == null) {
        break missingId;
      }

      id = R.id.profile;
      AppCompatImageButton profile = ViewBindings.findChildViewById(rootView, id);
      if (profile == null) {
        break missingId;
      }

      id = R.id.profile_cp;
      TextView profileCp = ViewBindings.findChildViewById(rootView, id);
      if (profileCp == null) {
        break missingId;
      }

      id = R.id.schedule;
      AppCompatImageButton schedule = ViewBindings.findChildViewById(rootView, id);
      if (schedule == null) {
        break missingId;
      }

      id = R.id.schedule_cp;
      TextView scheduleCp = ViewBindings.findChildViewById(rootView, id);
      if (scheduleCp == null) {
        break missingId;
      }

      id = R.id.search;
      AppCompatImageButton search = ViewBindings.findChildViewById(rootView, id);
      if (search == null) {
        break missingId;
      }

      id = R.id.search_cp;
      TextView searchCp = ViewBindings.findChildViewById(rootView, id);
      if (searchCp == null) {
        break missingId;
      }

      // leftMenu and rootView receive the same cast root object.
      return new FragmentMenuBinding((ConstraintLayout) rootView, leftMenu, main, mainCp, mask,
          profile, profileCp, schedule, scheduleCp, search, searchCp);
    }
    // Resolves the failed id to its resource name, e.g. ending in id/search_cp when only that
    // caption is missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
