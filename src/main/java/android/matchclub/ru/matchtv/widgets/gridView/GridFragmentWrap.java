/*
 * The fragment uses a layout that carries a title TextView above the grid and hands that view to
 * callers through getTitle. The nested VerticalGridPresenterEx builds the grid's view from its own
 * layout instead of leanback's.
 */
package android.matchclub.ru.matchtv.widgets.gridView;

import android.matchclub.ru.matchtv.R;
import android.matchclub.ru.matchtv.databinding.LbVerticalGridWrapBinding;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.leanback.widget.VerticalGridPresenter;

/**
 * GridFragmentEx1 whose grid wraps its content (VerticalGridPresenterEx) and whose layout has a
 * title line above the grid.
 */
public class GridFragmentWrap extends GridFragmentEx1 {

    private TextView title;

    @Override
    public int getLayoutResourceId() {
        return R.layout.fragment_produts_variants_rows_v1;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // The title is found before the base setup runs. getTitle returns null until the view has
        // been created.
        title = (TextView) view.findViewById(R.id.title);
        super.onViewCreated(view, savedInstanceState);
    }

    public TextView getTitle() {
        return title;
    }

    /**
     * VerticalGridPresenter whose grid view is lb_vertical_grid_wrap instead of leanback's
     * full-size grid.
     */
    public static class VerticalGridPresenterEx extends VerticalGridPresenter {

        public VerticalGridPresenterEx(int focusZoomFactor, boolean useFocusDimmer) {
            super(focusZoomFactor, useFocusDimmer);
        }

        @Override
        protected ViewHolder createGridViewHolder(ViewGroup parent) {
            // attachToParent is false because the presenter returns the view and the caller adds
            // it to the parent.
            LbVerticalGridWrapBinding binding = LbVerticalGridWrapBinding.inflate(
                    LayoutInflater.from(parent.getContext()), parent, false);
            return new ViewHolder(binding.browseGrid);
        }
    }
}
