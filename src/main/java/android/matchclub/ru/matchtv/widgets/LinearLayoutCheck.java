/*
 * The checked flag lives in mChecked, and toggle goes through setChecked, so both take the same
 * path. setChecked refreshes the drawable state only when the flag flips. onCreateDrawableState
 * then merges state_checked into the base state, so a selector background follows the flag without
 * any further call.
 */
package android.matchclub.ru.matchtv.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Checkable;
import android.widget.LinearLayout;

/**
 * A LinearLayout that can be checked (the menu cards' body): its drawable state carries
 * state_checked, so a selector background shows the checked item.
 */
public class LinearLayoutCheck extends LinearLayout implements Checkable {
    private static final int[] CHECKED_STATE = {android.R.attr.state_checked};
    private boolean mChecked;

    public LinearLayoutCheck(Context context) {
        super(context);
    }

    public LinearLayoutCheck(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LinearLayoutCheck(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void setChecked(boolean checked) {
        if (mChecked != checked) {
            mChecked = checked;
            refreshDrawableState();
        }
    }

    @Override
    public boolean isChecked() {
        return mChecked;
    }

    @Override
    public void toggle() {
        setChecked(!mChecked);
    }

    @Override
    protected int[] onCreateDrawableState(int extraSpace) {
        // extraSpace + 1 reserves the one free slot that merging the single checked state needs.
        int[] state = super.onCreateDrawableState(extraSpace + 1);
        if (mChecked) mergeDrawableStates(state, CHECKED_STATE);
        return state;
    }
}
