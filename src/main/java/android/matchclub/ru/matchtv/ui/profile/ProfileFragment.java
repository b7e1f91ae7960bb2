/*
 * Profile screen with a vertical side menu and a content area: as the menu's four entries gain
 * focus, the content switches between a subscriptions list, a purchased-broadcasts list, an about
 * panel and an exit panel. Two presenters fill it: the profile presenter supplies the user's name
 * and avatar (or the fragment reuses the profile cached in App.info) and the purchased broadcasts,
 * and the subscribe presenter supplies subscriptions and products. Each list starts with a Loader
 * placeholder that the presenter callbacks replace before notifying their adapter. Broadcast rows
 * are retyped and grouped under date headers before display.
 */
package android.matchclub.ru.matchtv.ui.profile;

import android.content.Context;
import android.graphics.Rect;
import android.matchclub.ru.matchtv.App;
import android.matchclub.ru.matchtv.R;
import android.matchclub.ru.matchtv.adapterdelegates.OnClickItem;
import android.matchclub.ru.matchtv.preferences.PreferenceHelper;
import android.matchclub.ru.matchtv.rest.model.BaseObject;
import android.matchclub.ru.matchtv.rest.model.Empty;
import android.matchclub.ru.matchtv.rest.model.ErrorItem;
import android.matchclub.ru.matchtv.rest.model.FilterParams;
import android.matchclub.ru.matchtv.rest.model.Loader;
import android.matchclub.ru.matchtv.rest.model.Menu;
import android.matchclub.ru.matchtv.rest.model.OnAirSchedule;
import android.matchclub.ru.matchtv.rest.model.ProductSubscribe;
import android.matchclub.ru.matchtv.rest.model.SubscribeProfile;
import android.matchclub.ru.matchtv.rest.model.TimeHeader;
import android.matchclub.ru.matchtv.rest.model.activate.DeactivateResult;
import android.matchclub.ru.matchtv.rest.model.ppv.PurchasePPV;
import android.matchclub.ru.matchtv.rest.model.products.ProductsListResponse;
import android.matchclub.ru.matchtv.ui.base.BaseFragment;
import android.matchclub.ru.matchtv.ui.profile.adapter.MenuAdapter;
import android.matchclub.ru.matchtv.ui.profile.adapter.SubscibesAdapter;
import android.matchclub.ru.matchtv.ui.translations.adapters.TranslationsAdapter;
import android.matchclub.ru.matchtv.utils.DateUtilsEx;
import android.matchclub.ru.matchtv.widgets.CropCircleTransformation;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.arellomobile.mvp.presenter.InjectPresenter;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;

import java.util.ArrayList;
import java.util.Calendar;

import javax.inject.Inject;

public class ProfileFragment extends BaseFragment implements ProfileView, SubscribeView {

    public static final String TAG = "ProfileFragment";

    /**
     * Returns a fragment with an empty arguments bundle; no values are passed in.
     */
    public static ProfileFragment getNewInstance() {
        ProfileFragment fragment = new ProfileFragment();
        Bundle bundle = new Bundle();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Inject PreferenceHelper preferences;

    /**
     * Filled by the Moxy binder, not by Dagger; both presenters are local to this fragment.
     */
    @InjectPresenter ProfilePresenter mPresenter;
    @InjectPresenter SubscribePresenter sPresenter;

    /**
     * Backing lists for the adapters: list_menu feeds the menu, list_s the subscriptions adapter
     * and list_t the broadcasts adapter, so every change must be followed by notifyDataSetChanged
     * on the matching adapter.
     */
    private ArrayList<BaseObject> list_menu = new ArrayList<>();
    private ArrayList<BaseObject> list_s = new ArrayList<>();
    private ArrayList<BaseObject> list_t = new ArrayList<>();

    private MenuAdapter adapter_menu = new MenuAdapter();

    private RecyclerView rv_menu;
    private RecyclerView rv_profile;

    private SubscibesAdapter adapter_subs;
    private TranslationsAdapter adapter_t;

    private View exit_l;
    private View about;

    private ImageView image;
    private TextView nick;

    private Runnable runnable;

    private static long UPDATE_PERIOD = 2000;
    private static long DELAY_UPDATE_PERIOD = 3000;
    private Handler handler = new Handler();

    private FilterParams lastParams;

    private int old_position = 0;
    private int scroll_pos = 0;
    private int menu_item = 0;

    private String mSearchQuery = "";

    public void onCreate(Bundle savedInstanceState) {
        // Injection runs before super.onCreate, so preferences is already set when the base
        // class's onCreate runs.
        App.getAppComponent().inject(this);
        super.onCreate(savedInstanceState);
        Log.d(TAG, "onCreate savedInstanceState = " + savedInstanceState);
    }



    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        Log.d(TAG, "onCreateView");
        // Every view is looked up before initControls, which uses each of them; calling it earlier
        // would hit null fields.
        View view = inflater.inflate(R.layout.fragment_profile_v1, container, false);
        rv_menu = (RecyclerView) view.findViewById(R.id.rv_menu);
        rv_profile = (RecyclerView) view.findViewById(R.id.rv_grid);

        image = (ImageView) view.findViewById(R.id.image);
        nick = (TextView) view.findViewById(R.id.nick);
        about = (View) view.findViewById(R.id.about);
        exit_l = (View) view.findViewById(R.id.exit_l);

        initControls();
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Log.d(TAG, "onActivityCreated savedInstanceState = " + savedInstanceState);
    }

    private void initControls() {
        adapter_menu.setItems(list_menu);
        rv_menu.setAdapter(adapter_menu);
        // Returning false from requestChildRectangleOnScreen keeps the menu list from scrolling
        // itself when a child takes focus.
        rv_menu.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false) {
            @Override
            public boolean requestChildRectangleOnScreen(RecyclerView parent, View child, Rect rect, boolean immediate) {
                return false;
            }
        });

        // The subscriptions adapter is attached at once, so tab 0 is shown first; the broadcasts
        // adapter is only built here and is attached in selectTab(1).
        adapter_subs = new SubscibesAdapter(getActivity(), list_s, clickItem);
        rv_profile.setAdapter(adapter_subs);
        rv_profile.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));

        adapter_t = new TranslationsAdapter(getActivity(), list_t, clickItem);

        runnable = new Runnable() {
            @Override
            public void run() {
                getActivity();
            }
        };

        // Focus, not click, switches the content: gaining focus on index i records it and calls
        // selectTab(i), while a click only records the index.
        adapter_menu.setEvent(new MenuAdapter.IOnEvents() {
            @Override
            public void onChangeFocus(int index, boolean focus) {
                if (focus) {
                    menu_item = index;

                    // The instanceof check limits selectTab to Menu entries.
                    if (list_menu.get(index) instanceof Menu) {
                        selectTab(index);
                    }
                }
            }

            @Override
            public void onClick(int index) {
                menu_item = index;
            }
        });

        // Order matters: these four entries at indexes 0 to 3 are the ones selectTab's cases
        // handle.
        list_menu.clear();
        list_menu.add(new Menu(getContext().getString(R.string.my_subscriptions)));
        list_menu.add(new Menu(getContext().getString(R.string.my_translations)));
        list_menu.add(new Menu(getContext().getString(R.string.about)));
        list_menu.add(new Menu(getContext().getString(R.string.exit)));

        // App.info holds an already loaded profile; when it is null the presenter fetches it and
        // later calls onLoadProfile, otherwise the cached data is drawn straight away.
        if (App.info == null) {
            mPresenter.getProfile();
        } else {
            onLoadProfile();
        }

        // Each list shows a single Loader row until its presenter answers through onLoadData,
        // onLoadMyPPV or onMyError.
        list_s.clear();
        list_t.clear();
        list_s.add(new Loader());
        list_t.add(new Loader());
        sPresenter.getAll();
        mPresenter.getMyPPV();

        // Both panels start hidden, matching tab 0.
        about.setVisibility(View.GONE);
        exit_l.setVisibility(View.GONE);
    }

    /**
     * Shared by both content adapters; its callbacks are empty, so taps and focus on rows have no
     * effect here.
     */
    private final OnClickItem clickItem = new OnClickItem() {

        @Override
        public void onItemClick(BaseObject baseObject, int position, int type) {}

        @Override
        public void onFocused(BaseObject baseObject, int position, int type) {}


    };

    @Override
    public void onResume() {
        super.onResume();
    }



    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Shows one content area per index: 0 and 1 show the list with the subscriptions or broadcasts
     * adapter, 2 the about panel and 3 the exit panel. Any other index leaves the views unchanged.
     */
    private void selectTab(int index) {
        Log.d(TAG, "tab = " + index);
        switch (index) {
            case 0:
                rv_profile.setVisibility(View.VISIBLE);
                rv_profile.setAdapter(adapter_subs);
                about.setVisibility(View.GONE);
                exit_l.setVisibility(View.GONE);
                break;
            case 1:
                rv_profile.setVisibility(View.VISIBLE);
                rv_profile.setAdapter(adapter_t);
                about.setVisibility(View.GONE);
                exit_l.setVisibility(View.GONE);
                break;
            case 2:
                rv_profile.setVisibility(View.GONE);
                about.setVisibility(View.VISIBLE);
                exit_l.setVisibility(View.GONE);
                break;
            case 3:
                rv_profile.setVisibility(View.GONE);
                about.setVisibility(View.GONE);
                exit_l.setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * Returns true only when an active network exists and is connected; a NullPointerException,
     * for example from a null system service, yields false.
     */
    private boolean isOnline(Context context) {
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
            return (networkInfo != null && networkInfo.isConnected());
        } catch (NullPointerException e) {
            e.printStackTrace();
            return false;
        }
    }



    @Override
    public void onLoadProfile() {
        // With no profile the name is empty and the avatar is left as it is.
        nick.setText(App.info == null ? "" : App.info.getUsername());

        if (App.info != null) {
            // With a thumbnail URL the avatar is loaded, cropped to a circle and cached on disk,
            // with a fallback drawable on error; thumbnail(0.3f) shows a 30% size preview first.
            // Without a URL the default profile icon is shown.
            if (App.info.getImage() != null && !TextUtils.isEmpty(App.info.getImage().getThumb().getUrl())) {
                Glide.with(getContext()).load(App.info.getImage().getThumb().getUrl()).thumbnail(0.3f)
                        .apply(new RequestOptions().transform(new CropCircleTransformation(getContext())).diskCacheStrategy(DiskCacheStrategy.ALL).error(R.drawable.stream_image_crop))
                        .into(image);
            } else {
                Glide.with(getContext()).load(R.drawable.ic_profile).thumbnail(0.3f)
                        .apply(new RequestOptions().error(R.drawable.ic_profile))
                        .into(image);
            }
        }
    }

    @Override
    public void onErrorLoadProfile() {

    }

    @Override
    public void onInit() {

    }

    @Override
    public void onDeactivate(DeactivateResult deactivateResult) {

    }

    @Override
    public void onDeactivateError(ErrorItem error) {

    }

    @Override
    public void onError(ErrorItem error) {

    }

    @Override
    public void onStartLoad() {

    }

    @Override
    public void onStopLoadLoad() {

    }

    @Override
    public void onNetworkError() {

    }

    @Override
    public void onPurchase() {

    }

    @Override
    public void onPurchaseFlow(int i) {

    }

    @Override
    public void onLoadData(ArrayList<SubscribeProfile> subscribes, ArrayList<ProductSubscribe> products) {
        // Rebuilds the list from scratch, dropping the Loader row. With owned subscriptions the
        // rows are the subscriptions, an offer header, then only products with no current
        // subscription; with none, an Empty row, the header and every product. For example, 2
        // subscriptions and 3 products of which 1 is current give 2 + 1 + 2 = 5 rows.
        list_s.clear();

        if (subscribes != null && subscribes.size() > 0) {
            list_s.addAll(subscribes);
            list_s.add(new TimeHeader("Оформите выгодную подписку"));
            // products is read in both branches, so the caller must pass a list even when it is
            // empty.
            for (int i = 0; i < products.size(); i++) {
                if (products.get(i).getCurrent_subscription() == null) {
                    list_s.add(products.get(i));
                }
            }
        } else {
            list_s.add(new Empty("Нет купленных подписок", "", 0));
            list_s.add(new TimeHeader("Оформите выгодную подписку"));
            list_s.addAll(products);
        }

        adapter_subs.notifyDataSetChanged();
    }

    @Override
    public void onBackRefresh() {

    }

    @Override
    public void onLoadProductsList(ProductsListResponse response) {

    }

    @Override
    public void onLoadProductsListError(ErrorItem error) {

    }

    @Override
    public void onLoadMyPPV(ArrayList<PurchasePPV> targets) {
        // Replaces the Loader row with the purchases, or with one Empty row when the list is null
        // or empty, then retypes and groups the rows before notifying the adapter.
        list_t.clear();

        if (targets != null && targets.size() > 0) {
            list_t.addAll(targets);
        } else {
            list_t.add(new Empty("Нет купленных трансляций", "", 0));
        }

        prepareListEx(list_t);
        addDateGroupEx(list_t);

        adapter_t.notifyDataSetChanged();
    }

    @Override
    public void onMyError(ErrorItem error) {
        // Replaces the Loader placeholder with this message and notifies the adapter.
        list_t.clear();
        list_t.add(new Empty("Не удалось загрузить трансляции", "", 0));
        adapter_t.notifyDataSetChanged();
    }

    /**
     * Sets each OnAirSchedule row's view type from the current time and its start and finish:
     * finished rows get 260 if purchased or free, else 257; live rows (start ≤ now ≤ finish) get
     * 259 or 256; upcoming rows get 258 or 255. Rows of other classes are left unchanged.
     */
    private void prepareListEx(ArrayList<BaseObject> list) {
        if (list != null) {
            for (int i = 0; i < list.size(); i++) {
                if (list.get(i) instanceof OnAirSchedule) {
                    OnAirSchedule target = (OnAirSchedule)list.get(i);

                    long time_start = DateUtilsEx.getCorrectDateInMillis(target.getDt_start());
                    long time_end = DateUtilsEx.getCorrectDateInMillis(target.getDt_finish());

                    Calendar now = Calendar.getInstance();

                    // View type depends on whether the event is over, live or upcoming
                    // and whether it is purchased or free
                    if (now.getTimeInMillis() >= time_end) {
                        // This test comes first, so a current time exactly equal to the finish
                        // counts as finished, not live.
                        if (target.isPpv_purchased() || target.isFree())
                            target.setType(260);
                        else
                            target.setType(257);
                    } else if (now.getTimeInMillis() >= time_start && now.getTimeInMillis() <= time_end) {
                        // For example, an unpurchased, non-free event that started an hour ago and
                        // ends in an hour lands here and gets 256.
                        if (target.isPpv_purchased() || target.isFree())
                            target.setType(259);
                        else
                            target.setType(256);

                    } else if (now.getTimeInMillis() < time_start) {
                        if (target.isPpv_purchased() || target.isFree())
                            target.setType(258);
                        else
                            target.setType(255);

                    }
                }
            }
        }
    }

    /**
     * Rebuilds the list with a TimeHeader before each PurchasePPV whose start day differs from
     * that of the previous PurchasePPV. Old TimeHeaders are dropped and other rows keep their
     * order. Headers for today get the today prefix, and the year is shown only when it differs
     * from the current year.
     */
    private void addDateGroupEx(ArrayList<BaseObject> list) {
        ArrayList<BaseObject> list1 = new ArrayList<>();

        // Today's date is read first because the same Calendar is then reused to decode each row's
        // start time.
        Calendar today = Calendar.getInstance();
        int day_today = today.get(Calendar.DAY_OF_MONTH);
        int month_today = today.get(Calendar.MONTH);
        int year_today = today.get(Calendar.YEAR);

        int day = -1;
        int month = -1;
        int year = -1;

        for (int i = 0; i < list.size(); i++) {
            if (list.get(i) instanceof PurchasePPV) {
                PurchasePPV item = (PurchasePPV) list.get(i);
                long time_start = DateUtilsEx.getCorrectDateInMillis(item.getScheduleEvent().getDt_start());

                today.setTimeInMillis(time_start);
                int current_day = today.get(Calendar.DAY_OF_MONTH);
                int current_month = today.get(Calendar.MONTH);
                int current_year = today.get(Calendar.YEAR);

                // The comparison is only with the previous PurchasePPV, so rows ordered by day as
                // A, A, B, A become header A, A, A, header B, B, header A, A.
                if (day != current_day || month != current_month || year != current_year) {
                    String add_str = "";

                    if (current_day == day_today && current_month == month_today && current_year == year_today) {
                        add_str = getString(R.string.today) + ", ";
                    }

                    if (year_today != current_year) {
                        list1.add(new TimeHeader(add_str + DateUtilsEx.getCorrectedDate("dd LLLL yyyy", time_start)));
                    } else {
                        list1.add(new TimeHeader(add_str + DateUtilsEx.getCorrectedDate("dd LLLL", time_start)));
                    }
                }

                list1.add(item);

                // today now holds this row's start, so these equal current_day, current_month and
                // current_year.
                day = today.get(Calendar.DAY_OF_MONTH);
                month = today.get(Calendar.MONTH);
                year = today.get(Calendar.YEAR);

            } else {
                // Existing TimeHeaders are skipped, so a second call regenerates the headers
                // instead of duplicating them.
                if (!(list.get(i) instanceof TimeHeader)) {
                    list1.add(list.get(i));
                }
            }
        }

        // The contents are replaced in place, keeping the same list object that was passed to the
        // adapter's constructor.
        list.clear();
        list.addAll(list1);
    }

}
