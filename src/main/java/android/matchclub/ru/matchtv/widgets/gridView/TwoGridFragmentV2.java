/*
 * Hosts two leanback vertical grids side by side, a content grid and a menu grid, and adds a
 * progress wheel and two error panels from one layout. Each grid is built by a caller-supplied
 * VerticalGridPresenter and placed in its own dock during onViewCreated. Adapters, selected
 * positions and listeners can be set before or after the view exists: they are stored in fields
 * and applied once the view holders are created. The fragment acts as the main fragment of a
 * BrowseSupportFragment through its MainFragmentAdapter. Through that adapter it shows or hides
 * the host's title as selection and layout change in the content grid.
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

/**
 * Both setGridPresenter and setMenuGridPresenter must be called before the view is created,
 * because onViewCreated builds both view holders from the presenters without null checks.
 */
public class TwoGridFragmentV2 extends Fragment implements BrowseSupportFragment.MainFragmentAdapterProvider {
    private static final String TAG = "TwoGridFragmentV2";
    private static boolean DEBUG = false;

    /**
     * Last known menu selection; -1 means none, and updateMenuAdapter then leaves the grid's own
     * selection alone.
     */
    private int mMenuSelectedPosition = -1;
    /**
     * Last known content selection; -1 means none, which also makes showOrHideTitle return early
     * because no view holder exists at that position.
     */
    private int mSelectedPosition = -1;

    private VerticalGridPresenter mGridPresenter;
    private VerticalGridPresenter.ViewHolder mGridViewHolder;
    private ObjectAdapter mAdapter;
    private OnItemViewSelectedListener mOnItemViewSelectedListener;
    private OnItemViewClickedListener mOnItemViewClickedListener;

    private VerticalGridPresenter mMenuGridPresenter;
    private VerticalGridPresenter.ViewHolder mMenuGridViewHolder;
    private ObjectAdapter mMenuAdapter;
    private OnItemViewSelectedListener mMenuOnItemViewSelectedListener;
    private OnItemViewClickedListener mMenuOnItemViewClickedListener;

    /**
     * Built in onViewCreated from the content dock; it is stored here but not read anywhere else
     * in this class.
     */
    private Object mSceneAfterEntranceTransition;

    /**
     * Forwards the host's entrance transition requests to the content grid presenter, and supplies
     * the FragmentHost that showOrHideTitle uses.
     */
    private BrowseSupportFragment.MainFragmentAdapter mMainFragmentAdapter =
            new BrowseSupportFragment.MainFragmentAdapter(this) {
                @Override
                public void setEntranceTransitionState(boolean state) {
                    TwoGridFragmentV2.this.setEntranceTransitionState(state);
                }
            };

    private final OnItemViewSelectedListener mViewSelectedListener =
            new OnItemViewSelectedListener() {
                @Override
                public void onItemSelected(
                        Presenter.ViewHolder itemViewHolder,
                        Object item,
                        RowPresenter.ViewHolder rowViewHolder,
                        Row row) {
                    // Reads the position from the grid view rather than from the item, so the
                    // stored selection matches what the grid considers selected before the
                    // external listener runs.
                    int position = mGridViewHolder.getGridView().getSelectedPosition();
                    if (DEBUG) Log.v(TAG, "grid selected position " + position);
                    gridOnItemSelected(position);
                    if (mOnItemViewSelectedListener != null) {
                        mOnItemViewSelectedListener.onItemSelected(itemViewHolder, item,
                                rowViewHolder, row);
                    }
                }
            };

    private final OnChildLaidOutListener mChildLaidOutListener =
            new OnChildLaidOutListener() {
                @Override
                public void onChildLaidOut(ViewGroup parent, View view, int position, long id) {
                    // Position 0 being laid out re-runs the title check, so the title is updated
                    // once a selection exists whose view holder was missing at selection time.
                    if (position == 0) {
                        showOrHideTitle();
                    }
                }
            };

    private final OnItemViewSelectedListener mMenuViewSelectedListener =
            new OnItemViewSelectedListener() {
                @Override
                public void onItemSelected(
                        Presenter.ViewHolder itemViewHolder,
                        Object item,
                        RowPresenter.ViewHolder rowViewHolder,
                        Row row) {
                    // A change in the menu selection also re-runs the content grid's title check,
                    // because gridMenuOnItemSelected calls showOrHideTitle.
                    int position = mMenuGridViewHolder.getGridView().getSelectedPosition();
                    if (DEBUG) Log.v(TAG, "menu grid selected position " + position);
                    gridMenuOnItemSelected(position);
                    if (mMenuOnItemViewSelectedListener != null) {
                        mMenuOnItemViewSelectedListener.onItemSelected(itemViewHolder, item,
                                rowViewHolder, row);
                    }
                }
            };

    private final OnChildLaidOutListener mMenuChildLaidOutListener =
            new OnChildLaidOutListener() {
                @Override
                public void onChildLaidOut(ViewGroup parent, View view, int position, long id) {

                }
            };

    public void setGridPresenter(VerticalGridPresenter gridPresenter) {
        if (gridPresenter == null) {
            throw new IllegalArgumentException("Grid presenter may not be null");
        }
        mGridPresenter = gridPresenter;
        // The internal selection wrapper always replaces any selection listener already on the
        // presenter; external listeners are reached through mOnItemViewSelectedListener instead.
        mGridPresenter.setOnItemViewSelectedListener(mViewSelectedListener);
        if (mOnItemViewClickedListener != null) {
            // Reapplies a click listener that was set before the presenter, so the order of the
            // two setters does not matter.
            mGridPresenter.setOnItemViewClickedListener(mOnItemViewClickedListener);
        }
    }

    public void setMenuGridPresenter(VerticalGridPresenter gridPresenter) {
        if (gridPresenter == null) {
            throw new IllegalArgumentException("Grid presenter may not be null");
        }
        mMenuGridPresenter = gridPresenter;
        if(mMenuViewSelectedListener != null) {
            mMenuGridPresenter.setOnItemViewSelectedListener(mMenuViewSelectedListener);
        }
        if (mMenuOnItemViewClickedListener != null) {
            mMenuGridPresenter.setOnItemViewClickedListener(mMenuOnItemViewClickedListener);
        }
    }

    /**
     * Returns the presenter of the content grid.
     */
    public VerticalGridPresenter getGridPresenter() {
        return mGridPresenter;
    }

    public VerticalGridPresenter getMenuGridPresenter() {
        return mMenuGridPresenter;
    }

    /**
     * Sets the adapter of the content grid.
     *
     * @param adapter An adapter containing the items of the content grid.
     */
    public void setAdapter(ObjectAdapter adapter) {
        // Binding is deferred when no view exists; onViewCreated calls updateAdapter again later.
        mAdapter = adapter;
        updateAdapter();
    }

    public void setMenuAdapter(ObjectAdapter adapter) {
        mMenuAdapter = adapter;
        updateMenuAdapter();
    }

    /**
     * Returns the adapter of the content grid.
     */
    public ObjectAdapter getAdapter() {
        return mAdapter;
    }

    public ObjectAdapter getMenuAdapter() {
        return mMenuAdapter;
    }

    /**
     * Sets an item selection listener.
     */
    public void setOnItemViewSelectedListener(OnItemViewSelectedListener listener) {
        mOnItemViewSelectedListener = listener;
    }

    public void setMenuOnItemViewSelectedListener(OnItemViewSelectedListener listener) {
        mMenuOnItemViewSelectedListener = listener;
    }

    /**
     * Only a real change triggers the title check; reselecting the same position does nothing.
     */
    private void gridOnItemSelected(int position) {
        if (position != mSelectedPosition) {
            mSelectedPosition = position;
            showOrHideTitle();
        }
    }

    private void gridMenuOnItemSelected(int position) {
        if (position != mMenuSelectedPosition) {
            mMenuSelectedPosition = position;
            showOrHideTitle();
        }
    }

    private void showOrHideMenuTitle() {

    }

    private void showOrHideTitle() {

        // Skips the check while the selected item has no view holder, for example at -1 or before
        // layout; the host title is then left as it was.
        if (mGridViewHolder.getGridView().findViewHolderForAdapterPosition(mSelectedPosition) == null) {
            return;
        }
        //判断是否是第一行
        BrowseSupportFragment.FragmentHost host = mMainFragmentAdapter.getFragmentHost();
        if (host != null) {
            // The title is shown when the grid reports no earlier view in the same row for the
            // selected position, and hidden otherwise.
            host.showTitleView(!mGridViewHolder.getGridView().hasPreviousViewInSameRow(mSelectedPosition));
        }
    }

    /**
     * Sets an item clicked listener.
     */
    public void setOnItemViewClickedListener(OnItemViewClickedListener listener) {
        // Stored even without a presenter, so that setGridPresenter can apply it later.
        mOnItemViewClickedListener = listener;
        if (mGridPresenter != null) {
            mGridPresenter.setOnItemViewClickedListener(mOnItemViewClickedListener);
        }
    }

    public void setMenuOnItemViewClickedListener(OnItemViewClickedListener listener) {
        mMenuOnItemViewClickedListener = listener;
        if (mMenuGridPresenter != null) {
            mMenuGridPresenter.setOnItemViewClickedListener(mMenuOnItemViewClickedListener);
        }
    }

    public OnItemViewClickedListener getMenuOnItemViewClickedListener() {
        return mMenuOnItemViewClickedListener;
    }

    /**
     * Returns an item clicked listener.
     */
    public OnItemViewClickedListener getOnItemViewClickedListener() {
        return mOnItemViewClickedListener;
    }

    /**
     * Returns the resource id of the layout for this fragment, containing
     * the content grid, the menu grid, a progress wheel and the error panels.
     */
    public int getLayoutResourceId() {
        return R.layout.fragment_two_rows;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(getLayoutResourceId(), container, false);
    }

    /**
     * Only the content dock is kept as a field; the error methods hide and show it, while the menu
     * dock stays visible.
     */
    private ViewGroup gridDock;

    private ProgressWheel progress_wheel;

    private View error_panel;
    private Button btnRetry;
    private TextView txtError;

    private View error_auth_panel;
    private Button btnLogin;


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        gridDock = (ViewGroup) view.findViewById(R.id.rv_grid);
        // Throws a NullPointerException if no content presenter was set beforehand.
        mGridViewHolder = mGridPresenter.onCreateViewHolder(gridDock);
        gridDock.addView(mGridViewHolder.view);
        mGridViewHolder.getGridView().setOnChildLaidOutListener(mChildLaidOutListener);

        ViewGroup menuDock = (ViewGroup) view.findViewById(R.id.rv_menu);
        mMenuGridViewHolder = mMenuGridPresenter.onCreateViewHolder(menuDock);
        menuDock.addView(mMenuGridViewHolder.view);
        mMenuGridViewHolder.getGridView().setOnChildLaidOutListener(mMenuChildLaidOutListener);

        // The scene's runnable puts the content grid into its after-entrance state when the scene
        // is entered.
        mSceneAfterEntranceTransition = TransitionHelper.createScene(gridDock, new Runnable() {
            @Override
            public void run() {
                setEntranceTransitionState(true);
            }
        });

        progress_wheel = view.findViewById(R.id.progress_wheel);
        error_panel = view.findViewById(R.id.error_panel);
        btnRetry = view.findViewById(R.id.btnRetry);
        txtError = view.findViewById(R.id.txtError);


        error_auth_panel = view.findViewById(R.id.error_auth_panel);
        btnLogin = view.findViewById(R.id.btnLogin);
        // Binds any adapters and restores any selections that were set before the view existed.
        updateAdapter();
        updateMenuAdapter();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing the holders makes updateAdapter and the selection setters store values only
        // until a new view is created.
        mGridViewHolder = null;
        mMenuGridViewHolder = null;
    }


    @Override
    public BrowseSupportFragment.MainFragmentAdapter getMainFragmentAdapter() {
        return mMainFragmentAdapter;
    }

    /**
     * Always remembers the position; scrolling smoothly happens only when the grid exists and
     * already has an adapter.
     */
    public void setSelectedMenuPosition(int position) {
        mMenuSelectedPosition = position;
        if (mMenuGridViewHolder != null && mMenuGridViewHolder.getGridView().getAdapter() != null) {
            mMenuGridViewHolder.getGridView().setSelectedPositionSmooth(position);
        }
    }

    public void setSelectedMenuPositionEx(int position) {
        mMenuSelectedPosition = position;
        if (mMenuGridViewHolder != null && mMenuGridViewHolder.getGridView().getAdapter() != null) {
            mMenuGridViewHolder.getGridView().setSelectedPosition(position);
            // The child is looked up right after the jump and before the adapter is notified, so
            // focus goes to the view found at that moment, if any.
            View childView = mMenuGridViewHolder.getGridView().getLayoutManager().findViewByPosition(position);
            // Rebinds every visible menu item so that they can redraw for the new selection.
            mMenuGridViewHolder.getGridView().getAdapter().notifyDataSetChanged();
            if (childView != null) {
                childView.requestFocus();
            }
        }
    }

    /**
     * Remembered even without a view, and applied by updateAdapter on the next bind.
     */
    public void setSelectedPosition(int position) {
        mSelectedPosition = position;
        if (mGridViewHolder != null && mGridViewHolder.getGridView().getAdapter() != null) {
            mGridViewHolder.getGridView().setSelectedPositionSmooth(position);
        }
    }

    /**
     * Falls back to the remembered mSelectedPosition, or 0 if none was set, when there is no view or
     * adapter.
     */
    public int getSelectedPosition() {
        // A live grid with an adapter answers directly; otherwise the stored value is used, with
        // -1 mapped to 0, so with no view and position 5 stored it returns 5, and with nothing
        // stored it returns 0.
        if (mGridViewHolder != null && mGridViewHolder.getGridView().getAdapter() != null) {
            return mGridViewHolder.getGridView().getSelectedPosition();
        }
        return mSelectedPosition == -1 ? 0 : mSelectedPosition;
    }

    private void updateMenuAdapter() {
        if (mMenuGridViewHolder != null) {
            mMenuGridPresenter.onBindViewHolder(mMenuGridViewHolder, mMenuAdapter);

            // With the default of -1, whatever selection the grid picks after binding is kept.
            if (mMenuSelectedPosition != -1) {
                mMenuGridViewHolder.getGridView().setSelectedPosition(mMenuSelectedPosition);
            }
        }
    }

    private void updateAdapter() {
        if (mGridViewHolder != null) {
            mGridPresenter.onBindViewHolder(mGridViewHolder, mAdapter);
            if (mSelectedPosition != -1) {
                mGridViewHolder.getGridView().setSelectedPosition(mSelectedPosition);
            }
        }
    }

    /**
     * Called only after the view is created, since the content view holder is passed without a
     * null check.
     */
    void setEntranceTransitionState(boolean afterTransition) {
        mGridPresenter.setEntranceTransitionState(mGridViewHolder, afterTransition);
    }

    /**
     * Requires the view to exist; the progress wheel is looked up in onViewCreated.
     */
    public void showProgress() {
        progress_wheel.setVisibility(View.VISIBLE);
    }

    public void hideProgress() {
        progress_wheel.setVisibility(View.GONE);
    }

    /**
     * Replaces the content dock with the error panel and its message; hideError reverses both
     * visibility changes.
     */
    public void showError(String errorText){
        this.gridDock.setVisibility(View.GONE);
        txtError.setText(errorText);
        error_panel.setVisibility(View.VISIBLE);
    }

    /**
     * Hides the content dock and shows the login panel; hideAuthError restores both.
     */
    public void showAuthError(String errorText){
        this.gridDock.setVisibility(View.GONE);
        error_auth_panel.setVisibility(View.VISIBLE);
    }

    public void hideAuthError(){
        this.gridDock.setVisibility(View.VISIBLE);
        error_auth_panel.setVisibility(View.GONE);
    }

    public void hideError(){
        this.gridDock.setVisibility(View.VISIBLE);
        error_panel.setVisibility(View.GONE);
    }

    /**
     * No click handler is attached here, so callers wire the retry and login actions through these
     * getters after the view is created.
     */
    public Button getBtnRetry(){
        return this.btnRetry;
    }

    public Button getBtnLogin(){
        return this.btnLogin;
    }
}
