/*
 * Wraps a single FrameLayout as a view binding with no child views and returns it as the root.
 */
package app.payment;

import android.view.View;
import android.widget.FrameLayout;

import androidx.viewbinding.ViewBinding;

public final class FrameBinding2 implements ViewBinding {
  public final FrameLayout rootView;

  public FrameBinding2(FrameLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  public View getRoot() {
    return rootView;
  }
}
