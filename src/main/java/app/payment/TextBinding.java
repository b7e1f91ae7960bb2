/*
 * View binding that pairs a NestedScrollView root with an AppCompatTextView, both supplied by the
 * caller.
 */
package app.payment;

import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;

public final class TextBinding implements ViewBinding {
    public final NestedScrollView scrollView;

    public final AppCompatTextView titleText;

    public TextBinding(final NestedScrollView scrollView,
                       final AppCompatTextView titleText) {
        this.scrollView = scrollView;
        this.titleText = titleText;
    }

    /**
     * Returns the scroll view, not the text view, as the binding's root.
     */
    @Override
    public View getRoot() {
        return this.scrollView;
    }
}
