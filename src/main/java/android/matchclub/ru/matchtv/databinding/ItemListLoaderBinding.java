/*
 * Wraps the item_list_loader layout: a linear-layout root holding a required progress wheel.
 * inflate creates the tree and hands it to bind, which returns the holder or throws, naming the
 * missing wheel.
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

public final class ItemListLoaderBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ProgressWheel progressWheel;

  private ItemListLoaderBinding(@NonNull LinearLayout rootView,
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
  public static ItemListLoaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemListLoaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Detached inflation keeps attachment under the caller's flag. Passing attachToParent true
    // with a null parent throws NullPointerException at addView.
    View root = inflater.inflate(R.layout.item_list_loader, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemListLoaderBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.progress_wheel;
      // findChildViewById returns null instead of throwing when the id is absent under the root.
      // That null is what triggers the break to the error path.
      ProgressWheel progressWheel = ViewBindings.findChildViewById(rootView, id);
      if (progressWheel == null) {
        break missingId;
      }

      // The LinearLayout cast follows the successful lookup, so a wrong root type is reported as
      // ClassCastException rather than as a missing view.
      return new ItemListLoaderBinding((LinearLayout) rootView, progressWheel);
    }
    // Resolves the id to its resource name for the message, so the failure reads as a missing
    // progress_wheel.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
