/*
 * Shows valvoro items in a four-column grid. onCreate builds the adapter and asks ValvoroPresenter
 * for page 1, and the presenter answers through onLoadData or onError. Clicking a VitrinaItem
 * starts playback with its "valvoro_android" client link. Clicking an Option of type 2 asks for
 * the next page, and any other Option reloads page 1. Selecting an item stores it in vitem and
 * schedules backgroundUpdate, which the selection listener and setUserVisibleHint both post
 * through backgroundHandler after a short delay.
 */
package android.matchclub.ru.matchtv.ui.valvoro;

import android.app.Activity;
import android.content.Context;
import android.matchclub.ru.matchtv.R;
import android.matchclub.ru.matchtv.adapters.Option;
import android.matchclub.ru.matchtv.adapters.PaginationAdapterV2;
import android.matchclub.ru.matchtv.adapters.VideoAdapterV1;
import android.matchclub.ru.matchtv.moxy.MvpGridFragmentEx;
import android.matchclub.ru.matchtv.preferences.PreferenceHelper;
import android.matchclub.ru.matchtv.rest.model.ErrorItem;
import android.matchclub.ru.matchtv.rest.model.FilterParams;
import android.matchclub.ru.matchtv.rest.model.vitrina.Client;
import android.matchclub.ru.matchtv.rest.model.vitrina.VitrinaItem;
import android.matchclub.ru.matchtv.ui.cards.presenters.base.EmptyMarginLinePresenter;
import android.matchclub.ru.matchtv.ui.cards.presenters.base.LoadNextBoxPresenter;
import android.matchclub.ru.matchtv.ui.cards.presenters.valvoro.ValvoroCardPresenter;
import android.matchclub.ru.matchtv.ui.playerV1.PlaybackValvoroActivity;
import android.matchclub.ru.matchtv.widgets.BackgroundManagerHelperV1;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.leanback.widget.OnItemViewClickedListener;
import androidx.leanback.widget.OnItemViewSelectedListener;
import androidx.leanback.widget.Presenter;
import androidx.leanback.widget.Row;
import androidx.leanback.widget.RowPresenter;
import androidx.leanback.widget.VerticalGridPresenter;

import com.arellomobile.mvp.presenter.InjectPresenter;

import java.util.ArrayList;

import javax.inject.Inject;

/**
 * Four-column grid of valvoro items with paging through a "load next" card, a retry button and a
 * background image that follows the selected item.
 */
public class ValvoroFragment extends MvpGridFragmentEx implements ValvoroView {

    @Inject
    PreferenceHelper preferences;

    public static final String TAG = "ValvoroFragment";
    public static final int FOCUS_AFTER_DESCENDANTS = 262144;

    @InjectPresenter
    ValvoroPresenter mPresenter;

    private PaginationAdapterV2 mAdapter;

    private Handler mainHandler = new Handler();
    private int old_position = 0;
    private BackgroundManagerHelperV1 backgroundManager;
    private FilterParams lastParams;
    private int scroll_pos = 0;
    private String mSearchQuery = null;
    private VitrinaItem vitem = null;

    @Override
    public void onStartLoad() {

    }

    @Override
    public void onStopLoadLoad() {

    }

    private Runnable pendingRunnable;

    private Runnable backgroundUpdate;


    /**
     * The arguments Bundle is empty, so the fragment reads no launch parameters.
     */
    public static ValvoroFragment getNewInstance() {
        ValvoroFragment fragment = new ValvoroFragment();
        fragment.setArguments(new Bundle());
        return fragment;
    }

    /**
     * backgroundManager exists only between onAttach and onDetach, and backgroundUpdate checks it
     * for null before using it.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        backgroundManager = new BackgroundManagerHelperV1(activity);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        backgroundManager.release();
    }

    public ValvoroFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.d(TAG, "onCreate savedInstanceState = " + savedInstanceState);

        // vitem is read when the Runnable runs, not when it is posted, so a burst of selections
        // updates the background once, for the last one. The update is skipped while the fragment
        // is detached or not visible to the user. An item without a logo clears the background
        // instead.
        backgroundUpdate = new Runnable() {
            @Override
            public void run() {
                if (getActivity() != null && vitem != null && backgroundManager != null &&
                        getUserVisibleHint()) {
                    if (vitem.getLogo() != null) {
                        backgroundManager.updateBackground(vitem.getLogo().getUrl());
                    } else backgroundManager.clearBackground();
                }
            }
        };

        // The adapter is built before the first request so that mAdapter exists when onLoadData or
        // onError arrives.
        setupAdapter();

        mPresenter.getValvoro(1);
    }

    private Handler backgroundHandler = new Handler();

    @Override
    public int getLayoutResourceId() {
        return R.layout.fragment_rows_valvoro;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);

        // Retrying always restarts from page 1, whatever page was shown before the error.
        Button btnRetry = view.findViewById(R.id.btnRetry);

        btnRetry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hideError();
                showProgress();
                mPresenter.getValvoro(1);
            }
        });

        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Log.d(TAG, "onActivityCreated savedInstanceState = " + savedInstanceState);
    }

    private void setupAdapter() {
        VerticalGridPresenter gridPresenter;
        // The first constructor argument is the focus zoom factor, not the column count; the four
        // columns are set on the next line.
        gridPresenter = new VerticalGridPresenter(4, false);

        gridPresenter.setNumberOfColumns(4);
        gridPresenter.setShadowEnabled(false);
        setGridPresenter(gridPresenter);

        final ValvoroCardPresenter cardPresenter = new ValvoroCardPresenter();
        final LoadNextBoxPresenter nextBoxPresenter = new LoadNextBoxPresenter();
        final EmptyMarginLinePresenter emptyMarginLinePresenter =
                new EmptyMarginLinePresenter();

        // The selector picks a card presenter by item class. A VitrinaItem gets a video card, an
        // Option of type 3 gets a margin line, every other Option gets the "load next" box, and
        // anything else gets null.
        mAdapter = new VideoAdapterV1(getContext(), object -> {
            if (object instanceof VitrinaItem)
                return cardPresenter;
            else if (object instanceof Option) {
                Option opt = (Option) object;
                // type 3 is the empty margin line
                if (opt.getType() == 3)
                    return emptyMarginLinePresenter;
                else
                    return nextBoxPresenter;
            }

            return null;
        }, "");
        setAdapter(mAdapter);

        setOnItemViewClickedListener(new OnItemViewClickedListener() {
            @Override
            public void onItemClicked(Presenter.ViewHolder itemViewHolder, Object item,
                                      RowPresenter.ViewHolder rowViewHolder, Row row) {
                if (item instanceof VitrinaItem) {
                    VitrinaItem vitem = (VitrinaItem) item;

                    // An item whose client list is null does nothing on click.
                    if (vitem.getClients() != null) {
                        ArrayList<Client> clinets = vitem.getClients();
                        String link = "";

                        // When several clients are named "valvoro_android", the last one wins;
                        // with none, an empty link is passed on.
                        for (int i = 0; i < clinets.size(); i++) {
                            Log.d(TAG, "clinets.get(i).name = " + clinets.get(i).name);
                            if ("valvoro_android".equals(clinets.get(i).name))
                                link = clinets.get(i).link;
                        }

                        Log.d(TAG, "link = " + link);
                        Log.d(TAG, "((VitrinaItem) item).getId() = " + vitem.getId());

                        // The empty link is passed even when no client matched, so the player
                        // receives "" and the item id.
                        PlaybackValvoroActivity.startVideo(getActivity(), link, vitem.getId(), "");
                    }
                } else {
                    if (item instanceof Option) {
                        Option option = (Option) item;
                        // type 2 is the "load next" card
                        if (option.getType() == 2) {
                            // The "load next" card is taken out before the request, so it cannot
                            // be clicked twice while the next page loads.
                            mAdapter.removeLoadNexCard();
                            showProgress();
                            mPresenter.getNextValvoro();
                        } else {
                            // Options other than type 2, such as the margin line, restart from
                            // page 1.
                            showProgress();
                            mPresenter.getValvoro(1);
                        }
                    }
                }
            }
        });

        setOnItemViewSelectedListener(new OnItemViewSelectedListener() {
            @Override
            public void onItemSelected(Presenter.ViewHolder itemViewHolder, Object item,
                                       RowPresenter.ViewHolder rowViewHolder, Row row) {
                if (item instanceof VitrinaItem) {
                    vitem = (VitrinaItem) item;
                    // Clearing all pending callbacks first means the background follows only an
                    // item that stays selected for 200 ms. If the user moves across five cards 100
                    // ms apart, only the fifth card's update runs.
                    backgroundHandler.removeCallbacksAndMessages(null);
                    backgroundHandler.postDelayed(backgroundUpdate, 200);
                }
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * On becoming visible, the background is refreshed for the last selected item after 100 ms,
     * using the same cancel-then-post pattern as selection.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {

            backgroundHandler.removeCallbacksAndMessages(null);
            backgroundHandler.postDelayed(backgroundUpdate, 100);
        }
    }



    /**
     * A null ConnectivityManager or context lands in the NullPointerException branch and counts as
     * offline. No active network, or one that is not connected, also returns false.
     */
    private boolean isOnline(Context context) {
        try {
            ConnectivityManager connectivitymanager = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo netinfo = connectivitymanager.getActiveNetworkInfo();
            if (netinfo != null && netinfo.isConnected()) {
                return true;
            }
            return false;
        } catch (NullPointerException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Each result replaces the grid instead of being appended: the adapter is cleared before the
     * new items are added, so a next page shows only its own items. The "load next" card is
     * removed up front and added again only when end is false.
     */
    @Override
    public void onLoadData(ArrayList<VitrinaItem> list, boolean isSearch, boolean end) {
        mAdapter.removeLoadNexCard();
        if (list != null && list.size() > 0) {
            mAdapter.removeEmptyCard();
            mAdapter.clear();
            Log.d(TAG, "onLoadData end = " + end);
            mAdapter.addAllItems(list);

            if (!end)
                mAdapter.showLoadNextCard();
        } else {
            mAdapter.clear();
            // The adapter was just cleared, so the empty card is shown. The background is cleared
            // too, since no item remains to drive it.
            if (mAdapter.size() <= 0) {
                mAdapter.showEmptyCard("Видео не найдены", "");
                backgroundManager.clearBackground();
            }
        }

        hideProgress();
    }

    /**
     * The grid is emptied before the error is shown, so only the error view and its retry button
     * stay on screen.
     */
    @Override
    public void onError(ErrorItem item) {
        mAdapter.clear();

        hideProgress();

        showError("Не удалось загрузить список");
    }
}
