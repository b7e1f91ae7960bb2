/*
 * Hosts three leanback VerticalGridPresenter grids in one layout (a main grid, a second "Ex" grid
 * and a menu grid) and exposes itself to a BrowseSupportFragment through a MainFragmentAdapter.
 * Presenters must be set before the view is created, because onViewCreated asks each presenter for
 * a view holder and docks it; adapters and selected positions may be set at any time, are stored
 * in fields, and are bound to the grids once their holders exist. Each grid's selection events
 * pass through an internal listener that records the position, re-evaluates the host's title view,
 * and then forwards the event to the caller's listener. The same layout also supplies two progress
 * wheels, a retry error panel and a login error panel, which callers toggle together with the two
 * grid docks.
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
 * Implementing MainFragmentAdapterProvider lets a BrowseSupportFragment embed this fragment as its
 * main fragment and control its title view and entrance transition through mMainFragmentAdapter.
 */
public class TwoGridFragmentProfile extends Fragment implements BrowseSupportFragment.MainFragmentAdapterProvider {
    private static final String TAG = "TwoGridFragment";
    /**
     * Gates the verbose logging of selected positions in the three internal selection listeners.
     */
    private static boolean DEBUG = false;

    private ObjectAdapter mAdapter;
    private ObjectAdapter mAdapterEx;
    private ObjectAdapter mMenuAdapter;

    private VerticalGridPresenter mGridPresenter;
    private VerticalGridPresenter mGridPresenterEx;
    private VerticalGridPresenter.ViewHolder mGridViewHolder;
    private VerticalGridPresenter.ViewHolder mGridViewHolderEx;
    private ViewGroup gridDock;
    private ViewGroup gridDockEx;

    private VerticalGridPresenter mMenuGridPresenter;
    private VerticalGridPresenter.ViewHolder mMenuGridViewHolder;

    /**
     * Each stored position uses -1 for "none"; the update*Adapter methods skip restoring a
     * selection while it is -1, and getSelectedPosition reports 0 instead.
     */
    private int mMenuSelectedPosition = -1;
    private int mSelectedPosition = -1;
    private int mSelectedPositionEx = -1;

    private OnItemViewSelectedListener mOnItemViewSelectedListener;
    private OnItemViewSelectedListener mOnItemViewSelectedListenerEx;
    private OnItemViewSelectedListener mMenuOnItemViewSelectedListener;

    private OnItemViewClickedListener mOnItemViewClickedListener;
    private OnItemViewClickedListener mOnItemViewClickedListenerEx;
    private OnItemViewClickedListener mMenuOnItemViewClickedListener;

    private ProgressWheel progress_wheel;
    private ProgressWheel progress;
    private View error_panel;
    private View error_auth_panel;
    private Button btnRetry;
    private Button btnLogin;
    private TextView txtError;

    /**
     * Scenes built in onViewCreated whose runnables switch the main or Ex grid into its
     * after-entrance-transition state.
     */
    private Object mSceneAfterEntranceTransition;
    private Object mSceneAfterEntranceTransitionEx;

    public TwoGridFragmentProfile() {
    }

    /**
     * Must be called before the view is created, since onViewCreated uses the presenter without a
     * null check. The internal selection listener is always installed; the click listener only if
     * one was already given, otherwise setOnItemViewClickedListener installs it later.
     */
    public void setGridPresenter(VerticalGridPresenter gridPresenter) {
        if (gridPresenter == null) {
            throw new IllegalArgumentException("Grid presenter may not be null");
        }
        mGridPresenter = gridPresenter;
        mGridPresenter.setOnItemViewSelectedListener(mViewSelectedListener);
        if (mOnItemViewClickedListener != null) {
            mGridPresenter.setOnItemViewClickedListener(mOnItemViewClickedListener);
        }
    }

    public void setGridPresenterEx(VerticalGridPresenter gridPresenter) {
        if (gridPresenter == null) {
            throw new IllegalArgumentException("Grid presenter may not be null");
        }
        mGridPresenterEx = gridPresenter;
        mGridPresenterEx.setOnItemViewSelectedListener(mViewSelectedListenerEx);
        if (mOnItemViewClickedListenerEx != null) {
            mGridPresenterEx.setOnItemViewClickedListener(mOnItemViewClickedListenerEx);
        }
    }

    /**
     * mMenuViewSelectedListener is a final field initialized with the instance, so the null check
     * below always passes and the internal menu listener is always installed.
     */
    public void setMenuGridPresenter(VerticalGridPresenter gridPresenter) {
        if (gridPresenter == null) {
            throw new IllegalArgumentException("Grid presenter may not be null");
        }
        mMenuGridPresenter = gridPresenter;
        if (mMenuViewSelectedListener != null) {
            mMenuGridPresenter.setOnItemViewSelectedListener(mMenuViewSelectedListener);
        }
        if (mMenuOnItemViewClickedListener != null) {
            mMenuGridPresenter.setOnItemViewClickedListener(mMenuOnItemViewClickedListener);
        }
    }

    public VerticalGridPresenter getGridPresenter() {
        return mGridPresenter;
    }

    public VerticalGridPresenter getMenuGridPresenter() {
        return mMenuGridPresenter;
    }

    public VerticalGridPresenter getGridPresenterEx() {
        return mGridPresenterEx;
    }

    /**
     * Before the view exists the adapter is only stored; onViewCreated binds it later. Afterwards
     * the grid is rebound at once and the stored selection restored.
     */
    public void setAdapter(ObjectAdapter adapter) {
        mAdapter = adapter;
        updateAdapter();
    }

    public void setAdapterEx(ObjectAdapter adapter) {
        mAdapterEx = adapter;
        updateAdapterEx();
    }

    public void setMenuAdapter(ObjectAdapter adapter) {
        mMenuAdapter = adapter;
        updateMenuAdapter();
    }

    public ObjectAdapter getAdapter() {
        return mAdapter;
    }

    public ObjectAdapter getAdapterEx() {
        return mAdapterEx;
    }

    public ObjectAdapter getMenuAdapter() {
        return mMenuAdapter;
    }

    /**
     * Only stored: the internal listener reads this field on every event, so it can be replaced at
     * any time without touching the presenter.
     */
    public void setOnItemViewSelectedListener(OnItemViewSelectedListener listener) {
        mOnItemViewSelectedListener = listener;
    }

    public void setOnItemViewSelectedListenerEx(OnItemViewSelectedListener listener) {
        mOnItemViewSelectedListenerEx = listener;
    }

    public void setMenuOnItemViewSelectedListener(OnItemViewSelectedListener listener) {
        mMenuOnItemViewSelectedListener = listener;
    }

    private final OnItemViewSelectedListener mViewSelectedListener =
            new OnItemViewSelectedListener() {
                @Override
                public void onItemSelected(Presenter.ViewHolder itemViewHolder, Object item,
                                           RowPresenter.ViewHolder rowViewHolder, Row row) {
                    // The position comes from the grid view rather than the item arguments,
                    // because gridOnItemSelected and showOrHideTitle work with adapter positions.
                    int position = mGridViewHolder.getGridView().getSelectedPosition();
                    if (DEBUG) Log.v(TAG, "grid selected position " + position);
                    gridOnItemSelected(position);
                    if (mOnItemViewSelectedListener != null) {
                        mOnItemViewSelectedListener.onItemSelected(itemViewHolder, item,
                                rowViewHolder, row);
                    }
                }
            };

    private final OnItemViewSelectedListener mViewSelectedListenerEx =
            new OnItemViewSelectedListener() {
                @Override
                public void onItemSelected(Presenter.ViewHolder itemViewHolder, Object item,
                                           RowPresenter.ViewHolder rowViewHolder, Row row) {
                    int position = mGridViewHolderEx.getGridView().getSelectedPosition();
                    if (DEBUG) Log.v(TAG, "grid selected position " + position);
                    gridOnItemSelectedEx(position);
                    if (mOnItemViewSelectedListenerEx != null) {
                        mOnItemViewSelectedListenerEx.onItemSelected(itemViewHolder, item,
                                rowViewHolder, row);
                    }
                }
            };

    /**
     * Shared by the main and Ex grids; when the first item (position 0) is laid out, the title
     * decision is re-run, so the title matches the grid once it first fills in.
     */
    private final OnChildLaidOutListener mChildLaidOutListener =
            new OnChildLaidOutListener() {
                @Override
                public void onChildLaidOut(ViewGroup parent, View view, int position, long id) {
                    if (position == 0) {
                        showOrHideTitle();
                    }
                }
            };

    private final OnItemViewSelectedListener mMenuViewSelectedListener =
            new OnItemViewSelectedListener() {
                @Override
                public void onItemSelected(Presenter.ViewHolder itemViewHolder, Object item,
                                           RowPresenter.ViewHolder rowViewHolder, Row row) {
                    int position = mMenuGridViewHolder.getGridView().getSelectedPosition();
                    if (DEBUG) Log.v(TAG, "menu grid selected position " + position);
                    gridMenuOnItemSelected(position);
                    if (mMenuOnItemViewSelectedListener != null) {
                        mMenuOnItemViewSelectedListener.onItemSelected(itemViewHolder, item,
                                rowViewHolder, row);
                    }
                }
            };

    /**
     * The menu grid's layout does not influence the title view, so this listener does nothing.
     */
    private final OnChildLaidOutListener mMenuChildLaidOutListener =
            new OnChildLaidOutListener() {
                @Override
                public void onChildLaidOut(ViewGroup parent, View view, int position, long id) {

                }
            };

    /**
     * Re-evaluates the title only when the position actually changes, so repeated events for the
     * same item cost nothing.
     */
    private void gridOnItemSelected(int position) {
        if (position != mSelectedPosition) {
            mSelectedPosition = position;
            showOrHideTitle();
        }
    }

    /**
     * Although this tracks the Ex grid, showOrHideTitle decides only from the main grid and
     * mSelectedPosition, so a change here just re-applies the main grid's title state.
     */
    private void gridOnItemSelectedEx(int position) {
        if (position != mSelectedPositionEx) {
            mSelectedPositionEx = position;
            showOrHideTitle();
        }
    }
    private void gridMenuOnItemSelected(int position) {
        if (position != mMenuSelectedPosition) {
            mMenuSelectedPosition = position;
            showOrHideTitle();
        }
    }

    /**
     * Returns early while the main grid has no bound view holder at mSelectedPosition, for example
     * while it is still -1 or before layout. Otherwise the host shows its title only when
     * hasPreviousViewInSameRow reports no earlier view in that position's row; the host is null
     * when no BrowseSupportFragment hosts this fragment.
     */
    private void showOrHideTitle() {

        if (mGridViewHolder.getGridView().findViewHolderForAdapterPosition(mSelectedPosition) == null) {
            return;
        }
        BrowseSupportFragment.FragmentHost host = mMainFragmentAdapter.getFragmentHost();
        if (host != null) {
            host.showTitleView(!mGridViewHolder.getGridView().hasPreviousViewInSameRow(mSelectedPosition));
        }
    }
    private void showOrHideMenuTitle() {

    }
    /**
     * Sets an item clicked listener on the fragment.
     */
    public void setOnItemViewClickedListener(OnItemViewClickedListener listener) {
        // Takes effect immediately if the presenter already exists; otherwise setGridPresenter
        // applies the stored listener when it is called.
        mOnItemViewClickedListener = listener;
        if (mGridPresenter != null) {
            mGridPresenter.setOnItemViewClickedListener(mOnItemViewClickedListener);
        }
    }
    public void setOnItemViewClickedListenerEx(OnItemViewClickedListener listener) {
        mOnItemViewClickedListenerEx = listener;
        if (mGridPresenterEx != null) {
            mGridPresenterEx.setOnItemViewClickedListener(mOnItemViewClickedListenerEx);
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

    public OnItemViewClickedListener getOnItemViewClickedListener() {
        return mOnItemViewClickedListener;
    }

    public OnItemViewClickedListener getOnItemViewClickedListenerEx() {
        return mOnItemViewClickedListenerEx;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The layout comes from getLayoutResourceId, which is public and not final, so a subclass
        // can supply another layout that has the same view ids.
        return inflater.inflate(getLayoutResourceId(), container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The layout must contain rv_grid, rv_grid_ex and rv_menu; each presenter creates its grid
        // view holder inside its dock and the view is added there by hand.
        gridDock = (ViewGroup) view.findViewById(R.id.rv_grid);
        mGridViewHolder = mGridPresenter.onCreateViewHolder(gridDock);
        gridDock.addView(mGridViewHolder.view);
        mGridViewHolder.getGridView().setOnChildLaidOutListener(mChildLaidOutListener);

        gridDockEx = (ViewGroup) view.findViewById(R.id.rv_grid_ex);
        mGridViewHolderEx = mGridPresenterEx.onCreateViewHolder(gridDockEx);
        gridDockEx.addView(mGridViewHolderEx.view);
        mGridViewHolderEx.getGridView().setOnChildLaidOutListener(mChildLaidOutListener);

        ViewGroup menuDock = (ViewGroup) view.findViewById(R.id.rv_menu);
        mMenuGridViewHolder = mMenuGridPresenter.onCreateViewHolder(menuDock);
        menuDock.addView(mMenuGridViewHolder.view);
        mMenuGridViewHolder.getGridView().setOnChildLaidOutListener(mMenuChildLaidOutListener);

        // The runnables only touch the view holders, which exist by the time the scenes are
        // created here.
        mSceneAfterEntranceTransition = TransitionHelper.createScene(gridDock, new Runnable() {
            @Override
            public void run() {
                setEntranceTransitionState(true);
            }
        });
        mSceneAfterEntranceTransitionEx = TransitionHelper.createScene(gridDockEx, new Runnable() {
            @Override
            public void run() {
                setEntranceTransitionStateEx(true);
            }
        });

        // These views stay null until this point, so the show/hide helpers below must only be
        // called after the view is created.
        progress_wheel = (ProgressWheel) view.findViewById(R.id.progress_wheel);
        progress = (ProgressWheel) view.findViewById(R.id.progress);
        error_panel = view.findViewById(R.id.error_panel);
        btnRetry = (Button) view.findViewById(R.id.btnRetry);
        txtError = (TextView) view.findViewById(R.id.txtError);

        error_auth_panel = view.findViewById(R.id.error_auth_panel);
        btnLogin = (Button) view.findViewById(R.id.btnLogin);

        // Binds whatever adapters were set before the view existed and restores any stored
        // selections.
        updateAdapter();
        updateAdapterEx();
        updateMenuAdapter();
    }

    public int getLayoutResourceId() {
        return R.layout.fragment_two_rows;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing the holders makes later update*Adapter calls no-ops and turns the setSelected*
        // methods into plain stores until the view is created again.
        mGridViewHolder = null;
        mGridViewHolderEx = null;
        mMenuGridViewHolder = null;
    }

    @Override
    public BrowseSupportFragment.MainFragmentAdapter getMainFragmentAdapter() {
        return mMainFragmentAdapter;
    }

    /**
     * Forwards the host's entrance-transition requests to the main grid only; the Ex grid's state
     * changes only through its own scene.
     */
    private BrowseSupportFragment.MainFragmentAdapter mMainFragmentAdapter =
            new BrowseSupportFragment.MainFragmentAdapter(this) {
                @Override
                public void setEntranceTransitionState(boolean state) {
                    TwoGridFragmentProfile.this.setEntranceTransitionState(state);
                }
            };

    /**
     * Stores the position for later binding; once the menu grid has an adapter, it also scrolls
     * there with animation.
     */
    public void setSelectedMenuPosition(int position) {
        mMenuSelectedPosition = position;
        if (mMenuGridViewHolder != null && mMenuGridViewHolder.getGridView().getAdapter() != null) {
            mMenuGridViewHolder.getGridView().setSelectedPositionSmooth(position);
        }
    }

    /**
     * Acts on the menu grid, not the Ex grid. It jumps without animation, looks up the item view
     * if it is already laid out, rebinds all items through notifyDataSetChanged, and then moves
     * focus to that view when it was found.
     */
    public void setSelectedMenuPositionEx(int position) {
        mMenuSelectedPosition = position;
        if (mMenuGridViewHolder != null && mMenuGridViewHolder.getGridView().getAdapter() != null) {
            mMenuGridViewHolder.getGridView().setSelectedPosition(position);
            View v = mMenuGridViewHolder.getGridView().getLayoutManager().findViewByPosition(position);
            mMenuGridViewHolder.getGridView().getAdapter().notifyDataSetChanged();
            if (v != null) v.requestFocus();
        }
    }

    /**
     * Stored first so updateAdapter can re-apply it later; the smooth scroll happens only when the
     * grid already has an adapter.
     */
    public void setSelectedPosition(int position) {
        mSelectedPosition = position;
        if (mGridViewHolder != null && mGridViewHolder.getGridView().getAdapter() != null) {
            mGridViewHolder.getGridView().setSelectedPositionSmooth(position);
        }
    }

    public void setSelectedPositionEx(int position) {
        mSelectedPositionEx = position;
        if (mGridViewHolderEx != null && mGridViewHolderEx.getGridView().getAdapter() != null) {
            mGridViewHolderEx.getGridView().setSelectedPositionSmooth(position);
        }
    }

    /**
     * Returns the stored mSelectedPosition, or 0 if none was set, when the grid has no view or no
     * adapter yet.
     */
    public int getSelectedPosition() {
        // With a live grid the grid's own selection wins over the stored field, because the user
        // may have moved focus since the last set call.
        if (mGridViewHolder != null && mGridViewHolder.getGridView().getAdapter() != null) {
            return mGridViewHolder.getGridView().getSelectedPosition();
        }
        return mSelectedPosition == -1 ? 0 : mSelectedPosition;
    }

    /**
     * Binding through the presenter attaches the adapter to the grid view; the stored selection is
     * applied afterwards because it needs the bound adapter.
     */
    private void updateMenuAdapter() {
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
                mGridViewHolder.getGridView().setSelectedPosition(mSelectedPosition);
            }
        }
    }

    private void updateAdapterEx() {
        if (mGridViewHolderEx != null) {
            mGridPresenterEx.onBindViewHolder(mGridViewHolderEx, mAdapterEx);
            if (mSelectedPositionEx != -1) {
                mGridViewHolderEx.getGridView().setSelectedPosition(mSelectedPositionEx);
            }
        }
    }


    /**
     * Needs the view created, since mGridViewHolder is null before onViewCreated and after
     * onDestroyView.
     */
    void setEntranceTransitionState(boolean afterTransition) {
        mGridPresenter.setEntranceTransitionState(mGridViewHolder, afterTransition);
    }

    void setEntranceTransitionStateEx(boolean afterTransition) {
        mGridPresenterEx.setEntranceTransitionState(mGridViewHolderEx, afterTransition);
    }

    /**
     * progress_wheel and progress are two different wheels from the layout; the plain methods
     * drive the first and the Ex methods the second.
     */
    public void showProgress() {
        this.progress_wheel.setVisibility(View.VISIBLE);
    }
    public void hideProgress() {
        this.progress_wheel.setVisibility(View.GONE);
    }

    public void showProgressEx() {
        this.progress.setVisibility(View.VISIBLE);
    }
    public void hideProgressEx() {
        this.progress.setVisibility(View.GONE);
    }

    /**
     * Hides both content grid docks but not the menu, and shows the message in the error panel.
     * hideError only hides the panel, so a caller shows the grids again with hideGrid(false) and
     * hideGridEx(false).
     */
    public void showError(String msg) {
        this.gridDock.setVisibility(View.GONE);
        this.gridDockEx.setVisibility(View.GONE);
        this.txtError.setText(msg);
        error_panel.setVisibility(View.VISIBLE);
    }

    /**
     * Hides both grid docks and shows the login panel; the login button is exposed through
     * getBtnLogin.
     */
    public void showAuthError(String msg) {
        Log.d(TAG,"showAuthError");
        this.gridDock.setVisibility(View.GONE);
        this.gridDockEx.setVisibility(View.GONE);
        error_auth_panel.setVisibility(View.VISIBLE);
    }
    public void hideAuthError() {
        error_auth_panel.setVisibility(View.GONE);
    }

    public void hideError() {
        error_panel.setVisibility(View.GONE);
    }
    /**
     * The buttons are handed out so the owner can attach its own retry and login click handling.
     */
    public Button getBtnRetry() {
        return btnRetry;
    }
    public Button getBtnLogin() {
        return btnLogin;
    }

    /**
     * true sets the dock to GONE and false makes it VISIBLE; the same rule holds for the Ex dock
     * below.
     */
    public void hideGrid(Boolean flag) {
        this.gridDock.setVisibility(flag ? View.GONE : View.VISIBLE);
    }
    public void hideGridEx(Boolean flag) {
        this.gridDockEx.setVisibility(flag ? View.GONE : View.VISIBLE);
    }
}
