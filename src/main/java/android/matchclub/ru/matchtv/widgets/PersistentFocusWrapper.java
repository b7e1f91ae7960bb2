/*
 * requestChildFocus records in mLastFocused the descendant that last took focus. When a focus
 * search reaches the frame from outside, addFocusables offers only that view, and
 * onRequestFocusInDescendants tries it first. Once that view is hidden, unfocusable or no longer
 * under the frame, the frame acts as a plain FrameLayout.
 */
package android.matchclub.ru.matchtv.widgets;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import java.util.ArrayList;

/**
 * A frame that gives focus back to the view inside it that had it last when focus comes in
 * from outside (the profile's about and exit panels).
 */
public class PersistentFocusWrapper extends FrameLayout {
    private View mLastFocused;

    public PersistentFocusWrapper(Context context) {
        super(context);
    }

    public PersistentFocusWrapper(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PersistentFocusWrapper(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void requestChildFocus(View child, View focused) {
        super.requestChildFocus(child, focused);
        // focused is the view that actually holds focus, which may lie deeper than child.
        mLastFocused = focused;
    }

    @Override
    public void addFocusables(ArrayList<View> views, int direction, int focusableMode) {
        // While focus is already inside, the normal focusables are listed so focus can still move
        // among the children.
        if (hasFocus() || !isLastFocusedAvailable()) {
            super.addFocusables(views, direction, focusableMode);
        } else {
            views.add(mLastFocused);
        }
    }

    @Override
    protected boolean onRequestFocusInDescendants(int direction, Rect previouslyFocusedRect) {
        if (isLastFocusedAvailable() && mLastFocused.requestFocus(direction, previouslyFocusedRect)) {
            return true;
        }
        return super.onRequestFocusInDescendants(direction, previouslyFocusedRect);
    }

    private boolean isLastFocusedAvailable() {
        if (mLastFocused == null || !mLastFocused.isFocusable() || mLastFocused.getVisibility() != VISIBLE) {
            return false;
        }
        // Walks up from the remembered view. A null or non-View parent before reaching this frame
        // means the view is no longer inside it.
        for (View v = mLastFocused; v != this; v = (View) v.getParent()) {
            if (!(v.getParent() instanceof View)) return false;
        }
        return true;
    }
}
