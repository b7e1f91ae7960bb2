package android.matchclub.ru.matchtv.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.leanback.app.BrowseSupportFragment;
import androidx.leanback.app.RowsSupportFragment;
import androidx.leanback.widget.BaseGridView;
import androidx.leanback.widget.VerticalGridView;

/**
 * RowsSupportFragment whose subclasses give their own layout (a VerticalGridView with id
 * container_list inside), freeze the rows grid while they rebuild it, give it the focus back and
 * keep the selected row at the top of the grid.
 */
public class RowsFragmentEx extends RowsSupportFragment {

    /** The layout inflated in place of the library's rows layout. */
    public int getLayoutResourceId() {
        return androidx.leanback.R.layout.lb_rows_fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LayoutInflater layoutInflater = new LayoutInflater(inflater, inflater.getContext()) {
            @Override
            public LayoutInflater cloneInContext(Context newContext) {
                return inflater.cloneInContext(newContext);
            }

            @Override
            public View inflate(int resource, ViewGroup root, boolean attachToRoot) {
                int layout = resource == androidx.leanback.R.layout.lb_rows_fragment ? getLayoutResourceId() : resource;
                return inflater.inflate(layout, root, attachToRoot);
            }
        };
        return super.onCreateView(layoutInflater, container, savedInstanceState);
    }

    /** A frozen grid keeps its layout while rows are replaced; unfreezing lays it out again. */
    public void setFrozen(boolean frozen) {
        VerticalGridView grid = getVerticalGridView();
        if (grid != null) {
            grid.suppressLayout(frozen);
        }
    }

    public void setFocused() {
        VerticalGridView grid = getVerticalGridView();
        if (grid != null) {
            grid.requestFocus();
        }
    }

    /** The selected row is aligned to the top edge of the grid. */
    public void setAlignmentEx() {
        VerticalGridView grid = getVerticalGridView();
        if (grid != null) {
            grid.setWindowAlignment(BaseGridView.WINDOW_ALIGN_LOW_EDGE);
            grid.setWindowAlignmentOffset(0);
            grid.setWindowAlignmentOffsetPercent(BaseGridView.WINDOW_ALIGN_OFFSET_PERCENT_DISABLED);
            grid.setItemAlignmentOffsetPercent(0);
        }
    }

    public void setSelectedPositionEx(int position, boolean smooth) {
        setSelectedPosition(position, smooth);
    }

    public boolean isAllowEnterTransitionOverlap() {
        return getAllowEnterTransitionOverlap();
    }

    /**
     * A BrowseSupportFragment asks for the adapter before it adds the fragment and then gives it
     * its host. Rows shown in a pager or straight in an activity have no browse host: they get no
     * adapter, so the library does not report their view to a host that is not there.
     */
    @Override
    public BrowseSupportFragment.MainFragmentAdapter getMainFragmentAdapter() {
        if (isAdded() && !(getParentFragment() instanceof BrowseSupportFragment)) {
            return null;
        }
        return super.getMainFragmentAdapter();
    }
}
