/*
 * Hosts two Leanback vertical grids in one layout, a content grid docked in rv_grid and a menu
 * grid docked in rv_menu, along with a progress wheel and three error panels. Both presenters must
 * be set before the view is created, because onViewCreated builds a view holder from each.
 * Adapters and selected positions set earlier are kept in fields and applied once the views exist,
 * through updateAdapter and updateMenuAdapter. Selection events from each grid pass through an
 * internal listener that records the position, re-evaluates the host title and then forwards to
 * the caller's listener. The fragment joins a BrowseSupportFragment through its
 * MainFragmentAdapter, which supplies the host for title changes and forwards entrance-transition
 * state to the content grid presenter.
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
import androidx.leanback.widget.VerticalGridView;

import com.pnikosis.materialishprogress.ProgressWheel;

public class TwoGridFragment extends Fragment implements BrowseSupportFragment.MainFragmentAdapterProvider {
    private static final String TAG = "TwoGridFragment";
    /**
     * Gates the verbose selection logging in both internal selection listeners.
     */
    private static boolean DEBUG = false;

    private ObjectAdapter mAdapter;
    private ObjectAdapter mMenuAdapter;

    private Button btnRetry, btnLogin, btnNetworkRetry;
    private View error_panel, error_network_panel, error_auth_panel;
    private ProgressWheel progress_wheel;



    private TextView txtError;

    private VerticalGridPresenter mGridPresenter;
    private VerticalGridPresenter.ViewHolder mGridViewHolder;
    private ViewGroup gridDock;

    private VerticalGridPresenter mMenuGridPresenter;
    private VerticalGridPresenter.ViewHolder mMenuGridViewHolder;
    private ViewGroup gridDockMenu;

    private Object mSceneAfterEntranceTransition;

    /**
     * A value of -1 means no position has been requested, so the update methods skip restoring a
     * selection and the getters report 0 instead.
     */
    private int mMenuSelectedPosition = -1;
    private int mSelectedPosition = -1;

    private OnItemViewSelectedListener mOnItemViewSelectedListener;
    private OnItemViewSelectedListener mMenuOnItemViewSelectedListener;

    private OnItemViewClickedListener mOnItemViewClickedListener;
    private OnItemViewClickedListener mMenuOnItemViewClickedListener;


    /**
     * Sets the grid presenter.
     */
    public void setGridPresenter(VerticalGridPresenter gridPresenter) {
        // Rejects null here because onViewCreated and the internal listeners dereference the
        // presenter without checking.
        if (gridPresenter == null) {
            throw new IllegalArgumentException("Grid presenter may not be null");
        }
        mGridPresenter = gridPresenter;
        // The internal listener is always installed rather than the caller's, so the stored
        // position and the title stay in step before the event is forwarded.
        mGridPresenter.setOnItemViewSelectedListener(mViewSelectedListener);
        // A click listener set before the presenter is applied here, so the two setters may be
        // called in either order.
        if (mOnItemViewClickedListener != null) {
            mGridPresenter.setOnItemViewClickedListener(mOnItemViewClickedListener);
        }
    }

    /**
     * Sets the menu grid presenter.
     */
    public void setMenuGridPresenter(VerticalGridPresenter gridPresenter) {
        if (gridPresenter == null) {
            throw new IllegalArgumentException("Grid presenter may not be null");
        }

        mMenuGridPresenter = gridPresenter;

        // The internal menu listener is a final field assigned at construction, so it is present
        // by the time any setter runs.
        if (mMenuViewSelectedListener != null) {
            mMenuGridPresenter.setOnItemViewSelectedListener(mMenuViewSelectedListener);
        }
        if (mMenuOnItemViewClickedListener != null) {
            mMenuGridPresenter.setOnItemViewClickedListener(mMenuOnItemViewClickedListener);
        }
    }

    /**
     * Returns the grid presenter.
     */
    public VerticalGridPresenter getGridPresenter() {
        return mGridPresenter;
    }

    public VerticalGridPresenter getMenuGridPresenter() {
        return mMenuGridPresenter;
    }

    /**
     * Sets the object adapter for the fragment.
     */
    public void setAdapter(ObjectAdapter adapter) {
        mAdapter = adapter;
        // Binds at once only if the view exists; otherwise onViewCreated binds the stored adapter
        // later.
        updateAdapter();
    }

    /**
     * Sets the menu object adapter for the fragment.
     */
    public void setMenuAdapter(ObjectAdapter adapter) {
        mMenuAdapter = adapter;
        updateMenuAdapter();
    }

    /**
     * Returns the object adapter.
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
        // The internal listener reads this field at each event, so it can be set before or after
        // the presenter.
        mOnItemViewSelectedListener = listener;
    }

    public void setMenuOnItemViewSelectedListener(OnItemViewSelectedListener listener) {
        mMenuOnItemViewSelectedListener = listener;
    }

    private final OnItemViewSelectedListener mViewSelectedListener = new OnItemViewSelectedListener() {
        @Override
        public void onItemSelected(Presenter.ViewHolder itemViewHolder, Object item,
                                   RowPresenter.ViewHolder rowViewHolder, Row row) {
            // Reads the position from the grid view rather than from the callback arguments, then
            // records it before notifying the caller.
            int position = mGridViewHolder.getGridView().getSelectedPosition();
            if (DEBUG) Log.v(TAG, "grid selected position " + position);
            gridOnItemSelected(position);
            if (mOnItemViewSelectedListener != null) {
                mOnItemViewSelectedListener.onItemSelected(itemViewHolder, item, rowViewHolder, row);
            }
        }
    };

    private final OnChildLaidOutListener mChildLaidOutListener = new OnChildLaidOutListener() {
        @Override
        public void onChildLaidOut(ViewGroup parent, View view, int position, long id) {
            // showOrHideTitle returns early while the selected item has no view holder, so it is
            // rerun when the first child is laid out, after the initial layout.
            if (position == 0) {
                showOrHideTitle();
            }
        }
    };

    private final OnItemViewSelectedListener mMenuViewSelectedListener = new OnItemViewSelectedListener() {
        @Override
        public void onItemSelected(Presenter.ViewHolder itemViewHolder, Object item, RowPresenter.ViewHolder rowViewHolder, Row row) {
            // Records the menu position; the title check that follows still uses the content
            // grid's selected position.
            int position = mMenuGridViewHolder.getGridView().getSelectedPosition();
            if (DEBUG) Log.v(TAG, "menu grid selected position " + position);
            gridMenuOnItemSelected(position);
            if (mMenuOnItemViewSelectedListener != null) {
                mMenuOnItemViewSelectedListener.onItemSelected(itemViewHolder, item, rowViewHolder, row);
            }
        }
    };

    private final OnChildLaidOutListener mMenuChildLaidOutListener = new OnChildLaidOutListener() {
        @Override
        public void onChildLaidOut(ViewGroup parent, View view, int position, long id) {
        }
    };

    private void gridOnItemSelected(int position) {
        // Skips the title update when the selection has not moved, so repeated events for the same
        // item do nothing.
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
        // Requires the content view holder to exist; after onDestroyView this field is null.
        VerticalGridView gridView = mGridViewHolder.getGridView();
        // Leaves the title unchanged until the selected item has been laid out, because the row
        // check needs its view.
        if (gridView.findViewHolderForAdapterPosition(mSelectedPosition) == null) {
            return;
        }

        // The host is null when the fragment is not placed in a BrowseSupportFragment, in which
        // case the title is left alone.
        BrowseSupportFragment.FragmentHost host = mMainFragmentAdapter.getFragmentHost();
        if (host != null) {
            // The title is shown only when the grid reports no earlier view in the same row for
            // the selected position.
            host.showTitleView(!gridView.hasPreviousViewInSameRow(mSelectedPosition));
        }
    }

    /**
     * Sets an item clicked listener.
     */
    public void setOnItemViewClickedListener(OnItemViewClickedListener listener) {
        mOnItemViewClickedListener = listener;
        // If no presenter exists yet, setGridPresenter applies this stored listener later.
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

    /**
     * Returns an item clicked listener.
     */
    public OnItemViewClickedListener  getMenuOnItemViewClickedListener() {
        return mMenuOnItemViewClickedListener;
    }

    public OnItemViewClickedListener  getOnItemViewClickedListener() {
        return mOnItemViewClickedListener;
    }

    /**
     * Returns the layout resource id.
     */
    public int getLayoutResourceId() {
        // Overridable; any replacement layout must contain every id looked up in onViewCreated, or
        // the casts and later visibility calls fail.
        return R.layout.fragment_two_rows;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(getLayoutResourceId(), container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Each grid's view holder is created by its presenter and added into its dock container,
        // so the presenters must be non-null here.
        gridDock = (ViewGroup) view.findViewById(R.id.rv_grid);
        mGridViewHolder = mGridPresenter.onCreateViewHolder(gridDock);
        gridDock.addView(mGridViewHolder.view);
        mGridViewHolder.getGridView().setOnChildLaidOutListener(mChildLaidOutListener);

        gridDockMenu = (ViewGroup) view.findViewById(R.id.rv_menu);
        mMenuGridViewHolder = mMenuGridPresenter.onCreateViewHolder(gridDockMenu);
        gridDockMenu.addView(mMenuGridViewHolder.view);
        mMenuGridViewHolder.getGridView().setOnChildLaidOutListener(mMenuChildLaidOutListener);

        // The scene, when run, puts the content grid into its after-entrance-transition state.
        mSceneAfterEntranceTransition = TransitionHelper.createScene(gridDock, new Runnable() {
            @Override
            public void run() {
                setEntranceTransitionState(true);
            }
        });

        progress_wheel = (ProgressWheel)view.findViewById(R.id.progress_wheel);
        error_panel = view.findViewById(R.id.error_panel);
        btnRetry = (Button)view.findViewById(R.id.btnRetry);
        txtError = (TextView)view.findViewById(R.id.txtError);
        error_network_panel = view.findViewById(R.id.error_network_panel);
        error_auth_panel = view.findViewById(R.id.error_auth_panel);
        btnLogin = (Button)view.findViewById(R.id.btnLogin);
        btnNetworkRetry = (Button)view.findViewById(R.id.btnRetryNtw);
        // Binds any adapters and positions that were set before the view existed.
        updateAdapter();
        updateMenuAdapter();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing the holders makes the setters and update methods skip view work until the view
        // is recreated, while the stored positions survive for the next onViewCreated.
        mGridViewHolder = null;
        mMenuGridViewHolder = null;
    }

    @Override
    public BrowseSupportFragment.MainFragmentAdapter getMainFragmentAdapter() {
        return mMainFragmentAdapter;
    }

    /**
     * Passes entrance-transition state from the browse host to the content grid only; the menu
     * grid is not involved.
     */
    private BrowseSupportFragment.MainFragmentAdapter mMainFragmentAdapter = new BrowseSupportFragment.MainFragmentAdapter(this) {
        @Override
        public void setEntranceTransitionState(boolean state) {
            TwoGridFragment.this.setEntranceTransitionState(state);
        }
    };

    public void setSelectedMenuPosition(int position) {
        // Stored first so the position is applied by updateMenuAdapter if the grid is not ready
        // yet.
        mMenuSelectedPosition = position;
        // Scrolls smoothly only when the grid is both created and bound.
        if (mMenuGridViewHolder != null && mMenuGridViewHolder.getGridView().getAdapter() != null) {
            mMenuGridViewHolder.getGridView().setSelectedPositionSmooth(position);
        }
    }

    public void setSelectedMenuPositionEx(int position) {
        mMenuSelectedPosition = position;
        if (mMenuGridViewHolder != null && mMenuGridViewHolder.getGridView().getAdapter() != null) {
            // Jumps to the position, looks up its child before the data-set change notice, then
            // focuses that child; if the position is not laid out, the lookup yields null and
            // focus is not moved.
            mMenuGridViewHolder.getGridView().setSelectedPosition(position);
            View focusedChild = mMenuGridViewHolder.getGridView().getLayoutManager().findViewByPosition(position);
            mMenuGridViewHolder.getGridView().getAdapter().notifyDataSetChanged();
            if (focusedChild != null ) {
                focusedChild.requestFocus();
            }
        }
    }

    public void setSelectedPosition(int position) {
        mSelectedPosition = position;
        if (mGridViewHolder != null && mGridViewHolder.getGridView().getAdapter() != null) {
            mGridViewHolder.getGridView().setSelectedPositionSmooth(position);
        }
    }

    /**
     * Same as setSelectedPosition but jumps to the item instead of scrolling smoothly.
     */
    public void setSelectedPositionWS(int position) {
        mSelectedPosition = position;
        if (mGridViewHolder != null && mGridViewHolder.getGridView().getAdapter() != null) {
            mGridViewHolder.getGridView().setSelectedPosition(position);
        }
    }

    public void setSelectedPositionEx(int position) {
        mSelectedPosition = position;
        if (mGridViewHolder != null && mGridViewHolder.getGridView().getAdapter() != null) {
            // Starts a smooth scroll, so a distant target may not be laid out yet when its child
            // is looked up, leaving focus where it was.
            mGridViewHolder.getGridView().setSelectedPositionSmooth(position);
            View focusedChild = mGridViewHolder.getGridView().getLayoutManager().findViewByPosition(position);
            mGridViewHolder.getGridView().getAdapter().notifyDataSetChanged();
            if (focusedChild != null ) {
                focusedChild.requestFocus();
            }
        }
    }

    /**
     * Jump version of setSelectedPositionEx, so a target inside the bound range is placed at once
     * before its child is looked up for focus.
     */
    public void setSelectedPositionExWS(int position) {
        mSelectedPosition = position;
        if (mGridViewHolder != null && mGridViewHolder.getGridView().getAdapter() != null) {
            mGridViewHolder.getGridView().setSelectedPosition(position);
            View focusedChild = mGridViewHolder.getGridView().getLayoutManager().findViewByPosition(position);
            mGridViewHolder.getGridView().getAdapter().notifyDataSetChanged();
            if (focusedChild != null ) {
                focusedChild.requestFocus();
            }
        }
    }

    public int getSelectedMenuPosition() {
        // Returns the stored position, or 0 if none was set, when there is no view or adapter.
        return mMenuGridViewHolder != null && mMenuGridViewHolder.getGridView().getAdapter() != null ? mMenuGridViewHolder.getGridView().getSelectedPosition() : Math.max(mMenuSelectedPosition, 0);
    }

    /**
     * With a bound grid the live selection is returned; otherwise the stored value, clamped so
     * that -1 becomes 0 and 7 stays 7.
     */
    public int getSelectedPosition() {
        return mGridViewHolder != null && mGridViewHolder.getGridView().getAdapter() != null ? mGridViewHolder.getGridView().getSelectedPosition() : Math.max(mSelectedPosition, 0);
    }

    private void updateMenuAdapter() {
        // Binding happens only while the view exists, and the stored menu position is reapplied
        // after each rebind.
        if (mMenuGridViewHolder != null) {
            mMenuGridPresenter.onBindViewHolder(mMenuGridViewHolder, mMenuAdapter);
            if (mMenuSelectedPosition != -1) {
                mMenuGridViewHolder.getGridView().setSelectedPosition(mMenuSelectedPosition);
            }
        }
    }

    private void updateAdapter() {
        if (mGridViewHolder != null) {
            mGridPresenter.onBindViewHolder(mGridViewHolder, mAdapter);
            if (mSelectedPosition != -1) {
                // Restores the stored selection after rebinding, which otherwise starts from the
                // adapter's first item.
                mGridViewHolder.getGridView().setSelectedPosition(mSelectedPosition);
            }
        }
    }

    void setEntranceTransitionState(boolean afterTransition) {
        // Needs the content view holder, so this is only meaningful between onViewCreated and
        // onDestroyView.
        mGridPresenter.setEntranceTransitionState(mGridViewHolder, afterTransition);
    }

    public void showProgress() {
        // The progress wheel and panels are looked up in onViewCreated, so these methods need the
        // view to exist.
        progress_wheel.setVisibility(View.VISIBLE);
    }

    public void hideProgress(){
        progress_wheel.setVisibility(View.GONE);
    }

    public void showError(String text){
        // Hides both grids and the other two panels so that only the general error panel is
        // visible, then moves focus to its retry button.
        gridDockMenu.setVisibility(View.GONE);
        gridDock.setVisibility(View.GONE);
        this.txtError.setText(text);
        error_auth_panel.setVisibility(View.GONE);
        error_network_panel.setVisibility(View.GONE);
        error_panel.setVisibility(View.VISIBLE);
        getBtnRetry().requestFocus();
    }

    /**
     * Shows only the authentication panel and moves focus to the login button so a remote can
     * reach it.
     */
    public void showAuthError(String text){

        gridDockMenu.setVisibility(View.GONE);
        gridDock.setVisibility(View.GONE);
        error_panel.setVisibility(View.GONE);
        error_network_panel.setVisibility(View.GONE);
        error_auth_panel.setVisibility(View.VISIBLE);
        getBtnLogin().requestFocus();
    }

    public void hideAuthError(){
        // Restores both grids and hides all three panels, whichever one was showing.
        gridDock.setVisibility(View.VISIBLE);
        gridDockMenu.setVisibility(View.VISIBLE);
        error_auth_panel.setVisibility(View.GONE);
        error_network_panel.setVisibility(View.GONE);
        error_panel.setVisibility(View.GONE);
    }

    public void showNetworkError(String text){

        // Shows only the network panel and focuses its retry button.
        gridDockMenu.setVisibility(View.GONE);
        gridDock.setVisibility(View.GONE);
        error_auth_panel.setVisibility(View.GONE);
        error_panel.setVisibility(View.GONE);
        error_network_panel.setVisibility(View.VISIBLE);
        getBtnNetworkRetry().requestFocus();
    }

    public void hideError(){
        // Restores both grids and hides all three panels, which leaves the same state as
        // hideAuthError.
        gridDock.setVisibility(View.VISIBLE);
        gridDockMenu.setVisibility(View.VISIBLE);

        error_auth_panel.setVisibility(View.GONE);
        error_panel.setVisibility(View.GONE);
        error_network_panel.setVisibility(View.GONE);
    }

    public Button getBtnRetry() {
        // Exposed so callers can attach click handling; null until onViewCreated has run.
        return btnRetry;
    }

    public Button getBtnNetworkRetry() {
        return btnNetworkRetry;
    }

    public Button getBtnLogin() {
        return btnLogin;
    }
}
