package android.matchclub.ru.matchtv.ui.channels;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.matchclub.ru.matchtv.App;
import android.matchclub.ru.matchtv.R;
import android.matchclub.ru.matchtv.adapters.Option;
import android.matchclub.ru.matchtv.moxy.MvpRowSupportFragmentEx;
import android.matchclub.ru.matchtv.preferences.PreferenceHelper;
import android.matchclub.ru.matchtv.rest.model.CheckResultV5;
import android.matchclub.ru.matchtv.rest.model.ErrorItem;
import android.matchclub.ru.matchtv.rest.model.More;
import android.matchclub.ru.matchtv.rest.model.OnAirItem;
import android.matchclub.ru.matchtv.rest.model.OnAirSchedule;
import android.matchclub.ru.matchtv.rest.model.ProductSubscribe;
import android.matchclub.ru.matchtv.rest.model.adv.AdvResponse;
import android.matchclub.ru.matchtv.rest.model.news.News;
import android.matchclub.ru.matchtv.rest.model.products.ProductsListResponse;
import android.matchclub.ru.matchtv.rest.model.vitrina.Client;
import android.matchclub.ru.matchtv.rest.model.vitrina.VitrinaItem;
import android.matchclub.ru.matchtv.ui.activate.ActivateActivity;
import android.matchclub.ru.matchtv.ui.adv_dialog.DialogADV;
import android.matchclub.ru.matchtv.ui.cards.presenters.base.IconItemPresenterV3;
import android.matchclub.ru.matchtv.ui.cards.presenters.base.ListRowPresenterEx3;
import android.matchclub.ru.matchtv.ui.cards.presenters.base.LoadingV1Presenter;
import android.matchclub.ru.matchtv.ui.cards.presenters.base.MorePresenterTVV3;
import android.matchclub.ru.matchtv.ui.cards.presenters.base.MorePresenterV3;
import android.matchclub.ru.matchtv.ui.cards.presenters.channel.ChannelV2Presenter;
import android.matchclub.ru.matchtv.ui.cards.presenters.channel.VideoReviewPresenter;
import android.matchclub.ru.matchtv.ui.cards.presenters.channel.ValvoroPresenterV2;
import android.matchclub.ru.matchtv.ui.cards.presenters.ppv.PPVMainV2Presenter;
import android.matchclub.ru.matchtv.ui.cards.view.base.LoadingCardV1View;
import android.matchclub.ru.matchtv.ui.playerV1.PlaybackValvoroActivity;
import android.matchclub.ru.matchtv.ui.playerV2.player_ppv.PlaybackPPVActivityV2;
import android.matchclub.ru.matchtv.ui.variant_purchase.VariantProducts;
import android.matchclub.ru.matchtv.utils.DateUtilsEx;
import android.matchclub.ru.matchtv.widgets.BackgroundManagerHelperV1;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.text.HtmlCompat;
import androidx.fragment.app.FragmentResultListener;
import androidx.leanback.widget.ArrayObjectAdapter;
import androidx.leanback.widget.HeaderItem;
import androidx.leanback.widget.ListRow;
import androidx.leanback.widget.ListRowPresenter;
import androidx.leanback.widget.OnItemViewClickedListener;
import androidx.leanback.widget.OnItemViewSelectedListener;
import androidx.leanback.widget.Presenter;
import androidx.leanback.widget.PresenterSelector;
import androidx.leanback.widget.Row;
import androidx.leanback.widget.RowPresenter;
import androidx.leanback.widget.VerticalGridView;

import com.arellomobile.mvp.presenter.InjectPresenter;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.pnikosis.materialishprogress.ProgressWheel;

import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

import javax.inject.Inject;

public class ChannelsFragmentV2 extends MvpRowSupportFragmentEx implements ChannelsRowsView {

    public static final String TAG = "ChannelsFragmentV2";

    /**
     * One adapter per row, all created in setPresenterSelector. Header ids from onCreate: 0
     * channels, 1 upcoming events, 2 reviews, 3 recorded events, 4 best moments, 5 TV programmes,
     * 6 free channels. The selection and click listeners switch on the row id to find the card's
     * index in the matching adapter.
     */
    private ArrayObjectAdapter channelsListRowAdapter;
    private ArrayObjectAdapter ppvNearListRowAdapter;
    private ArrayObjectAdapter ppvRecordListRowAdapter;
    private ArrayObjectAdapter vrListRowAdapter;
    private ArrayObjectAdapter bestMomentsListRowAdapter;
    private ArrayObjectAdapter tvListRowAdapter;
    private ArrayObjectAdapter valvoroListRowAdapter;


    /**
     * Header area above the rows, filled by the updateData methods for the selected card; channel
     * holds the title, which is wrapped to at most three lines when set through correctText.
     */
    private ImageView program_image;
    private TextView channel;
    private TextView description;
    private View program_layout;
    private View container_list;
    private View program_image_wrap;
    /**
     * error_panel is shown on a server error and error_network_panel on a connectivity loss; each
     * has its own retry button wired in onCreateView.
     */
    private View error_panel, error_network_panel;
    private Button btnRetry, btnRetryNtw;
    private ProgressWheel progress_wheel;

    /**
     * Outer adapter holding one ListRow per row. The row adapters stay the same objects for the
     * fragment's life, so callbacks update content without rebuilding rows.
     */
    private ArrayObjectAdapter mRowsAdapter;
    /**
     * Created in onAttach from the attaching activity and released in onDetach; header redraws
     * only touch it while the fragment is visible to the user.
     */
    private BackgroundManagerHelperV1 backgroundManager;

    /**
     * Built with the no-argument Handler constructor, so it delivers on the looper of the thread
     * that constructs the fragment; the Timer threads post messages to it instead of touching
     * views themselves.
     */
    private TimerHandler mHandler = new TimerHandler(this);

    private View gradient;
    private View main;

    /**
     * mTimerCounter ticks every UPDATE_PERIOD and mTimerCounterReload every UPDATE_PERIOD_RELOAD;
     * both exist only between onResume and onPause.
     */
    private Timer mTimerCounter;
    private Timer mTimerCounterReload;
    /**
     * Copy of the latest on-air items from onLoadData, emptied at the start of each such callback;
     * updateProgress and haveEndProgram read it to decide whether a programme has finished.
     */
    private ArrayList<OnAirItem> list = new ArrayList<>();
    private ArrayList<OnAirSchedule> list1 = new ArrayList<>();
    private ArrayList<News> list2 = new ArrayList<>();

    /**
     * Last clicked event card. The activation and payment result handlers and the last_strategy 5
     * and 6 branches play or buy this object, so the click listener sets it before any of those
     * screens is opened.
     */
    private OnAirSchedule ppv_item;

    /**
     * Runs headerRunnable on the main thread; every new selection removes pending posts first, so
     * only the latest one fires.
     */
    private Handler headerHandler = new Handler();
    private Runnable headerRunnable;
    /**
     * This is the last selected card. The delayed runnable headerRunnable reads it to redraw the header area,
     * so it is only consumed 250 ms after selection settles.
     */
    private Object item = null;
    /**
     * This is the index of the selected card within the selected row. updateProgress skips this
     * index when it redraws channel cards.
     */
    private int position = 0;
    private boolean updateEndProgram = false;

    /**
     * Stays true until the selection listener first reports a non-null card; while true, becoming
     * visible triggers an initial selection in setUserVisibleHint.
     */
    private boolean first_iterate = true;
    /**
     * Channel of the last clicked on-air card. Result codes 1 and 7, the last_strategy 2 branch of
     * onLoadData and onCheckChannel all start playback of this id.
     */
    private int play_channel_id = 0;
    private ViewGroup container_fragment;
    /**
     * Non-null while a MoreContentFragment is shown over the rows; canClose uses it to decide
     * whether back should close that screen first.
     */
    private MoreContentFragment moreContentFragment;

    private boolean show_more_content = false;
    /**
     * Result code from the activation or payment screen. onLoadData checks for 2, onLoadTodayPPV
     * for 5 and onLoadRecordPPV for 6, and each resets it to 0 once it handles a non-empty list,
     * so a follow-up runs at most once per result.
     */
    private int last_strategy = 0;
    /**
     * Card index and row position of the last click; r_position reselects them after a reload.
     * purchasePPV also reads last_row_position to pick result code 8 for row position 1 and 9
     * otherwise.
     */
    private int last_position = 0;
    private int last_row_position = 0;
    /**
     * Same pair for the last selection, updated on every focus move. reloadDataTimer copies them
     * into last_position and last_row_position before refetching, so a periodic refresh returns to
     * the focused card rather than the last clicked one.
     */
    private int last_position_sel = 0;
    private int last_row_position_sel = 0;


    /**
     * r_position reselects last_row_position and last_position and is posted through h_position by
     * restorePosition.
     */
    private Runnable r_position, r_position_sel;
    private Handler h_position, h_position_sel;
    /**
     * True while the spinner is visible; the click listener ignores every click while it is true.
     */
    private boolean progress = false;
    /**
     * Makes the first reloadDataTimer call return early: that call comes from the first onResume,
     * right after onCreate has already run loadData.
     */
    private boolean first = true;
    /**
     * Limits the advertisement request to the first onResume.
     */
    private boolean first_adv = true;
    /**
     * Keeps the free-channels ListRow from being appended more than once.
     */
    private boolean valvoro_row_added = false;

    /**
     * Injected by Moxy through ChannelsFragmentV2$$PresentersBinder, which creates a
     * ChannelsRowPresenter and writes it into this package-private field.
     */
    @InjectPresenter
    ChannelsRowPresenter mPresenter;

    /**
     * Filled by App.getAppComponent().inject in onCreate; isLogin decides which branch the click
     * listener takes.
     */
    @Inject
    PreferenceHelper preferences;

    /**
     * The rows grid is the container_list view, which is also the view hidden while loading and
     * while a MoreContentFragment is shown.
     */
    @Override
    protected VerticalGridView findGridViewFromRoot(View view) {
        return (VerticalGridView) view.findViewById(R.id.container_list);
    }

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

    private ActivityResultLauncher<Intent> resultLauncherActivate;
    private ActivityResultLauncher<Intent> resultLauncherPay;
    private ActivityResultLauncher<Intent> resultLauncherPlayer;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        Log.i(TAG, "onCreate");
        // Dagger injection happens before super.onCreate and before any listener is set up, so
        // preferences is filled before any click can be handled.
        App.getAppComponent().inject(this);
        super.onCreate(savedInstanceState);

        // Launchers must be registered while the fragment is being created, so all three are set
        // up here. For activation, the result code is saved in last_strategy first; codes without
        // a case below, such as 0, do nothing more.
        resultLauncherActivate = registerForActivityResult(
                new ActivityResultContracts.StartActivityForResult(),
                result -> {
                    last_strategy = result.getResultCode();

                    Log.d(TAG,"resultLauncherActivate = " + last_strategy);
                    switch (result.getResultCode()) {
                        //успешная активация
                        case 1:
                            reloadData();
                            // reloadData only queues the refetch; playback of play_channel_id
                            // starts 100 ms later on the main thread.
                            new Handler().postDelayed(() -> {
                                PlaybackPPVActivityV2.playChannel(getActivity(), play_channel_id, "", "", 0, 0, resultLauncherPlayer);
                            }, 100);
                            break;
                        // These codes only show the spinner and reload; the matching data callback
                        // finishes the action by reading last_strategy: 2 in onLoadData, 5 in
                        // onLoadTodayPPV, 6 in onLoadRecordPPV.
                        case 2:
                        case 5:
                        case 6:
                            //продукты
                            showProgress();
                            reloadData();
                            break;
                        // These codes replay ppv_item 100 ms after the reload is queued, without
                        // waiting for fresh data.
                        case 3:
                        case 4:
                            //подписки сейчас и записи
                            showProgress();
                            reloadData();
                            //playback
                            new Handler().postDelayed(() -> {
                                // ppv_item must be non-null here; it is the card whose click
                                // opened the activation screen.
                                playback(ppv_item, ppv_item.getId(), resultLauncherPlayer);
                            }, 100);
                            break;
                    }
                });

        // The code is stored in last_strategy here too; the data callbacks act only on 2, 5 and 6.
        resultLauncherPay = registerForActivityResult(
                new ActivityResultContracts.StartActivityForResult(),
                result -> {
                    last_strategy = result.getResultCode();

                    Log.d(TAG,"resultLauncherPay = " + last_strategy);
                    switch (result.getResultCode()) {
                        // 7 is the code passed to VariantProducts.startChannel in onCheckChannel;
                        // it leads to a reload plus playback of play_channel_id.
                        case 7:
                            //перезагрузим данные
                            reloadData();
                            //play channel
                            new Handler().postDelayed(() -> {
                                PlaybackPPVActivityV2.playChannel(getActivity(), play_channel_id, "", "", 0, 0, resultLauncherPlayer);
                            }, 100);
                            break;
                        // 8 and 9 are the codes purchasePPV passes for row position 1 and for
                        // other rows; both play ppv_item at once.
                        case 8:
                        case 9:
                            //playback
                            playback(ppv_item, ppv_item.getId(), resultLauncherPlayer);
                            break;
                        // Code 14 only calls mPresenter.closeFlow, 700 ms later.
                        case 14:
                            new Handler().postDelayed(() -> mPresenter.closeFlow(), 700);
                            break;
                    }
                });

        // Player results: code 1 opens the list of all recordings (type 2) and code 2 the list of
        // all reviews (type 1) in a MoreContentFragment.
        resultLauncherPlayer = registerForActivityResult(
                new ActivityResultContracts.StartActivityForResult(),
                result -> {
                    Log.d(TAG,"resultLauncherPlayer = " + result.getResultCode());
                    switch (result.getResultCode()) {
                        case 1:
                            moreContentFragment = MoreContentFragment.getNewInstance(2, "ВСЕ ЗАПИСИ");
                            break;
                        case 2:
                            moreContentFragment = MoreContentFragment.getNewInstance(1, "Все обзоры");
                            break;
                    }
                    // For any other code the transaction still runs if a MoreContentFragment was
                    // already held. commitAllowingStateLoss lets the transaction go through even
                    // after the fragment state has been saved.
                    if(moreContentFragment != null){
                        getChildFragmentManager().beginTransaction()
                                .replace(R.id.container, moreContentFragment, "more_content")
                                .commitAllowingStateLoss();
                        showContent(false);
                        show_more_content = true;
                    }
                });

        // Posted with a delay, so the activity may already be gone; selection jumps without smooth
        // scrolling to card last_position inside row last_row_position.
        r_position = () -> {
            if (getActivity() == null) return;
            ListRowPresenter.SelectItemViewHolderTask task = new ListRowPresenter.SelectItemViewHolderTask(last_position);
            task.setSmoothScroll(false);
            setSelectedPosition(last_row_position, false, task);
            Log.d(TAG,"last_row_position = " + last_row_position);
            Log.d(TAG,"last_position = " + last_position);
        };

        r_position_sel = () -> {
            if (getActivity() == null) return;
            ListRowPresenter.SelectItemViewHolderTask task = new ListRowPresenter.SelectItemViewHolderTask(last_position_sel);
            task.setSmoothScroll(false);
            setSelectedPosition(last_row_position_sel, false, task);
            Log.d(TAG,"last_row_position = " + last_row_position);
            Log.d(TAG,"last_position = " + last_position);
        };

        h_position = new Handler();

        // The child MoreContentFragment sends the close_more result; the listener brings the rows
        // back and drops the reference so canClose returns true again.
        getChildFragmentManager().setFragmentResultListener("close_more", this, new FragmentResultListener() {
            @Override
            public void onFragmentResult(@NonNull String requestKey, @NonNull Bundle bundle) {
                bundle.getString("bundleKey");
                Log.d(TAG,"close");

                showContent(true);
                show_more_content = false;
                moreContentFragment = null;
            }
        });

        //на обновление фона, заголовков и описаний
        headerRunnable = () -> {
            // Runs 250 ms after the last selection or 150 ms after the fragment becomes visible,
            // and picks the header renderer by the card's class. Option placeholders match no
            // branch and leave the header as it was.
            if (getActivity() == null) return;
            if (item instanceof OnAirItem) {
                updateDataOnAir((OnAirItem) item);
            }

            if (item instanceof OnAirSchedule) {
                updateDataPPV((OnAirSchedule) item);
            }
            if (item instanceof News) {
                updateDataVideo((News) item);
            }

            if (item instanceof VitrinaItem) {
                updateDataValvoro((VitrinaItem) item);
            }

            // A More card clears both text views and shows the fixed valvoro_bg image.
            if (item instanceof More) {
                channel.setText("");
                description.setText("");
                Glide.with(getContext()).clear(program_image);
                Glide.with(getContext())
                        .load(R.drawable.valvoro_bg)
                        .into(program_image);
            }

        };

        // Clicks go to ItemViewClickedListener, which routes by card class.
        setOnItemViewClickedListener(new ItemViewClickedListener());

        // Records where focus is for later restoring and schedules a header redraw. row.getId() is
        // the header id, and because rows were added in id order it also equals the row's position
        // in mRowsAdapter. indexOf returns -1 when the item is not in that adapter, for instance
        // when item is null.
        setOnItemViewSelectedListener((OnItemViewSelectedListener) (itemViewHolder, item, rowViewHolder, row) -> {
            /*
            * last_position - в какой стак позиции мы находимся
            * position - позиция в списке
            * row.getId() - строка
            * */
            if (item != null) {
                // A null item still updates the indices below but does not count as a first real
                // selection.
                first_iterate = false;
            }

            int row_id = (int) row.getId();
            switch (row_id) {
                case 0:
                    last_position_sel = channelsListRowAdapter.indexOf(item);
                    break;
                case 1:
                    last_position_sel = ppvNearListRowAdapter.indexOf(item);
                    break;
                case 2:
                    last_position_sel = vrListRowAdapter.indexOf(item);
                    break;
                case 3:
                    last_position_sel = ppvRecordListRowAdapter.indexOf(item);
                    break;
                case 4:
                    last_position_sel = bestMomentsListRowAdapter.indexOf(item);
                    break;
                case 5:
                    last_position_sel = tvListRowAdapter.indexOf(item);
                    break;
                case 6:
                    last_position_sel = valvoroListRowAdapter.indexOf(item);
                    break;
            }

            Log.i(TAG, "onItemSelected11: " + getSelectedPosition() + " row: " + row.getId());
            Log.i(TAG, "onItemSelected22: " + position + " row: " + row.getId());

            // getSelectedPosition is the row position in mRowsAdapter, paired with the card index
            // stored just above.
            last_row_position_sel = getSelectedPosition();

            // The key here is the row id, so position is the card index within the selected row.
            switch (row_id) {
                case 0:
                    position = channelsListRowAdapter.indexOf(item);
                    break;
                case 1:
                    position = ppvNearListRowAdapter.indexOf(item);
                    break;
                case 2:
                    position = vrListRowAdapter.indexOf(item);
                    break;
                case 3:
                    position = ppvRecordListRowAdapter.indexOf(item);
                    break;
                case 4:
                    position = bestMomentsListRowAdapter.indexOf(item);
                    break;
                case 5:
                    position = tvListRowAdapter.indexOf(item);
                    break;
                case 6:
                    position = valvoroListRowAdapter.indexOf(item);
                    break;
            }

            this.item = item;
            // Debounce: each selection cancels the pending redraw, so scrolling across three cards
            // within 250 ms redraws the header once, for the third card.
            headerHandler.removeCallbacksAndMessages(null);
            headerHandler.postDelayed(headerRunnable, 250);

            Log.d(TAG, "position = " + position);
        });


        // The row adapters must exist before the ListRows below wrap them, so the selector setup
        // runs first.
        setPresenterSelector();
        setAllowEnterTransitionOverlap(true);

        // When hosted inside a Leanback browse host, this tells that host the fragment is ready;
        // without a host either getter can return null and the call is skipped.
        if (getMainFragmentAdapter() != null && getMainFragmentAdapter().getFragmentHost() != null) {
            getMainFragmentAdapter().getFragmentHost().notifyDataReady(getMainFragmentAdapter());
        }

        // Shared row presenter for every ListRow, with shadows turned off.
        ListRowPresenterEx3 sr = new ListRowPresenterEx3(4, false);
        sr.setShadowEnabled(false);

        mRowsAdapter = new ArrayObjectAdapter(sr);
        mRowsAdapter.clear();

        // Rows are added in header-id order 0 to 5. The free-channels row (id 6) is appended later
        // by onLoadValvoro.
        mRowsAdapter.add(new ListRow(new HeaderItem(0, "КАНАЛЫ"), channelsListRowAdapter));
        mRowsAdapter.add(new ListRow(new HeaderItem(1, "БЛИЖАЙШИЕ ТРАНСЛЯЦИИ"), ppvNearListRowAdapter));
        mRowsAdapter.add(new ListRow(new HeaderItem(2, "ВИДЕООБЗОРЫ"), vrListRowAdapter));
        mRowsAdapter.add(new ListRow(new HeaderItem(3, "ЗАПИСИ ТРАНСЛЯЦИЙ"), ppvRecordListRowAdapter));
        mRowsAdapter.add(new ListRow(new HeaderItem(4, "ЛУЧШИЕ МОМЕНТЫ"), bestMomentsListRowAdapter));
        mRowsAdapter.add(new ListRow(new HeaderItem(5, "ТВ ПЕРЕДАЧИ"), tvListRowAdapter));
        // Rows start empty; loadData then fills them asynchronously through the view callbacks.
        setAdapter(mRowsAdapter);

        //Load data
        loadData();
    }

    /**
     * Full load used at start, on retry and when the network comes back. Requests go out
     * non-silently, so each row callback that supports it calls restorePosition.
     */
    private void loadData() {
        mPresenter.getOnAir(false);


        long currentTimeMillis = System.currentTimeMillis();
        Date date = new Date(currentTimeMillis);
        // The event queries get the current device time cut to minutes in the pattern
        // yyyy-MM-dd'T'HH:mm, using the default locale and time zone; no zone offset is sent.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm", Locale.getDefault());
        Log.d(TAG, "near time = " + format.format(date));

        mPresenter.getNearPPV(format.format(date), false);
        mPresenter.getRecordPPV(format.format(date), false);

        // The three news requests go out 50 ms after the others and differ only in their second
        // string list: review for the reviews row, programs_matchtv for the TV row, best-moments
        // for the highlights row.
        new Handler().postDelayed(()->{
            mPresenter.getReviews(0, new ArrayList<String>() {{
                        add("video");
                        add("highlight");
                    }},
                    null,
                    null,
                    null, new ArrayList<String>() {{
                        add("review");
                    }},
                    null, false);

            mPresenter.getTVPrograms(0, new ArrayList<String>() {{
                add("video");
            }}, null, null, null, new ArrayList<String>() {{
                add("programs_matchtv");
            }}, null, false);

            mPresenter.getHighlights(0, new ArrayList<String>() {{
                        add("video");
                        add("highlight");
                    }},
                    null,
                    null,
                    null, new ArrayList<String>() {{
                        add("best-moments");
                    }},
                    null, false);

        },50);

        // The free-channels row is fetched only here; the periodic and post-purchase reloads leave
        // it as it is.
        mPresenter.getValvoro(false);
    }

    /**
     * Partial reload after activation, payment or purchase: only the two event rows and the
     * channels row, each non-silent so focus is restored afterwards.
     */
    private void reloadData() {
        long currentTimeMillis = System.currentTimeMillis();
        Date date = new Date(currentTimeMillis);
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm", Locale.getDefault());
        mPresenter.getNearPPV(format.format(date), false);
        mPresenter.getRecordPPV(format.format(date), false);
        mPresenter.getOnAir(false);
    }

    /**
     * Periodic refresh driven by the 180 s timer and by onResume. The silent flag is passed to
     * every request, and callbacks that receive silent as true skip restorePosition.
     */
    private void reloadDataTimer(boolean silent) {

        // The first call only clears the flag; see the field first.
        if(first){
            first = false;
            return;
        }

        // Copying the selection into the click slots makes r_position return to the card that had
        // focus when the timer fired.
        last_row_position = last_row_position_sel;
        last_position = last_position_sel;

        long currentTimeMillis = System.currentTimeMillis();
        Date date = new Date(currentTimeMillis);
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm", Locale.getDefault());
        mPresenter.getNearPPV(format.format(date), silent);
        mPresenter.getRecordPPV(format.format(date), silent);
        mPresenter.getOnAir(silent);

        // News rows follow 200 ms later; the free-channels row is not refetched.
        new Handler().postDelayed(()->{

            mPresenter.getReviews(0, new ArrayList<String>() {{
                        add("video");
                        add("highlight");
                    }},
                    null,
                    null,
                    null, new ArrayList<String>() {{
                        add("review");
                    }},
                    null, silent);

            mPresenter.getTVPrograms(0, new ArrayList<String>() {{
                add("video");
            }}, null, null, null, new ArrayList<String>() {{
                add("programs_matchtv");
            }}, null, silent);

            mPresenter.getHighlights(0, new ArrayList<String>() {{
                        add("video");
                        add("highlight");
                    }},
                    null,
                    null,
                    null, new ArrayList<String>() {{
                        add("best-moments");
                    }},
                    null, silent);

        },200);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Binds header, spinner and error views from the layout given by getLayoutResourceId.
        View root = super.onCreateView(inflater, container, savedInstanceState);

        channel = root.findViewById(R.id.channel);
        description = root.findViewById(R.id.description);
        program_image = root.findViewById(R.id.program_image);
        program_layout = root.findViewById(R.id.program_layout);
        container_list = root.findViewById(R.id.container_list);
        program_image_wrap = root.findViewById(R.id.program_image_wrap);
        progress_wheel = root.findViewById(R.id.progress_wheel);

        gradient = root.findViewById(R.id.gradient);
        main = root.findViewById(R.id.main);
        container_fragment = root.findViewById(R.id.container);

        error_panel = root.findViewById(R.id.error_panel);
        btnRetry = (Button) root.findViewById(R.id.btnRetry);
        btnRetryNtw = (Button) root.findViewById(R.id.btnRetryNtw);
        error_network_panel = root.findViewById(R.id.error_network_panel);

        // Start state: spinner on, rows and header invisible, no errors. The first header redraw
        // in an updateData method makes them visible and hides the spinner.
        channel.setText("");
        description.setText("");
        progress_wheel.setVisibility(View.VISIBLE);
        container_list.setVisibility(View.INVISIBLE);
        program_layout.setVisibility(View.INVISIBLE);
        program_image_wrap.setVisibility(View.INVISIBLE);
        error_panel.setVisibility(View.GONE);
        error_network_panel.setVisibility(View.GONE);

        // Retry after a server error repeats the full load with the spinner shown.
        btnRetry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.d(TAG,"onClick");
                hideError();
                showProgress();
                loadData();
            }
        });

        btnRetryNtw.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.d(TAG,"onClick");
                // Retry after a network loss does nothing while still offline, so the network
                // panel stays up.
                if(isOnline(getActivity())){
                    hideError();
                    hideNetworkError();
                    showProgress();
                    loadData();
                }

            }
        });

        // Besides showing the wheel, this sets progress, so clicks are ignored until the first
        // header redraw or an error callback calls hideProgress.
        showProgress();
        return root;
    }

    @Override
    public int getLayoutResourceId() {
        return R.layout.fragment_channels_v4;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setAlignmentEx();
    }

    @Override
    public void onStartLoad() {

    }

    /**
     * Channels row callback. The adapter keeps its card objects when the count is unchanged: with
     * 5 cards shown and 5 items received, each index is replaced in place; with 6 received, the
     * row is cleared and refilled.
     */
    @Override
    public void onLoadData(ArrayList<OnAirItem> list, boolean cached) {


        // The shared list is emptied even for an empty result, so updateProgress and
        // haveEndProgram skip work when no channels came back.
        this.list.clear();
        if (list != null && list.size() > 0) {

            this.list.addAll(list);
            Log.d(TAG, "result = " + list.size());

            if (channelsListRowAdapter.size() == list.size()) {
                for (int i = 0; i < channelsListRowAdapter.size(); i++) {
                    channelsListRowAdapter.replace(i, list.get(i));
                }
            } else {
                channelsListRowAdapter.clear();
                channelsListRowAdapter.addAll(0, list);
            }

            // Follow-up for activation result 2: the clicked channel is looked up by id in the
            // fresh list. A free channel is played after 100 ms; otherwise the spinner goes up and
            // checkChannel leads to onCheckChannel.
            if(last_strategy == 2){
                for(int i = 0; i <list.size(); i++){
                    OnAirItem item = list.get(i);
                    if(item.getChannel().getId() == play_channel_id){
                        if(item.isFree()){
                            new Handler().postDelayed(() -> {
                                PlaybackPPVActivityV2.playChannel(getActivity(), play_channel_id, "", "", 0, 0, resultLauncherPlayer);
                            }, 100);
                        } else {
                            showProgress();
                            mPresenter.checkChannel(play_channel_id);
                        }
                    }
                }
                // Reset after the scan whether or not the channel was found; an empty result
                // leaves last_strategy unchanged for the next call.
                last_strategy = 0;
            }

        } else {
            // An empty or null result shows a single Option placeholder card with the refresh
            // icon.
            channelsListRowAdapter.clear();
            channelsListRowAdapter.add(new Option(0, "","Нет трансляций", R.drawable.ic_refresh));
        }

        // Always restores focus; this callback has no silent flag.
        restorePosition();
    }

    /**
     * Server error: the channels row is emptied and the error panel is shown; btnRetry reloads
     * everything.
     */
    @Override
    public void onError(ErrorItem item) {
        Log.d(TAG,"onError");
        channelsListRowAdapter.clear();
        hideProgress();
        showError();
    }

    /**
     * Connectivity error: like onError, but showNetworkError also hides the generic panel.
     */
    @Override
    public void onNetworkError() {
        Log.d(TAG,"onError");
        channelsListRowAdapter.clear();
        hideProgress();
        showNetworkError();
    }

    @Override
    public void onStopLoadLoad() {

    }

    /**
     * Upcoming events callback. Unlike the other rows, this one is always cleared and refilled. A
     * More card of type 0 is appended only when total exceeds 10, so total 25 gives the received
     * cards plus one More, and total 8 gives none.
     */
    @Override
    public void onLoadTodayPPV(ArrayList<OnAirSchedule> list, boolean cached, int total, boolean silent) {

        if (list != null && list.size() > 0) {

            Log.d(TAG, "result = " + list.size());

            ppvNearListRowAdapter.clear();
            ppvNearListRowAdapter.addAll(0, list);

            if(total > 10)
                ppvNearListRowAdapter.add(new More("Все трансляции", 0));

            // Follow-up for activation result 5: the clicked event is found by id in the fresh
            // list, and its purchase flag is read from the fresh copy rather than from ppv_item,
            // which was taken before activation. Purchased events play after 100 ms, others go to
            // purchasePPV.
            if(last_strategy == 5){
                for(int i = 0; i <list.size(); i++){
                    if(ppv_item.getId() == list.get(i).getId()){
                        boolean purchased = list.get(i).isPpv_purchased();
                        if(purchased){
                            new Handler().postDelayed(() -> {
                                playback(ppv_item, ppv_item.getId(), resultLauncherPlayer);
                            }, 100);
                        } else {
                            new Handler().postDelayed(() -> {
                                purchasePPV(ppv_item, 0);
                            }, 100);
                        }
                        break;
                    }
                }
                // Reset even when no card matched, so the follow-up does not repeat on later
                // loads.
                last_strategy = 0;
            }

        } else {
            ppvNearListRowAdapter.clear();
            ppvNearListRowAdapter.add(new Option(1, "Нет ближайших трансляций", "", R.drawable.ic_refresh));
        }

        // Silent loads skip the focus restore.
        if(!silent)
            restorePosition();
    }

    /**
     * Reviews callback; list2 keeps a copy of the items. A More card of type 1 is always appended
     * after the items, whatever total says.
     */
    @Override
    public void onLoadReviews(ArrayList<News> list, boolean cached,  boolean has_more, int total, boolean silent) {

        if (list != null && list.size() > 0) {

            Log.d(TAG, "result = " + list.size());

            list2.clear();
            list2.addAll(list);

            if (vrListRowAdapter.size() == list.size()) {
                for (int i = 0; i < vrListRowAdapter.size(); i++) {
                    vrListRowAdapter.replace(i, list.get(i));
                }
            } else {
                vrListRowAdapter.clear();
                vrListRowAdapter.addAll(0, list);
            }
            vrListRowAdapter.add(new More("Все обзоры", 1));

        } else {
            vrListRowAdapter.clear();
            vrListRowAdapter.add(new Option(1, "","Нет обзоров", R.drawable.ic_refresh));
        }


        if(!silent)
            restorePosition();
    }

    @Override
    public void onErrorRecordPPV(ErrorItem item) {

    }

    @Override
    public void onTodayError(ErrorItem item) {

    }

    /**
     * TV programmes callback, same shape as onLoadReviews; its More card has type 4.
     */
    @Override
    public void onLoadTVPrograms(ArrayList<News> list, boolean cached, boolean has_more, int total, boolean silent) {
        if (list != null && list.size() > 0) {

            Log.d(TAG, "result = " + list.size());

            if (tvListRowAdapter.size() == list.size()) {
                for (int i = 0; i < tvListRowAdapter.size(); i++) {
                    tvListRowAdapter.replace(i, list.get(i));
                }
            } else {
                tvListRowAdapter.clear();
                tvListRowAdapter.addAll(0, list);
            }
            tvListRowAdapter.add(new More("Все передачи", 4));
        } else {
            tvListRowAdapter.clear();
            tvListRowAdapter.add(new Option(1, "","Нет передач", R.drawable.ic_refresh));
        }

        if(!silent)
            restorePosition();
    }

    /**
     * Highlights callback, same shape as onLoadReviews; its More card has type 3.
     */
    @Override
    public void onLoadHighlights(ArrayList<News> list, boolean cached,  boolean has_more, int total, boolean silent) {
        if (list != null && list.size() > 0) {

            Log.d(TAG, "result = " + list.size());

            if (bestMomentsListRowAdapter.size() == list.size()) {
                for (int i = 0; i < bestMomentsListRowAdapter.size(); i++) {
                    bestMomentsListRowAdapter.replace(i, list.get(i));
                }
            } else {
                bestMomentsListRowAdapter.clear();
                bestMomentsListRowAdapter.addAll(0, list);
            }
            bestMomentsListRowAdapter.add(new More("Все моменты", 3));
        } else {
            bestMomentsListRowAdapter.clear();
            bestMomentsListRowAdapter.add(new Option(1, "","Нет записей", R.drawable.ic_refresh));
        }

        if(!silent)
            restorePosition();
    }

    /**
     * Free-channels callback. An empty result leaves the row as it was, with no placeholder card,
     * and this callback never restores focus.
     */
    @Override
    public void onLoadValvoro(ArrayList<VitrinaItem> list, boolean cached,  boolean has_more, int total, boolean silent) {

        Log.d(TAG, "valvoro result = " + list.size());

        if (list != null && list.size() > 0) {

            Log.d(TAG, "valvoro result = " + list.size());

            if (valvoroListRowAdapter.size() == list.size()) {
                for (int i = 0; i < valvoroListRowAdapter.size(); i++) {
                    valvoroListRowAdapter.replace(i, list.get(i));
                }
            } else {
                valvoroListRowAdapter.clear();
                valvoroListRowAdapter.addAll(0, list);
            }

            // The ListRow is appended on the first non-empty result only, and later results
            // update its adapter in place.
            if (!valvoro_row_added) {
                mRowsAdapter.add(new ListRow(new HeaderItem(6, "БЕСПЛАТНЫЕ ФЕДЕРАЛЬНЫЕ КАНАЛЫ"), valvoroListRowAdapter));
                valvoro_row_added = true;
            }
        }
    }

    /**
     * Recorded events callback: in-place replacement when the count matches, and a More card of
     * type 2 when total exceeds 10.
     */
    @Override
    public void onLoadRecordPPV(ArrayList<OnAirSchedule> list, boolean cached, int total, boolean silent) {

        if (list != null && list.size() > 0) {

            Log.d(TAG, "onLoadRecordPPV result = " + list.size());

            if (ppvRecordListRowAdapter.size() == list.size()) {
                for (int i = 0; i < ppvRecordListRowAdapter.size(); i++) {
                    ppvRecordListRowAdapter.replace(i, list.get(i));
                }
            } else {
                ppvRecordListRowAdapter.clear();
                ppvRecordListRowAdapter.addAll(0, list);
            }

            if(total > 10)
                ppvRecordListRowAdapter.add(new More("Все записи", 2));

            // Follow-up for activation result 6, the same as result 5 in onLoadTodayPPV but
            // searched in the recorded list.
            if(last_strategy == 6){
                for(int i = 0; i <list.size(); i++){
                    if(ppv_item.getId() == list.get(i).getId()){
                        boolean purchased = list.get(i).isPpv_purchased();
                        if(purchased){
                            new Handler().postDelayed(() -> {
                                playback(ppv_item, ppv_item.getId(), resultLauncherPlayer);
                            }, 100);
                        } else {
                            new Handler().postDelayed(() -> {
                                purchasePPV(ppv_item, 0);
                            }, 100);
                        }
                        break;
                    }
                }
                last_strategy = 0;
            }

        } else {
            ppvRecordListRowAdapter.clear();
            ppvRecordListRowAdapter.add(new Option(1, "","Нет запиисей", R.drawable.ic_refresh));
        }

        if(!silent)
            restorePosition();
    }

    @Override
    public void onPurchaseFlow(Integer resultCode) {

    }

    /**
     * Called by the presenter after a purchase; only the channel and event rows are refetched.
     */
    @Override
    public void onPurchase() {
        Log.d(TAG, "onPurchase");
        reloadData();
    }

    /**
     * Result of checkChannel; check.result.channel must be non-null, and the products offered come
     * from the check, not from productsListResponseV5.
     */
    @Override
    public void onCheckChannel(CheckResultV5 check, ProductsListResponse productsListResponseV5) {
        // A channel that is no longer paid plays after 100 ms.
        if (!check.result.channel.isPaid()) {
            new Handler().postDelayed(() -> {
                PlaybackPPVActivityV2.playChannel(getActivity(), play_channel_id, "", "", 0, 0, resultLauncherPlayer);
            }, 100);
        } else {
            // Paid channels open the product screen with the channel's products and result code 7,
            // which resultLauncherPay turns into a reload plus playback.
            if (check.result.channel.products.size() > 1) {
                Log.d(TAG, "check.result.channel.products = " + check.result.channel.products.size());
                VariantProducts.startChannel(getActivity(), resultLauncherPay, check.result.channel.products, 3, 7);
            } else {
                VariantProducts.startChannel(getActivity(), resultLauncherPay, check.result.channel.products, 3, 7);
            }
            // The spinner is cleared only on this branch; on the free branch it stays until the
            // next header redraw calls hideProgress.
            hideProgress();
        }
    }

    @Override
    public void onCheckChannelError(ErrorItem errorItem) {

    }

    /**
     * Shows one advertisement dialog with the first entry's name and description; result must hold
     * at least one entry.
     */
    @Override
    public void onADVShow(AdvResponse response) {

        if (response.result.size() > 1) {
            String value = response.result.get(0).showing_view;
            for (int i = 1; i < response.result.size(); i++) {
                value.equals(response.result.get(i).showing_view);
            }
            DialogADV dialog = DialogADV.getInstance(response.result.get(0).name, response.result.get(0).description);
            dialog.show(getParentFragmentManager(), "adv");

        } else {
            DialogADV dialog = DialogADV.getInstance(response.result.get(0).name, response.result.get(0).description);
            dialog.show(getParentFragmentManager(), "adv");
        }
    }

    /**
     * onResume starts both timers, runs a refresh that is skipped the first time, and registers
     * the connectivity receiver; onPause undoes the timers and the receiver.
     */
    @Override
    public void onResume() {
        super.onResume();
        mPresenter.setResume(true);

        if(first_adv){
            mPresenter.getADV();
            first_adv = false;
        }
        // Each init cancels its previous timer first, so repeated resumes never leave two timers
        // running.
        initCounterTimer();
        initCounterTimerReload();
        reloadDataTimer(false);

        // Registering delivers the current sticky connectivity broadcast at once;
        // NetworkChangeReceiver ignores that one.
        getActivity().registerReceiver(mNetworkReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    @Override
    public void onPause() {
        super.onPause();
        cancelCounterTimer();
        cancelCounterTimerReload();
        mPresenter.setResume(false);

        // Unregistering a receiver that is not registered throws IllegalArgumentException, which
        // the catch absorbs.
        try {
            getActivity().unregisterReceiver(mNetworkReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Called by a pager host when visibility changes, possibly before onCreate has injected the
     * presenter, hence the null check. Visibility is forwarded to the presenter and to an open
     * MoreContentFragment.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        Log.d(TAG, "setUserVisibleHint isVisibleToUser = " + isVisibleToUser);
        super.setUserVisibleHint(isVisibleToUser);

        if (mPresenter != null) {
            mPresenter.setResume(isVisibleToUser);
        }

        if(moreContentFragment != null){
            moreContentFragment.setUserVisibleHint(isVisibleToUser);
        }

        if (isVisibleToUser) {
            // A card was selected on an earlier visit, so its header, including the background, is
            // redrawn after 150 ms.
            if (item != null) {
                headerHandler.removeCallbacksAndMessages(null);
                headerHandler.postDelayed(headerRunnable, 150);
            }

            // Nothing selected yet: after 300 ms the row at position 1, the upcoming events row,
            // gets selection and focus.
            if (first_iterate) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (getActivity() == null) return;
                        setSelectedPosition(1);
                        setFocused();
                        if (channelsListRowAdapter != null && channelsListRowAdapter.size() > 0) {
                            Log.d(TAG, "nowListRowAdapter.get(0); " + channelsListRowAdapter.get(0));
                        }
                    }
                }, 300);
            }
        }

    }

    /**
     * Registered in onResume and unregistered in onPause.
     */
    protected BroadcastReceiver mNetworkReceiver = new NetworkChangeReceiver();

    public class NetworkChangeReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(final Context context, final Intent intent) {
            try {
                // The sticky broadcast delivered on registration is skipped; a later change shows
                // the network panel when offline and runs a full loadData when online. A
                // NullPointerException is printed and ignored.
                if (isInitialStickyBroadcast()) {
                } else {
                    if (!isOnline(context)) {
                        showNetworkError();
                    } else {
                        loadData();
                    }
                }
            } catch (NullPointerException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Routes a click by card class; Option placeholders match no branch and only update the stored
     * position.
     */
    private final class ItemViewClickedListener implements OnItemViewClickedListener {
        @Override
        public void onItemClicked(Presenter.ViewHolder itemViewHolder, Object item, RowPresenter.ViewHolder rowViewHolder, Row row) {
            /*
            * last_position - в какой стак позиции мы находимся
            * position - позиция в списке
            * row.getId() - строка
            * */
            Log.d(TAG, "onItemClicked row = " + row + " itemViewHolder =  " + itemViewHolder);
            Log.d(TAG, "onItemClicked row = " + row.getId());

            // While the spinner is up, clicks are dropped before any position is saved.
            if(progress) return;

            // The clicked row and card are stored so that restorePosition brings focus back here
            // after a reload.
            int row_id = (int) row.getId();
            switch (row_id) {
                case 0:
                    last_position = channelsListRowAdapter.indexOf(item);
                    break;
                case 1:
                    last_position = ppvNearListRowAdapter.indexOf(item);
                    break;
                case 2:
                    last_position = vrListRowAdapter.indexOf(item);
                    break;
                case 3:
                    last_position = ppvRecordListRowAdapter.indexOf(item);
                    break;
                case 4:
                    last_position = bestMomentsListRowAdapter.indexOf(item);
                    break;
                case 5:
                    last_position = tvListRowAdapter.indexOf(item);
                    break;
                case 6:
                    last_position = valvoroListRowAdapter.indexOf(item);
                    break;
            }

            Log.i(TAG, "onItemSelected: " + getSelectedPosition() + " row: " + row.getId());
            Log.i(TAG, "onItemSelected1: " + position + " row: " + row.getId());

            last_row_position = getSelectedPosition();

            // On-air channel: logged-out users get free channels played and paid ones sent to
            // activation with code 2, which onLoadData picks up through last_strategy. Logged-in
            // users play unless the channel is paid and not purchased, in which case checkChannel
            // fetches current product data first.
            if (item instanceof OnAirItem) {
                OnAirItem item1 = (OnAirItem) item;
                play_channel_id = item1.getChannel().getId();
                if (!preferences.isLogin()) {
                    //для не зарегистрированного пользователя
                    if (!item1.getChannel().isPaid()) {
                        //открыть канал
                        PlaybackPPVActivityV2.playChannel(getActivity(), item1.getChannel().getId(), "", "", 0, 0, resultLauncherPlayer);
                    } else {
                        //открыть экран активации
                        ActivateActivity.startEx(getActivity(), 2, resultLauncherActivate);
                    }
                } else {
                    //проверим канал на доступность
                    if (item1.getChannel().isPaid() && !item1.purchased) {

                        if (!preferences.isLogin()) {
                            //перейдем на экран активации
                            ActivateActivity.startEx(getActivity(), 2, resultLauncherActivate);
                        } else {
                            //проверка для получения актуальной информации по продуктам
                            Log.d(TAG, "VariantProductsChannel.start1");
                            showProgress();
                            mPresenter.checkChannel(item1.getChannel().getId());
                        }

                    } else {
                        PlaybackPPVActivityV2.playChannel(getActivity(), item1.getChannel().getId(), "", "", 0, 0, resultLauncherPlayer);
                    }
                }
            }

            // Event card. Logged-out users: paid events go to activation with 5 from row 1 and 6
            // from other rows, matching the follow-ups in onLoadTodayPPV and onLoadRecordPPV; free
            // events that need auth go with 10 or 11; other free events play. Logged-in users play
            // purchased events and go to purchasePPV for the rest.
            if (item instanceof OnAirSchedule) {
                ppv_item = (OnAirSchedule) item;
                Log.d(TAG, "ppv_item.id = " + ppv_item.getId());

                if (!preferences.isLogin()) {
                    if(!ppv_item.isFree()) {
                        //перейдем на экран активации
                        ActivateActivity.startEx(getActivity(), row.getId() == 1 ? 5 : 6, resultLauncherActivate);
                    } else {
                        if(ppv_item.getIs_required_auth()){
                            //перейдем на экран активации
                            ActivateActivity.startEx(getActivity(), row.getId() == 1 ? 10 : 11, resultLauncherActivate);
                        } else {
                            playback(ppv_item, ppv_item.getId(), resultLauncherPlayer);
                        }
                    }
                } else {
                    boolean purchased = ppv_item.isPpv_purchased();
                    if (purchased) {
                        playback((OnAirSchedule) item, ((OnAirSchedule) item).getId(), resultLauncherPlayer);
                    } else {
                        purchasePPV(ppv_item, 0);
                    }
                }
            }

            // Video cards play by the nested item's original id.
            if (item instanceof News) {
                News news = (News) item;
                Log.d(TAG, "((News) item).getItem().getOriginal_id()  = " + news.getItem().getOriginal_id());
                PlaybackPPVActivityV2.playVideo(getActivity(), news.getItem().getOriginal_id(), 0, resultLauncherPlayer);
            }

            // Free-channel cards with a null client list do nothing on click.
            if(item instanceof VitrinaItem){
                String link = "";
                VitrinaItem item1 = (VitrinaItem) item;

                // The link is taken from the client named "valvoro_android", and the last match
                // wins. When there is no match, playback starts with an empty link.
                if(item1.getClients() != null){
                    ArrayList<Client> clinets = item1.getClients();
                    for(int i = 0; i <clinets.size(); i++){
                        Log.d(TAG, "clinets.get(i).name = " + clinets.get(i).name);
                        if("valvoro_android".equals(clinets.get(i).name)){
                            link = clinets.get(i).link;
                        }
                    }

                    Log.d(TAG, "link = " + link);
                    Log.d(TAG, "((VitrinaItem) item).getId() = " + item1.getId());
                    PlaybackValvoroActivity.startVideo(getActivity(), link, item1.getId(), "");
                }
            }

            // More cards open a MoreContentFragment of the card's type, as set by the row
            // callbacks, over the container view and hide the rows; the close_more listener
            // reverses this.
            if (item instanceof More) {
                More item1 = (More) item;
                Log.d(TAG, "((More) item).getType() = " + item1.getType());

                moreContentFragment = MoreContentFragment.getNewInstance(item1.getType(), item1.getTitle());

                getChildFragmentManager().beginTransaction()
                        .replace(R.id.container, moreContentFragment, "more_content")
                        .commitAllowingStateLoss();

                showContent(false);
                show_more_content = true;
            }
        }
    }

    /**
     * Sets the upper-cased title on channel, inserting line breaks before words that would
     * overflow the measured width, with at most two breaks. Empty text clears the view at once.
     */
    private void correctText(String text) {

        if (TextUtils.isEmpty(text)) {
            channel.setText("");
            return;
        }

        String title = text.toUpperCase();

        // Posted 20 ms later so that channel has been laid out and getMeasuredWidth returns its
        // real width.
        channel.postDelayed(new Runnable() {
            @Override
            public void run() {
                int mTextMaxWidth = channel.getMeasuredWidth();
                Rect bounds = new Rect();
                String[] title_new = title.split(" ");

                String text = "";
                String temp = "";

                int step = 0;
                // Words are appended one at a time and the running line is measured with
                // getTextBounds. Example with a 100 px view and words of 40 px plus 5 px spaces: A
                // gives 40, A B gives 85, A B C gives 130, which overflows, so a newline is put
                // before C and the running line restarts at C.
                for (int i = 0; i < title_new.length; i++) {

                    if (i == 0) {
                        text = title_new[i];
                    } else {
                        text = text + " " + title_new[i];
                    }

                    channel.getPaint().measureText(text);
                    channel.getPaint().getTextBounds(text, 0, text.length(), bounds);
                    int w = bounds.width();
                    // After two breaks, later overflowing words stay on the last line; the first
                    // word is never moved.
                    if (mTextMaxWidth < w && step < 2 && i > 0) {
                        step++;
                        temp = title_new[i];
                        title_new[i] = "\n" + temp;
                        text = temp;
                    } else if (mTextMaxWidth < w && i == 0) {
                        // A first word wider than the view empties the running line, so the next
                        // word is measured with a leading space.
                        text = "";
                    }
                }

                // The final text is the words rejoined with single spaces, so a broken line ends
                // in a space before the newline, giving A B, space, newline, C in the example.
                text = "";

                for (int i = 0; i < title_new.length; i++) {

                    if (i == 0) {
                        text = title_new[i];
                    } else {
                        text = text + " " + title_new[i];
                    }
                }
                channel.setText(text);
            }
        }, 20);
    }


    /**
     * Header for a live channel card. It runs from a delayed post, when the fragment may have lost
     * its context, so the guard returns early then.
     */
    private void updateDataOnAir(OnAirItem item) {
        if (item == null || getContext() == null) return;

        // The first redraw reveals the rows and header and clears the spinner and error panel.
        container_list.setVisibility(View.VISIBLE);
        program_layout.setVisibility(View.VISIBLE);
        program_image_wrap.setVisibility(View.VISIBLE);
        hideProgress();
        hideError();

        Log.d(TAG, "updateData = " + getUserVisibleHint());
        long time_start = DateUtilsEx.getCorrectDateInMillis(item.getDt_start());
        long time_end = DateUtilsEx.getCorrectDateInMillis(item.getDt_finish());
        DateUtilsEx.getCorrectedDate("HH:mm", time_start);
        DateUtilsEx.getCorrectedDate("HH:mm", time_end);

        if (item.getPg() != null) {
            item.getPg().isEmpty();
        }

        String title = "";
        String description_text = "";

        // With a subtitle, the subtitle becomes the title and the programme title moves to the
        // description; without one, the title is shown alone and the description is blank.
        if (item.getSubtitle() != null && !item.getSubtitle().isEmpty()) {
            title = item.getSubtitle();
            description_text = item.getTitle();
        }else{
            title = item.getTitle();
            description_text = "";
        }

        correctText(title);

        description.setText(description_text);

        Calendar.getInstance().getTimeInMillis();

        // Clearing first cancels any load still running for the previously selected card, so it
        // cannot land on program_image after this one.
        Glide.with(getContext()).clear(program_image);
        if (item.getImage() != null) {
            // The screen background follows the card only while the fragment is visible to the
            // user.
            if (getUserVisibleHint()) {
                backgroundManager.updateBackground(item.getImage().getUrl());
            }

            // Images are cached on disk in all forms, fade in, and fall back to stream_def on
            // failure.
            Glide.with(getContext())
                    .load(item.getImage().getUrl())
                    .apply(new RequestOptions()
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .error(R.drawable.stream_def))
                    .transition(DrawableTransitionOptions.withCrossFade())
                    .listener(new RequestListener<Drawable>() {
                        @Override
                        public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                            getUserVisibleHint();
                            // Returning false from both listener methods leaves Glide to apply the
                            // error drawable and set the resource itself.
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                            return false;
                        }
                    })
                    .into(program_image);
        } else {
            // Without an image the background is cleared, while visible, and stream_def is shown.
            if (getUserVisibleHint()) {
                backgroundManager.clearBackground();
            }
            Glide.with(getContext())
                    .load(R.drawable.stream_def)
                    .into(program_image);
        }
    }

    /**
     * Header for an event card; visibility and image handling are the same as in updateDataOnAir.
     */
    private void updateDataPPV(OnAirSchedule item) {
        if (item == null || getContext() == null) return;

        container_list.setVisibility(View.VISIBLE);
        program_layout.setVisibility(View.VISIBLE);
        program_image_wrap.setVisibility(View.VISIBLE);
        hideProgress();
        hideError();

        Log.d(TAG, "updateData = " + getUserVisibleHint());
        long time_start = DateUtilsEx.getCorrectDateInMillis(item.getDt_start());
        long time_end = DateUtilsEx.getCorrectDateInMillis(item.getDt_finish());
        DateUtilsEx.getCorrectedDate("HH:mm", time_start);
        DateUtilsEx.getCorrectedDate("HH:mm", time_end);

        if (item.getPg() != null) {
            item.getPg().isEmpty();
        }

        // basic_title wins when non-empty, otherwise title; second_title, when present, is the
        // description.
        String title = TextUtils.isEmpty(item.getBasic_title()) ? item.getTitle() : item.getBasic_title();
        String description_text = "";

        if (!TextUtils.isEmpty(item.getSecond_title())) {
            description_text = item.getSecond_title();
        }

        correctText(title);
        description.setText(description_text);

        Calendar.getInstance().getTimeInMillis();

        Glide.with(getContext()).clear(program_image);
        if (item.getImage() != null) {
            if (getUserVisibleHint()) {
                backgroundManager.updateBackground(item.getImage().getUrl());
            }

            Glide.with(getContext())
                    .load(item.getImage().getUrl())
                    .apply(new RequestOptions()
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .error(R.drawable.stream_def))
                    .transition(DrawableTransitionOptions.withCrossFade())
                    .listener(new RequestListener<Drawable>() {
                        @Override
                        public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                            getUserVisibleHint();
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                            return false;
                        }
                    })
                    .into(program_image);
        } else {
            if (getUserVisibleHint()) {
                backgroundManager.clearBackground();
            }
            Glide.with(getContext())
                    .load(R.drawable.stream_def)
                    .into(program_image);
        }
    }

    /**
     * Header for a video card: the nested item's title and category, the fixed valvoro_bg image,
     * and the background left untouched.
     */
    private void updateDataVideo(News item) {
        if (item == null || getContext() == null) return;

        container_list.setVisibility(View.VISIBLE);
        program_layout.setVisibility(View.VISIBLE);
        program_image_wrap.setVisibility(View.VISIBLE);
        hideProgress();
        hideError();

        Log.d(TAG, "updateData = " + getUserVisibleHint());

        String title = item.getItem().getTitle();
        String description_text = item.getItem().getCategory();

        correctText(title);
        description.setText(description_text);

        Glide.with(getContext()).clear(program_image);
        Glide.with(getContext())
                .load(R.drawable.valvoro_bg)
                .into(program_image);
    }

    /**
     * Header for a free-channel card; text is set directly, without correctText wrapping, and the
     * image is always valvoro_bg.
     */
    private void updateDataValvoro(VitrinaItem item) {
        if (item == null || getContext() == null) return;

        container_list.setVisibility(View.VISIBLE);
        program_layout.setVisibility(View.VISIBLE);
        program_image_wrap.setVisibility(View.VISIBLE);
        hideProgress();
        hideError();

        Log.d(TAG, "updateData = " + getUserVisibleHint());

        // Cleared first so that no text from the previous card survives the branches below.
        description.setText("");
        channel.setText("");
        /*
        * Текущая программа
        * */
        String description_text = "";
        String title = "";

        // With a current programme there are four cases: title and description both present fill
        // both views; both empty leave both blank; title only fills the title view; description
        // only is shown in the title view.
        if (item.getCurrent_programme() != null) {

            if (!TextUtils.isEmpty(item.getCurrent_programme().description) && !TextUtils.isEmpty(item.getCurrent_programme().getTitle())) {
                // HtmlCompat.fromHtml with flags 0 parses the markup and toString drops the
                // formatting, leaving plain text.
                title = HtmlCompat.fromHtml(item.getCurrent_programme().getTitle(), 0).toString();
                description_text = HtmlCompat.fromHtml(item.getCurrent_programme().description, 0).toString();

                channel.setText(title);
                description.setText(description_text);
            } else if (TextUtils.isEmpty(item.getCurrent_programme().getTitle()) && TextUtils.isEmpty(item.getCurrent_programme().description)) {
                channel.setText("");
                description.setText("");

            } else if (!TextUtils.isEmpty(item.getCurrent_programme().getTitle()) && TextUtils.isEmpty(item.getCurrent_programme().description)) {
                title = HtmlCompat.fromHtml(item.getCurrent_programme().getTitle(), 0).toString();
                channel.setText(title);
            } else {
                title = HtmlCompat.fromHtml(item.getCurrent_programme().description, 0).toString();
                channel.setText(title);
            }

        } else {

            // Without a current programme, the channel name is the title and the description is a
            // fixed live-broadcast label.
            channel.setText(item.getName());
            description.setText("Прямой эфир");
        }


        Glide.with(getContext()).clear(program_image);
        Glide.with(getContext())
                .load(R.drawable.valvoro_bg)
                .into(program_image);
    }

    /**
     * Builds every row adapter with a class-based presenter selector. The presenter instances are
     * shared across rows; Option placeholders get the icon presenter and LoadingCardV1View the
     * loading presenter in each row, and any unmatched class falls back to ChannelV2Presenter.
     */
    private void setPresenterSelector() {

        IconItemPresenterV3 mIconItemPresenter = new IconItemPresenterV3();
        ChannelV2Presenter cardPresenter = new ChannelV2Presenter();
        LoadingV1Presenter mLoadingPresenter = new LoadingV1Presenter();
        PPVMainV2Presenter ppvMainV2Presenter = new PPVMainV2Presenter();
        VideoReviewPresenter videoReviewPresenter = new VideoReviewPresenter();
        ValvoroPresenterV2 valvoroPresenter = new ValvoroPresenterV2();

        // more draws More cards in the event and free-channel rows, more1 in the three video rows.
        MorePresenterV3 more = new MorePresenterV3();
        MorePresenterTVV3 more1 = new MorePresenterTVV3();

        // The channels row has no More branch, so a More object there would be drawn by
        // ChannelV2Presenter.
        channelsListRowAdapter = new ArrayObjectAdapter();
        channelsListRowAdapter.setPresenterSelector(new PresenterSelector() {
            @Override
            public Presenter getPresenter(Object item) {
                if (item instanceof OnAirItem) {
                    return cardPresenter;
                } else if (item instanceof Option) {
                    return mIconItemPresenter;
                } else if (item instanceof LoadingCardV1View) {
                    return mLoadingPresenter;
                } else {
                    return cardPresenter;
                }
            }
        });

        ppvNearListRowAdapter = new ArrayObjectAdapter();
        ppvNearListRowAdapter.setPresenterSelector(new PresenterSelector() {
            @Override
            public Presenter getPresenter(Object item) {
                if (item instanceof Option) {
                    return mIconItemPresenter;
                } else if (item instanceof LoadingCardV1View) {
                    return mLoadingPresenter;
                } else if (item instanceof OnAirSchedule) {
                    return ppvMainV2Presenter;
                } else if (item instanceof More) {
                    return more;
                } else {
                    return cardPresenter;
                }
            }
        });

        ppvRecordListRowAdapter = new ArrayObjectAdapter();
        ppvRecordListRowAdapter.setPresenterSelector(new PresenterSelector() {
            @Override
            public Presenter getPresenter(Object item) {
                if (item instanceof Option) {
                    return mIconItemPresenter;
                } else if (item instanceof LoadingCardV1View) {
                    return mLoadingPresenter;
                } else if (item instanceof OnAirSchedule) {
                    return ppvMainV2Presenter;
                } else if (item instanceof More) {
                    return more;
                } else {
                    return cardPresenter;
                }
            }
        });

        vrListRowAdapter = new ArrayObjectAdapter();
        vrListRowAdapter.setPresenterSelector(new PresenterSelector() {
            @Override
            public Presenter getPresenter(Object item) {
                if (item instanceof News) {
                    return videoReviewPresenter;
                } else if (item instanceof Option) {
                    return mIconItemPresenter;
                } else if (item instanceof LoadingCardV1View) {
                    return mLoadingPresenter;
                } else if (item instanceof More) {
                    return more1;
                } else {
                    return cardPresenter;
                }
            }
        });

        tvListRowAdapter = new ArrayObjectAdapter();
        tvListRowAdapter.setPresenterSelector(new PresenterSelector() {
            @Override
            public Presenter getPresenter(Object item) {
                if (item instanceof News) {
                    return videoReviewPresenter;
                } else if (item instanceof Option) {
                    return mIconItemPresenter;
                } else if (item instanceof LoadingCardV1View) {
                    return mLoadingPresenter;
                } else if (item instanceof More) {
                    return more1;
                } else {
                    return cardPresenter;
                }
            }
        });

        bestMomentsListRowAdapter = new ArrayObjectAdapter();
        bestMomentsListRowAdapter.setPresenterSelector(new PresenterSelector() {
            @Override
            public Presenter getPresenter(Object item) {
                if (item instanceof News) {
                    return videoReviewPresenter;
                } else if (item instanceof Option) {
                    return mIconItemPresenter;
                } else if (item instanceof LoadingCardV1View) {
                    return mLoadingPresenter;
                } else if (item instanceof More) {
                    return more1;
                } else {
                    return cardPresenter;
                }
            }
        });

        valvoroListRowAdapter = new ArrayObjectAdapter();
        valvoroListRowAdapter.setPresenterSelector(new PresenterSelector() {
            @Override
            public Presenter getPresenter(Object item) {
                if (item instanceof VitrinaItem) {
                    return valvoroPresenter;
                } else if (item instanceof Option) {
                    return mIconItemPresenter;
                } else if (item instanceof LoadingCardV1View) {
                    return mLoadingPresenter;
                } else if (item instanceof More) {
                    return more;
                } else {
                    return cardPresenter;
                }
            }
        });

    }

    /**
     * java.util.Timer runs tasks on its own thread, so each tick only posts message 1 to mHandler;
     * the first tick comes 5 s after start, then every 5 s at a fixed rate.
     */
    private void initCounterTimer() {

        cancelCounterTimer();

        mTimerCounter = new Timer();
        mTimerCounter.scheduleAtFixedRate(new TimerTask() {
            @Override
            public void run() {
                mHandler.obtainMessage(1).sendToTarget();
            }
        }, UPDATE_PERIOD, UPDATE_PERIOD);
    }

    /**
     * Can be called repeatedly; purge drops cancelled tasks and the null marks the timer as
     * stopped.
     */
    private void cancelCounterTimer() {
        if (mTimerCounter != null) {
            mTimerCounter.cancel();
            mTimerCounter.purge();
            mTimerCounter = null;
        }
    }

    /**
     * Same pattern with message 2 every 180 s, first tick 180 s after start.
     */
    private void initCounterTimerReload() {

        cancelCounterTimerReload();

        mTimerCounterReload = new Timer();
        mTimerCounterReload.scheduleAtFixedRate(new TimerTask() {
            @Override
            public void run() {
                mHandler.obtainMessage(2).sendToTarget();
            }
        }, UPDATE_PERIOD_RELOAD, UPDATE_PERIOD_RELOAD);
    }

    private void cancelCounterTimerReload() {
        if (mTimerCounterReload != null) {
            mTimerCounterReload.cancel();
            mTimerCounterReload.purge();
            mTimerCounterReload = null;
        }
    }

    /**
     * Static with a weak reference, so queued timer messages do not keep the fragment reachable;
     * once it is collected, messages are dropped.
     */
    static class TimerHandler extends Handler {
        private final WeakReference<ChannelsFragmentV2> mFragment;

        TimerHandler(ChannelsFragmentV2 fragment) {
            mFragment = new WeakReference<>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            ChannelsFragmentV2 fragment = mFragment.get();
            if (fragment != null) {
                fragment.handleTimer(msg);
            }
        }
    }

    /**
     * Message 1 repaints or refetches channels; message 2 runs the non-silent periodic refresh.
     */
    private void handleTimer(Message msg) {
        switch (msg.what) {
            case 1:
                updateProgress();
                break;
            case 2:
                reloadDataTimer(false);
                break;
        }
    }

    /**
     * 180 000 ms, three minutes, between periodic refreshes.
     */
    private static final long UPDATE_PERIOD_RELOAD = 180 * 1000;
    /**
     * 5 000 ms between channel card repaints.
     */
    private static final long UPDATE_PERIOD = 5 * 1000;
    private static final long DELAY_UPDATE_PERIOD_RELOAD = 180 * 1000;
    private static final long DELAY_UPDATE_PERIOD = 5 * 1000;

    /**
     * Runs every 5 s while resumed, and does work only when visible and the presenter is not
     * loading.
     */
    private void updateProgress() {
        if (!getUserVisibleHint()) return;

        Log.d(TAG, "updateProgress");

        // list is this fragment's field, filled by onLoadData with the latest on-air items.
        if (list != null && list.size() > 0 && !mPresenter.getLoadState()) {

            // If any programme has ended, the on-air list is refetched instead of repainted, and
            // onLoadData then replaces the cards.
            boolean contain_ended = haveEndProgram();

            if (contain_ended) {
                updateEndProgram = true;
                //перезагрузим список
                mPresenter.getOnAir(false);
            } else {
                //перерисовываем все элементы
                if (channelsListRowAdapter != null) {
                    // notifyItemRangeChanged(i, 1) makes each other channel card re-bind with its
                    // current data.
                    for (int i = 0; i < channelsListRowAdapter.size(); i++) {
                        if (position != i)
                            channelsListRowAdapter.notifyItemRangeChanged(i, 1);
                    }
                }
            }
        }
    }

    /**
     * progress mirrors the wheel's visibility and gates clicks in the click listener.
     */
    private void showProgress() {
        progress = true;
        progress_wheel.setVisibility(View.VISIBLE);
    }

    private void hideProgress() {
        progress = false;
        progress_wheel.setVisibility(View.GONE);
    }

    private void showError() {
        error_panel.setVisibility(View.VISIBLE);
    }

    private void hideError() {
        error_panel.setVisibility(View.GONE);
    }

    /**
     * The network panel replaces the generic error panel and the spinner.
     */
    private void showNetworkError() {
        error_panel.setVisibility(View.GONE);
        error_network_panel.setVisibility(View.VISIBLE);
        hideProgress();
    }

    private void hideNetworkError() {
        error_network_panel.setVisibility(View.GONE);
    }


    /**
     * True as soon as one item's finish time, converted by DateUtilsEx, is at or before now:
     * finish 1 000 against now 1 000 counts as ended, finish 1 001 does not. Returns false while
     * the presenter is loading or the list is empty.
     */
    private boolean haveEndProgram() {
        if (list != null && list.size() > 0 && !mPresenter.getLoadState()) {

            long currentTimeMillis = System.currentTimeMillis();

            for (int i = 0; i < list.size(); i++) {
                if (list.get(i) != null) {
                    OnAirItem item = list.get(i);
                    if (item != null) {
                        long end = DateUtilsEx.getCorrectDateInMillis(item.getDt_finish());
                        if (currentTimeMillis >= end) {
                            return true;
                        }
                    }
                }
            }
        }
        return false;
    }

    /**
     * Opens the product choice screen for an event; its result comes back through
     * resultLauncherPay.
     */
    private void purchasePPV(OnAirSchedule item, int position) {

        Log.d(TAG, "item.getPpv_offer() = " + item.getPpv_offer());
        Log.d(TAG, "item.getProducts() = " + item.getProducts());

        // Without an offer, a PPV offer or a product list there is nothing to pass on, so a toast
        // is shown and nothing opens.
        if (item.getOffer() == null && item.getPpv_offer() == null && item.getProducts() == null) {
            Toast.makeText(getActivity(), "Не удалось инициировать покупку", Toast.LENGTH_SHORT).show();
            return;
        }

        // Reference time is the event's server_time when given, else the device clock.
        long time = System.currentTimeMillis();

        if (item.getServer_time() != null) {
            time = DateUtilsEx.getCorrectDateInMillis(item.getServer_time());
        }
        boolean isUpcoming;
        long dt_start = DateUtilsEx.getCorrectDateInMillis(item.getDt_start());
        // Upcoming means the start is strictly later: start 10 000 against time 9 000 gives 1 000
        // > 0, upcoming; equal values are not.
        isUpcoming = (dt_start - time) > 0;

        // Product ids are collected in list order; a null or empty list gives an empty id list.
        ArrayList<ProductSubscribe> products = item.getProducts();
        ArrayList<Integer> products_ids = new ArrayList<>();

        if (products != null && !products.isEmpty()) {
            for (int i = 0; i < products.size(); i++) {
                products_ids.add(products.get(i).getId());
            }
        }

        // -1 and an empty name mark fields with no offer behind them.
        int offer_id = -1;
        int offer_amount = -1;
        String name = "";
        int id = -1;


        // A PPV offer sets offer_id from get_id and the other fields from the offer itself.
        if (item.getPpv_offer() != null) {
            offer_id = item.get_id();
            offer_amount = item.getPpv_offer().getAmount();
            name = item.getPpv_offer().getName();
            id = item.getPpv_offer().getId();
        }

        // A plain offer is applied second, so when both are present it overrides the PPV values,
        // with offer_id taken from getId instead.
        if (item.getOffer() != null) {
            offer_id = item.getId();
            offer_amount = item.getOffer().getAmount();
            name = item.getOffer().getName();
            id = item.getOffer().getId();
        }

        // Stays empty when the event has no image or an empty url.
        String img_url = "";

        if (item != null && item.getImage() != null) {
            if (!TextUtils.isEmpty(item.getImage().getUrl())) {
                img_url = item.getImage().getUrl();
            }
        }

        // The result code handed over is 8 when the last click came from row position 1 and 9
        // otherwise.
        if (id == -1 && products_ids.size() <= 1) {
            VariantProducts.startPPV(getActivity(), resultLauncherPay, products_ids, offer_id, id, offer_amount, name, img_url, isUpcoming, last_row_position == 1 ? 8 : 9);
        } else {
            VariantProducts.startPPV(getActivity(), resultLauncherPay, products_ids, offer_id, id, offer_amount, name, img_url, isUpcoming, last_row_position == 1 ? 8 : 9);
        }
    }


    /**
     * воспроизведение трансляций и записей
     */
    private void playback(OnAirSchedule it, long item_id, ActivityResultLauncher<Intent> launcher) {
        // Starts the player for an event through the given launcher; a null event shows a toast,
        // and a null launcher means nothing starts.
        Log.d(TAG, "playback ppv");

        OnAirSchedule item = it;

        if(item == null){
            Toast.makeText(getActivity(), "Не удалось воспроизвести видео", Toast.LENGTH_LONG).show();
            return;
        }

        // Server time, when present, replaces the device clock as the player's reference time.
        long time = System.currentTimeMillis();

        if (item.getServer_time() != null) {
            time = DateUtilsEx.getCorrectDateInMillis(item.getServer_time());
        }

        long dt_start = DateUtilsEx.getCorrectDateInMillis(item.getDt_start());
        long dt_end = DateUtilsEx.getCorrectDateInMillis(item.getDt_finish());

        Calendar.getInstance().getTimeInMillis();

        // Subtitle format: with no subtitle, title T and rating text P give T P; with subtitle S
        // it becomes T, a newline, then S P.
        String subtitle = TextUtils.isEmpty(item.getSubtitle()) ? item.getTitle() + " " + item.getPgText() : item.getTitle() + "\n" + item.getSubtitle() + " " + item.getPgText();

        if (launcher != null) {
            PlaybackPPVActivityV2.playPPV1(getActivity(), item_id, item.getChannel() != null ? item.getChannel().getTitle() : "", subtitle, dt_start, dt_end, time, 0, launcher);
        }
    }

    /**
     * Shows or hides the rows, header and gradient together.
     */
    private void showContent(boolean show) {
        program_layout.setVisibility(show ? View.VISIBLE : View.INVISIBLE);
        container_list.setVisibility(show ? View.VISIBLE : View.INVISIBLE);
        program_image_wrap.setVisibility(show ? View.VISIBLE : View.INVISIBLE);
        gradient.setVisibility(show ? View.VISIBLE : View.INVISIBLE);

        // The main background is black while the rows show and transparent while hidden.
        if (show) {
            main.setBackgroundResource(R.color.black);
        } else {
            main.setBackgroundResource(R.color.transparent);
        }
    }

    /**
     * Back handling for the host: returns true when nothing is open over the rows; otherwise it
     * asks the MoreContentFragment to close and returns false. The reference is cleared by the
     * close_more listener, not here.
     */
    public boolean canClose() {

        Log.d(TAG, "show_more_content = " + show_more_content);
        Log.d(TAG, "moreContentFragment = " + (moreContentFragment != null));

        boolean result = true;

        if (moreContentFragment != null) {
            result = false;
            moreContentFragment.close();
        }
        return result;
    }

    /**
     * Debounced by 100 ms: when several of the six row callbacks that restore focus arrive within
     * 100 ms of each other, r_position runs once.
     */
    private void restorePosition() {
        h_position.removeCallbacksAndMessages(null);
        h_position.postDelayed(r_position, 100);
    }

    /**
     * Clears focus held inside the main view.
     */
    public void clearFocus() {
        main.clearFocus();
    }


    /**
     * Connected means an active network exists and reports connected; a null context, such as
     * getActivity after detach, lands in the catch and returns false.
     */
    private boolean isOnline(Context context) {
        try {
            ConnectivityManager cm =
                    (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo netInfo = cm.getActiveNetworkInfo();
            return (netInfo != null && netInfo.isConnected());
        } catch (NullPointerException e) {
            e.printStackTrace();
            return false;
        }
    }
}
