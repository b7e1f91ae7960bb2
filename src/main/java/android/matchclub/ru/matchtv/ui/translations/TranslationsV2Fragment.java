/*
 * Shows a leanback screen with a one-column menu of three tabs (today, all, purchased) beside a
 * one-column grid of broadcast cards, fed by TVProgramsRowsFragmentPresenter through the
 * TVProgramsRowsFragmentView callbacks. Selecting a tab posts a delayed runnable that sets
 * menu_item and asks the presenter for that tab. The load callbacks group cards under date headers
 * before filling the adapter. In the "all" tab, a load-next card sets next, so the following
 * onLoadAllPPV appends and continues headers from schedule_last. Card clicks play, open activation
 * or start a purchase; card selection drives the background image.
 */
package android.matchclub.ru.matchtv.ui.translations;

import android.app.Activity;
import android.content.Context;
import android.matchclub.ru.matchtv.App;
import android.matchclub.ru.matchtv.R;
import android.matchclub.ru.matchtv.adapters.Option;
import android.matchclub.ru.matchtv.adapters.PaginationAdapterV2;
import android.matchclub.ru.matchtv.adapters.VideoAdapterV1;
import android.matchclub.ru.matchtv.moxy.Mvp2GridFragment;
import android.matchclub.ru.matchtv.preferences.PreferenceHelper;
import android.matchclub.ru.matchtv.rest.model.BaseObject;
import android.matchclub.ru.matchtv.rest.model.ErrorItem;
import android.matchclub.ru.matchtv.rest.model.Menu;
import android.matchclub.ru.matchtv.rest.model.Offer;
import android.matchclub.ru.matchtv.rest.model.OnAirSchedule;
import android.matchclub.ru.matchtv.rest.model.TimeHeader;
import android.matchclub.ru.matchtv.rest.model.billing.Transaction;
import android.matchclub.ru.matchtv.rest.model.ppv.PurchasePPV;
import android.matchclub.ru.matchtv.rest.model.search.Category;
import android.matchclub.ru.matchtv.ui.activate.ActivateActivity;
import android.matchclub.ru.matchtv.ui.cards.presenters.MenuV1Presenter;
import android.matchclub.ru.matchtv.ui.cards.presenters.base.EmptyMarginLinePresenter;
import android.matchclub.ru.matchtv.ui.cards.presenters.base.LoadNextLinePresenter;
import android.matchclub.ru.matchtv.ui.cards.presenters.ppv.PpvPurchasedExPresenter;
import android.matchclub.ru.matchtv.ui.cards.presenters.ppv.TVProgramV1Presenter;
import android.matchclub.ru.matchtv.ui.playerV2.player_ppv.PlaybackPPVActivityV2;
import android.matchclub.ru.matchtv.ui.purchase_v2.PurchaseActivityV2;
import android.matchclub.ru.matchtv.ui.rows.tvprograms.TVProgramsRowsFragmentPresenter;
import android.matchclub.ru.matchtv.ui.rows.tvprograms.TVProgramsRowsFragmentView;
import android.matchclub.ru.matchtv.ui.spinnerFragment.SpinnerFragment;
import android.matchclub.ru.matchtv.utils.DateUtilsEx;
import android.matchclub.ru.matchtv.widgets.BackgroundManagerHelperV1;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import androidx.leanback.widget.ArrayObjectAdapter;
import androidx.leanback.widget.OnItemViewClickedListener;
import androidx.leanback.widget.OnItemViewSelectedListener;
import androidx.leanback.widget.Presenter;
import androidx.leanback.widget.Row;
import androidx.leanback.widget.RowPresenter;
import androidx.leanback.widget.VerticalGridPresenter;

import com.arellomobile.mvp.presenter.InjectPresenter;

import java.util.ArrayList;
import java.util.Calendar;

import javax.inject.Inject;

public class TranslationsV2Fragment extends Mvp2GridFragment implements TVProgramsRowsFragmentView {

    public static final String TAG = "TranslationsV2Fragment";

    /**
     * The arguments bundle is empty; the fragment reads no arguments.
     */
    public static TranslationsV2Fragment getNewInstance() {
        TranslationsV2Fragment fragment = new TranslationsV2Fragment();
        final Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Both the menu grid and the content grid use this single column.
     */
    private static final int COLUMNS = 1;

    /**
     * Filled by the generated presenters binder, which assigns the field directly.
     */
    @InjectPresenter
    TVProgramsRowsFragmentPresenter mPresenter;

    /**
     * Injected in onCreate; it is read for the login state before playback and purchase.
     */
    @Inject PreferenceHelper preferences;

    /**
     * Created in onAttach and released in onDetach, so it is only usable while the fragment is
     * attached.
     */
    private BackgroundManagerHelperV1 backgroundManager;

    private Handler menuHandler = new Handler();
    private Runnable menuRunnable;
    private Handler backgroundHandler = new Handler();
    private Runnable backgroundRunnable;

    /**
     * Matches the Integer stored in each Menu entry: 0 today, 1 all, 2 purchased. It picks which
     * presenter load runs on retry, reload and menu change.
     */
    private Integer menu_item = 0;//0 - сегнявя,1 -все,2 - мои
    private boolean purchase = false;
    private boolean purchase_process = false;
    private int type = 0;

    private Menu selected_menu = null;
    /**
     * The last selected OnAirSchedule or PurchasePPV; backgroundRunnable reads it to choose the
     * backdrop image.
     */
    private Object obj_item = null;

    private boolean error_menu = false;
    private boolean error_data = false;
    /**
     * True while a next-page request is running in the "all" tab. onLoadAllPPV reads it to choose
     * between appending and replacing, and most paths reset it.
     */
    private boolean next = false;

    private OnAirSchedule schedule;
    private Offer offer;
    private SpinnerFragment mSpinnerFragment;
    private ArrayObjectAdapter mMenuAdapter;
    private PaginationAdapterV2 adapter;
    /**
     * Stores pages appended in "all" mode. Its size decides whether menuRunnable calls getAllPPVpage or
     * getAllPPV. onPurchase empties it so the next load starts fresh.
     */
    private ArrayList<BaseObject> cache = new ArrayList<BaseObject>();
    /**
     * The last event shown in the "all" list. It seeds addDateGroup so that an appended page does
     * not repeat the header of the day already on screen.
     */
    private OnAirSchedule schedule_last = null;
    boolean test = true;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        backgroundManager = new BackgroundManagerHelperV1(activity);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        android.util.Log.d("TranslationsV2Fragment", "onDetach");
        backgroundManager.release();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Injection runs before super.onCreate so that preferences is set before anything that
        // might use it.
        App.getAppComponent().inject(this);
        super.onCreate(savedInstanceState);
        android.util.Log.d("TranslationsV2Fragment", "onCreate savedInstanceState = "+savedInstanceState);
        // Runs 250 ms after a menu selection. It marks the tab checked, records its index and
        // requests that tab's data. Rapid scrolling through the menu therefore triggers a single
        // load for the tab where the user stops.
        menuRunnable = new Runnable() {
            public void run() {
                // The runnable can fire with nothing selected yet; in that case it does nothing.
                if (selected_menu == null) return;
                selected_menu.setChecked(true);
                menu_item = (Integer)selected_menu.getObj();
                showProgress();
                hideError();
                hideAuthError();
                switch (menu_item) {
                    case 0:
                        mPresenter.getTodayPPV();
                        break;
                    case 1:
                        // For the "all" tab, getAllPPVpage is used when earlier pages are cached
                        // and getAllPPV when the cache is empty.
                        if (cache.size() > 0) mPresenter.getAllPPVpage();
                        else mPresenter.getAllPPV();
                        break;
                    case 2:
                        mPresenter.getMyPPV();
                        break;
                }
            }
        };
        // Picks the backdrop image from obj_item: the event image for an OnAirSchedule, or the
        // image of the wrapped schedule event for a PurchasePPV. It clears the background when
        // there is no selection, no image or no URL.
        backgroundRunnable = new Runnable() {
            @Override
            public void run() {
                // The post is delayed, so the fragment may have been detached by the time this
                // runs.
                if (getActivity() == null || backgroundManager == null) return;

                if (obj_item == null)
                    backgroundManager.clearBackground();
                else if (obj_item instanceof OnAirSchedule) {
                    if (((OnAirSchedule) obj_item).getImage() == null || ((OnAirSchedule) obj_item).getImage().getUrl() == null)
                        backgroundManager.clearBackground();
                    else backgroundManager.updateBackground(((OnAirSchedule) obj_item).getImage().getUrl());
                } else if (obj_item instanceof PurchasePPV) {
                    if (((PurchasePPV) obj_item).getScheduleEvent().getImage() == null || ((PurchasePPV) obj_item).getScheduleEvent().getImage().getUrl() == null)
                        backgroundManager.clearBackground();
                    else
                        backgroundManager.updateBackground(((PurchasePPV) obj_item).getScheduleEvent().getImage().getUrl());
                } else
                    backgroundManager.clearBackground();
            }
        };

        // Both adapters are built here, before any view exists, so the view callbacks can use
        // adapter at once.
        setupMenuAdapter();
        setupAdapter();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Retry always calls the first-page loads, so in the "all" tab it calls getAllPPV and
        // never getAllPPVpage.
        getBtnRetry().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideError();
                hideAuthError();

                showProgress();
                switch (menu_item) {
                    case 0:
                        mPresenter.getTodayPPV();
                        break;
                    case 1:
                        mPresenter.getAllPPV();
                        break;
                    case 2:
                        mPresenter.getMyPPV();
                        break;
                }
            }
        });

        getBtnLogin().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideError();
                // The login button opens activation; the screen itself is not reloaded here.
                ActivateActivity.start1(getActivity());
            }
        });
    }

    private void setupMenuAdapter() {
        // A one-column menu without shadows. Child views stay in front so the checked state of the
        // focused entry remains visible.
        VerticalGridPresenter gridPresenter = new VerticalGridPresenter(0, false);
        gridPresenter.setNumberOfColumns(COLUMNS);
        gridPresenter.setShadowEnabled(false);
        gridPresenter.setKeepChildForeground(true);
        setMenuGridPresenter(gridPresenter);

        MenuV1Presenter menuPresenter = new MenuV1Presenter();
        mMenuAdapter = new ArrayObjectAdapter(menuPresenter);

        // Each Menu carries its tab index as obj, which menuRunnable casts to Integer.
        mMenuAdapter.add(new Menu(getContext().getString(R.string.translation_today), 0 , false));
        mMenuAdapter.add(new Menu(getContext().getString(R.string.translation_all), 1 , false));
        mMenuAdapter.add(new Menu(getContext().getString(R.string.translation_purchased), 2 , false));

        setMenuAdapter(mMenuAdapter);

        // Clicks on menu entries do nothing; a tab is chosen by focus alone, through the selection
        // listener below.
        setMenuOnItemViewClickedListener(new OnItemViewClickedListener() {
            @Override
            public void onItemClicked(Presenter.ViewHolder itemViewHolder, Object item,
                                      RowPresenter.ViewHolder rowViewHolder, Row row) {
            }
        });

        setMenuOnItemViewSelectedListener(new OnItemViewSelectedListener() {
            @Override
            public void onItemSelected(Presenter.ViewHolder itemViewHolder, Object item,
                                       RowPresenter.ViewHolder rowViewHolder, Row row) {
                Menu menu = (Menu) item;
                if (selected_menu != null) {
                    // Selecting the tab that is already current is ignored, so it is not reloaded.
                    if (menu.equals(selected_menu)) return;
                    else
                        selected_menu.setChecked(false);
                }
                selected_menu = menu;

                // This removes pending posts whose token is menuRunnable. With postDelayed the token is null,
                // so an earlier menuRunnable may still be queued when the next one is added.
                menuHandler.removeCallbacksAndMessages(menuRunnable);
                menuHandler.postDelayed(menuRunnable, 250);
            }
        });
    }


    private void setupAdapter() {

        // The content grid is one column wide and uses zoom factor 4, set through the
        // VerticalGridPresenter constructor.
        VerticalGridPresenter gridPresenter = new VerticalGridPresenter(4, false);
        gridPresenter.setNumberOfColumns(COLUMNS);
        gridPresenter.setShadowEnabled(false);
        gridPresenter.setKeepChildForeground(true);
        setGridPresenter(gridPresenter);

        TVProgramV1Presenter tvProgramPresenter = new TVProgramV1Presenter();
        PpvPurchasedExPresenter  ppvPurchasedPresenter = new PpvPurchasedExPresenter();
        LoadNextLinePresenter loadNextPresenter = new LoadNextLinePresenter();
        EmptyMarginLinePresenter emptyplacingPresenter = new EmptyMarginLinePresenter();

        // The presenter selector maps each item to a card type. An Option of type 3 gets the empty
        // margin line and any other Option gets the load-next line. An OnAirSchedule gets a
        // program card. A PurchasePPV, and any other type the selector is given, gets the
        // purchased card.
        adapter = new VideoAdapterV1(this.getContext(), item -> {
            if(item instanceof Option){
                if (((Option) item).getType() == 3) return emptyplacingPresenter;
                else return loadNextPresenter;
            }else if (item instanceof OnAirSchedule) return tvProgramPresenter;
            else if (item instanceof PurchasePPV) return ppvPurchasedPresenter;
            return ppvPurchasedPresenter;
        }, "");
        setAdapter(adapter);

        setOnItemViewClickedListener(new OnItemViewClickedListener() {

            @Override
            public void onItemClicked(Presenter.ViewHolder itemViewHolder, Object item,
                                      RowPresenter.ViewHolder rowViewHolder, Row row) {

                android.util.Log.d("TranslationsV2Fragment", "item =  " + item);
                if (item instanceof Option) {
                    // Option types 0 and 1 reload the first page of the current tab.
                    if ((((Option) item).getType() == 0) || (((Option) item).getType() == 1))  {
                        switch (menu_item) {
                            case 0:
                                showProgress();
                                mPresenter.getTodayPPV();
                                break;
                            case 1:
                                showProgress();
                                mPresenter.getAllPPV();
                                break;
                            case 2:
                                showProgress();
                                mPresenter.getMyPPV();
                                break;
                        }
                    } else if (((Option) item).getType() == 2) {
                        // The next-page option does something only in the "all" tab. Setting next
                        // makes onLoadAllPPV append the page instead of replacing the list.
                        if (menu_item ==1) {
                            next = true;
                            showProgress();
                            mPresenter.getNext();
                        }
                    }
                } else if (item instanceof OnAirSchedule) {
                    // A purchased event plays under its schedule id. An event not yet bought is
                    // stored in schedule and sent to login first, or to purchase when the user is
                    // already logged in.
                    if (((OnAirSchedule)item).isPpv_purchased()) {
                        playback((OnAirSchedule)item, ((OnAirSchedule)item).getId());
                    } else {
                        schedule = (OnAirSchedule)item;
                        purchase_process = true;
                        if (!preferences.isLogin()) {ActivateActivity.start1(getActivity()); return;}
                        purchase(schedule, 0);
                    }
                } else if (item instanceof PurchasePPV) {
                    PurchasePPV item_ppv = (PurchasePPV)item;
                    // A purchased item plays under the PPV id rather than the schedule id, while
                    // times and titles still come from its schedule event.
                    playback(item_ppv.getScheduleEvent(), item_ppv.getPpv().getId());
                }
            }
        });

        setOnItemViewSelectedListener(new OnItemViewSelectedListener() {
            @Override
            public void onItemSelected(Presenter.ViewHolder itemViewHolder, Object item,
                                       RowPresenter.ViewHolder rowViewHolder, Row row) {
                // Only real cards change the background; headers and option lines leave obj_item
                // as it is.
                if (item instanceof OnAirSchedule || item instanceof PurchasePPV) {
                    obj_item = item;
                    // Passing null clears every pending callback on backgroundHandler, so only the latest
                    // selection refreshes the background.
                    backgroundHandler.removeCallbacksAndMessages(null);
                    backgroundHandler.postDelayed(backgroundRunnable, 200);
                }
            }
        });

        purchase = false;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The presenter is told when the screen is active, before its own onResume runs.
        mPresenter.setActive(true);
        mPresenter.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        mPresenter.setActive(false);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            // In a list built by addDateGroup, position 0 is a TimeHeader, so position 1 is the
            // first card whose image can serve as the backdrop.
            if (adapter.size() > 1) obj_item = adapter.get(1);
            else obj_item = null;
            backgroundHandler.removeCallbacksAndMessages(null);
            backgroundHandler.postDelayed(backgroundRunnable, 200);
        }
    }

    /**
     * Returns false when there is no active network, or when a null context or service causes a
     * NullPointerException.
     */
    private boolean isOnline(Context context) {
        try {
            ConnectivityManager connectivityManager
                    = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo netInfo = connectivityManager.getActiveNetworkInfo();
            return netInfo != null && netInfo.isConnected();
        } catch (NullPointerException e) {
            e.printStackTrace();
            return false;
        }
    }

    private void playback(OnAirSchedule item, long id) {
        if (item == null) {
            Toast.makeText(getActivity(), "Не удалось воспроизвести видео", Toast.LENGTH_LONG).show();
            return;
        }

        boolean is_login = false;
        is_login = preferences.isLogin();
        // Login is demanded only for events flagged as requiring auth; other events play without
        // it.
        if (!is_login && item.getIs_required_auth()) {ActivateActivity.start1(getActivity()); return;}

        long current = System.currentTimeMillis();
        // The server time, when the event carries one, replaces the device clock as the current
        // time passed to the player.
        if (item.getServer_time()!=null) current = DateUtilsEx.getCorrectDateInMillis(item.getServer_time());
        long startMillis = DateUtilsEx.getCorrectDateInMillis(item.getDt_start());
        long endMillis = DateUtilsEx.getCorrectDateInMillis(item.getDt_finish());
        Calendar cal = Calendar.getInstance();
        long now = cal.getTimeInMillis();

        // With no subtitle the title becomes "title pg" on one line; otherwise it becomes "title",
        // a line break, then "subtitle pg". For title A, subtitle B and pg 12+ the result is "A\nB
        // 12+".
        String title = TextUtils.isEmpty(item.getSubtitle()) ? item.getTitle()+" "+item.getPgText():item.getTitle()+"\n"+item.getSubtitle()+" "+item.getPgText();
        // An event without a channel passes an empty channel title.
        PlaybackPPVActivityV2.playPPV(getActivity(), id, (item.getChannel() != null ? item.getChannel().getTitle() : ""), title, startMillis, endMillis, current);
    }

    private void purchase(OnAirSchedule item, int type) {
        // Product ids take precedence. The single PPV offer id is used only when there are no
        // products, and a toast is shown when neither exists.
        if (item.getProducts()!=null && !item.getProducts().isEmpty())
        {
            ArrayList<Integer> ids = new ArrayList<>();
            for (int i=0;i< item.getProducts().size();i++)
                ids.add(item.getProducts().get(i).getId());

            PurchaseActivityV2.start(getActivity(), ids, item.getId());
        }
        else if (item.getPpv_offer() != null) {
            ArrayList<Integer> ids = new ArrayList<>();
            ids.add(item.getPpv_offer().getId());
            PurchaseActivityV2.start(getActivity(), ids, item.getId());
        }
        else
            Toast.makeText(getActivity(),"Не удалось инициировать покупку",Toast.LENGTH_SHORT).show();
    }

    /**
     * Picks purchase ids exactly as purchase does: all product ids first, else the one offer id,
     * else a toast.
     */
    private void purchasePPV(OnAirSchedule item, int type) {
        if (item.getProducts()!=null && !item.getProducts().isEmpty())
        {
            ArrayList<Integer> ids = new ArrayList<>();
            for (int i=0;i< item.getProducts().size();i++)
                ids.add(item.getProducts().get(i).getId());

            PurchaseActivityV2.start(getActivity(), ids, item.getId());
        }
        else if (item.getPpv_offer() != null) {
            ArrayList<Integer> ids = new ArrayList<>();
            ids.add(item.getPpv_offer().getId());
            PurchaseActivityV2.start(getActivity(), ids, item.getId());
        }
        else
            Toast.makeText(getActivity(),"Не удалось инициировать покупку",Toast.LENGTH_SHORT).show();
    }

    /**
     * Rebuilds list so that a TimeHeader comes before the first event of each calendar day.
     * Earlier TimeHeaders are dropped and other items keep their order. With last null the day
     * starts at -1, so the first event always gets a header. Example: events on the 3rd, 3rd and
     * 4th, with today the 3rd, give a header of the today string plus "03 <month>", two events,
     * then a "04 <month>" header and one event.
     */
    private void addDateGroup(ArrayList<BaseObject> list, OnAirSchedule last) {
        ArrayList<BaseObject> res = new ArrayList<BaseObject>();

        Calendar cal = Calendar.getInstance();
        int today_day = cal.get(Calendar.DAY_OF_MONTH);
        int today_month = cal.get(Calendar.MONTH);
        int today_year = cal.get(Calendar.YEAR);
        int month =-1;
        int day =-1;
        int year = -1;
        // When continuing a page, the day of last counts as already headed, so a first event on
        // that same day gets no new header.
        if (last!=null) {
            cal.setTimeInMillis(DateUtilsEx.getCorrectDateInMillis(last.getDt_start()));
            day = cal.get(Calendar.DAY_OF_MONTH);
            month = cal.get(Calendar.MONTH);
            year = cal.get(Calendar.YEAR);
        }

        for (int i=0;i<list.size();i++)
            if (list.get(i) instanceof OnAirSchedule) {
                OnAirSchedule event = ((OnAirSchedule)list.get(i));
                long startMillis = DateUtilsEx.getCorrectDateInMillis(event.getDt_start());
                cal.setTimeInMillis(startMillis);
                int day1 = cal.get(Calendar.DAY_OF_MONTH);
                int month1 = cal.get(Calendar.MONTH);
                int year1 = cal.get(Calendar.YEAR);

                if ((day!=day1) || (month!=month1) || (year!=year1)) {
                    String day_str = "";
                    if ((day1 == today_day) && (month1 == today_month) && (year1 == today_year)) day_str = getString(R.string.today)+", ";
                    // The year is shown only for days outside the current year.
                    if (today_year!=year1) res.add(new TimeHeader(day_str+DateUtilsEx.getCorrectedDate("dd MMMM yyyy",startMillis)));
                    else res.add(new TimeHeader(day_str+DateUtilsEx.getCorrectedDate("dd MMMM",startMillis)));
                }
                res.add(event);

                day = cal.get(Calendar.DAY_OF_MONTH);
                month = cal.get(Calendar.MONTH);
                year = cal.get(Calendar.YEAR);
            } else if (list.get(i) instanceof TimeHeader) {
            } else res.add(list.get(i));

        // The list is replaced in place, so callers keep their own reference to it.
        list.clear();
        list.addAll(res);
    }

    /**
     * Applies the same day-header grouping as addDateGroup to purchased items, dated by the start
     * of their schedule event and always starting fresh.
     */
    private void addDateGroupEx(ArrayList<BaseObject> list) {
        ArrayList<BaseObject> res = new ArrayList<BaseObject>();

        Calendar cal = Calendar.getInstance();
        int today_day = cal.get(Calendar.DAY_OF_MONTH);
        int today_month = cal.get(Calendar.MONTH);
        int today_year = cal.get(Calendar.YEAR);
        int month =-1;
        int day =-1;
        int year = -1;

        for (int i=0;i<list.size();i++)
            if (list.get(i) instanceof PurchasePPV) {
                PurchasePPV purchasePPV = ((PurchasePPV)list.get(i));
                long startMillis = DateUtilsEx.getCorrectDateInMillis(purchasePPV.getScheduleEvent().getDt_start());
                cal.setTimeInMillis(startMillis);
                int day1 = cal.get(Calendar.DAY_OF_MONTH);
                int month1 = cal.get(Calendar.MONTH);
                int year1 = cal.get(Calendar.YEAR);

                if ((day!=day1) || (month!=month1) || (year!=year1)) {
                    String day_str = "";
                    if ((day1 == today_day) && (month1 == today_month) && (year1 == today_year)) day_str = getString(R.string.today)+", ";
                    if (today_year!=year1) res.add(new TimeHeader(day_str+DateUtilsEx.getCorrectedDate("dd MMMM yyyy",startMillis)));
                    else res.add(new TimeHeader(day_str+DateUtilsEx.getCorrectedDate("dd MMMM",startMillis)));
                }
                res.add(purchasePPV);

                day = cal.get(Calendar.DAY_OF_MONTH);
                month = cal.get(Calendar.MONTH);
                year = cal.get(Calendar.YEAR);
            } else if (list.get(i) instanceof TimeHeader) {
            } else res.add(list.get(i));

        list.clear();
        list.addAll(res);
    }

    @Override
    public void onInit() {
        android.util.Log.d("TranslationsV2Fragment","onInit");
        hideProgress();
        hideError();
        hideAuthError();
        switch (menu_item) {
            case 0:
                showProgress();
                mPresenter.getTodayPPV();
                break;
            case 1:
                showProgress();
                mPresenter.getAllPPV();
                break;
            case 2:
                showProgress();
                mPresenter.getMyPPV();
                break;
        }
    }

    @Override
    public void onError(ErrorItem error) {
        // A null error shows nothing.
        if (error!=null)
            Toast.makeText(getActivity(),error.getMessage(),Toast.LENGTH_LONG).show();
    }

    @Override
    public void onError403(ErrorItem error) {
        // On a 403 the list is emptied and the login prompt replaces both the spinner and the
        // ordinary error.
        adapter.clear();
        hideProgress();
        hideError();
        showAuthError("");
        backgroundManager.clearBackground();
    }


    @Override
    public void onLoadTodayPPV(ArrayList<OnAirSchedule> items, boolean next) {
        // Today's list is always replaced as a whole, and an empty result shows an empty card.
        adapter.clear();
        if ((items != null) && (items.size()>0)) {
            ArrayList<BaseObject> list = new ArrayList<>();
            list.addAll(items);
            addDateGroup(list, null);
            adapter.addAllItems(list);
        } else {
            adapter.showEmptyCard("Нет трансляций на сегодня","");
            backgroundManager.clearBackground();
        }
        hideProgress();
    }

    @Override
    public void onTodayError(ErrorItem error) {
        // Clears next so that a later "all" page is not treated as an append.
        next = false;
        adapter.clear();
        hideProgress();
        showError("Не удалось загрузить трансляции");
        backgroundManager.clearBackground();
    }

    @Override
    public void onLoadMyPPV(ArrayList<PurchasePPV> items, boolean next) {
        android.util.Log.d("TranslationsV2Fragment","onLoadMyPPV");
        // Purchased items are replaced as a whole; hideAuthError also removes any earlier 403
        // prompt.
        adapter.clear();
        if ((items != null) && (items.size()>0))
        {
            ArrayList<BaseObject> list = new ArrayList<>();
            list.addAll(items);
            addDateGroupEx(list);
            adapter.addAllItems(list);
        }
        else { adapter.showEmptyCard("Нет купленных трансляций", ""); backgroundManager.clearBackground();}
        hideAuthError();
        hideProgress();
    }

    @Override
    public void onMyError(ErrorItem error) {
        adapter.clear();
        hideProgress();
        showError("Не удалось загрузить трансляции");
        backgroundManager.clearBackground();
    }

    @Override
    public void onLoadAllPPV(ArrayList<OnAirSchedule> items, boolean eof) {
        // When next is false the list is replaced, and an empty first page shows the empty card.
        if (!next) {
            adapter.clear();
            if ((items == null) || (items.size()==0)) {
                adapter.showEmptyCard("Нет трансляций","");
                backgroundManager.clearBackground();
                hideProgress();
                return;
            }
        } else if ((items == null) || (items.size()==0)) {
            if (eof) adapter.removeLoadNexCard();
            next = false;
            hideProgress();
            return;
        } else cache.addAll(items);

        adapter.removeLoadNexCard();
        ArrayList<BaseObject> list = new ArrayList<>();
        list.addAll(items);
        // On a full reload, cached earlier pages are added after the newly loaded items before
        // grouping.
        if (!next) list.addAll(cache);

        // A full reload groups from scratch. An appended page continues from schedule_last, so a
        // page starting on the same day as the end of the list adds no header.
        addDateGroup(list, next ? schedule_last : null);
        // Items are non-empty here; empty pages have already returned above.
        schedule_last = (!next && cache.size() > 0) ? (OnAirSchedule) cache.get(cache.size()-1) : items.get(items.size()-1);
        adapter.addAllItems(list);

        // The load-next card is added back only while the presenter reports more pages.
        if (!eof) adapter.showLoadNextCard();
        next = false;
        hideProgress();
    }
    @Override
    public void onAllError(ErrorItem error) {
        // An error in the "all" tab also ends any paging that was in progress.
        next = false;
        adapter.clear();
        hideProgress();
        showError("Не удалось загрузить трансляции");
        backgroundManager.clearBackground();
    }

    @Override
    public void onPurchase(Transaction t) {
        // The list and the page cache are emptied at once; the current tab is reloaded only after
        // the 1500 ms delay.
        adapter.clear();
        cache.clear();
        showProgress();
        hideError();
        new android.os.Handler().postDelayed(
                new Runnable() {
                    public void run() {
                        switch (menu_item) {
                            case 0:
                                mPresenter.getTodayPPV();
                                break;
                            case 1:
                                if (cache.size() > 0) mPresenter.getAllPPV();
                                else mPresenter.getAllPPV();
                                break;
                            case 2:
                                mPresenter.getMyPPV();
                                break;
                        }
                        // These flags are set after the reload has been requested, not once its
                        // data has arrived.
                        purchase = true;
                        purchase_process = false;
                    }
                },
                1500);
    }

    @Override public void reloadAll() {
        // onPurchase does not read its transaction, so passing null gives the same
        // clear-and-reload.
        onPurchase(null);
    }

    /**
     * The remaining view callbacks are accepted and ignored by this screen.
     */
    @Override public void onLoadData(ArrayList<BaseObject> list) {}
    @Override public void onLoadAll(ArrayList<OnAirSchedule> items, ArrayList<OnAirSchedule> ppv, boolean eof, ArrayList<PurchasePPV> ppv_purchased) {}
    @Override public void onStartLoad() {}
    @Override public void onStopLoadLoad() {}
    @Override public void onLoadAllError(ErrorItem error) {}
    @Override public void onDialogClose(int type) {}
    @Override public void onLoadCategoriesData(ArrayList<Category> items) {}
    @Override public void onCategoriesError(ErrorItem error) {}
}
