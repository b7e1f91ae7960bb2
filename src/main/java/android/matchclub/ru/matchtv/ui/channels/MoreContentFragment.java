/*
 * Shows one paged grid of cards on a leanback TV screen, and the int type argument picks which
 * list it holds: near pay-per-view events (0), reviews (1), recorded pay-per-view events (2),
 * highlights (3) or TV programmes (4). onCreate builds the grid and its adapter for that type and
 * registers two activity-result launchers. onActivityCreated calls loadData, which asks
 * MoreContentPresenter for the first page; the presenter answers through the MoreContentView
 * callbacks, which fill mAdapter, add or drop the load-next card and hide progress. Clicks on
 * event cards pass through login, purchase and playback checks; codes returned by the activation
 * and payment screens are kept in last_strategy, so the next list callback can resume with the
 * stored ppv_item.
 */
package android.matchclub.ru.matchtv.ui.channels;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.matchclub.ru.matchtv.App;
import android.matchclub.ru.matchtv.R;
import android.matchclub.ru.matchtv.adapters.Option;
import android.matchclub.ru.matchtv.adapters.PaginationAdapterV2;
import android.matchclub.ru.matchtv.adapters.VideoAdapterV1;
import android.matchclub.ru.matchtv.moxy.MvpGridFragmentEx;
import android.matchclub.ru.matchtv.preferences.PreferenceHelper;
import android.matchclub.ru.matchtv.rest.model.ErrorItem;
import android.matchclub.ru.matchtv.rest.model.More;
import android.matchclub.ru.matchtv.rest.model.OnAirSchedule;
import android.matchclub.ru.matchtv.rest.model.ProductSubscribe;
import android.matchclub.ru.matchtv.rest.model.news.News;
import android.matchclub.ru.matchtv.rest.model.ppv.PurchasePPV;
import android.matchclub.ru.matchtv.rest.model.vitrina.VitrinaItem;
import android.matchclub.ru.matchtv.ui.activate.ActivateActivity;
import android.matchclub.ru.matchtv.ui.cards.presenters.base.EmptyMarginLinePresenter;
import android.matchclub.ru.matchtv.ui.cards.presenters.base.LoadNextBoxSmallPresenterHL;
import android.matchclub.ru.matchtv.ui.cards.presenters.base.LoadNextBoxSmallPresenterV1;
import android.matchclub.ru.matchtv.ui.cards.presenters.base.MorePresenterSmallHL;
import android.matchclub.ru.matchtv.ui.cards.presenters.base.MorePresenterSmallV3;
import android.matchclub.ru.matchtv.ui.cards.presenters.channel.VideoReviewSmallPresenter;
import android.matchclub.ru.matchtv.ui.cards.presenters.ppv.PPVMainV2PresenterSmall;
import android.matchclub.ru.matchtv.ui.playerV2.player_ppv.PlaybackPPVActivityV2;
import android.matchclub.ru.matchtv.ui.variant_purchase.VariantProducts;
import android.matchclub.ru.matchtv.utils.DateUtilsEx;
import android.matchclub.ru.matchtv.widgets.BackgroundManagerHelperV1;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.leanback.widget.BrowseFrameLayout;
import androidx.leanback.widget.OnItemViewClickedListener;
import androidx.leanback.widget.OnItemViewSelectedListener;
import androidx.leanback.widget.Presenter;
import androidx.leanback.widget.Row;
import androidx.leanback.widget.RowPresenter;
import androidx.leanback.widget.VerticalGridPresenter;

import com.arellomobile.mvp.presenter.InjectPresenter;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import javax.inject.Inject;

public class MoreContentFragment extends MvpGridFragmentEx implements MoreContentView {

    public static final String TAG = "MoreContentFragment";

    /**
     * Bundle keys that getNewInstance writes and onCreate reads back.
     */
    private static final String TYPE = "type";
    private static final String TITLE = "title";

    /**
     * Filled by App.getAppComponent().inject in onCreate; the click handlers read isLogin() from
     * it to pick between activation, purchase and playback.
     */
    @Inject
    PreferenceHelper preferences;

    /**
     * Set by MoreContentFragment$$PresentersBinder with a new MoreContentPresenter; the click
     * handlers also write its ppv_near_page and ppv_near_offset fields directly.
     */
    @InjectPresenter
    MoreContentPresenter mPresenter;

    /**
     * Only the five setupAdapter methods assign it, one per type 0 to 4, so any other type leaves
     * it null when the view callbacks run.
     */
    private PaginationAdapterV2 mAdapter;
    private BackgroundManagerHelperV1 backgroundManager;
    /**
     * Shared by the selection listeners and setUserVisibleHint; each of them clears every pending
     * message on it before posting backgroundUpdater, so only the newest update survives.
     */
    private Handler handler = new Handler();
    /**
     * The item last selected in the grid, which backgroundUpdater reads when it finally runs.
     */
    private Object vitem = null;

    public static final int FOCUS_AFTER_DESCENDANTS = 0x40000;

    /**
     * List kind from the arguments, 0 to 4, which picks both the setup method in onCreate and the
     * request in loadData.
     */
    private int type;
    private String title;

    /**
     * Built in onCreate and only ever run through handler with a delay.
     */
    private Runnable backgroundUpdater;

    /**
     * The event card last clicked, kept while the activation or payment screen is open so the
     * result handlers and list callbacks can play or buy it afterwards; those paths call
     * ppv_item.getId() without a null check.
     */
    private OnAirSchedule ppv_item;

    /**
     * Each flag lets its list callback move selection to position 0 once, on the first page only;
     * later pages keep the user's place.
     */
    private boolean first_ppv_near = true;
    private boolean first_ppv_record = true;
    private boolean first_reviews = true;
    private boolean first_Highlights = true;
    private boolean first_tvprograms = true;

    /**
     * Last result code from either launcher, 0 when none is pending. Codes 5 and 6 tell the next
     * near or record callback to look up ppv_item, and a callback sets this back to 0 once it has
     * acted on a code.
     */
    private int last_strategy = 0;

    /**
     * Grid position updated on every click and selection, and restored by onResume,
     * setUserVisibleHint and some list callbacks.
     */
    private int last_selection = 0;

    /**
     * Time strings of the last record and near requests, so reloadRecordPPV and reloadNearPPV
     * repeat the same query. last_date_r is set only in loadData, while last_date_n is also set by
     * both near-list Option clicks.
     */
    private String last_date_r = "";
    private String last_date_n = "";

    /**
     * Opens ActivateActivity; its result codes decide whether to reload a list and whether to
     * start playback.
     */
    private ActivityResultLauncher<Intent> resultLauncherActivate;

    /**
     * Opens the VariantProducts purchase screen; its result codes are handled in onCreate.
     */
    private ActivityResultLauncher<Intent> resultLauncherPay;



    /**
     * Arguments go into a Bundle instead of fields because Android restores only the argument
     * Bundle when it recreates a fragment.
     */
    public static MoreContentFragment  getNewInstance(int type, String title){
        MoreContentFragment fragment = new MoreContentFragment();

        Bundle args = new Bundle();
        args.putInt(TYPE, type);
        args.putString(TITLE, title);
        fragment.setArguments(args);

        return fragment;
    }

    /**
     * A new background helper is made on every attach and set to release itself on stop, then
     * cleared so no earlier image shows through.
     */
    public void onAttach(Activity activity){
        super.onAttach(activity);
        backgroundManager = new BackgroundManagerHelperV1(activity);
        backgroundManager.setAutoReleaseOnStop(true);
        backgroundManager.clearBackground();
    }

    /**
     * Only clears the background image; releasing the helper is left to the auto-release set in
     * onAttach.
     */
    public void onDetach(){
        super.onDetach();
        Log.d(TAG,"backgroundManager.release();");
        backgroundManager.clearBackground();
    }

    public void onDestroy(){
        super.onDestroy();
        Log.d(TAG,"onDestroy");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        App.getAppComponent().inject(this);
        super.onCreate(savedInstanceState);

        // getArguments() is used without a null check, so the fragment must come from
        // getNewInstance. A missing type key reads as 0 (the near list), and a missing title reads
        // as null.
        title = getArguments().getString(TITLE);
        type = getArguments().getInt(TYPE);

        Log.d(TAG, "onCreate savedInstanceState = " + savedInstanceState);

        // Runs on handler 100 or 200 ms after a selection or visibility change. It picks an image
        // URL by the selected item's class: a News item's image, a VitrinaItem logo, a PurchasePPV
        // schedule event image or an OnAirSchedule image. It clears the background when that image
        // is absent, and leaves it unchanged for Option, More and other items.
        backgroundUpdater = new Runnable() {
            @Override
            public void run() {

                // The delayed run can come after the fragment has left its activity or before
                // anything was selected, so each of these cases just returns.
                if (getActivity() == null) {
                    return;
                }
                if (vitem == null) {
                    return;
                }

                if (backgroundManager == null){
                    return;
                }

                // Stops a page that is not the visible one from changing the shared screen
                // background.
                if (!getUserVisibleHint()){
                    return;
                }


                Log.d(TAG,"updateBackground");
                if (vitem instanceof News) {
                    if (((News) vitem).getItem().getImage() != null) {
                        backgroundManager.updateBackground(((News) vitem).getItem().getImage().getUrl());
                    } else {
                        backgroundManager.clearBackground();
                    }
                } else if (vitem instanceof VitrinaItem) {
                    if (((VitrinaItem) vitem).getLogo() != null) {
                        backgroundManager.updateBackground(((VitrinaItem) vitem).getLogo().getUrl());
                    } else {
                        backgroundManager.clearBackground();
                    }
                } else if (vitem instanceof PurchasePPV) {
                    PurchasePPV item = (PurchasePPV) vitem;
                    if (item.getScheduleEvent().getImage() != null) {
                        backgroundManager.updateBackground(item.getScheduleEvent().getImage().getUrl());
                    } else {
                        backgroundManager.clearBackground();
                    }
                }
                if (vitem instanceof OnAirSchedule){
                    OnAirSchedule item = (OnAirSchedule) vitem;
                    if (item.getImage() != null) {
                        backgroundManager.updateBackground(item.getImage().getUrl());
                    } else {
                        backgroundManager.clearBackground();
                    }
                }
            }
        };

        // Exactly one setup method runs, and it fixes the grid presenter, the card presenters, the
        // adapter and both listeners for the lifetime of this fragment.
        switch (type) {
            case 0:
                setupAdapterNearPPV();
                break;
            case 1:
                setupAdapterReviews();
                break;
            case 2:
                setupAdapterRecordPPV();
                break;
            case 3:
                setupAdapterHighlights();
                break;
            case 4:
                setupAdapterTVPrograms();
                break;
        }

        //prepare the Launcher for activityResult
        resultLauncherActivate = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(),
                                                                                                       result -> {
                    // Codes 5 and 6 only reload the near or record list; the matching list
                    // callback then sees last_strategy and continues with ppv_item. Codes 3 and 4
                    // reload as well and start playback of ppv_item 100 ms later, without waiting
                    // for the list. Any other code is only stored.
                    last_strategy = result.getResultCode();
                    Log.d(TAG, "resultLauncherActivate = " + last_strategy);
                    switch (result.getResultCode()){
                        case 5:{
                            showProgress();
                            reloadNearPPV();
                        }break;
                        case 3: {
                            showProgress();
                            reloadNearPPV();
                            // Playback is posted on a new Handler, so it runs after this callback
                            // returns, using the ppv_item stored at click time.
                            new Handler().postDelayed(() -> {
                                playback(ppv_item, ppv_item.getId(), null);
                            }, 100);
                        }break;
                        case 6:{
                            showProgress();
                            reloadRecordPPV();
                        }break;
                        case 4:{
                            showProgress();
                            reloadRecordPPV();
                            new Handler().postDelayed(() -> {
                                playback(ppv_item, ppv_item.getId(), null);
                            }, 100);
                        }break;
                    }
                });

        //prepare the Launcher for activityResult
        resultLauncherPay = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(),
                                                                                                     result -> {
                    // Code 8 reloads the near list and plays at once. Code 9 does the same for the
                    // record list, and code 13 only reloads it. Code 14 asks the presenter to
                    // close the flow after 700 ms. 8 and 9 are also the flow values that the near
                    // and record clicks pass to purchasePPV. These reloads do not call
                    // showProgress, unlike those in the activation handler.
                    last_strategy = result.getResultCode();
                    Log.d(TAG, "resultLauncherPay = " + last_strategy);
                    switch (result.getResultCode()){
                        case 8: {
                            reloadNearPPV();
                            playback(ppv_item, ppv_item.getId(), null);
                        }break;
                        case 13: {
                            reloadRecordPPV();
                        }break;
                        case 9: {
                            reloadRecordPPV();
                            playback(ppv_item, ppv_item.getId(), null);
                        }break;
                        case 14:{
                            new Handler().postDelayed(() -> mPresenter.closeFlow(), 700);
                        }break;

                    }
                });
    }

    @Override
    public int getLayoutResourceId() {
        // The layout must contain the ids used below and in focuschange: btnRetry, title, back,
        // rv_grid and grid_frame.
        return R.layout.fragment_rows_all;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The base class inflates the layout; this method then sets the title from the arguments
        // and wires the retry and back buttons.
        View root = super.onCreateView(inflater, container, savedInstanceState);
        Button btnRetry = root.findViewById(R.id.btnRetry);
        TextView tv = root.findViewById(R.id.title);
        tv.setText(title);
        // Retry hides the error panel and reruns the first-page request for the current type.
        // loadData shows progress again itself, so the extra showProgress call changes nothing
        // visible.
        btnRetry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideError();
                showProgress();
                loadData();
            }
        });
        Button back = root.findViewById(R.id.back);
        back.setOnClickListener(v -> close());
        return root;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Log.d(TAG, "onActivityCreated savedInstanceState = " + savedInstanceState);
        // Data loads only once the view exists, because the callbacks write into the adapter and
        // focuschange needs getView() to be non-null.
        loadData();
        focuschange();
    }

    /**
     * Near-event grid with 4 columns and child foreground kept. The selector gives OnAirSchedule
     * items the event card, Option type 3 the empty margin line, any other Option the load-next
     * box, and returns null for everything else; unlike the other lists, it has no presenter for
     * More.
     */
    private void setupAdapterNearPPV(){
        VerticalGridPresenter presenter = new VerticalGridPresenter(4, false);
        presenter.setNumberOfColumns(4);
        presenter.setShadowEnabled(false);
        presenter.setKeepChildForeground(true);
        setGridPresenter(presenter);

        Presenter cardPresenter = new PPVMainV2PresenterSmall();
        Presenter loadNextPresenter = new LoadNextBoxSmallPresenterV1();
        Presenter margin = new EmptyMarginLinePresenter();

        mAdapter = new VideoAdapterV1(getContext(), item -> item instanceof OnAirSchedule ?
                cardPresenter : (item instanceof Option ? (((Option) item).getType() == 3 ? margin : loadNextPresenter ) : null), "");

        setAdapter(mAdapter);

        // For a user who is not logged in, a paid event opens activation with 5, a free event that
        // needs auth opens it with 10, and any other free event plays at once. For a logged-in
        // user, a bought event plays and any other opens the purchase screen with flow 8. The
        // position is saved first so it can be restored on return.
        setOnItemViewClickedListener((itemViewHolder, item, rowViewHolder, row) -> {
            if (item instanceof OnAirSchedule) {
                ppv_item = (OnAirSchedule) item;
                last_selection = getSelectedPosition();
                if (!preferences.isLogin()) {
                    if (!ppv_item.isFree()) {
                        ActivateActivity.startEx(getActivity(), 5, resultLauncherActivate);
                    } else {
                        if (ppv_item.getIs_required_auth()){
                            //required auth
                            ActivateActivity.startEx(getActivity(), 10, resultLauncherActivate);
                        }else{
                            playback(ppv_item, ppv_item.getId(), null);
                        }
                    }
                } else {
                    if (ppv_item.isPpv_purchased()) {
                        playback((OnAirSchedule) item, ((OnAirSchedule) item).getId(), null);
                    } else {
                        purchasePPV(ppv_item, 8);
                    }
                }
            }else if(item instanceof Option && ((Option) item).getType() == 2){
                mAdapter.removeLoadNexCard();
                showProgress();
                long mills = System.currentTimeMillis();
                Date date = new Date(mills);
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm", Locale.getDefault());
                Log.d(TAG,"near time = " + sdf.format(date));
                last_date_n = sdf.format(date);
                mPresenter.getNearPPVNext();
            }else if(item instanceof Option ){
                showProgress();
                long mills = System.currentTimeMillis();
                Date date = new Date(mills);
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm", Locale.getDefault());
                Log.d(TAG,"near time = " + sdf.format(date));
                last_date_n = sdf.format(date);
                // A fresh load starts from the first page, whatever page was shown before.
                mPresenter.ppv_near_page = 0;
                mPresenter.ppv_near_offset = 0;
                mPresenter.getNearPPV(last_date_n);
            }
        });

        // Debounce: each selection drops any pending update and posts a new one 200 ms later. For
        // example, moving across five cards within 200 ms each repaints the background only once,
        // for the last card.
        setOnItemViewSelectedListener((itemViewHolder, item, rowViewHolder, row) -> {
            vitem = item;
            handler.removeCallbacksAndMessages(null);
            handler.postDelayed(backgroundUpdater, 200);
            last_selection = getSelectedPosition();
        });
    }

    /**
     * Record-event grid, built like the near grid but with a More presenter. Clicks use activation
     * code 6 or 11 and purchase flow 9.
     */
    private void setupAdapterRecordPPV(){

        VerticalGridPresenter presenter = new VerticalGridPresenter(4, false);
        presenter.setNumberOfColumns(4);
        presenter.setShadowEnabled(false);
        setGridPresenter(presenter);

        Presenter cardPresenter = new PPVMainV2PresenterSmall();
        Presenter loadNextPresenter = new LoadNextBoxSmallPresenterV1();
        Presenter margin = new EmptyMarginLinePresenter();
        Presenter more = new MorePresenterSmallV3();

        mAdapter = new VideoAdapterV1(getContext(), item -> item instanceof OnAirSchedule ?
                cardPresenter : (item instanceof Option ? (((Option) item).getType() == 3 ? margin : loadNextPresenter ) : (item instanceof More ? more : null)), "");

        setAdapter(mAdapter);

        setOnItemViewClickedListener((itemViewHolder, item, rowViewHolder, row) -> {
            if (item instanceof OnAirSchedule) {
                ppv_item = (OnAirSchedule) item;
                last_selection = getSelectedPosition();
                if (!preferences.isLogin()) {
                    if (!ppv_item.isFree()){
                        ActivateActivity.startEx(getActivity(),6,resultLauncherActivate);
                    } else {
                        if (ppv_item.getIs_required_auth()){
                            //required auth
                            ActivateActivity.startEx(getActivity(), 11, resultLauncherActivate);
                        }else{
                            playback(ppv_item, ppv_item.getId(), null);
                        }
                    }
                } else {
                    if (ppv_item.isPpv_purchased()) {
                        playback((OnAirSchedule) item, ((OnAirSchedule)item).getId(), null);
                    } else {
                        purchasePPV(ppv_item, 9);
                    }
                }
            }else if(item instanceof Option && ((Option) item).getType() == 2){
                mAdapter.removeLoadNexCard();
                showProgress();
                // The presenter keeps the paging state; this only asks for the page after the last
                // one.
                mPresenter.getRecordPPVNext();
            }else if(item instanceof Option){
                // Unlike loadData, this restart does not store its time in last_date_r, so a later
                // reloadRecordPPV repeats the time from loadData.
                showProgress();
                long mills = System.currentTimeMillis();
                Date date = new Date(mills);
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm", Locale.getDefault());
                String text_time = sdf.format(date);
                mPresenter.getRecordPPV(text_time, false);
            }
        });

        setOnItemViewSelectedListener((itemViewHolder, item, rowViewHolder, row) -> {
            vitem = item;
            handler.removeCallbacksAndMessages(null);
            handler.postDelayed(backgroundUpdater, 200);
            last_selection = getSelectedPosition();
        });
    }


    /**
     * Reviews grid: News items use the video review card, and clicking one plays it through
     * PlaybackPPVActivityV2.playVideo by its original id. The load-next box asks for the next
     * page, and any other Option reloads page 1 with the same arguments loadData uses for type 1.
     */
    private void setupAdapterReviews(){
        VerticalGridPresenter presenter = new VerticalGridPresenter(4, false);
        presenter.setNumberOfColumns(4);
        presenter.setShadowEnabled(false);
        setGridPresenter(presenter);
        Presenter cardPresenter = new VideoReviewSmallPresenter();
        Presenter loadNextPresenter = new LoadNextBoxSmallPresenterHL();
        Presenter margin = new EmptyMarginLinePresenter();
        Presenter more = new MorePresenterSmallHL();

        mAdapter = new VideoAdapterV1(getContext(), item -> item instanceof News ?
                cardPresenter : (item instanceof Option ? (((Option) item).getType() == 3 ? margin : loadNextPresenter ) : (item instanceof More ? more : null)), "");

        setAdapter(mAdapter);

        setOnItemViewClickedListener(new OnItemViewClickedListener() {
            @Override
            public void onItemClicked(Presenter.ViewHolder itemViewHolder, Object item, RowPresenter.ViewHolder rowViewHolder, Row row) {
                if (item instanceof News) {
                    last_selection = getSelectedPosition();
                    PlaybackPPVActivityV2.playVideo(getActivity(), ((News) item).getItem().getOriginal_id(),0,null);
                }else if(item instanceof Option && ((Option) item).getType() == 2){
                    mAdapter.removeLoadNexCard();
                    showProgress();
                    mPresenter.getReviewsNext();
                }else if(item instanceof Option){
                    showProgress();
                    mPresenter.getReviews(1,
                            new ArrayList<String>(){{add("video");add("highlight");}},null,null,null,
                            new ArrayList<String>(){{add("review");}},null);
                }
            }
        });

        setOnItemViewSelectedListener(new OnItemViewSelectedListener() {
            @Override
            public void onItemSelected(Presenter.ViewHolder itemViewHolder, Object item, RowPresenter.ViewHolder rowViewHolder, Row row) {
                vitem = item;
                handler.removeCallbacksAndMessages(null);
                handler.postDelayed(backgroundUpdater, 200);
                last_selection = getSelectedPosition();
            }
        });
    }

    /**
     * Highlights grid, built like the reviews grid. Here the Option restart passes null where
     * loadData passes the "best-moments" list, so a retry can ask for a different set than the
     * first load.
     */
    private void setupAdapterHighlights(){
        VerticalGridPresenter presenter = new VerticalGridPresenter(4, false);
        presenter.setNumberOfColumns(4);
        presenter.setShadowEnabled(false);
        setGridPresenter(presenter);

        Presenter cardPresenter = new VideoReviewSmallPresenter();
        Presenter loadNextPresenter = new LoadNextBoxSmallPresenterHL();
        Presenter margin = new EmptyMarginLinePresenter();
        Presenter more = new MorePresenterSmallHL();

        mAdapter = new VideoAdapterV1(getContext(), item -> item instanceof News ?
                cardPresenter : (item instanceof Option ? (((Option) item).getType() == 3 ? margin : loadNextPresenter ) : (item instanceof More ? more : null)), "");

        setAdapter(mAdapter);

        setOnItemViewClickedListener(new OnItemViewClickedListener() {
            @Override
            public void onItemClicked(Presenter.ViewHolder itemViewHolder, Object item, RowPresenter.ViewHolder rowViewHolder, Row row) {
                if (item instanceof News) {
                    last_selection = getSelectedPosition();
                    PlaybackPPVActivityV2.playVideo(getActivity(), ((News) item).getItem().getOriginal_id(),0,null);
                }else if(item instanceof Option && ((Option) item).getType() == 2){
                    mAdapter.removeLoadNexCard();
                    showProgress();
                    mPresenter.getHighlightsNext();
                }else if(item instanceof Option){
                    showProgress();
                    mPresenter.getHighlights(1,
                            new ArrayList<String>(){{add("video");add("highlight");}},null,null,null,
                            null,null);
                }
            }
        });

        setOnItemViewSelectedListener(new OnItemViewSelectedListener() {
            @Override
            public void onItemSelected(Presenter.ViewHolder itemViewHolder, Object item, RowPresenter.ViewHolder rowViewHolder, Row row) {
                vitem = item;
                handler.removeCallbacksAndMessages(null);
                handler.postDelayed(backgroundUpdater, 200);
                last_selection = getSelectedPosition();
            }
        });
    }

    /**
     * TV programmes grid, built like the reviews grid. The Option restart passes null where
     * loadData passes the "video" list, with the same "programs_matchtv" list as loadData.
     */
    private void setupAdapterTVPrograms(){
        VerticalGridPresenter presenter = new VerticalGridPresenter(4, false);
        presenter.setNumberOfColumns(4);
        presenter.setShadowEnabled(false);
        setGridPresenter(presenter);

        Presenter cardPresenter = new VideoReviewSmallPresenter();
        Presenter loadNextPresenter = new LoadNextBoxSmallPresenterHL();
        Presenter margin = new EmptyMarginLinePresenter();
        Presenter more = new MorePresenterSmallHL();

        mAdapter = new VideoAdapterV1(getContext(), item -> item instanceof News ?
                cardPresenter : (item instanceof Option ? (((Option) item).getType() == 3 ? margin : loadNextPresenter ) : (item instanceof More ? more : null)), "");

        setAdapter(mAdapter);

        setOnItemViewClickedListener(new OnItemViewClickedListener() {
            @Override
            public void onItemClicked(Presenter.ViewHolder itemViewHolder, Object item, RowPresenter.ViewHolder rowViewHolder, Row row) {
                if (item instanceof News) {
                    last_selection = getSelectedPosition();
                    PlaybackPPVActivityV2.playVideo(getActivity(), ((News) item).getItem().getOriginal_id(),0,null);
                }else if(item instanceof Option && ((Option) item).getType() == 2){
                    mAdapter.removeLoadNexCard();
                    showProgress();
                    mPresenter.getTVProgramsNext();
                }else if(item instanceof Option){
                    showProgress();
                    mPresenter.getTVPrograms(1, null,null,null,null,new ArrayList<String>(){{add("programs_matchtv");}},null);
                }
            }
        });

        setOnItemViewSelectedListener(new OnItemViewSelectedListener() {
            @Override
            public void onItemSelected(Presenter.ViewHolder itemViewHolder, Object item, RowPresenter.ViewHolder rowViewHolder, Row row) {
                vitem = item;
                handler.removeCallbacksAndMessages(null);
                handler.postDelayed(backgroundUpdater, 200);
                last_selection = getSelectedPosition();

            }
        });
    }

    /**
     * Starts the first-page request for the current type after showing progress; the answer
     * arrives later through the matching MoreContentView callback. Any type outside 0 to 4 leaves
     * progress shown with no request.
     */
    private void loadData(){

        showProgress();
        switch (type){
            case 0:{
                long mills = System.currentTimeMillis();
                Date date = new Date(mills);
                // Current device time to the minute, formatted in the default locale; the same
                // string is logged, stored in last_date_n and sent as the query time.
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm", Locale.getDefault());
                Log.d(TAG,"near time = " + sdf.format(date));
                last_date_n = sdf.format(date);
                // A fresh load starts from the first page, whatever page was shown before.
                mPresenter.ppv_near_page = 0;
                mPresenter.ppv_near_offset = 0;
                mPresenter.getNearPPV(last_date_n);
            }break;
            case 1:{
                mPresenter.getReviews(1,
                        new ArrayList<String>(){{add("video");add("highlight");}},null,null,null,
                        new ArrayList<String>(){{add("review");}},null);
            }break;
            case 2:{
                long mills = System.currentTimeMillis();
                Date date = new Date(mills);
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm", Locale.getDefault());
                String text_time = sdf.format(date);
                last_date_r = text_time;
                mPresenter.getRecordPPV(text_time, false);
            }break;
            case 3:{
                mPresenter.getHighlights(1,
                        new ArrayList<String>(){{add("video");add("highlight");}},null,null,null,
                        new ArrayList<String>(){{add("best-moments");}},null);
            }break;
            case 4:{
                mPresenter.getTVPrograms(1,
                        new ArrayList<String>(){{add("video");}},null,null,null,
                        new ArrayList<String>(){{add("programs_matchtv");}},null);
            }break;
        }
    }

    /**
     * Repeats the last near query as it stands, without resetting the presenter's page or offset,
     * after returning from activation or payment.
     */
    private void reloadNearPPV(){
        mPresenter.getNearPPV(last_date_n);
    }

    /**
     * Repeats the record query with the time saved by loadData, passing true where the first load
     * and the restart pass false.
     */
    private void reloadRecordPPV(){
        mPresenter.getRecordPPV(last_date_r, true);
    }

    @Override
    public void onResume() {
        super.onResume();
        // getView() is used without a null check; onResume runs only after onCreateView has
        // returned a view.
        MoreContentFragment.this.getView().requestFocus();
        Log.d(TAG,"last_selection = " + last_selection);
        // Restoring is posted 100 ms later on a new Handler, so it runs after this resume pass
        // instead of inside it.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                setSelectedPosition(last_selection);
            }
        }, 100);
        Log.d(TAG,"onResume");
    }


    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        Log.d(TAG,"setUserVisibleHint isVisibleToUser = " + isVisibleToUser);
        Log.d(TAG,"setUserVisibleHint last_selection = " + last_selection);
        if (isVisibleToUser){
            handler.removeCallbacksAndMessages(null);
            handler.postDelayed(backgroundUpdater, 100);
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    setSelectedPosition(last_selection);
                }
            }, 100);
        }
    }

    /**
     * Returns true only when an active network exists and reports itself connected; a
     * NullPointerException while asking, for example from a missing service, gives false.
     */
    private boolean isOnline(Context context) {

        boolean connected = false;
        try {
            ConnectivityManager conMgr = (ConnectivityManager) context.getSystemService(Activity.CONNECTIVITY_SERVICE);

            NetworkInfo networkInfo = conMgr.getActiveNetworkInfo();
            if (networkInfo != null && networkInfo.isConnected()) {
                connected = true;
            }
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
        return connected;

    }

    //=================================
    //MoreContentView
    //=================================

    //---------------------------------
    //Video
    //---------------------------------
    public void onLoadData(ArrayList<VitrinaItem> arrayList, boolean isFavorite, boolean end) {
        // Replaces the whole grid with the given page, adding the load-next box only when end is
        // false. A null or empty page clears the grid and shows the empty card with a cleared
        // background.
        mAdapter.removeLoadNexCard();
        if (arrayList!=null && arrayList.size()>0){
            mAdapter.removeEmptyCard();
            mAdapter.clear();
            Log.d(TAG,"onLoadData end = " + end);
            mAdapter.addAllItems(arrayList);
            if (!end){
                mAdapter.showLoadNextCard();
            }
        }else {
            mAdapter.clear();
            if (mAdapter.size()<=0){
                mAdapter.showEmptyCard("Видео не найдены","");
                backgroundManager.clearBackground();
            }
        }
        hideProgress();
    }

    /**
     * Every error callback lands here: the grid is emptied and the error panel is shown, whose
     * retry button calls loadData.
     */
    public void onError(ErrorItem e) {
        mAdapter.clear();
        hideProgress();
        showError("Не удалось загрузить список");
    }

    //---------------------------------
    //Today
    //---------------------------------
    @Override
    public void onLoadTodayPPV(ArrayList<OnAirSchedule> arrayList, boolean end) {
        // Replaces the grid with this page of near events. If last_strategy is 5, it looks for
        // ppv_item by id in the fresh page, so the purchase state read is the server's current
        // one. Selection always returns to position 0 after 100 ms.
        Log.d(TAG,"onLoadTodayPPV 0");
        mAdapter.removeLoadNexCard();
        if (arrayList!=null && arrayList.size()>0){
            mAdapter.removeEmptyCard();
            mAdapter.clear();
            Log.d(TAG,"onLoadData end = " + end);
            mAdapter.addAllItems(arrayList);
            if (!end){
                mAdapter.showLoadNextCard();
            }
            if (last_strategy == 5){
                for (int i = 0; i< arrayList.size(); i++){
                    // Only the fresh copy's purchase flag is read; playback or purchase still uses
                    // the stored ppv_item. If the id is not on this page, nothing starts, but
                    // last_strategy is still reset.
                    if (ppv_item.getId() == arrayList.get(i).getId()){
                        if (arrayList.get(i).isPpv_purchased()){
                            // For example, after activation returns 5 for an event that is now
                            // bought, the player opens 100 ms later; if the event is not bought,
                            // the purchase screen opens instead with flow 8.
                            new Handler().postDelayed(() -> playback(ppv_item, ppv_item.getId(), null), 100);
                        }else {
                            new Handler().postDelayed(() -> {
                                purchasePPV(ppv_item, 8);
                            }, 100);
                        }
                        break;
                    }
                }
                last_strategy=0;
            }
        }else {
            mAdapter.clear();
            if (mAdapter.size()<=0){
                mAdapter.showEmptyCard("Ближайших трансляций нет","");
                backgroundManager.clearBackground();
            }
        }
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                setSelectedPosition(0);
            }
        }, 100);
        hideProgress();
    }

    @Override
    public void onTodayError(ErrorItem e) {
        onError(e);
    }
    //---------------------------------
    //Record
    //---------------------------------
    @Override
    public void onLoadRecordPPV(ArrayList<OnAirSchedule> arrayList, boolean end, int page,  boolean clean) {
        // Adds a page of recorded events, clearing the grid first only when clean is true. Code 6
        // in last_strategy triggers the same lookup as the near list, but with purchase flow 9.
        mAdapter.removeLoadNexCard();
        if (arrayList!=null && arrayList.size()>0){
            mAdapter.removeEmptyCard();
            if (clean){
                mAdapter.clear();
            }
            Log.d(TAG,"onLoadData end = " + end);
            mAdapter.addAllItems(arrayList);
            if (!end){
                mAdapter.showLoadNextCard();
            }

            if (last_strategy == 6){
                for (int i = 0; i< arrayList.size(); i++){
                    if (ppv_item.getId() == arrayList.get(i).getId()){
                        if (arrayList.get(i).isPpv_purchased()){
                            new Handler().postDelayed(() -> playback(ppv_item, ppv_item.getId(), null), 100);
                        }else {
                            new Handler().postDelayed(() -> {
                                purchasePPV(ppv_item, 9);
                            }, 100);
                        }
                        break;
                    }
                }
                // Selection returns to the clicked card after 60 ms. On the very first load, the
                // 100 ms post below then moves it to 0, because the 60 ms post runs first.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        setSelectedPositionFast(last_selection);
                    }
                }, 60);
                last_strategy=0;
            }
        }else {
            // A null or empty page clears the grid whatever clean says, so an empty later page
            // also removes the records already shown.
            mAdapter.clear();
            if (mAdapter.size()<=0){
                mAdapter.showEmptyCard("Трансляций нет","");
                backgroundManager.clearBackground();
            }
        }

        if (first_ppv_record){
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    setSelectedPosition(0);
                }
            }, 100);
            first_ppv_record = false;
        }

        hideProgress();
    }


    @Override
    public void onErrorRecordPPV(ErrorItem e) {
        onError(e);
    }
    //---------------------------------
    //Reviews
    //---------------------------------
    @Override
    public void onLoadReviews(ArrayList<News> arrayList, boolean error, boolean end,  int page) {
        // Appends each non-empty page and always adds the load-next box, whatever end says. An
        // empty page clears the grid only when page is at most 1. For example, an empty page 3
        // keeps the items of pages 1 and 2, and since the box was removed above, paging stops.
        mAdapter.removeLoadNexCard();
        if (arrayList!=null && arrayList.size()>0){
            mAdapter.removeEmptyCard();
            Log.d(TAG,"onLoadData end = " + end);
            mAdapter.addAllItems(arrayList);
            mAdapter.showLoadNextCard();
        }else {
            if (page <= 1){
                mAdapter.clear();
            }
            if (mAdapter.size()<=0){
                mAdapter.showEmptyCard("Обзоров нет","");
                backgroundManager.clearBackground();
            }
        }
        if (first_reviews){
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    setSelectedPosition(0);
                }
            }, 100);
            first_reviews = false;
        }
        hideProgress();
    }

    @Override
    public void onLoadReviewsError(ErrorItem e) {
        onError(e);
    }
    //---------------------------------
    //Highlights
    //---------------------------------

    @Override
    public void onLoadHighlights(ArrayList<News> arrayList, boolean error, boolean end,  int page) {
        // Same paging rules as onLoadReviews, with its own empty text and first-load flag.
        mAdapter.removeLoadNexCard();
        if (arrayList!=null && arrayList.size()>0){
            mAdapter.removeEmptyCard();
            Log.d(TAG,"onLoadData end = " + end);
            mAdapter.addAllItems(arrayList);
            mAdapter.showLoadNextCard();
        }else {
            if (page <= 1){
                mAdapter.clear();
            }
            if (mAdapter.size()<=0){
                mAdapter.showEmptyCard("Моментов нет","");
                backgroundManager.clearBackground();
            }
        }
        if (first_Highlights){
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    setSelectedPosition(0);
                }
            }, 100);
            first_Highlights = false;
        }
        hideProgress();
    }

    @Override
    public void onLoadHighlightsError(ErrorItem e) {
        onError(e);
    }

    @Override
    public void onLoadTVPrograms(ArrayList<News> arrayList, boolean error, boolean end,  int page) {
        // Same paging rules as onLoadReviews, for the TV programmes list, with its own first-load
        // flag.
        mAdapter.removeLoadNexCard();
        if (arrayList!=null && arrayList.size()>0){
            mAdapter.removeEmptyCard();
            Log.d(TAG,"onLoadData end = " + end);
            mAdapter.addAllItems(arrayList);
            mAdapter.showLoadNextCard();
        }else {
            if (page <= 1){
                mAdapter.clear();
            }
            if (mAdapter.size()<=0){
                mAdapter.showEmptyCard("Передач нет","");
                backgroundManager.clearBackground();
            }
        }
        if (first_tvprograms){
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    setSelectedPosition(0);
                }
            }, 100);
            first_tvprograms = false;
        }
        hideProgress();
    }

    @Override
    public void onLoadTVProgramsError(ErrorItem errorItem) {
        onError(errorItem);
    }

    @Override
    public void onLoadTodayPPV(ArrayList<OnAirSchedule> arrayList, boolean end, int page) {
        Log.d(TAG,"onLoadTodayPPV 1");
        mAdapter.removeLoadNexCard();
        if (arrayList!=null && arrayList.size()>0){
            mAdapter.removeEmptyCard();
            Log.d(TAG,"onLoadData end = " + end);
            mAdapter.addAllItems(arrayList);
            if (!end){
                mAdapter.showLoadNextCard();
            }

            if (last_strategy == 5){
                for (int i = 0; i< arrayList.size(); i++){
                    if (ppv_item.getId() == arrayList.get(i).getId()){
                        if (arrayList.get(i).isPpv_purchased()){
                            new Handler().postDelayed(() -> playback(ppv_item, ppv_item.getId(), null), 120);
                        }else {
                            new Handler().postDelayed(() -> {
                                purchasePPV(ppv_item, 8);
                            }, 120);
                        }
                        break;
                    }
                }
                // last_strategy is reset before the check for 9 below, so a single call never acts
                // on both codes.
                last_strategy=0;
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        setSelectedPosition(last_selection);
                    }
                }, 100);
            }
            // Code 9 comes from the payment screen; here it only restores the saved position.
            if (last_strategy == 9){
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        setSelectedPosition(last_selection);
                    }
                }, 100);
                last_strategy=0;
            }
        }else {
            mAdapter.clear();
            if (mAdapter.size()<=0){
                mAdapter.showEmptyCard("Ближайших трансляций нет","");
                backgroundManager.clearBackground();
            }
        }
        // On the very first page, the 100 ms post to position 0 also overrides any restore posted
        // above.
        if (first_ppv_near){
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    setSelectedPosition(0);
                }
            }, 100);
            first_ppv_near = false;
        }
        hideProgress();
    }

    /**
     * Parses the start and finish times, and takes server time from the item when present,
     * otherwise from the device clock. The description is title and PG text, or title, a newline,
     * subtitle and PG text when a subtitle exists; for example, an empty subtitle with title A and
     * PG text 16+ gives "A 16+". Every call in this class passes a null launcher, so playPPV is
     * the branch taken.
     */
    private void playback(OnAirSchedule ppv_item, long id, ActivityResultLauncher<Intent> launcher){
        if (ppv_item == null){
            Toast.makeText(getActivity(), "Не удалось воспроизвести видео", Toast.LENGTH_LONG).show();
            return;
        }

        long current = System.currentTimeMillis();
        long server = current;
        if (ppv_item.getServer_time() != null){
            server = DateUtilsEx.getCorrectDateInMillis(ppv_item.getServer_time());
        }
        long start = DateUtilsEx.getCorrectDateInMillis(ppv_item.getDt_start());
        long finish = DateUtilsEx.getCorrectDateInMillis(ppv_item.getDt_finish());
        long cdn = Calendar.getInstance().getTimeInMillis();
        String description = TextUtils.isEmpty(ppv_item.getSubtitle()) ? ppv_item.getTitle() + " " +ppv_item.getPgText() :  ppv_item.getTitle() + "\n" + ppv_item.getSubtitle()  + " " +
                ppv_item.getPgText();

        if (launcher == null) {
            PlaybackPPVActivityV2.playPPV(getActivity(), id, (ppv_item.getChannel() != null ? ppv_item.getChannel().getTitle() : ""),description, start, finish, server);
        }else {
            PlaybackPPVActivityV2.playPPV1(getActivity(), id, (ppv_item.getChannel() != null ? ppv_item.getChannel().getTitle() : ""),description, start, finish, server,0, launcher);
        }
    }


    private void purchasePPV(OnAirSchedule ppv_item, int flow){
        Log.d(TAG,"item.getPpv_offer() = " + ppv_item.getPpv_offer());
        Log.d(TAG,"item.getProducts() = " + ppv_item.getProducts());
        // A purchase needs at least one of offer, ppv_offer or a product list; with none of them,
        // the screen is not opened.
        if (ppv_item.getOffer() == null && ppv_item.getPpv_offer() == null && ppv_item.getProducts() == null) {
            Toast.makeText(getActivity(), "Не удалось инициировать покупку", Toast.LENGTH_SHORT).show();
            return;
        }

        ppv_item.getSubscription();
        ArrayList<ProductSubscribe> products = ppv_item.getProducts();
        ArrayList<Integer> subscriptions = new ArrayList<>();
        // The ids of all offered products are sent on, so the purchase screen can offer them as
        // choices.
        if (products != null && !products.isEmpty()) {
            for (int i=0; i<products.size(); i++){
                subscriptions.add(products.get(i).getId());
            }
        }

        int sub_id = -1;
        int price = -1;
        String shortDescription = "";
        int product_id = -1;
        // When both offers exist, the offer block below runs second and overwrites these values.
        // Note that sub_id comes from get_id() here but from getId() there.
        if (ppv_item.getPpv_offer() != null) {
            sub_id = ppv_item.get_id();
            price = ppv_item.getPpv_offer().getAmount();
            shortDescription = ppv_item.getPpv_offer().getName();
            product_id = ppv_item.getPpv_offer().getId();
        }

        if (ppv_item.getOffer() != null){
            sub_id = ppv_item.getId();
            price = ppv_item.getOffer().getAmount();
            shortDescription = ppv_item.getOffer().getName();
            product_id = ppv_item.getOffer().getId();
        }

        String image = "";
        if (ppv_item != null && ppv_item.getImage() != null && !TextUtils.isEmpty(ppv_item.getImage().getUrl())){
            image = ppv_item.getImage().getUrl();
        }

        long current = System.currentTimeMillis();
        long server = current;
        if (ppv_item.getServer_time() != null){
            server = DateUtilsEx.getCorrectDateInMillis(ppv_item.getServer_time());
        }
        long start = DateUtilsEx.getCorrectDateInMillis(ppv_item.getDt_start());
        // Compares the event start with server time. For example, a start ten minutes after server
        // time gives true, and an event already running gives false.
        boolean future = start - server > 0;
        Log.d(TAG,"future = " + future);

        // The result comes back to resultLauncherPay; flow is 8 from the near grid and 9 from the
        // record grid.
        VariantProducts.startPPV(getActivity(), resultLauncherPay, subscriptions,
                sub_id, product_id, price, shortDescription, image, future, flow);
    }

    //close
    public void close(){
        // Removal allows state loss, so it also works after onSaveInstanceState. The parent is
        // then told through the "close_more" fragment result, whose Bundle holds "result" under
        // "bundleKey".
        getParentFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
        Bundle result = new Bundle();
        result.putString("bundleKey", "result");
        getParentFragmentManager().setFragmentResult("close_more", result);

    }

    /**
     * Does nothing when the view is missing. Otherwise, focus leaving the grid frame upwards goes
     * to the back button, and downwards goes to the grid with selection reset to 0. Returning null
     * for any other direction leaves focus search to BrowseFrameLayout's default.
     */
    public void focuschange(){
        if (getView() != null) {
            View btnBack = getView().findViewById(R.id.back);
            View gridview = getView().findViewById(R.id.rv_grid);

            BrowseFrameLayout browseFrameLayout = getView().findViewById(R.id.grid_frame);
            browseFrameLayout.setOnFocusSearchListener((focused, direction) -> {
                Log.d(TAG, " setOnFocusSearchListener =" + direction);

                Log.d(TAG, "View.FOCUS_UP = " + (direction == View.FOCUS_UP));
                Log.d(TAG, "View.FOCUS_DOWN = " + (direction == View.FOCUS_DOWN));
                if (direction == View.FOCUS_UP) {
                    return btnBack;
                }else if (direction == View.FOCUS_DOWN){
                    setSelectedPosition(0);
                    return gridview;
                }
                return null;
            });
        }
    }


}
