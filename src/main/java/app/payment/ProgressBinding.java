/*
 * View binding that holds only the FrameLayout it was given; getRoot returns that same frame.
 */
package app.payment;

import android.view.View;
import android.widget.FrameLayout;

import androidx.viewbinding.ViewBinding;

public final class ProgressBinding implements ViewBinding {
    public final FrameLayout rootView;

    public ProgressBinding(final FrameLayout rootView) {
        this.rootView = rootView;
    }

    @Override
    public View getRoot() {
        return this.rootView;
    }
}
