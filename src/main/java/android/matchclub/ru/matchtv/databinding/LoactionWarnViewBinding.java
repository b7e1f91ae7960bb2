/*
 * Wraps the loaction_warn_view layout: a linear-layout root, also exposed as the error container,
 * and a required error text view. inflate creates the tree and passes it to bind. bind casts the
 * root first, then looks up the text view, and returns the holder or throws naming txtError.
 */
package android.matchclub.ru.matchtv.databinding;

import android.matchclub.ru.matchtv.R;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class LoactionWarnViewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * The same object as rootView, because bind assigns the root to both fields.
   */
  @NonNull
  public final LinearLayout errorLocation;

  @NonNull
  public final TextView txtError;

  private LoactionWarnViewBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout errorLocation, @NonNull TextView txtError) {
    this.rootView = rootView;
    this.errorLocation = errorLocation;
    this.txtError = txtError;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LoactionWarnViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LoactionWarnViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates detached and attaches only when asked. A null parent with attachToParent true
    // throws NullPointerException.
    View root = inflater.inflate(R.layout.loaction_warn_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LoactionWarnViewBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    missingId: {
      // The cast runs before the lookup, so a root that is not a LinearLayout fails with
      // ClassCastException even when txtError is missing.
      LinearLayout errorLocation = (LinearLayout) rootView;

      id = R.id.txtError;
      // Returns null rather than throwing when no view beneath the root has this id. That null
      // sends control to the error path.
      TextView txtError = ViewBindings.findChildViewById(rootView, id);
      if (txtError == null) {
        break missingId;
      }

      return new LoactionWarnViewBinding((LinearLayout) rootView, errorLocation, txtError);
    }
    // Resolves the id to its resource name, so the message names txtError rather than a raw
    // integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
