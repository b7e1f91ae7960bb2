/*
 * View binding for a screen with a FrameLayout root, a nested ProfileItemBinding for its header
 * and a RecyclerView, all supplied by the caller.
 */
package app.payment;

import android.view.View;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

public final class ListScreenBinding implements ViewBinding {
    /**
     * getRoot returns this frame, not the header or the list.
     */
    public final FrameLayout rootView;

    public final ProfileItemBinding headerBinding;

    public final RecyclerView recyclerView;

    public ListScreenBinding(final FrameLayout rootView,
                             final ProfileItemBinding headerBinding,
                             final RecyclerView recyclerView) {
        this.rootView = rootView;
        this.headerBinding = headerBinding;
        this.recyclerView = recyclerView;
    }

    @Override
    public View getRoot() {
        return this.rootView;
    }
}
