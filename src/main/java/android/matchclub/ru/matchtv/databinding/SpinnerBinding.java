/*
 * Wraps the spinner layout, whose root is itself a progress wheel, also exposed as the progress
 * field. bind checks the root for null and casts it, with no child lookup.
 */
package android.matchclub.ru.matchtv.databinding;

import android.matchclub.ru.matchtv.R;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.pnikosis.materialishprogress.ProgressWheel;

public final class SpinnerBinding implements ViewBinding {
  @NonNull
  private final ProgressWheel rootView;

  /**
   * Holds the same object as rootView, because bind stores the root in both fields.
   */
  @NonNull
  public final ProgressWheel progress;

  private SpinnerBinding(@NonNull ProgressWheel rootView, @NonNull ProgressWheel progress) {
    this.rootView = rootView;
    this.progress = progress;
  }

  @Override
  @NonNull
  public ProgressWheel getRoot() {
    return rootView;
  }

  @NonNull
  public static SpinnerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SpinnerBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Inflates without attaching and attaches only when requested. A null parent with
    // attachToParent true throws NullPointerException.
    View root = inflater.inflate(R.layout.spinner, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SpinnerBinding bind(@NonNull View rootView) {
    // The annotation does not reject null at runtime, so this explicit check gives an exception
    // with the message rootView.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root that is not a ProgressWheel fails here with ClassCastException, before the holder is
    // created.
    ProgressWheel progress = (ProgressWheel) rootView;

    return new SpinnerBinding((ProgressWheel) rootView, progress);
  }
}
