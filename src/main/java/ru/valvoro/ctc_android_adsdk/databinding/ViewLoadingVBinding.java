/*
 * Wraps the root of the view_loading_v layout, which must be a FrameLayout; no child views are
 * bound. inflate creates the view detached, adds it to parent afterwards if asked, and binds the
 * new root.
 */
package ru.valvoro.ctc_android_adsdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import ru.valvoro.ctc_android_adsdk.R;

public final class ViewLoadingVBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  private ViewLoadingVBinding(@NonNull FrameLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewLoadingVBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewLoadingVBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so the new view is returned rather than parent; a null parent with
    // attachToParent true throws at addView.
    View root = inflater.inflate(R.layout.view_loading_v, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewLoadingVBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Throws ClassCastException if the root is not a FrameLayout.
    return new ViewLoadingVBinding((FrameLayout) rootView);
  }
}
