/*
 * Shows a leanback vertical grid inside a layout's grid container, acting as a browse fragment's
 * main fragment, along with a progress wheel and an error panel that replaces the grid. A grid
 * presenter has to be set before `onViewCreated`, which creates the grid view holder and binds the
 * adapter. `setAdapter` binds at once only when that holder exists; otherwise the binding waits
 * for view creation. Selection changes update `mSelectedPosition`, which drives whether the browse
 * host shows its title, and are forwarded to an outside listener.
 */
package android.matchclub.ru.matchtv.widgets.gridView;

import android.matchclub.ru.matchtv.R;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.leanback.app.BrowseSupportFragment;
import androidx.leanback.transition.TransitionHelper;
import androidx.leanback.widget.ObjectAdapter;
import androidx.leanback.widget.OnChildLaidOutListener;
import androidx.leanback.widget.OnItemViewClickedListener;
import androidx.leanback.widget.OnItemViewSelectedListener;
import androidx.leanback.widget.Presenter;
import androidx.leanback.widget.Row;
import androidx.leanback.widget.RowPresenter;
import androidx.leanback.widget.VerticalGridPresenter;

import com.pnikosis.materialishprogress.ProgressWheel;

public class GridFragmentEx extends Fragment implements BrowseSupportFragment.MainFragmentAdapterProvider {
    private static final String TAG = "GridFragmentEx";
    private static boolean DEBUG = false;
    /**
     * -1 means no selection; the value is kept while no grid view exists and reapplied by
     * `updateAdapter`.
     */
    private int mSelectedPosition = -1;
    private VerticalGridPresenter mGridPresenter;
    private VerticalGridPresenter.ViewHolder mGridViewHolder;
    private ObjectAdapter mAdapter;
    private OnItemViewSelectedListener mOnItemViewSelectedListener;
    private OnItemViewClickedListener mOnItemViewClickedListener;
    private Object mSceneAfterEntranceTransition;

    private ViewGroup gridDock;

    private ProgressWheel progress_wheel;

    /**
     * Lets the browse host drive entrance transitions, which are forwarded to the presenter
     * through `setEntranceTransitionState`.
     */
    private BrowseSupportFragment.MainFragmentAdapter mMainFragmentAdapter =
            new BrowseSupportFragment.MainFragmentAdapter(this) {
                @Override
                public void setEntranceTransitionState(boolean state) {
                    GridFragmentEx.this.setEntranceTransitionState(state);
                }
            };

    private final OnItemViewSelectedListener mViewSelectedListener = new OnItemViewSelectedListener() {
        @Override
        public void onItemSelected(Presenter.ViewHolder itemViewHolder, Object item,
                                   RowPresenter.ViewHolder rowViewHolder, Row row) {
            // The position is read from the grid rather than from the item, and the title logic
            // runs before the outside listener is called.
            int position = mGridViewHolder.getGridView().getSelectedPosition();
            if (DEBUG) Log.v(TAG, "grid selected position " + position);
            gridOnItemSelected(position);
            if (mOnItemViewSelectedListener != null) {
                // The outside listener is called only when there is an item view holder.
                if (itemViewHolder != null){
                    mOnItemViewSelectedListener.onItemSelected(itemViewHolder,item,rowViewHolder,row);
                }
            }
        }
    };

    /**
     * Sets the grid presenter.
     */
    public void setGridPresenter(VerticalGridPresenter gridPresenter) {
        if (gridPresenter == null) {
            throw new IllegalArgumentException("Grid presenter may not be null");
        }
        mGridPresenter = gridPresenter;
        // The presenter always reports selections to the internal listener. A click listener set
        // earlier is passed on here, and `setOnItemViewClickedListener` covers the reverse order.
        mGridPresenter.setOnItemViewSelectedListener(mViewSelectedListener);
        if (mOnItemViewClickedListener != null) {
            mGridPresenter.setOnItemViewClickedListener(mOnItemViewClickedListener);
        }
    }

    /**
     * Returns the grid presenter.
     */
    public VerticalGridPresenter getGridPresenter() {
        return mGridPresenter;
    }

    /**
     * Sets the object adapter for the fragment.
     */
    public void setAdapter(ObjectAdapter adapter) {
        mAdapter = adapter;
        // Does nothing until the view exists; `onViewCreated` binds whatever adapter is stored by
        // then.
        updateAdapter();
    }

    /**
     * Returns the object adapter.
     */
    public ObjectAdapter getAdapter() {
        return mAdapter;
    }

    /**
     * Sets an item selection listener.
     */
    public void setOnItemViewSelectedListener(OnItemViewSelectedListener listener) {
        mOnItemViewSelectedListener = listener;
    }

    private final OnChildLaidOutListener mChildLaidOutListener =
            new OnChildLaidOutListener() {
                @Override
                public void onChildLaidOut(ViewGroup parent, View view, int position, long id) {
                    // `showOrHideTitle` returns early while the selected item has no view holder,
                    // so the layout of the first item gives it another chance to run.
                    if (position == 0) {
                        showOrHideTitle();
                    }
                }
            };

    private void gridOnItemSelected(int position) {
        if (position != mSelectedPosition) {
            mSelectedPosition = position;
            showOrHideTitle();
        }
    }

    private void showOrHideMenuTitle(){

    }

    private void showOrHideTitle() {
        // Covers -1 and positions not yet laid out; the title is then left as it is.
        if (mGridViewHolder.getGridView().findViewHolderForAdapterPosition(mSelectedPosition) == null) {
            return;
        }
        BrowseSupportFragment.FragmentHost host = mMainFragmentAdapter.getFragmentHost();
        if (host != null) {
            // The title is shown only when the grid reports no previous view in the same row as
            // the selected position.
            host.showTitleView(!mGridViewHolder.getGridView().hasPreviousViewInSameRow(mSelectedPosition));
        }
    }

    /**
     * Sets an item clicked listener.
     */
    public void setOnItemViewClickedListener(OnItemViewClickedListener listener) {
        mOnItemViewClickedListener = listener;
        if (mGridPresenter != null) {
            mGridPresenter.setOnItemViewClickedListener(mOnItemViewClickedListener);
        }
    }

    /**
     * Returns the item Clicked listener.
     */
    public OnItemViewClickedListener getOnItemViewClickedListener() {
        return mOnItemViewClickedListener;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(getLayoutResourceId(), container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        gridDock = (ViewGroup) view.findViewById(R.id.rv_grid);
        // `mGridPresenter` must already be set here. The layout must provide `rv_grid`,
        // `progress_wheel`, `error_panel`, `btnRetry` and `txtError`.
        mGridViewHolder = mGridPresenter.onCreateViewHolder(gridDock);
        gridDock.addView(mGridViewHolder.view);
        mGridViewHolder.getGridView().setOnChildLaidOutListener(mChildLaidOutListener);

        // Entering this scene switches the grid's entrance transition state to true.
        mSceneAfterEntranceTransition = TransitionHelper.createScene(gridDock, new Runnable() {
            @Override
            public void run() {
                setEntranceTransitionState(true);
            }
        });
        progress_wheel =  (ProgressWheel) view.findViewById(R.id.progress_wheel);
        error_panel =  view.findViewById(R.id.error_panel);
        btnRetry =  (Button) view.findViewById(R.id.btnRetry);
        txtError =  (TextView) view.findViewById(R.id.txtError);

        // Binds an adapter set before the view existed and restores any stored selection.
        updateAdapter();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // With the holder cleared, the selection and adapter methods fall back to stored state
        // until the view is recreated.
        mGridViewHolder = null;
    }


    @Override
    public BrowseSupportFragment.MainFragmentAdapter getMainFragmentAdapter() {
        return mMainFragmentAdapter;
    }


    /**
     * Sets the selected item position smoothly.
     */
    public void setSelectedPosition(int position) {
        mSelectedPosition = position;
        // While there is no grid or adapter, only the stored position changes, and it is applied
        // on the next bind.
        if (mGridViewHolder != null && !( mGridViewHolder.getGridView().getAdapter() == null)) {
            mGridViewHolder.getGridView().setSelectedPositionSmooth(position);
            // The view is looked up after the selection is set; it is null when that position
            // isn't laid out yet, and then focus is not requested. All items are notified as
            // changed before focus moves.
            View newFocus = mGridViewHolder.getGridView().getLayoutManager().findViewByPosition(position);
            mGridViewHolder.getGridView().getAdapter().notifyDataSetChanged();
            if (newFocus != null) {
                newFocus.requestFocus();
            }
        }
    }

    /**
     * Sets the selected item position without smooth scrolling.
     */
    public void setSelectedPositionFast(int position) {
        mSelectedPosition = position;
        if (mGridViewHolder != null && !( mGridViewHolder.getGridView().getAdapter() == null)) {
            // Jumps straight to the position; the lookup, the notification and the focus steps
            // match `setSelectedPosition`.
            mGridViewHolder.getGridView().setSelectedPosition(position);
            View newFocus = mGridViewHolder.getGridView().getLayoutManager().findViewByPosition(position);
            mGridViewHolder.getGridView().getAdapter().notifyDataSetChanged();
            if (newFocus != null) {
                newFocus.requestFocus();
            }
        }
    }

    public int getSelectedPosition() {
        if (mGridViewHolder != null && !( mGridViewHolder.getGridView().getAdapter() == null)) {
            // The live grid selection takes precedence over the stored value.
            return mGridViewHolder.getGridView().getSelectedPosition();
        }
        // Returns the stored mSelectedPosition, or 0 if none was set, while no grid or adapter is present.
        return mSelectedPosition == -1 ? 0 : mSelectedPosition;
    }


    private void updateAdapter() {
        if (mGridViewHolder != null) {
            mGridPresenter.onBindViewHolder(mGridViewHolder, mAdapter);
            if (mSelectedPosition != -1) {
                mGridViewHolder.getGridView().setSelectedPosition(mSelectedPosition);
            }
        }
    }

    void setEntranceTransitionState(boolean state) {
        // Needs both the presenter and the view holder, so it has to run only while the view
        // exists.
        mGridPresenter.setEntranceTransitionState(mGridViewHolder, state);
    }

    public int getLayoutResourceId() {
        // Public and non-final, so another layout may be supplied if it has the same view ids.
        return R.layout.fragment_rows;
    }

    public void showProgress() {
        // The progress wheel is looked up in `onViewCreated`, so this and `hideProgress` apply
        // only after the view exists.
        progress_wheel.setVisibility(View.VISIBLE);
    }

    public void hideProgress() {
        progress_wheel.setVisibility(View.GONE);
    }


    private View error_panel;
    private Button btnRetry;
    private TextView txtError;


    public void showError(String message) {
        // The grid is hidden while the error panel shows the message; `hideError` reverses both.
        gridDock.setVisibility(View.GONE);
        txtError.setText(message);
        error_panel.setVisibility(View.VISIBLE);
    }

    public void hideError() {
        gridDock.setVisibility(View.VISIBLE);
        error_panel.setVisibility(View.GONE);
    }

    public Button getBtnRetry() {
        // Lets callers attach retry handling; the reference exists only after `onViewCreated`.
        return btnRetry;
    }
}
