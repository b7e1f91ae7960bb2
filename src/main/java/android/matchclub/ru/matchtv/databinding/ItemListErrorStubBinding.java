/*
 * Wraps the item_list_error_stub layout, whose linear-layout root must contain a progress wheel.
 * inflate creates the tree and passes it to bind. bind fails with a named NullPointerException
 * when the wheel is absent.
 */
package android.matchclub.ru.matchtv.databinding;

import android.matchclub.ru.matchtv.R;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pnikosis.materialishprogress.ProgressWheel;

public final class ItemListErrorStubBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ProgressWheel progressWheel;

  private ItemListErrorStubBinding(@NonNull LinearLayout rootView,
      @NonNull ProgressWheel progressWheel) {
    this.rootView = rootView;
    this.progressWheel = progressWheel;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemListErrorStubBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemListErrorStubBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching so that attachToParent alone decides attachment. Calling with
    // true and a null parent throws NullPointerException at addView.
    View root = inflater.inflate(R.layout.item_list_error_stub, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemListErrorStubBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.progress_wheel;
      // Only one required child exists here, so the labelled block has a single exit. A missing
      // progress_wheel is the only case that reaches the throw below.
      ProgressWheel progressWheel = ViewBindings.findChildViewById(rootView, id);
      if (progressWheel == null) {
        break missingId;
      }

      // The root cast happens after the lookup succeeds, so a root that is not a LinearLayout but
      // still contains the wheel fails with ClassCastException.
      return new ItemListErrorStubBinding((LinearLayout) rootView, progressWheel);
    }
    // Resolves the id to its resource name so the exception message identifies the layout view by
    // name rather than by a raw integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
