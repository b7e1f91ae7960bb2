/*
 * Binds the fragment_translations_v1 layout, whose root is the app's PersistentFocusWrapper, to
 * two RecyclerView fields. inflate creates the layout and passes it to bind. bind looks up
 * rv_menu, then rv_translations, and builds the binding only when both exist; otherwise it throws
 * a NullPointerException naming the first missing id.
 */
package android.matchclub.ru.matchtv.databinding;

import android.matchclub.ru.matchtv.R;
import android.matchclub.ru.matchtv.widgets.PersistentFocusWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class FragmentTranslationsV1Binding implements ViewBinding {
  /**
   * Typed as PersistentFocusWrapper. bind casts the root to it after both lookups, so a layout
   * with another root type fails with ClassCastException.
   */
  @NonNull
  private final PersistentFocusWrapper rootView;

  @NonNull
  public final RecyclerView rvMenu;

  @NonNull
  public final RecyclerView rvTranslations;

  private FragmentTranslationsV1Binding(@NonNull PersistentFocusWrapper rootView,
      @NonNull RecyclerView rvMenu, @NonNull RecyclerView rvTranslations) {
    this.rootView = rootView;
    this.rvMenu = rvMenu;
    this.rvTranslations = rvTranslations;
  }

  @Override
  @NonNull
  public PersistentFocusWrapper getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentTranslationsV1Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentTranslationsV1Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false so the returned view is the layout root rather than parent.
    // When attachToParent is true, the view is added afterwards, and parent must then be non-null.
    View root = inflater.inflate(R.layout.fragment_translations_v1, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentTranslationsV1Binding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id, for the error below.
    int id;
    missingId: {
      id = R.id.rv_menu;
      RecyclerView rvMenu = ViewBindings.findChildViewById(rootView, id);
      if (rvMenu == null) {
        break missingId;
      }

      // Reached only when rv_menu was found, so if both lists are missing the error names rv_menu.
      id = R.id.rv_translations;
      RecyclerView rvTranslations = ViewBindings.findChildViewById(rootView, id);
      if (rvTranslations == null) {
        break missingId;
      }

      return new FragmentTranslationsV1Binding((PersistentFocusWrapper) rootView, rvMenu,
          rvTranslations);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
