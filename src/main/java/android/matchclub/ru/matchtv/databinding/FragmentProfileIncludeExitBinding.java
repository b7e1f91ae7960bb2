/*
 * Wraps the fragment_profile_include_exit layout: a PersistentFocusWrapper root holding an exit
 * Button and two header TextViews. The layout is reached either through inflate, which ends in
 * bind, or through the profile bindings, which pass their exit_l view to bind. A binding is only
 * built once all three children are found.
 */
package android.matchclub.ru.matchtv.databinding;

import android.matchclub.ru.matchtv.R;
import android.matchclub.ru.matchtv.widgets.PersistentFocusWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class FragmentProfileIncludeExitBinding implements ViewBinding {
  @NonNull
  private final PersistentFocusWrapper rootView;

  @NonNull
  public final Button exit;

  @NonNull
  public final TextView header;

  @NonNull
  public final TextView header1;

  private FragmentProfileIncludeExitBinding(@NonNull PersistentFocusWrapper rootView,
      @NonNull Button exit, @NonNull TextView header, @NonNull TextView header1) {
    this.rootView = rootView;
    this.exit = exit;
    this.header = header;
    this.header1 = header1;
  }

  @Override
  @NonNull
  public PersistentFocusWrapper getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentProfileIncludeExitBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentProfileIncludeExitBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent supplies layout params only. When attachToParent is true, parent must be non-null for
    // the addView below.
    View root = inflater.inflate(R.layout.fragment_profile_include_exit, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentProfileIncludeExitBinding bind(@NonNull View rootView) {
    // A missing child view breaks out with its id for the error message.
    int id;
    // The checks run in the order exit, header, header1, and the first missing one ends the block
    // with its id.
    missingId: {
      id = R.id.exit;
      Button exit = ViewBindings.findChildViewById(rootView, id);
      if (exit == null) {
        break missingId;
      }

      id = R.id.header;
      TextView header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }

      id = R.id.header1;
      TextView header1 = ViewBindings.findChildViewById(rootView, id);
      if (header1 == null) {
        break missingId;
      }

      // A root of any type other than PersistentFocusWrapper makes this cast throw
      // ClassCastException.
      return new FragmentProfileIncludeExitBinding((PersistentFocusWrapper) rootView, exit, header,
          header1);
    }
    // Example: a layout that lacks header reports that id's resource name, and header1 is never
    // checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
