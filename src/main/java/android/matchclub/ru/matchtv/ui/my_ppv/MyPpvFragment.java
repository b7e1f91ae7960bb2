/*
 * A single-column leanback grid that lists the user's purchased pay-per-view broadcasts and serves
 * as the view for ProfilePpvPresenter. Each onResume asks the presenter to reload. The presenter
 * answers through onLoadMyPPV, onError or onNetworkError; each of these replaces the whole adapter
 * content with purchases, an info string or a retry Option, then starts the entrance transition
 * prepared earlier. A click on a purchase goes to playback, which compares the event's start with
 * the server time stamped onto it during loading. A click on the retry Option clears the grid and
 * reloads.
 */
package android.matchclub.ru.matchtv.ui.my_ppv;

import android.app.Activity;
import android.matchclub.ru.matchtv.R;
import android.matchclub.ru.matchtv.adapters.Option;
import android.matchclub.ru.matchtv.moxy.MvpVerticalGridSupportFragment;
import android.matchclub.ru.matchtv.rest.model.ErrorItem;
import android.matchclub.ru.matchtv.rest.model.OnAirSchedule;
import android.matchclub.ru.matchtv.rest.model.ppv.PurchasePPV;
import android.matchclub.ru.matchtv.rest.model.ppv.PurchasePPVResponse;
import android.matchclub.ru.matchtv.ui.cards.presenters.base.IconItemPresenter;
import android.matchclub.ru.matchtv.ui.cards.presenters.base.StringPresenter;
import android.matchclub.ru.matchtv.ui.cards.presenters.ppv.MyPpvCardPresenter;
import android.matchclub.ru.matchtv.ui.subscriptions.SubsCustomTitleView;
import android.matchclub.ru.matchtv.utils.DateUtilsEx;
import android.matchclub.ru.matchtv.widgets.BackgroundManagerHelper;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.leanback.widget.ArrayObjectAdapter;
import androidx.leanback.widget.OnItemViewClickedListener;
import androidx.leanback.widget.Presenter;
import androidx.leanback.widget.PresenterSelector;
import androidx.leanback.widget.Row;
import androidx.leanback.widget.RowPresenter;
import androidx.leanback.widget.VerticalGridPresenter;

import com.arellomobile.mvp.presenter.InjectPresenter;

import java.util.Calendar;

public class MyPpvFragment extends MvpVerticalGridSupportFragment implements ProfilePpvView {

    /**
     * Passed to VerticalGridPresenter as its focus zoom factor; COLUMNS makes the grid a
     * one-item-wide list.
     */
    private static final int ZOOM_FACTOR = 2;
    private static final String TAG = "SubscriptionsFragment";
    private static final int COLUMNS = 1;

    private BackgroundManagerHelper backgroundManager;

    private ArrayObjectAdapter mAdapter;

    /**
     * The generated presenter binder fills this field, so it must stay non-private.
     */
    @InjectPresenter
    ProfilePpvPresenter mPresenter;

    private SubsCustomTitleView customTitleView;


    public static MyPpvFragment getInstance() {
        return new MyPpvFragment();
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setTitle("Мои трансляции");

        // This runs once per fragment instance, so the adapter, presenters and click listener
        // persist across resumes; only the data is reloaded.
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
        // The helper exists from attach to detach. onDetach releases it, and onResume uses it
        // between those two points.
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
        // Reloads on every resume. Each result callback clears the adapter first, so repeated
        // loads do not stack duplicate items.
        mPresenter.getMyPPV();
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

        VerticalGridPresenter mGridPresenter = new VerticalGridPresenter(ZOOM_FACTOR);
        mGridPresenter.setNumberOfColumns(COLUMNS);
        setGridPresenter(mGridPresenter);

        // Pairs with the startEntranceTransition call in each result callback, which holds the
        // grid in its start state until an answer arrives.
        prepareEntranceTransition();


        setOnItemViewClickedListener(new OnItemViewClickedListener() {
            @Override
            public void onItemClicked(Presenter.ViewHolder itemViewHolder, Object item, RowPresenter.ViewHolder rowViewHolder, Row row) {
                if (item instanceof PurchasePPV) {
                    PurchasePPV itemPPV = (PurchasePPV) item;
                    // playback needs both the scheduled event and the purchase's id. A purchase
                    // missing either one only gets the not-found toast.
                    if (itemPPV.getPpv() != null && itemPPV.getScheduleEvent() != null) {
                        long ppvi = itemPPV.getPpv().getId();
                        playback(itemPPV.getScheduleEvent(), ppvi);
                    } else {
                        Toast.makeText(getActivity(), "Трансляция не найдена", Toast.LENGTH_LONG).show();
                    }
                } else if (item instanceof Option) {
                    // retry after an error
                    mAdapter.clear();
                    prepareEntranceTransition();
                    mPresenter.getMyPPV();
                }
            }
        });

        MyPpvCardPresenter cardPresenterSelector = new MyPpvCardPresenter();
        StringPresenter stringPresenter = new StringPresenter();
        IconItemPresenter mIconItemPresenter = new IconItemPresenter();

        mAdapter = new ArrayObjectAdapter();
        // Chooses a presenter by item class: purchases and any unknown type use the card
        // presenter, retry Options use the icon presenter, and plain strings such as the
        // empty-list message use the string presenter.
        mAdapter.setPresenterSelector(new PresenterSelector() {
            @Override
            public Presenter getPresenter(Object item) {
                if (item instanceof PurchasePPV) {
                    return cardPresenterSelector;
                } else if (item instanceof Option) {
                    return mIconItemPresenter;
                } else if (item instanceof String) {
                    return stringPresenter;
                } else {
                    return cardPresenterSelector;
                }
            }
        });
        setAdapter(mAdapter);
    }


    @Override
    public void onLoadMyPPV(PurchasePPVResponse data) {
        // A null response, a null list and an empty list are treated alike: the grid shows one
        // message string.
        if (data == null || data.getResult() == null || data.getResult().size() <= 0) {
            mAdapter.clear();
            mAdapter.add("У вас еще нет купленных трансляций.");
        } else {
            // Each event receives the response's server time, so playback compares the event start
            // with the server clock. Purchases with no event are skipped here and get the
            // not-found toast when clicked.
            for (int i = 0; i < data.getResult().size(); i++) {
                if (data.getResult().get(i).getScheduleEvent() != null) {
                    data.getResult().get(i).getScheduleEvent().setServer_time(data.getServer_time());
                }
            }
            mAdapter.clear();
            mAdapter.addAll(0, data.getResult());
        }
        startEntranceTransition();
    }


    @Override
    public void onError(ErrorItem errorItem) {
        mAdapter.clear();
        // The Option has id 0, shows the server's error message and a refresh icon; the click
        // listener treats a click on it as a retry.
        mAdapter.add(new Option(0, "Ошибка", errorItem.getMessage(), R.drawable.ic_refresh));
        startEntranceTransition();
    }


    @Override
    public void onNetworkError() {
        mAdapter.clear();
        mAdapter.add(new Option(0, "Ошибка", "Не удалось подключиться к сети", R.drawable.ic_refresh));
        startEntranceTransition();
    }


    /**
     * The presenter sends these two calls around each request. Both are left empty, so the load
     * state has no visible effect on this screen.
     */
    @Override
    public void onStartLoad() {

    }


    @Override
    public void onStopLoadLoad() {

    }


    @Override
    public View onInflateTitleView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        Log.d(TAG, "onInflateTitleView");
        // The layout root must be a SubsCustomTitleView or the cast fails. The search affordance
        // is hidden and the subtitle is blanked.
        customTitleView = (SubsCustomTitleView) inflater.inflate(R.layout.subs_titleview, parent, false);
        customTitleView.getTitleViewAdapter().getSearchAffordanceView().setVisibility(View.GONE);
        customTitleView.setSubTitle("");
        return customTitleView;
    }


    private void playback(OnAirSchedule mSchedule, long id_ppv) {

        if (mSchedule == null) {
            Toast.makeText(getActivity(), "Не удалось воспроизвести видео", Toast.LENGTH_LONG).show();
            return;
        }

        // All three times are converted to milliseconds through DateUtilsEx. The server time is
        // the value copied onto the event in onLoadMyPPV.
        long mDateServer = DateUtilsEx.getCorrectDateInMillis(mSchedule.getServer_time());
        long mDateStart = DateUtilsEx.getCorrectDateInMillis(mSchedule.getDt_start());
        long mDateFinish = DateUtilsEx.getCorrectDateInMillis(mSchedule.getDt_finish());
        long mDateNow = Calendar.getInstance().getTimeInMillis();

        // A positive difference means the event starts after the server time. For example, a start
        // of 20:00 against a server time of 19:30 gives plus 30 minutes, so the toast shows the
        // formatted start date and the method returns. A start at or before the server time falls
        // through.
        if (mDateStart - mDateServer > 0) {//старт еще не было
            String dateStart = DateUtilsEx.getCorrectedDate("dd MMMM yyyy, HH:mm", mDateStart);
            Toast.makeText(getActivity(), "Трансляция еще не началась\nДата начала трансляции: " + dateStart, Toast.LENGTH_LONG).show();
            return;
        }

        if (!TextUtils.isEmpty(mSchedule.getSubtitle())) {
            String compName = mSchedule.getTitle();
            String age = mSchedule.getSubtitle();

            mSchedule.getPgText();
        } else {
            String compName = mSchedule.getTitle();

            mSchedule.getPgText();
        }

    }

}
