/*
 * Binds the single required closeBtnV button from the view_mraid_v layout. inflate attaches the
 * layout's content directly to the given parent and binds against that parent. As a result getRoot
 * returns the parent, and the button must be found among the parent's descendants.
 */
package ru.valvoro.ctc_android_adsdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.valvoro.ctc_android_adsdk.R;

public final class ViewMraidVBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final Button closeBtnV;

  private ViewMraidVBinding(@NonNull View rootView, @NonNull Button closeBtnV) {
    this.rootView = rootView;
    this.closeBtnV = closeBtnV;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewMraidVBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // The annotation is not enforced at runtime, hence the explicit check.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    inflater.inflate(R.layout.view_mraid_v, parent);
    return bind(parent);
  }

  @NonNull
  public static ViewMraidVBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // id is set before the lookup so that, on a miss, the code after the block can report which
    // view was absent.
    missingId: {
      id = R.id.closeBtnV;
      Button closeBtnV = ViewBindings.findChildViewById(rootView, id);
      if (closeBtnV == null) {
        break missingId;
      }

      return new ViewMraidVBinding(rootView, closeBtnV);
    }
    // Yields a package:id/entry name for the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
