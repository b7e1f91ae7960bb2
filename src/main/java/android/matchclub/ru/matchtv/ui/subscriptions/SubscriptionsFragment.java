/*
 * Shows the user's subscriptions as a one-column leanback grid and offers a retry item when
 * loading fails. Each onResume clears the background and asks the presenter for the list. The
 * presenter answers through the ProfileSubscribeView callbacks: onLoadData fills the shared
 * adapter with profiles or a placeholder string, and onError or onNetworkError puts a single
 * Option item there. A presenter selector picks the card renderer from each item's type. The
 * entrance animation is prepared during setup or a retry and is started only in a result callback.
 */
package android.matchclub.ru.matchtv.ui.subscriptions;

import android.app.Activity;
import android.matchclub.ru.matchtv.R;
import android.matchclub.ru.matchtv.adapters.Option;
import android.matchclub.ru.matchtv.moxy.MvpVerticalGridSupportFragment;
import android.matchclub.ru.matchtv.rest.model.ErrorItem;
import android.matchclub.ru.matchtv.rest.model.SubscribeProfile;
import android.matchclub.ru.matchtv.ui.cards.presenters.SubscribeCardPresenter;
import android.matchclub.ru.matchtv.ui.cards.presenters.base.IconItemPresenter;
import android.matchclub.ru.matchtv.ui.cards.presenters.base.StringPresenter;
import android.matchclub.ru.matchtv.widgets.BackgroundManagerHelper;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.leanback.widget.ArrayObjectAdapter;
import androidx.leanback.widget.OnItemViewClickedListener;
import androidx.leanback.widget.Presenter;
import androidx.leanback.widget.PresenterSelector;
import androidx.leanback.widget.Row;
import androidx.leanback.widget.RowPresenter;
import androidx.leanback.widget.VerticalGridPresenter;

import com.arellomobile.mvp.presenter.InjectPresenter;

import java.util.ArrayList;

public class SubscriptionsFragment extends MvpVerticalGridSupportFragment implements ProfileSubscribeView {

    private static final String TAG = "SubscriptionsFragment";
    private static final int BACKGROUND_UPDATE_DELAY = 300;
    /**
     * Passed to VerticalGridPresenter as its focus zoom factor.
     */
    private static final int ZOOM_FACTOR = 2;
    /**
     * One column, so the grid reads as a vertical list.
     */
    private static final int COLUMNS = 1;
    private BackgroundManagerHelper backgroundManager;
    /**
     * Shared by the click listener, the selector setup and every view callback. It is created in
     * onCreate, so it exists before onResume triggers the first load.
     */
    private ArrayObjectAdapter mAdapter;

    /**
     * Filled by the generated presenters binder, which creates a fresh ProfileSubscribePresenter
     * for this fragment.
     */
    @InjectPresenter
    ProfileSubscribePresenter mPresenter;
    private SubsCustomTitleView customTitleView;

    public static SubscriptionsFragment getInstance() {
        return new SubscriptionsFragment();
    }

    public SubscriptionsFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setTitle("Мои подписки");

        setupRowAdapter();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        Log.i(TAG, "onCreate");
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Created on attach and released on detach. This brackets onResume, which clears the
        // background through it.
        backgroundManager = new BackgroundManagerHelper(activity);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        backgroundManager.release();
    }

    @Override
    public void onResume() {
        super.onResume();
        backgroundManager.clearBackground();
        // Reloads on every resume, so the list is refreshed each time the screen comes back into
        // view.
        mPresenter.getMySubscriptions();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    private void setupRowAdapter() {

        VerticalGridPresenter gridPresenter = new VerticalGridPresenter(ZOOM_FACTOR);
        gridPresenter.setNumberOfColumns(COLUMNS);
        setGridPresenter(gridPresenter);

        // Holds the entrance animation until startEntranceTransition runs in onLoadData, onError
        // or onNetworkError.
        prepareEntranceTransition();
        setOnItemViewClickedListener(new OnItemViewClickedListener() {
            @Override
            public void onItemClicked(Presenter.ViewHolder itemViewHolder, Object o, RowPresenter.ViewHolder rowViewHolder, Row row) {
                if (o instanceof SubscribeProfile) {
                    SubscribeProfile profile = (SubscribeProfile) o;
                } else if (o instanceof Option) {
                    // error item acts as a retry button
                    mAdapter.clear();
                    // Re-arms the entrance animation, so the retried result animates in when its
                    // callback starts the transition.
                    prepareEntranceTransition();
                    mPresenter.getMySubscriptions();
                }
            }
        });
        final SubscribeCardPresenter cardPresenterSelector = new SubscribeCardPresenter();
        final StringPresenter sp = new StringPresenter();
        final IconItemPresenter mIconItemPresenter = new IconItemPresenter();
        mAdapter = new ArrayObjectAdapter();
        // Maps each item type to its renderer: profiles use the subscription card, Option error
        // items use the icon presenter and the empty-list message uses the string presenter.
        mAdapter.setPresenterSelector(new PresenterSelector() {
            @Override
            public Presenter getPresenter(Object o) {
                if (o instanceof SubscribeProfile) {
                    return cardPresenterSelector;
                } else if (o instanceof Option) {
                    return mIconItemPresenter;
                } else if (o instanceof String) {
                    return sp;
                }

                // Any other type also falls back to the subscription card.
                return cardPresenterSelector;
            }
        });

        setAdapter(mAdapter);

    }

    @Override
    public void onLoadData(ArrayList<SubscribeProfile> profileList) {
        // A null list and an empty list are handled the same way: both show the placeholder
        // message, which StringPresenter renders.
        if (profileList != null && profileList.size() > 0) {
            mAdapter.clear();
            // Inserted at index 0 of the just-cleared adapter, so the grid holds exactly the new
            // profiles.
            mAdapter.addAll(0, profileList);
        } else {
            mAdapter.clear();
            mAdapter.add("У вас еще нет подписок.");
        }
        startEntranceTransition();
    }

    @Override
    public void onBackRefresh() {
    }

    @Override
    public void onStartLoad() {
    }

    @Override
    public void onStopLoadLoad() {

    }

    @Override
    public void onError(ErrorItem error) {
        Log.d(TAG, "onError");
        mAdapter.clear();
        // Option id 0 with the refresh icon. Clicking it hits the Option branch of the click
        // listener, which clears the grid and reloads.
        mAdapter.add(new Option(0, "Ошибка", error.getMessage(), R.drawable.ic_refresh));
        setAdapter(mAdapter);
        startEntranceTransition();
    }

    @Override
    public void onNetworkError() {
        Log.d(TAG, "onNetworkError");
        // The Handler is bound to the calling thread's looper, so the clear and add run later,
        // after the setAdapter and startEntranceTransition calls below.
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                mAdapter.clear();
                mAdapter.add(new Option(0, "Ошибка", "Не удалось подключиться к сети", R.drawable.ic_refresh));
            }
        });
        setAdapter(mAdapter);
        startEntranceTransition();
    }


    @Override
    public View onInflateTitleView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        Log.d(TAG, "onInflateTitleView");
        // The inflated root must be a SubsCustomTitleView, or the cast throws.
        customTitleView = (SubsCustomTitleView) inflater.inflate(R.layout.subs_titleview, parent, false);
        // Hides the search button on the title bar.
        customTitleView.getTitleViewAdapter().getSearchAffordanceView().setVisibility(View.GONE);
        customTitleView.setSubTitle("Информация о ваших текущих подписках. Выберите телеканал для просмотра.");
        return customTitleView;
    }
}
