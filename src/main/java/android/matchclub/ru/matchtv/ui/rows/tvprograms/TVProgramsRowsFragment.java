/*
 * A TV rows screen of pay-per-view broadcasts in three leanback rows: today, all, and purchased.
 * onCreate builds one item adapter per row, wraps each in a ListRow and asks the presenter to
 * loadAll. Presenter callbacks then replace each row's loading indicator with items, an empty card
 * or an error Option. Clicks on Option cards reload a row or fetch the next page. Clicking an
 * unpurchased schedule stores it and its offer in fields, and the delayed refresh in onPurchase
 * later reads that stored schedule.
 */
package android.matchclub.ru.matchtv.ui.rows.tvprograms;

import android.app.Activity;
import android.content.Context;
import android.matchclub.ru.matchtv.App;
import android.matchclub.ru.matchtv.R;
import android.matchclub.ru.matchtv.adapters.Option;
import android.matchclub.ru.matchtv.adapters.PPVAdapter;
import android.matchclub.ru.matchtv.adapters.PPVPurchasedAdapter;
import android.matchclub.ru.matchtv.interactor.AuthInteractor;
import android.matchclub.ru.matchtv.moxy.MvpRowSupportFragment;
import android.matchclub.ru.matchtv.preferences.PreferenceHelper;
import android.matchclub.ru.matchtv.rest.model.BaseObject;
import android.matchclub.ru.matchtv.rest.model.ErrorItem;
import android.matchclub.ru.matchtv.rest.model.Offer;
import android.matchclub.ru.matchtv.rest.model.OnAirSchedule;
import android.matchclub.ru.matchtv.rest.model.ProductSubscribe;
import android.matchclub.ru.matchtv.rest.model.billing.Transaction;
import android.matchclub.ru.matchtv.rest.model.ppv.PurchasePPV;
import android.matchclub.ru.matchtv.rest.model.search.Category;
import android.matchclub.ru.matchtv.ui.spinnerFragment.SpinnerFragment;
import android.matchclub.ru.matchtv.utils.DateUtilsEx;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.leanback.widget.ArrayObjectAdapter;
import androidx.leanback.widget.HeaderItem;
import androidx.leanback.widget.ListRow;
import androidx.leanback.widget.ListRowPresenter;
import androidx.leanback.widget.OnItemViewClickedListener;
import androidx.leanback.widget.OnItemViewSelectedListener;
import androidx.leanback.widget.Presenter;
import androidx.leanback.widget.Row;
import androidx.leanback.widget.RowPresenter;
import androidx.leanback.widget.TitleHelper;

import com.arellomobile.mvp.presenter.InjectPresenter;

import java.util.ArrayList;
import java.util.Calendar;

import javax.inject.Inject;

/**
 * Implements the view callbacks the presenter calls. Each load callback rewrites one or all of the
 * three row adapters.
 */
public class TVProgramsRowsFragment extends MvpRowSupportFragment implements TVProgramsRowsFragmentView{
    private static final String TAG = "TVProgramsRowsFragment";
    /**
     * Assigned through TVProgramsRowsFragment$$PresentersBinder rather than constructed here.
     */
    @InjectPresenter
    TVProgramsRowsFragmentPresenter mPresenter;

    /**
     * Non-null only between showProgress and hideProgress; hideProgress resets it, so repeated
     * hides do nothing.
     */
    private SpinnerFragment mSpinnerFragment;

    @Inject
    AuthInteractor authInteractor;
    @Inject
    PreferenceHelper preferences;

    /**
     * The today, all and purchased adapters back the rows with header ids 0, 1 and 2 respectively.
     */
    private PPVAdapter todayPPVAdapter;
    private PPVAdapter allPPVAdapter;
    private PPVPurchasedAdapter myPPVAdapter;

    private ArrayObjectAdapter mRowsAdapter;
    private ListRow listRowToday, listRowAll, listRowMy;

    /**
     * Set to true only after the delayed refresh in onPurchase, and reset on each onCreate.
     */
    private boolean purchase = false;
    /**
     * True from a click on an unpurchased schedule until the delayed refresh in onPurchase
     * completes.
     */
    private boolean purchase_process = false;
    /**
     * The last unpurchased schedule clicked; onPurchase matches row items against its id.
     */
    private OnAirSchedule schedule;
    /**
     * Chosen by the click handler from the broadcast's time window: the record offer once it has
     * finished, otherwise the live offer.
     */
    private Offer offer;
    private int type = 0;
    private int transactionID;

    /**
     * Optional; while it is null, selection changes leave the title alone.
     */
    private TitleHelper mTitleHelper;
    public void setTitleHelper(TitleHelper titleHelper) {
        this.mTitleHelper = titleHelper;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        Log.i(TAG, "onAttach");
        Activity activity = (Activity) context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        Log.i(TAG, "onCreate");
        // Injection runs before super.onCreate, so the @Inject fields are already set when the
        // base class's lifecycle code runs.
        App.getAppComponent().inject(this);
        super.onCreate(savedInstanceState);
        mRowsAdapter = new ArrayObjectAdapter(new ListRowPresenter());

        todayPPVAdapter = new PPVAdapter(getActivity(), "");

        allPPVAdapter = new PPVAdapter(getActivity(), "");
        myPPVAdapter = new PPVPurchasedAdapter(getActivity(), "");
        // Must run after the three item adapters exist, because each ListRow wraps one of them.
        setupHeaders();
        setOnItemViewClickedListener(new ItemViewClickedListener());
        setOnItemViewSelectedListener(new OnItemViewSelectedListener() {
            @Override
            public void onItemSelected(Presenter.ViewHolder itemViewHolder, Object item,
                                       RowPresenter.ViewHolder rowViewHolder, Row row) {
                Log.i(TAG, "onItemSelected: " + item + " row " + row);
                if (mTitleHelper != null) {
                    // The title is shown only while the first row is selected
                    mTitleHelper.showTitle(getAdapter() == null || (getAdapter().size() == 0) || (getAdapter().get(0) == row));
                }
            }
        });


        // The indicators stay until a presenter callback calls removeLoadingIndicator or clears
        // the adapter.
        if (todayPPVAdapter.shouldShowLoadingIndicator())
            todayPPVAdapter.showLoadingIndicator();


        if (allPPVAdapter.shouldShowLoadingIndicator())
            allPPVAdapter.showLoadingIndicator();

        if (myPPVAdapter.shouldShowLoadingIndicator())
            myPPVAdapter.showLoadingIndicator();

        setAllowEnterTransitionOverlap(true);

        // Tells a hosting browse fragment, when there is one, that this fragment's rows are ready.
        if (getMainFragmentAdapter() != null && getMainFragmentAdapter().getFragmentHost() != null) {
            getMainFragmentAdapter().getFragmentHost().notifyDataReady(getMainFragmentAdapter());
        }
        setAdapter(mRowsAdapter);
        // The results arrive in onLoadAll, or in the per-row error callbacks.
        mPresenter.loadAll();

        purchase = false;

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    private void setupHeaders() {

        // The header ids 0, 1 and 2 are the keys ItemViewClickedListener switches on, so changing
        // one breaks the matching reload.
        listRowToday = new ListRow(new HeaderItem(0, "Сегодня"), todayPPVAdapter);
        mRowsAdapter.add(listRowToday);

        listRowAll = new ListRow(new HeaderItem(1, "Все"), allPPVAdapter);
        mRowsAdapter.add(listRowAll);

        listRowMy = new ListRow(new HeaderItem(2, "Купленные"), myPPVAdapter);
        mRowsAdapter.add(listRowMy);


    }

    /**
     * Dispatches on the item class: Option cards reload or page, OnAirSchedule starts playback or
     * a purchase, and PurchasePPV starts playback.
     */
    private final class ItemViewClickedListener implements OnItemViewClickedListener {
        @Override
        public void onItemClicked(Presenter.ViewHolder itemViewHolder, Object item,
                                  RowPresenter.ViewHolder rowViewHolder, Row row) {
            Log.d(TAG, "onItemClicked item = " + item.getClass().getName());
            Log.d(TAG, "onItemClicked row = " + row.getId());
            if (item instanceof Option) {
                Option option = (Option) item;
                // Types 0 and 1 reload the whole row whose header id matches. Type 2 acts only in
                // the All row (id 1) and fetches the next page.
                if (option.getType() == 0 || option.getType() == 1) {
                    // The row id is narrowed to int for the switch; an id other than 0–2 does
                    // nothing.
                    int id = (int) row.getId();
                    switch (id) {
                        case 0:
                            todayPPVAdapter.clear();
                            if (todayPPVAdapter.shouldShowLoadingIndicator())
                                todayPPVAdapter.showLoadingIndicator();

                            mPresenter.getTodayPPV();
                            break;
                        case 1:
                            allPPVAdapter.clear();
                            if (allPPVAdapter.shouldShowLoadingIndicator())
                                allPPVAdapter.showLoadingIndicator();

                            mPresenter.getAllPPV();
                            break;
                        case 2:
                            myPPVAdapter.clear();
                            if (myPPVAdapter.shouldShowLoadingIndicator())
                                myPPVAdapter.showLoadingIndicator();

                            mPresenter.getMyPPV();
                            break;
                    }

                } else if ((option.getType() == 2) && (row.getId() == 1)) {
                    // The load-next card is removed first so that onLoadAllPPV can append the next
                    // page after the existing items and add the card back at the end.
                    allPPVAdapter.removeLoadNexCard();
                    if (allPPVAdapter.shouldShowLoadingIndicator())
                        allPPVAdapter.showLoadingIndicator();

                    mPresenter.getNext();
                }
            } else if (item instanceof OnAirSchedule) {
                OnAirSchedule schedule = (OnAirSchedule) item;
                if (schedule.isPpv_purchased()) {
                    playback(schedule, schedule.getId());
                } else {
                    // Times use the device clock. For example, with start 10:00 and finish 12:00,
                    // now 13:00 picks the record offer and now 11:00 picks the live offer. If now
                    // equals start or finish exactly, neither branch runs and offer keeps its
                    // previous value.
                    long start = DateUtilsEx.getCorrectDateInMillis(schedule.getDt_start());
                    long finish = DateUtilsEx.getCorrectDateInMillis(schedule.getDt_finish());
                    long timeNow = Calendar.getInstance().getTimeInMillis();
                    if (finish < timeNow) {
                        offer = schedule.getPpv_record_offer();
                    } else if (start > timeNow || (start < timeNow && finish > timeNow)) {
                        offer = schedule.getPpv_offer();
                    }
                    // Kept in a field because the delayed runnable in onPurchase reads it later to
                    // find the matching cards.
                    TVProgramsRowsFragment.this.schedule = schedule;
                    purchase_process = true;
                    hideProgress();
                    purchase(TVProgramsRowsFragment.this.schedule, 0);
                }

            } else if (item instanceof PurchasePPV) {
                // Passes the purchase's own ppv id rather than the schedule's id.
                playback(((PurchasePPV) item).getScheduleEvent(), ((PurchasePPV) item).getPpv().getId());
            }
        }
    }

    @Override
    public void onInit() {

    }

    @Override
    public void onError(ErrorItem errorItem) {
        // A null error shows nothing.
        if (errorItem != null) {
            Toast.makeText(getActivity(), errorItem.getMessage(), Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onStartLoad() {

    }

    @Override
    public void onLoadCategoriesData(ArrayList<Category> categories) {

    }

    @Override
    public void onLoadData(ArrayList<BaseObject> baseObjects) {

    }

    @Override
    public void onLoadTodayPPV(ArrayList<OnAirSchedule> todayPPV, boolean fromCache) {
        // Replaces the row's content entirely; a null or empty list leaves a reload card instead
        // of items.
        todayPPVAdapter.removeLoadingIndicator();
        todayPPVAdapter.clear();
        if (todayPPV != null && todayPPV.size() > 0) {
            todayPPVAdapter.addAllItems(todayPPV);
        } else {
            todayPPVAdapter.showReloadCard();
        }
    }

    @Override
    public void onTodayError(ErrorItem errorItem) {
        todayPPVAdapter.clear();
        // The whole row is replaced by a single Option card, using a default text when errorItem
        // is null.
        todayPPVAdapter.add(new Option(0, "Ошибка", (errorItem == null) ? "Не удалось зашрузииь данные" : errorItem.getMessage(), R.drawable.ic_refresh));
    }

    @Override
    public void onLoadAllPPV(ArrayList<OnAirSchedule> allPPV, boolean fromCache) {
        // This call appends without clearing, so pages accumulate. The load-next card is added
        // back only for network results, which means a page served from cache ends the row.
        allPPVAdapter.removeLoadingIndicator();
        allPPVAdapter.removeLoadNexCard();
        allPPVAdapter.addAllItems(allPPV);
        if (!fromCache){
            allPPVAdapter.showLoadNextCard();
        }


    }

    @Override
    public void onAllError(ErrorItem errorItem) {
        // Clearing here also drops every page loaded so far.
        allPPVAdapter.clear();
        allPPVAdapter.add(new Option(0, "Ошибка", (errorItem == null) ? "Не удалось зашрузииь данные" : errorItem.getMessage(), R.drawable.ic_refresh));
    }

    @Override
    public void onLoadMyPPV(ArrayList<PurchasePPV> myPPV, boolean fromCache) {
        Log.d(TAG, "onLoadMyPPV");
        myPPVAdapter.removeLoadingIndicator();
        myPPVAdapter.clear();
        if (myPPV != null && myPPV.size() > 0) {
            // Marks cards in the today and all rows as purchased. For example, a purchase with
            // scheduleEvent id 42 and ppv id 7 gives the schedule with id 42 ppv_id 7 and
            // purchased true. The flag is only ever set, never cleared.
            for (int t = 0; t < todayPPVAdapter.size(); t++) {
                if (todayPPVAdapter.get(t) instanceof OnAirSchedule) {
                    if (myPPV.size() > 0) {
                        OnAirSchedule schedule = (OnAirSchedule) todayPPVAdapter.get(t);
                        for (int i = 0; i < myPPV.size(); i++) {
                            PurchasePPV purchasePPV = myPPV.get(i);
                            if (purchasePPV.getScheduleEvent().getId() == schedule.getId()) {
                                schedule.setPpv_id(purchasePPV.getId());
                                schedule.setPpv_purchased(true);
                            }
                        }
                    }
                }
            }
            for (int t = 0; t < allPPVAdapter.size(); t++) {
                if (allPPVAdapter.get(t) instanceof OnAirSchedule) {
                    if (myPPV.size() > 0) {
                        OnAirSchedule schedule = (OnAirSchedule) allPPVAdapter.get(t);
                        for (int i = 0; i < myPPV.size(); i++) {
                            PurchasePPV purchasePPV = myPPV.get(i);
                            if (purchasePPV.getScheduleEvent().getId() == schedule.getId()) {
                                schedule.setPpv_id(purchasePPV.getId());
                                schedule.setPpv_purchased(true);
                            }
                        }
                    }
                }
            }


            // The purchased row shows the list as given, after the other rows have been marked.
            myPPVAdapter.addAllItems(myPPV);
        } else {
            myPPVAdapter.showEmptyCard("", "Нет купленных трансляций");
        }
        // Also removes any spinner once the purchased list arrives.
        hideProgress();
    }

    @Override
    public void onMyError(ErrorItem errorItem) {
        myPPVAdapter.clear();
        // As with the other rows, the error replaces the whole row and also dismisses the spinner.
        myPPVAdapter.add(new Option(0, "Ошибка", (errorItem == null) ? "Не удалось зашрузииь данные" : errorItem.getMessage(), R.drawable.ic_refresh));
        hideProgress();
    }

    @Override
    public void onCategoriesError(ErrorItem errorItem) {

    }

    @Override
    public void onLoadAllError(ErrorItem errorItem) {

    }

    @Override
    public void onStopLoadLoad() {

    }

    @Override
    public void onPurchase(Transaction transaction) {
        Activity activity = getActivity();
        myPPVAdapter.clear();
        // The purchased row shows a loading indicator until the delayed getMyPPV result arrives in
        // onLoadMyPPV.
        myPPVAdapter.showLoadingIndicator();
        // Give the backend time to register the purchase before reloading
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // Runs 2500 ms after posting and reads the schedule field at that moment, so it
                // needs that field set by an earlier click on an unpurchased item.
                mPresenter.getMyPPV();
                for (int i = 0; i < todayPPVAdapter.size(); i++) {
                    if (todayPPVAdapter.get(i) instanceof OnAirSchedule) {
                        if (((OnAirSchedule) todayPPVAdapter.get(i)).getId() == schedule.getId()) {
                            ((OnAirSchedule) todayPPVAdapter.get(i)).setPpv_purchased(true);
                            if (transaction != null) {
                                transaction.getPpv_info();
                            }
                            // Redraws only the changed card, at position i.
                            todayPPVAdapter.notifyItemRangeChanged(i, 1);
                        }
                    }
                }
                for (int i = 0; i < allPPVAdapter.size(); i++) {
                    if (allPPVAdapter.get(i) instanceof OnAirSchedule) {
                        if (((OnAirSchedule) allPPVAdapter.get(i)).getId() == schedule.getId()) {
                            ((OnAirSchedule) allPPVAdapter.get(i)).setPpv_purchased(true);
                            if (transaction != null) {
                                transaction.getPpv_info();
                            }
                            allPPVAdapter.notifyItemRangeChanged(i, 1);
                        }
                    }
                }

                // Marks the purchase as done and ends the pending purchase state.
                purchase = true;
                purchase_process = false;
            }
        }, 2500);


    }

    @Override
    public void onError403(ErrorItem errorItem) {

    }

    @Override
    public void onLoadAll(ArrayList<OnAirSchedule> todayPPV, ArrayList<OnAirSchedule> allPPV, boolean fromCache, ArrayList<PurchasePPV> myPPV) {
        // Rewrites all three rows, each falling back to an empty card on null or empty data. The
        // load-next card is added only to a non-cached All row.
        todayPPVAdapter.clear();
        if (todayPPV != null && todayPPV.size() > 0) {
            todayPPVAdapter.addAllItems(todayPPV);
        } else {
            todayPPVAdapter.showEmptyCard("", "Нет трансляций на сегодня");
        }
        allPPVAdapter.clear();
        if (allPPV != null && allPPV.size() > 0) {
            allPPVAdapter.addAllItems(allPPV);
            if (!fromCache) {
                allPPVAdapter.showLoadNextCard();
            }
        } else {
            allPPVAdapter.showEmptyCard("", "Нет трансляций в продаже");
        }
        myPPVAdapter.clear();
        if (myPPV != null && myPPV.size() > 0) {
            myPPVAdapter.addAllItems(myPPV);
        } else {
            myPPVAdapter.showEmptyCard("", "Нет купленных трансляций");
        }
        myPPVAdapter.notifyArrayItemRangeChanged(0,3);

    }

    @Override
    public void reloadAll() {
        // Posted to the main looper, so callers on any thread touch the adapters only on the UI
        // thread.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {


                Log.d(TAG, "reloadAll()");
                Log.d(TAG, "isHidden() = " + isHidden());
                setAllowEnterTransitionOverlap(true);
                // Clears the rows, then setupHeaders rebuilds the ListRows around the same three
                // item adapters.
                mRowsAdapter.clear();
                setupHeaders();

                todayPPVAdapter.clear();
                allPPVAdapter.clear();
                myPPVAdapter.clear();

                todayPPVAdapter.showLoadingIndicator();
                allPPVAdapter.showLoadingIndicator();
                myPPVAdapter.showLoadingIndicator();
                if (todayPPVAdapter.shouldShowLoadingIndicator())
                    todayPPVAdapter.showLoadingIndicator();


                if (allPPVAdapter.shouldShowLoadingIndicator())
                    allPPVAdapter.showLoadingIndicator();

                if (myPPVAdapter.shouldShowLoadingIndicator())
                    myPPVAdapter.showLoadingIndicator();
                setAllowEnterTransitionOverlap(true);
            }
        });


    }

    @Override
    public void onDialogClose(int id) {

    }

    /**
     * When the schedule has products it collects their ids; a toast appears only when there are no
     * products and no live offer.
     */
    private void purchase(OnAirSchedule schedule, int pos) {
        ArrayList<ProductSubscribe> products = schedule.getProducts();
        if (products != null && !products.isEmpty()) {
            ArrayList<Integer> products_ids = new ArrayList<>();
            for (int i = 0; i < products.size(); i++) {
                products_ids.add(products.get(i).getId());
            }
        } else if (schedule.getPpv_offer() == null) {
            Toast.makeText(getActivity(), "Не удалось инициировать покупку", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Adds a new spinner to R.id.container; commitAllowingStateLoss lets this commit even after
     * the activity state is saved.
     */
    private void showProgress() {
        mSpinnerFragment = new SpinnerFragment();
        if (getActivity() != null) {
            FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.add(R.id.container, mSpinnerFragment).commitAllowingStateLoss();
        }
    }

    /**
     * Does nothing unless a spinner is showing. The field is cleared even when there is no
     * activity left to remove it from.
     */
    private void hideProgress() {
        if (mSpinnerFragment != null) {
            if (getActivity() != null) {
                FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
                FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                fragmentTransaction.remove(mSpinnerFragment).commitAllowingStateLoss();
            }
            mSpinnerFragment = null;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.d(TAG, "onResume");
        if (getMainFragmentAdapter() != null) {
            getMainFragmentAdapter().getFragmentHost();
        }
        // The presenter is marked active from onResume to onPause; onPause clears the flag.
        mPresenter.setActive(true);

        mPresenter.onResume();

    }

    @Override
    public void onPause() {
        super.onPause();
        mPresenter.setActive(false);
    }

    @Override
    public void onDestroy() {
        Log.d(TAG, "onResume");
        super.onDestroy();
        // Removes a spinner that is still showing, as long as the activity is reachable.
        hideProgress();
    }

    /**
     * Decides whether the broadcast has started using the server_time carried by the schedule, not
     * the device clock. For example, dt_start 20:00 with server_time 19:30 gives deltaStart of 30
     * minutes, so a toast shows the start time formatted as "dd MMMM yyyy, HH:mm".
     */
    private void playback(final OnAirSchedule schedule, final long id) {
        // This covers a PurchasePPV whose schedule event is null.
        if (schedule == null) {
            Toast.makeText(getActivity(), "Не удалось воспроизвести видео", Toast.LENGTH_LONG).show();
            return;
        }
        long timeNow = DateUtilsEx.getCorrectDateInMillis(schedule.getServer_time());
        long timeStart = DateUtilsEx.getCorrectDateInMillis(schedule.getDt_start());
        long timeFinish = DateUtilsEx.getCorrectDateInMillis(schedule.getDt_finish());
        long timeLocalNow = Calendar.getInstance().getTimeInMillis();
        long deltaStart = timeStart - timeNow;

        if (deltaStart > 0) {
            String time = DateUtilsEx.getCorrectedDate("dd MMMM yyyy, HH:mm", timeStart);
            Toast.makeText(getActivity(), "Трансляция еще не началась\nДата начала трансляции: " + time,
                    Toast.LENGTH_LONG).show();
        } else if (TextUtils.isEmpty(schedule.getSubtitle())) {
            String title = schedule.getTitle();
            String subtitle = schedule.getPgText();

        } else {
            String title = schedule.getTitle();
            String subtitle = schedule.getSubtitle();
            String details_video = schedule.getPgText();
        }
    }

}
