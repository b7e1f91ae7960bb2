/*
 * Shows three lists of broadcasts (today's, all and purchased) in one RecyclerView, swapping its
 * adapter as the side menu gains focus. Loading starts with the purchased list: onInit calls
 * loadMyPPV, and only when that result or its error arrives are today's and all lists requested,
 * so the purchase ids exist when those lists are marked. Each load first shows a Loader
 * placeholder; the presenter callback then fills the list, flags schedules the user owns, sets
 * each row's view type from the clock in prepareListEx and inserts date headers. The all list is
 * paged, with a trailing Loader that the scroll listener turns into a next-page request.
 */
package android.matchclub.ru.matchtv.ui.translations;

import android.content.Context;
import android.graphics.Rect;
import android.matchclub.ru.matchtv.App;
import android.matchclub.ru.matchtv.R;
import android.matchclub.ru.matchtv.adapterdelegates.OnClickItem;
import android.matchclub.ru.matchtv.preferences.PreferenceHelper;
import android.matchclub.ru.matchtv.rest.model.BaseObject;
import android.matchclub.ru.matchtv.rest.model.Empty;
import android.matchclub.ru.matchtv.rest.model.ErrorItem;
import android.matchclub.ru.matchtv.rest.model.Loader;
import android.matchclub.ru.matchtv.rest.model.Menu;
import android.matchclub.ru.matchtv.rest.model.OnAirSchedule;
import android.matchclub.ru.matchtv.rest.model.ProductSubscribe;
import android.matchclub.ru.matchtv.rest.model.TimeHeader;
import android.matchclub.ru.matchtv.rest.model.ppv.PurchasePPV;
import android.matchclub.ru.matchtv.ui.base.BaseFragment;
import android.matchclub.ru.matchtv.ui.translations.adapters.MenuAdapter;
import android.matchclub.ru.matchtv.ui.translations.adapters.TranslationsAdapter;
import android.matchclub.ru.matchtv.utils.DateUtilsEx;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.arellomobile.mvp.presenter.InjectPresenter;

import java.util.ArrayList;
import java.util.Calendar;

import javax.inject.Inject;

public class TranslationsFragment extends BaseFragment implements TranslationsView {

    public static final String TAG = "TranslationsFragment";
    /**
     * Assigned by the generated presenters binder, which writes the field directly, so it stays
     * package-private and non-final.
     */
    @InjectPresenter
    TranslationsPresenter mPresenter;

    @Inject
    PreferenceHelper preferences;

    /**
     * Tab keys understood by selectTab; menu positions 0, 1 and 2 map to TODAY, ALL and PURCHASE.
     */
    private static final String ALL = "all";
    private static final String TODAY = "today";
    private static final String PURCHASE = "purchase";

    /**
     * Each list is handed to its adapter at construction and is afterwards mutated in place,
     * followed by a notify call. They are created in initControls, so they are null until
     * onCreateView has run.
     */
    private ArrayList<BaseObject> listToday;
    private ArrayList<BaseObject> listAll;
    private ArrayList<BaseObject> listPurchased;

    private RecyclerView rv_menu;
    /**
     * Three Menu rows in tab order; their positions are what onChangeFocus and onItemClick switch
     * on.
     */
    private ArrayList<BaseObject> list_menu = new ArrayList<>();
    private MenuAdapter adapter_menu = new MenuAdapter();
    private RecyclerView rv_translations;
    private TranslationsAdapter adapterToday;
    private TranslationsAdapter adapterAll;
    private TranslationsAdapter adapterPurchased;

    private static long UPDATE_PERIOD = 2000;
    private static long DELAY_UPDATE_PERIOD = 3000;
    private int old_position = 0;
    private Handler h = new Handler();
    private Runnable r;
    private int scroll_pos = 0;
    /**
     * Index of the last focused or clicked menu row: 0 today, 1 all, 2 purchased. It gates paging
     * in the scroll listener and picks which list a reload click refreshes.
     */
    private int menu_item = 0;
    int pos = 0;

    /**
     * Creates the fragment with an empty arguments bundle.
     */
    public static TranslationsFragment getNewInstance() {
        TranslationsFragment f = new TranslationsFragment();
        Bundle b = new Bundle();
        f.setArguments(b);
        return f;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Injection runs before super.onCreate, so preferences is already set while the base
        // class's onCreate executes.
        App.getAppComponent().inject(this);
        super.onCreate(savedInstanceState);
        Log.d(TAG, "onCreate savedInstanceState = " + savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Log.d(TAG, "onCreateView");
        // initControls must run after both RecyclerViews are looked up, since it configures them
        // directly.
        View view = inflater.inflate(R.layout.fragment_translations_v1, container, false);
        rv_menu = view.findViewById(R.id.rv_menu);
        rv_translations = view.findViewById(R.id.rv_translations);
        initControls();
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Log.d(TAG, "onActivityCreated savedInstanceState = " + savedInstanceState);
    }

    /**
     * Builds lists, adapters, menu rows and listeners, and shows today's tab. No data is requested
     * here; loading begins when onInit is called.
     */
    private void initControls() {
        listToday = new ArrayList<>();
        listAll = new ArrayList<>();
        listPurchased = new ArrayList<>();

        adapterToday = new TranslationsAdapter(getActivity(), listToday, clickItem);
        adapterAll = new TranslationsAdapter(getActivity(), listAll, clickItem);
        adapterPurchased = new TranslationsAdapter(getActivity(), listPurchased, clickItem);

        list_menu.clear();
        list_menu.add(new Menu(getContext().getString(R.string.translation_today)));
        list_menu.add(new Menu(getContext().getString(R.string.translation_all)));
        list_menu.add(new Menu(getContext().getString(R.string.translation_purchased)));

        // Returning false from requestChildRectangleOnScreen stops the RecyclerView from scrolling
        // a child into view just because it gained focus.
        rv_translations.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false) {
            @Override
            public boolean requestChildRectangleOnScreen(RecyclerView parent, View child, Rect rect, boolean immediate) {
                return false;
            }
        });

        // Paging runs only while the all tab is current. Example: listAll holds 21 elements with
        // the loader at index 20; once index 20 is the last visible row, getNext is called unless
        // getLoadAllState returns true.
        rv_translations.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if (menu_item == 1) {
                    if (listAll != null && listAll.size()>0) {
                        if (recyclerView.getLayoutManager() != null) {
                            int last = ((LinearLayoutManager) recyclerView.getLayoutManager()).findLastVisibleItemPosition();
                            // Keeps get(last) in range. With nothing visible, last is -1, and the
                            // equality below fails because the list is known to be non-empty.
                            if (listAll.size() > last) {
                                // 8 is the loader item at the end of the list: load the next page
                                if ((listAll.size() - 1) == last && listAll.get(last).getObjectType() == 8) {
                                    if (!mPresenter.getLoadAllState()) mPresenter.getNext();
                                }
                            }
                        }
                    }
                }
            }
        });

        adapter_menu.setItems(list_menu);
        rv_menu.setAdapter(adapter_menu);
        rv_menu.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false) {
            @Override
            public boolean requestChildRectangleOnScreen(RecyclerView parent, View child, Rect rect, boolean immediate) {
                return false;
            }
        });

        r = new Runnable() {
            @Override
            public void run() {
                getActivity();
            }
        };

        // Focus on a menu row records menu_item and swaps the content adapter; a click only
        // records menu_item and leaves the shown list unchanged.
        adapter_menu.setEvent(new MenuAdapter.IOnEvents() {
            @Override
            public void onChangeFocus(int position, boolean focus) {
                if (focus) {
                    menu_item = position;
                    if (list_menu.get(position) instanceof Menu) {
                        switch (position) {
                            case 0:
                                selectTab(TODAY);
                                break;
                            case 1:
                                selectTab(ALL);
                                break;
                            case 2:
                                selectTab(PURCHASE);
                                break;
                        }
                    }
                }
            }

            @Override
            public void onClick(int position) {
                menu_item = position;
            }
        });

        // Today's list is shown first, matching menu_item's starting value of 0.
        selectTab(TODAY);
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
     * Only the adapter on the shared RecyclerView changes. Each adapter keeps its own list, so
     * switching tabs never reloads data, and an unknown key leaves the current adapter in place.
     */
    private void selectTab(String tab) {
        Log.d(TAG, "tab = " + tab);
        switch (tab) {
            case ALL:
                rv_translations.setAdapter(adapterAll);
                break;
            case TODAY:
                rv_translations.setAdapter(adapterToday);
                break;
            case PURCHASE:
                rv_translations.setAdapter(adapterPurchased);
                break;
        }
    }

    /**
     * One handler is shared by all three adapters, so it relies on menu_item, not on the adapter,
     * to know which tab a click came from.
     */
    private OnClickItem clickItem = new OnClickItem() {
        @Override
        public void onFocused(BaseObject obj, int position, int action) {

        }

        @Override
        public void onItemClick(BaseObject obj, int viewType, int action) {
            // viewType is the view type of the clicked item
            switch (viewType) {
                // View type 1 reloads the current tab with refresh. On the purchased tab this
                // calls loadMyPPV, whose callback in turn reloads today's and all lists.
                case 1:
                    switch (menu_item) {
                        case 0:
                            loadToday(true);
                            break;
                        case 1:
                            loadAll(true);
                            break;
                        case 2:
                            loadMyPPV();
                            break;
                    }
                    break;
                // Types 18 and 24 both start a purchase of the clicked schedule and differ only in
                // the viewtype value passed.
                case 18:
                    OnAirSchedule schedule = (OnAirSchedule) obj;
                    purchase(schedule, 0);
                    break;
                case 24:
                    OnAirSchedule schedule2 = (OnAirSchedule) obj;
                    purchase(schedule2, 1);
                    break;
                // The object is cast to OnAirSchedule, so these view types must only come from
                // schedule rows or the cast throws ClassCastException.
                case 8:
                case 25:
                    openVideo((OnAirSchedule) obj, 2);
                    break;
                // Type 0 is acted on only for PurchasePPV rows; any other object with this type is
                // ignored.
                case 0:
                    if (obj instanceof PurchasePPV)
                        openPPV((PurchasePPV) obj, 2);
                    break;
            }
        }
    };

    /**
     * Returns true only when an active network exists and is connected. A NullPointerException,
     * for example from a missing system service, is caught and yields false.
     */
    private boolean isOnline(Context context) {
        try {
            ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo activeNetwork = manager.getActiveNetworkInfo();
            return activeNetwork != null && activeNetwork.isConnected();
        } catch (NullPointerException n) {
            n.printStackTrace();
        }
        return false;
    }

    @Override
    public void onInit() {
        loadMyPPV();
    }

    /**
     * Replaces today's list wholesale; a null or empty result leaves a single Empty placeholder.
     * The list.size() check in the loop only runs for schedule rows, and schedule rows exist only
     * when list was non-empty, so a null list never reaches that call.
     */
    @Override
    public void onLoadTodayPPV(ArrayList<OnAirSchedule> list) {
        Log.d(TAG, "onLoadTodayPPV");
        listToday.clear();
        if (list != null && list.size() > 0) {
            listToday.addAll(list);
        } else {
            listToday.add(new Empty("Трансляции", "Нет трансляций в продаже", 0));
        }
        // Matching is by id: a schedule whose id equals a purchase's schedule event id takes that
        // purchase's id and the purchased flag. Example: purchase 7 for event 42 marks schedule 42
        // with ppv_id 7, so prepareListEx gives it a purchased type.
        if (listPurchased != null && listToday != null) {
            for (int j = 0; j < listToday.size(); j++) {
                if (listToday.get(j) instanceof OnAirSchedule && list.size() > 0) {
                    for (int i = 0; i < listPurchased.size(); i++) {
                        PurchasePPV element = null;
                        if (listPurchased.get(i) instanceof PurchasePPV) {
                            element = (PurchasePPV) listPurchased.get(i);
                            if (element.getScheduleEvent().getId() == ((OnAirSchedule) listToday.get(j)).getId()) {
                                ((OnAirSchedule) listToday.get(j)).setPpv_id(element.getId());
                                ((OnAirSchedule) listToday.get(j)).setPpv_purchased(true);
                            }
                        }
                    }
                }
            }
        }

        // The clear at the top already dropped the Loader placeholder. Types are set first, then
        // date headers are inserted around the same objects.
        prepareListEx(listToday);
        addDateGroup(listToday);

        adapterToday.notifyDataSetChanged();
    }

    /**
     * Fills the purchased list and marks today's schedules that are already loaded, then requests
     * today's and all lists. Their callbacks mark ownership from listPurchased, which is why this
     * list has to be loaded first.
     */
    @Override
    public void onLoadMyPPV(ArrayList<PurchasePPV> list) {
        Log.d(TAG, "onLoadMyPPV");
        listPurchased.clear();
        if (list != null && list.size() > 0) {
            listPurchased.addAll(list);
        } else {
            listPurchased.add(new Empty("Трансляции", "Нет купленных трансляций", 0));
        }
        // listPurchased was just filled from list in the same order, so index k addresses the same
        // purchase in both when list is non-empty.
        if (list != null && listToday != null) {
            for (int j = 0; j < listToday.size(); j++) {
                if (listToday.get(j) instanceof OnAirSchedule) {
                    OnAirSchedule translatePpv = (OnAirSchedule) listToday.get(j);
                    if (list.size() > 0) {
                        for (int k = 0; k < list.size(); k++) {
                            PurchasePPV element = null;
                            if (listPurchased.get(k) instanceof PurchasePPV) {
                                element = list.get(k);
                                if (element.getScheduleEvent().getId() == ((OnAirSchedule) listToday.get(j)).getId()) {
                                    ((OnAirSchedule) listToday.get(j)).setPpv_id(element.getId());
                                    ((OnAirSchedule) listToday.get(j)).setPpv_purchased(true);
                                }
                            }
                        }
                    }
                }
            }
        }
        // Purchases are grouped by the start of their nested schedule event, hence the separate
        // addDateGroupEx.
        prepareListEx(listPurchased);
        addDateGroupEx(listPurchased);
        adapterPurchased.notifyDataSetChanged();

        // Both loads use the non-refresh variants and clear their lists, so marks set above on
        // today's list are recomputed when the new data arrives.
        loadToday(false);
        loadAll(false);
    }

    /**
     * Pages are appended, not replaced: loadAll clears listAll and adds a Loader beforehand, and
     * each later page adds to it. list must be non-null, since addAll would throw on null.
     */
    @Override
    public void onLoadAllPPV(ArrayList<OnAirSchedule> list, boolean isLast) {
        Log.d(TAG, "onLoadAllPPV");

        adapterAll.removeExtends();
        listAll.addAll(list);

        // While more pages remain, a Loader goes last; the scroll listener watches for it at the
        // end to request the next page.
        if (!isLast) {
            Loader temp = new Loader();
            listAll.add(temp);
        }

        // The placeholder appears only when nothing was added at all, that is, an empty first page
        // with isLast true.
        if (listAll.size() <= 0) {
            listAll.add(new Empty("Трансляции", "Нет трансляций в продаже", 0));
        }

        if (listPurchased != null && listAll != null) {
            for (int j = 0; j < listAll.size(); j++) {
                if (listAll.get(j) instanceof OnAirSchedule && list.size() > 0) {
                    for (int i = 0; i < listPurchased.size(); i++) {
                        PurchasePPV element = null;
                        if (listPurchased.get(i) instanceof PurchasePPV) {
                            element = (PurchasePPV) listPurchased.get(i);
                            if (element.getScheduleEvent().getId() == ((OnAirSchedule) listAll.get(j)).getId()) {
                                ((OnAirSchedule) listAll.get(j)).setPpv_id(element.getId());
                                ((OnAirSchedule) listAll.get(j)).setPpv_purchased(true);
                            }
                        }
                    }
                }
            }
        }

        // addDateGroup drops existing headers and rebuilds them over the whole accumulated list. A
        // page that continues the previous day therefore gets no duplicate header.
        prepareListEx(listAll);
        addDateGroup(listAll);

        adapterAll.notifyDataSetChanged();
    }

    @Override
    public void onLoadAll(ArrayList<OnAirSchedule> purchase, ArrayList<OnAirSchedule> all, boolean isLast, ArrayList<PurchasePPV> purchased) {
    }

    /**
     * Reloads the purchased list, which later reloads today's and all lists, and marks the
     * matching schedule in each at once so the row changes before those reloads finish. An id of 0
     * or less only triggers the reload.
     */
    @Override
    public void onPurchase(int id) {
        loadMyPPV();

        if (id > 0) {
            for (int i = 0; i < listToday.size(); i++) {
                if (listToday.get(i) instanceof OnAirSchedule && ((OnAirSchedule) listToday.get(i)).getId() == id) {
                    ((OnAirSchedule) listToday.get(i)).setPpv_purchased(true);
                    ((OnAirSchedule) listToday.get(i)).setPpv_id(id);
                    Log.d(TAG, "onPurchase1 pos " + i);
                    // prepareListEx recomputes types for the whole list, but only row i is
                    // notified here.
                    prepareListEx(listToday);
                    adapterToday.notifyItemChanged(i);
                    break;
                }
            }

            for (int i = 0; i < listAll.size(); i++) {
                if (listAll.get(i) instanceof OnAirSchedule && ((OnAirSchedule) listAll.get(i)).getId() == id) {
                    ((OnAirSchedule) listAll.get(i)).setPpv_purchased(true);
                    ((OnAirSchedule) listAll.get(i)).setPpv_id(id);
                    Log.d(TAG, "onPurchase2 pos " + i);
                    prepareListEx(listAll);
                    // The loop returns after the first match, so only one schedule per id is
                    // updated in the all list.
                    adapterAll.notifyDataSetChanged();
                    return;
                }
            }
        }
    }

    @Override
    public void onError(ErrorItem error) {
    }

    /**
     * Even when the purchased list fails, today's and all lists still load, just without purchase
     * marks.
     */
    @Override
    public void onMyError(ErrorItem error) {
        loadToday(false);
        loadAll(false);
    }

    @Override
    public void onTodayError(ErrorItem error) {
    }

    @Override
    public void onAllError(ErrorItem error) {
    }

    @Override
    public void onMyPPVError403(ErrorItem error) {
        // Same fallback as onMyError: the other two lists load without ownership data.
        loadToday(false);
        loadAll(false);
    }

    @Override
    public void onPurchaseError(ErrorItem error) {

    }

    @Override
    public void onStartLoad() {

    }

    @Override
    public void onStopLoadLoad() {

    }

    @Override
    public void onLoadData(ArrayList<BaseObject> list) {

    }

    /**
     * Shows a Loader row immediately so the purchased tab is not blank while the presenter request
     * is running.
     */
    private void loadMyPPV() {
        Log.d(TAG, "loadMyPPV");
        listPurchased.clear();

        Loader temp = new Loader();
        listPurchased.add(temp);
        adapterPurchased.notifyDataSetChanged();

        mPresenter.getMyPPV(-1);
    }

    /**
     * isRefresh chooses refreshAll over getAllPPV. Clearing here is what lets onLoadAllPPV start
     * appending pages from an empty list.
     */
    private void loadAll(boolean isRefresh) {
        Log.d(TAG, "loadAll");
        listAll.clear();

        Loader temp = new Loader();
        listAll.add(temp);
        adapterAll.notifyDataSetChanged();

        if (!isRefresh) mPresenter.getAllPPV(-1);
        else mPresenter.refreshAll(-1);
    }

    /**
     * Same placeholder pattern as loadAll; isRefresh chooses refreshToDay over getTodayPPV.
     */
    private void loadToday(boolean isRefresh) {
        Log.d(TAG, "loadToday");
        listToday.clear();

        Loader temp = new Loader();
        listToday.add(temp);
        adapterToday.notifyDataSetChanged();

        if (!isRefresh) mPresenter.getTodayPPV(-1);
        else mPresenter.refreshToDay(-1);
    }

    /**
     * Returns when detached, because the toast needs the activity as context. Before the purchased
     * broadcast's start time, it shows a long toast with the formatted start date.
     */
    private void openPPV(PurchasePPV schedule, int viewtype) {
        if (getActivity() == null) return;
        long millisReplay = DateUtilsEx.getCorrectDateInMillis(schedule.getPpv().getDt_start());
        long millisNow = Calendar.getInstance().getTimeInMillis();
        if (millisNow < millisReplay) {
            String message = "Трансляция еще не началась";
            String date_start = DateUtilsEx.getCorrectedDate("dd MMMM yyyy, HH:mm", millisReplay);
            message += "\n" + "Дата начала трансляции: " + date_start;
            Toast.makeText(getActivity(), message, Toast.LENGTH_LONG).show();
        } else {
            long millisStart = DateUtilsEx.getCorrectDateInMillis(schedule.getPpv().getDt_start());
            long millisEnd = DateUtilsEx.getCorrectDateInMillis(schedule.getPpv().getDt_finish());
            long millisNow2 = Calendar.getInstance().getTimeInMillis();
        }
    }

    /**
     * Same start-time check as openPPV, but reads the times from the schedule itself.
     */
    private void openVideo(OnAirSchedule schedule, int viewtype) {
        long millisReplay = DateUtilsEx.getCorrectDateInMillis(schedule.getDt_start());
        long millisNow = Calendar.getInstance().getTimeInMillis();
        if (millisNow < millisReplay) {
            String message = "Трансляция еще не началась";
            String date_start = DateUtilsEx.getCorrectedDate("dd MMMM yyyy, HH:mm", millisReplay);
            message += "\n" + "Дата начала трансляции: " + date_start;
            Toast.makeText(getActivity(), message, Toast.LENGTH_LONG).show();
        } else {
            long millisStart = DateUtilsEx.getCorrectDateInMillis(schedule.getDt_start());
            long millisEnd = DateUtilsEx.getCorrectDateInMillis(schedule.getDt_finish());
            long millisNow2 = Calendar.getInstance().getTimeInMillis();
        }
    }

    /**
     * When the schedule lists products, their ids are gathered into ids. With no products and no
     * pay-per-view offer, a short failure toast is shown.
     */
    private void purchase(OnAirSchedule schedule, int viewtype) {
        ArrayList<ProductSubscribe> products = schedule.getProducts();
        if (products != null && !products.isEmpty()) {
            ArrayList<Integer> ids = new ArrayList<>();
            for (int i = 0; i < products.size(); i++) ids.add(products.get(i).getId());
        } else if (schedule.getPpv_offer() == null) {
            Toast.makeText(getActivity(), "Не удалось инициировать покупку", Toast.LENGTH_SHORT).show();
        }
    }

    //HELPER
    // Sets the item view type by broadcast state (finished / live / upcoming) and whether it is purchased or free
    private void prepareListEx(ArrayList<BaseObject> list_translations) {
        // Example: a purchased or free schedule running now gets 259, an unpaid one 256. At
        // exactly the finish time the first branch wins, giving 260 or 257, and at exactly the
        // start the running branch applies. Non-schedule items keep their type.
        if (list_translations != null) {
            for (int i = 0; i < list_translations.size(); i++) {
                if (list_translations.get(i) instanceof OnAirSchedule) {
                    OnAirSchedule translatePpv = (OnAirSchedule) list_translations.get(i);
                    long millisReplayStart = DateUtilsEx.getCorrectDateInMillis(translatePpv.getDt_start());
                    long millisReplayStop = DateUtilsEx.getCorrectDateInMillis(translatePpv.getDt_finish());
                    // The clock is read per item, so items checked later in a long list compare
                    // against a slightly later time.
                    Calendar c = Calendar.getInstance();
                    long millisNow = c.getTimeInMillis();
                    if (millisNow >= millisReplayStop) {
                        if (translatePpv.isPpv_purchased() || translatePpv.isFree()) {
                            translatePpv.setType(260);
                        } else {
                            translatePpv.setType(257);
                        }
                    } else if (millisNow >= millisReplayStart && millisNow <= millisReplayStop) {
                        if (translatePpv.isPpv_purchased() || translatePpv.isFree()) {
                            translatePpv.setType(259);
                        } else {
                            translatePpv.setType(256);
                        }
                    } else {
                        if (translatePpv.isPpv_purchased() || translatePpv.isFree()) {
                            translatePpv.setType(258);
                        } else {
                            translatePpv.setType(255);
                        }
                    }
                }
            }
        }
    }

    /**
     * Rebuilds the list in its existing order without sorting, putting a TimeHeader before each
     * schedule whose start day differs from the previous schedule's. Example: three schedules on
     * one day followed by one on the next produce header, three rows, header, one row. Old headers
     * are dropped, and Loader and Empty items keep their relative place.
     */
    private void addDateGroup(ArrayList<BaseObject> list_translations) {
        ArrayList<BaseObject> extrated_list = new ArrayList<>();
        // Today's date parts are captured before the loop because cNow is then reused for each
        // start time.
        Calendar cNow = Calendar.getInstance();
        int day_now = cNow.get(Calendar.DAY_OF_MONTH);
        int month_now = cNow.get(Calendar.MONTH);
        int year_now = cNow.get(Calendar.YEAR);

        // The -1 values guarantee that the first schedule always gets a header.
        int day_last = -1;
        int month_last = -1;
        int year_last = -1;
        for (int i = 0; i < list_translations.size(); i++) {
            if (list_translations.get(i) instanceof OnAirSchedule) {
                OnAirSchedule translatePpv = (OnAirSchedule) list_translations.get(i);
                long millisStart = DateUtilsEx.getCorrectDateInMillis(translatePpv.getDt_start());
                cNow.setTimeInMillis(millisStart);
                int date = cNow.get(Calendar.DAY_OF_MONTH);
                int month = cNow.get(Calendar.MONTH);
                int year = cNow.get(Calendar.YEAR);
                if (day_last != date || month_last != month || year_last != year) {
                    String prefix = "";
                    // The today prefix applies only when day, month and year all match the current
                    // date.
                    if (date == day_now && month == month_now && year == year_now)
                        prefix = getString(R.string.today) + ", ";
                    // The year is shown only for dates outside the current year; otherwise the
                    // header carries just the day and month name.
                    if (year_now != year) {
                        String date_start = DateUtilsEx.getCorrectedDate("dd LLLL yyyy", millisStart);
                        TimeHeader timeHeader = new TimeHeader(prefix + date_start);
                        extrated_list.add(timeHeader);
                    } else {
                        String date_start = DateUtilsEx.getCorrectedDate("dd LLLL", millisStart);
                        TimeHeader timeHeader = new TimeHeader(prefix + date_start);
                        extrated_list.add(timeHeader);
                    }
                }
                extrated_list.add(translatePpv);
                day_last = cNow.get(Calendar.DAY_OF_MONTH);
                month_last = cNow.get(Calendar.MONTH);
                year_last = cNow.get(Calendar.YEAR);
            } else if (!(list_translations.get(i) instanceof TimeHeader)) {
                extrated_list.add(list_translations.get(i));
            }
        }
        list_translations.clear();
        list_translations.addAll(extrated_list);
    }

    /**
     * Same grouping as addDateGroup, applied to PurchasePPV rows and keyed on the start time of
     * each purchase's schedule event.
     */
    private void addDateGroupEx(ArrayList<BaseObject> list_translations) {
        ArrayList<BaseObject> extrated_list = new ArrayList<>();
        Calendar cNow = Calendar.getInstance();
        int day_now = cNow.get(Calendar.DAY_OF_MONTH);
        int month_now = cNow.get(Calendar.MONTH);
        int year_now = cNow.get(Calendar.YEAR);

        int day_last = -1;
        int month_last = -1;
        int year_last = -1;
        for (int i = 0; i < list_translations.size(); i++) {
            if (list_translations.get(i) instanceof PurchasePPV) {
                PurchasePPV translatePpv = (PurchasePPV) list_translations.get(i);
                long millisStart = DateUtilsEx.getCorrectDateInMillis(translatePpv.getScheduleEvent().getDt_start());
                cNow.setTimeInMillis(millisStart);
                int date = cNow.get(Calendar.DAY_OF_MONTH);
                int month = cNow.get(Calendar.MONTH);
                int year = cNow.get(Calendar.YEAR);
                if (day_last != date || month_last != month || year_last != year) {
                    String prefix = "";
                    if (date == day_now && month == month_now && year == year_now)
                        prefix = getString(R.string.today) + ", ";
                    if (year_now != year) {
                        String date_start = DateUtilsEx.getCorrectedDate("dd LLLL yyyy", millisStart);
                        TimeHeader timeHeader = new TimeHeader(prefix + date_start);
                        extrated_list.add(timeHeader);
                    } else {
                        String date_start = DateUtilsEx.getCorrectedDate("dd LLLL", millisStart);
                        TimeHeader timeHeader = new TimeHeader(prefix + date_start);
                        extrated_list.add(timeHeader);
                    }
                }
                extrated_list.add(translatePpv);
                day_last = cNow.get(Calendar.DAY_OF_MONTH);
                month_last = cNow.get(Calendar.MONTH);
                year_last = cNow.get(Calendar.YEAR);
            } else if (!(list_translations.get(i) instanceof TimeHeader)) {
                extrated_list.add(list_translations.get(i));
            }
        }
        list_translations.clear();
        list_translations.addAll(extrated_list);
    }
}
