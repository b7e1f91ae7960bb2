/*
 * Binds the view_empty_left layout: a FrameLayout root with one required TextView child. inflate
 * builds the root unattached, adds it to the parent on request, and passes it to bind. bind looks
 * the child up by id and throws with its resource name if it is absent.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ViewEmptyLeftBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView txtDescription;

  private ViewEmptyLeftBinding(@NonNull FrameLayout rootView, @NonNull TextView txtDescription) {
    this.rootView = rootView;
    this.txtDescription = txtDescription;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewEmptyLeftBinding inflate(@NonNull LayoutInflater inflater) {
    // Nothing is attached and no parent supplies layout params for the root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewEmptyLeftBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so the root is attached at most once, by the addView below.
    View root = inflater.inflate(R.layout.view_empty_left, parent, false);
    // A true attachToParent needs a non-null parent; otherwise addView throws
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewEmptyLeftBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id, which is reported in the exception below.
    int id;
    missingId: {
      // There is only one lookup, so a break always reports txtDescription.
      id = R.id.txtDescription;
      TextView txtDescription = ViewBindings.findChildViewById(rootView, id);
      if (txtDescription == null) {
        break missingId;
      }

      // The FrameLayout cast comes after the child is found; any other root type throws
      // ClassCastException.
      return new ViewEmptyLeftBinding((FrameLayout) rootView, txtDescription);
    }
    // getResourceName gives the package:type/entry name of the missing id for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
