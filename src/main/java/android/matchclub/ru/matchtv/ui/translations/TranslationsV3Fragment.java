/*
 * Shows a two-pane TV grid of pay-per-view broadcasts: a one-column menu with three tabs (today,
 * all, purchased) and a one-column card list that TVProgramsRowsFragmentPresenter fills through
 * the onLoad callbacks. Selecting a tab stores its index in menuItem and, after a short debounce,
 * asks the presenter for that tab's data. Results get date headers before they reach the adapter,
 * and the all tab pages in more results through the next flag, cache and lastSchedule. Clicking an
 * unbought broadcast opens a product chooser, and PurchasePresenter callbacks carry the payment
 * on, poll its status and end in PaymentResultActivity. The activity-result launchers registered
 * in onCreate bring results back, switch to the purchased tab, reload it and may play the stored
 * schedule.
 */
package android.matchclub.ru.matchtv.ui.translations;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.matchclub.ru.matchtv.App;
import android.matchclub.ru.matchtv.R;
import android.matchclub.ru.matchtv.adapters.Option;
import android.matchclub.ru.matchtv.adapters.PaginationAdapterV2;
import android.matchclub.ru.matchtv.adapters.VideoAdapterV1;
import android.matchclub.ru.matchtv.moxy.Mvp2GridFragment;
import android.matchclub.ru.matchtv.mvp.purchase.PurchasePresenter;
import android.matchclub.ru.matchtv.mvp.purchase.PurchaseView;
import android.matchclub.ru.matchtv.preferences.PreferenceHelper;
import android.matchclub.ru.matchtv.rest.model.BaseObject;
import android.matchclub.ru.matchtv.rest.model.ChannelInfo;
import android.matchclub.ru.matchtv.rest.model.ErrorItem;
import android.matchclub.ru.matchtv.rest.model.Menu;
import android.matchclub.ru.matchtv.rest.model.Offer;
import android.matchclub.ru.matchtv.rest.model.OnAirSchedule;
import android.matchclub.ru.matchtv.rest.model.ProductOffer;
import android.matchclub.ru.matchtv.rest.model.ProductOfferResult;
import android.matchclub.ru.matchtv.rest.model.ProductSubscribe;
import android.matchclub.ru.matchtv.rest.model.TimeHeader;
import android.matchclub.ru.matchtv.rest.model.billing.Transaction;
import android.matchclub.ru.matchtv.rest.model.billing.TransactionFinishResponse;
import android.matchclub.ru.matchtv.rest.model.ppv.PurchasePPV;
import android.matchclub.ru.matchtv.rest.model.products.ProductsAdditionalOptionResponse;
import android.matchclub.ru.matchtv.rest.model.products.ProductsListResponse;
import android.matchclub.ru.matchtv.rest.model.search.Category;
import android.matchclub.ru.matchtv.rest.model.yookassa.YookassaInitResponse;
import android.matchclub.ru.matchtv.ui.activate.ActivateActivity;
import android.matchclub.ru.matchtv.ui.cards.presenters.MenuV1Presenter;
import android.matchclub.ru.matchtv.ui.cards.presenters.base.EmptyMarginLinePresenter;
import android.matchclub.ru.matchtv.ui.cards.presenters.base.LoadNextLinePresenter;
import android.matchclub.ru.matchtv.ui.cards.presenters.base.HeaderV2Presenter;
import android.matchclub.ru.matchtv.ui.cards.presenters.ppv.PpvPurchasedExPresenter;
import android.matchclub.ru.matchtv.ui.cards.presenters.ppv.TVProgramV1Presenter;
import android.matchclub.ru.matchtv.ui.playerV2.player_ppv.PlaybackPPVActivityV2;
import android.matchclub.ru.matchtv.ui.rows.tvprograms.TVProgramsRowsFragmentPresenter;
import android.matchclub.ru.matchtv.ui.rows.tvprograms.TVProgramsRowsFragmentView;
import android.matchclub.ru.matchtv.ui.spinnerFragment.SpinnerFragment;
import android.matchclub.ru.matchtv.ui.variant_purchase.VariantProducts;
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

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.fragment.app.FragmentResultListener;
import androidx.leanback.widget.ArrayObjectAdapter;
import androidx.leanback.widget.OnItemViewClickedListener;
import androidx.leanback.widget.OnItemViewSelectedListener;
import androidx.leanback.widget.Presenter;
import androidx.leanback.widget.Row;
import androidx.leanback.widget.RowPresenter;
import androidx.leanback.widget.VerticalGridPresenter;

import com.arellomobile.mvp.presenter.InjectPresenter;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Currency;
import java.util.HashSet;
import java.util.Set;

import javax.inject.Inject;

import ru.evtatia.sdk.kassa.payments.Checkout;
import ru.evtatia.sdk.kassa.payments.TokenizationResult;
import ru.evtatia.sdk.kassa.payments.checkoutParameters.Amount;
import ru.evtatia.sdk.kassa.payments.checkoutParameters.GooglePayParameters;
import ru.evtatia.sdk.kassa.payments.checkoutParameters.PaymentMethodType;
import ru.evtatia.sdk.kassa.payments.checkoutParameters.PaymentParameters;
import ru.evtatia.sdk.kassa.payments.checkoutParameters.SavePaymentMethod;

public class TranslationsV3Fragment extends Mvp2GridFragment implements TVProgramsRowsFragmentView, PurchaseView {

    public static final String TAG = "TranslationsV3Fragment";

    /**
     * One column for both the menu grid and the content grid, so each menu entry and each card
     * fills a full row.
     */
    private static final int COLUMNS = 1;

    private ArrayObjectAdapter mMenuAdapter;

    /**
     * Declared as PaginationAdapterV2 but built as a VideoAdapterV1 in setupAdapter. It also
     * supplies the empty card and the load-next card used by the load callbacks.
     */
    private PaginationAdapterV2 adapter;

    private BackgroundManagerHelperV1 backgroundManager;

    /**
     * Both runnables are created in onCreate and are only posted through menuHandler and
     * itemHandler, which drop any pending post first, so quick scrolling runs only the last
     * selection.
     */
    private Runnable menuRunnable;
    private Runnable itemRunnable;

    public static TranslationsV3Fragment getNewInstance() {
        // An empty arguments bundle is attached, and nothing in this class reads it.
        TranslationsV3Fragment f = new TranslationsV3Fragment();
        Bundle args = new Bundle();
        f.setArguments(args);
        return f;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Created on attach, before onCreate, because itemRunnable and the load and error
        // callbacks call it. onDetach releases it.
        backgroundManager = new BackgroundManagerHelperV1(activity);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        Log.d(TAG, "onDetach");
        backgroundManager.release();
    }

    @Inject
    PreferenceHelper preferences;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Injection runs before super.onCreate, so preferences is already set by the time any
        // later step or callback in this fragment reads it.
        App.getAppComponent().inject(this);
        super.onCreate(savedInstanceState);

        Log.d(TAG, "onCreate savedInstanceState = " + savedInstanceState);

        // Runs 250 ms after the last menu selection. It marks the menu checked, copies its obj (0
        // today, 1 all, 2 purchased) into menuItem and requests that tab. On the all tab, a
        // non-empty cache means extra pages were loaded before, so getAllPPVpage is called instead
        // of a fresh getAllPPV.
        menuRunnable = new Runnable() {
            @Override
            public void run() {
                if (selectedMenu == null) return;
                selectedMenu.setChecked(true);
                menuItem = (Integer) selectedMenu.getObj();
                showProgress();
                hideError();
                hideAuthError();

                switch (menuItem) {
                    case 0:
                        mPresenter.getTodayPPV();
                        break;
                    case 1:
                        if(cache.size() > 0) {
                            mPresenter.getAllPPVpage();
                        }else {
                            mPresenter.getAllPPV();
                        }
                        break;
                    case 2:
                        mPresenter.getMyPPV();
                        break;
                }

            }
        };

        // Sets the background 200 ms after a card selection. A broadcast uses its own image and a
        // purchase uses its schedule event's image. A missing image or URL, a null objItem or any
        // other type clears the background.
        itemRunnable = new Runnable() {
            @Override
            public void run() {
                // Skips the work once the fragment is detached or before the background helper
                // exists.
                if (getActivity() == null || backgroundManager == null) return;
                if (objItem == null) {
                    backgroundManager.clearBackground();
                } else {
                    if (objItem instanceof OnAirSchedule) {
                        if (((OnAirSchedule) objItem).getImage() == null || ((OnAirSchedule) objItem).getImage().getUrl() == null) {
                            backgroundManager.clearBackground();
                        } else {
                            backgroundManager.updateBackground(((OnAirSchedule) objItem).getImage().getUrl());
                        }
                    } else if (objItem instanceof PurchasePPV) {
                        if (((PurchasePPV) objItem).getScheduleEvent().getImage() == null || ((PurchasePPV) objItem).getScheduleEvent().getImage().getUrl() == null) {
                            backgroundManager.clearBackground();
                        } else {
                            backgroundManager.updateBackground(((PurchasePPV) objItem).getScheduleEvent().getImage().getUrl());
                        }
                    } else {
                        backgroundManager.clearBackground();
                    }
                }
            }
        };

        setupMenuAdapter();
        setupAdapter();

        // Listens on the parent fragment manager under PRequestKey. The result play stops the
        // spinner, reloads the purchased tab, plays the stored schedule and selects the purchased
        // menu 200 ms later. The result retry restarts tokenization with the stored offer.
        getParentFragmentManager().setFragmentResultListener("PRequestKey", this, new FragmentResultListener() {
            @Override
            public void onFragmentResult(String requestKey, Bundle result) {
                String res = result.getString("result");
                Log.d(TAG, "result = " + res);

                switch (res){
                    case "play":
                        stopProcess();
                        mPresenter.getMyPPV();
                        // schedule is the broadcast chosen in the card click handler. Passing
                        // playbackLauncher brings the player's result back to reload the purchased
                        // tab.
                        playback(schedule, schedule.getId(), playbackLauncher);
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                setSelectedMenuPositionEx(2);
                            }
                        }, 200);
                        break;
                    case "retry":
                        purchasePPV(offer);
                        break;
                }
            }
        });

        // Receives the screen opened by showResultFragment. Code 1 stops the spinner and selects
        // the purchased tab at 200 ms, then at 300 ms reloads it and plays schedule. Code 2
        // retries payment with the stored offer. Code 3 selects the purchased tab at 200 ms and
        // again at 300 ms and reloads it, with no playback. Other codes do nothing.
        paymentResultLauncher = registerForActivityResult(
                new ActivityResultContracts.StartActivityForResult(),
                new ActivityResultCallback<ActivityResult>() {
                    @Override
                    public void onActivityResult(ActivityResult result) {
                        if (result.getResultCode() == 1) {
                            // The 200 ms post runs before the 300 ms post, so the tab switch and
                            // the first reload come before playback starts.
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    stopProcess();
                                    setSelectedMenuPositionEx(2);
                                    mPresenter.getMyPPV();
                                }
                            }, 200);
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    mPresenter.getMyPPV();
                                    playback(schedule, schedule.getId(), playbackLauncher);
                                }
                            }, 300);
                        }
                        if (result.getResultCode() == 2) {
                            purchasePPV(offer);
                        }

                        if (result.getResultCode() == 3) {
                            stopProcess();
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    setSelectedMenuPositionEx(2);
                                }
                            }, 200);
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    setSelectedMenuPositionEx(2);
                                    mPresenter.getMyPPV();
                                }
                            }, 300);

                        }
                    }

                });

        // Result of playing a purchased item. Code 4, when result data is present, reopens the
        // product chooser for the stored schedule through purchase. Other codes, or null data, do
        // nothing.
        ppvPlaybackLauncher = registerForActivityResult(
                new ActivityResultContracts.StartActivityForResult(),
                new ActivityResultCallback<ActivityResult>() {
                    @Override
                    public void onActivityResult(ActivityResult result) {
                        if (result.getData() != null) {
                            Log.d(TAG, "result.getResultCode() = " + result.getResultCode());
                            if (result.getResultCode() == 4) {
                                purchase(schedule, 0);
                            }
                        }
                    }
                });

        // Any result from playback, whatever its code, returns to the purchased tab and reloads it
        // 100 ms later.
        playbackLauncher = registerForActivityResult(
                new ActivityResultContracts.StartActivityForResult(),
                new ActivityResultCallback<ActivityResult>() {
                    @Override
                    public void onActivityResult(ActivityResult result) {
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                stopProcess();
                                setSelectedMenuPositionEx(2);
                                mPresenter.getMyPPV();
                            }
                        }, 100);
                    }
                });

        // Result of the product chooser opened by purchase. The result extra play returns to the
        // purchased tab, reloads it and plays schedule. The extra close only returns and reloads.
        // Both run 100 ms later, after the spinner is stopped. Without result data only the
        // spinner is stopped.
        variantLauncher = registerForActivityResult(
                new ActivityResultContracts.StartActivityForResult(),
                new ActivityResultCallback<ActivityResult>() {
                    @Override
                    public void onActivityResult(ActivityResult result) {
                        stopProcess();
                        if (result.getData() != null) {
                            Log.d(TAG, "result.getResultCode() = " + result.getResultCode());
                            String res = result.getData().getStringExtra("result");
                            Log.d(TAG, "result.getResultCode()  res = " + res);
                            stopProcess();
                            switch (res) {
                                case "play":
                                    new Handler().postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            setSelectedMenuPositionEx(2);
                                            mPresenter.getMyPPV();
                                            playback(schedule, schedule.getId(), playbackLauncher);
                                        }
                                    }, 100);
                                    break;
                                case "close":
                                    new Handler().postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            setSelectedMenuPositionEx(2);
                                            mPresenter.getMyPPV();
                                        }
                                    }, 100);
                                    break;
                            }
                        }
                    }

                });


    }

    /**
     * Built when the fragment is constructed, on the creating thread's looper. menuHandler
     * debounces menu selection and itemHandler debounces background updates.
     */
    private Handler menuHandler = new Handler();

    private Handler itemHandler = new Handler();

    /**
     * Current tab index, copied from the selected Menu's obj: 0 today, 1 all, 2 purchased. Every
     * reload switch keys on it, and a value outside 0..2 requests nothing.
     */
    private Integer menuItem = 0;

    private int type = 0;

    /**
     * selectedMenu is the entry that was last selected, and objItem is the card whose image
     * itemRunnable shows.
     */
    private Menu selectedMenu = null;
    private Object objItem = null;

    private boolean errorMenu = false;
    private boolean errorData = false;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Retry always restarts the current tab from its first page with getAllPPV, whereas
        // menuRunnable may resume paging when cache holds pages.
        getBtnRetry().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hideError();
                hideAuthError();
                showProgress();

                switch (menuItem) {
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
            public void onClick(View view) {
                hideError();
                // The login button on the auth error opens activation. The list reloads later
                // through onInit or a menu change.
                ActivateActivity.start1(getActivity());
            }
        });

    }

    @Override
    public void onInit() {
        Log.d(TAG, "onInit");
        hideProgress();
        hideError();
        hideAuthError();

        switch (menuItem) {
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
    public void onError(ErrorItem item) {
        // Only shows the message. The list and the progress state are left as they are.
        if (item != null) {
            Toast.makeText(getActivity(), item.getMessage(), Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onError403(ErrorItem item) {
        // A 403 answer empties the list and replaces progress and the plain error with the auth
        // error, whose button opens activation. The background is also cleared.
        adapter.clear();
        hideProgress();
        hideError();
        showAuthError("");
        backgroundManager.clearBackground();
    }

    /**
     * Builds the left menu. Each Menu carries its tab index as obj, and menuRunnable reads that
     * value into menuItem.
     */
    private void setupMenuAdapter() {
        // left menu
        VerticalGridPresenter vgpMenu = new VerticalGridPresenter(0, false);
        vgpMenu.setNumberOfColumns(COLUMNS);
        vgpMenu.setShadowEnabled(false);
        vgpMenu.setKeepChildForeground(true);
        setMenuGridPresenter(vgpMenu);
        // header row
        MenuV1Presenter menuCardPresenter = new MenuV1Presenter();
        mMenuAdapter = new ArrayObjectAdapter(menuCardPresenter);
        mMenuAdapter.add(new Menu(getContext().getString(R.string.translation_today), 0, false));
        mMenuAdapter.add(new Menu(getContext().getString(R.string.translation_all), 1, false));
        mMenuAdapter.add(new Menu(getContext().getString(R.string.translation_purchased), 2, false));

        setMenuAdapter(mMenuAdapter);
        setMenuOnItemViewClickedListener(new OnItemViewClickedListener() {
            @Override
            public void onItemClicked(Presenter.ViewHolder obj, Object item, RowPresenter.ViewHolder rowViewHolder, Row row) {
            }
        });
        // Selecting the entry that is already selected does nothing. Otherwise the old entry is
        // unchecked, the new one is stored, and any pending menuRunnable is dropped before a new
        // one is posted 250 ms later, so only the entry reached last while scrolling loads data.
        setMenuOnItemViewSelectedListener(new OnItemViewSelectedListener() {
            @Override
            public void onItemSelected(Presenter.ViewHolder viewHolder, Object item, RowPresenter.ViewHolder row2,
                                       Row row) {
                final Menu menu = (Menu) item;
                if (selectedMenu != null) {
                    // check menu
                    if (menu.equals(selectedMenu)) return;
                    selectedMenu.setChecked(false);
                }
                selectedMenu = menu;
                menuHandler.removeCallbacksAndMessages(null);
                menuHandler.postDelayed(menuRunnable, 250);
            }
        });

        // Starts on the first entry, the today tab.
        setSelectedMenuPositionEx(0);

    }

    private void setupAdapter() {
        // Content grid with one column, its cards chosen by item type through the presenter
        // selector below.
        VerticalGridPresenter gridPresenter = new VerticalGridPresenter(4, false);
        gridPresenter.setNumberOfColumns(COLUMNS);
        gridPresenter.setShadowEnabled(false);
        gridPresenter.setKeepChildForeground(true);

        setGridPresenter(gridPresenter);

        TVProgramV1Presenter cardPresenter = new TVProgramV1Presenter();
        PpvPurchasedExPresenter cardPresenterEx = new PpvPurchasedExPresenter();
        LoadNextLinePresenter cardNextPresenter = new LoadNextLinePresenter();
        EmptyMarginLinePresenter cardPaddingPresenter = new EmptyMarginLinePresenter();

        HeaderV2Presenter cardHeaderPresenter = new HeaderV2Presenter();

        // Option type 3 is a padding line; other Options are the load-next or retry line.
        // Broadcasts and purchases each have their own card, the date headers theirs, and any
        // other type falls back to the purchased card.
        adapter = new VideoAdapterV1(getContext(), item -> {
            if (item instanceof TimeHeader) {
                return cardHeaderPresenter;
            }
            if (item instanceof Option) {
                if (((Option) item).getType() == 3) {
                    return cardPaddingPresenter;
                }
                return cardNextPresenter;
            }
            if (item instanceof OnAirSchedule) {
                return cardPresenter;
            }
            if (item instanceof PurchasePPV) {
                return cardPresenterEx;
            }
            return cardPresenterEx;
        }, "");

        setAdapter(adapter);

        // Card clicks. Option cards of type 0 or 1 reload the current tab, and type 2 loads the
        // next page only on the all tab. A broadcast plays if it is already bought and otherwise
        // starts a purchase. A purchase plays its event.
        setOnItemViewClickedListener(new OnItemViewClickedListener() {
            @Override
            public void onItemClicked(Presenter.ViewHolder viewHolder, Object item, RowPresenter.ViewHolder rowViewHolder, Row row) {

                Log.d(TAG, "item =  " + item);

                if (item instanceof Option) {
                    Option option = (Option) item;
                    switch (option.getType()) {
                        case 0:
                        case 1:
                            switch (menuItem) {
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
                            break;
                        case 2:
                            // load the next page of all translations
                            if (menuItem == 1) {
                                // next tells onLoadAllPPV to append this page instead of replacing
                                // the list.
                                next = true;
                                showProgress();
                                mPresenter.getNext();
                            }
                            break;
                    }
                } else if (item instanceof OnAirSchedule) {
                    OnAirSchedule program = (OnAirSchedule) item;
                    if (program.isPpv_purchased()) {
                        // A bought broadcast plays with no launcher, so nothing runs when playback
                        // returns.
                        playback(program, program.getId(), null);
                    } else {
                        // schedule and offer are stored because the launchers and payment
                        // callbacks that run later read them. purchaseProcess marks a purchase as
                        // started.
                        schedule = program;
                        purchaseProcess = true;
                        if (preferences.isLogin()) {
                            Offer offer = schedule.getPpv_offer();
                            // ppv carries the broadcast's _id, which onActivityResult sends to
                            // transactionInit after tokenization.
                            ppv = new Transaction.PPVInfo();
                            ppv.id = schedule.get_id();
                            TranslationsV3Fragment.this.offer = offer;

                            TranslationsV3Fragment.this.purchase(schedule, 0);
                        } else {
                            // Without login, activation opens instead, and schedule stays set from
                            // the line above.
                            ActivateActivity.start1(getActivity());
                        }
                    }
                } else if (item instanceof PurchasePPV) {
                    PurchasePPV ppv = (PurchasePPV) item;
                    // The purchase's ppv id is the media id, and ppvPlaybackLauncher lets a code 4
                    // result reopen purchase for the stored schedule.
                    playback(ppv.getScheduleEvent(), ppv.getPpv().getId(), ppvPlaybackLauncher);
                }
            }
        });
        setOnItemViewSelectedListener(new OnItemViewSelectedListener() {
            @Override
            public void onItemSelected(Presenter.ViewHolder viewHolder, Object item, RowPresenter.ViewHolder rowViewHolder, Row row) {

                // Only broadcasts and purchases update the background. Headers and option cards
                // leave objItem unchanged.
                if (item instanceof OnAirSchedule || item instanceof PurchasePPV) {
                    objItem = item;
                    itemHandler.removeCallbacksAndMessages(null);
                    itemHandler.postDelayed(itemRunnable, 200);
                }
            }
        });

        purchase = false;

    }

    @Override
    public void onResume() {
        super.onResume();
        // Tells the presenter the fragment is in front. onPause clears the flag.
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
        // When the page becomes visible, the item at index 1 (not 0) is taken for the background,
        // or null when the adapter holds one item or none. itemRunnable clears the background for
        // null or for any type other than broadcast or purchase.
        if (isVisibleToUser) {
            if (adapter.size() > 1) {
                objItem = adapter.get(1);
            } else {
                objItem = null;
            }
            itemHandler.removeCallbacksAndMessages(null);
            itemHandler.postDelayed(itemRunnable, 200);
        }
    }

    /**
     * Returns false when there is no active network, or when a null system service raises
     * NullPointerException.
     */
    private boolean isOnline(Context con) {
        try {
            ConnectivityManager cm = (ConnectivityManager) con.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo netInfo = cm.getActiveNetworkInfo();
            return netInfo != null && netInfo.isConnected();
        } catch (NullPointerException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Opens the PPV player for a broadcast. Guests are sent to activation if the broadcast
     * requires auth. Times are converted with DateUtilsEx, and server time falls back to the
     * device clock when it is missing. With a launcher, the player starts through playPPV1 so its
     * result comes back; without one, it starts through playPPV.
     */
    private void playback(OnAirSchedule program, long mediaId, ActivityResultLauncher<Intent> resultLauncher) {
        if (program == null) {
            Toast.makeText(getActivity(), "Не удалось воспроизвести видео", Toast.LENGTH_LONG).show();
            return;
        }

        if (!preferences.isLogin() && program.getIs_required_auth()) {
            ActivateActivity.start1(getActivity());
            return;
        }

        long time = System.currentTimeMillis();
        long serverTime;
        if (program.getServer_time() != null) {
            serverTime = DateUtilsEx.getCorrectDateInMillis(program.getServer_time());
        } else {
            serverTime = time;
        }

        long start = DateUtilsEx.getCorrectDateInMillis(program.getDt_start());
        long finish = DateUtilsEx.getCorrectDateInMillis(program.getDt_finish());
        Calendar c = Calendar.getInstance();
        long stop = c.getTimeInMillis();

        // With no subtitle this gives title, a space and the PG text, such as "Final 12+". With a
        // subtitle it gives the title, a line break, then subtitle, a space and the PG text.
        String description = TextUtils.isEmpty(program.getSubtitle()) ? program.getTitle() + " " + program.getPgText() : program.getTitle() + "\n" + program.getSubtitle() + " " + program.getPgText();

        // Used when the broadcast has no channel, so the player gets an empty channel title.
        String channelName = "";

        if (resultLauncher == null) {
            PlaybackPPVActivityV2.playPPV(getActivity(), mediaId, program.getChannel() != null ? program.getChannel().getTitle() : channelName, description, start, finish, serverTime);
        } else {
            PlaybackPPVActivityV2.playPPV1(getActivity(), mediaId, program.getChannel() != null ? program.getChannel().getTitle() : channelName, description, start, finish, serverTime, 0, resultLauncher);
        }

    }

    /**
     * Request codes for the onActivityResult path: 1 for tokenization and 2 for payment
     * confirmation.
     */
    private final int REQUEST_CODE_TOKENIZE = 1;
    private final int REQUEST_CODE_CONFIRM = 2;

    private ActivityResultLauncher<Intent> paymentResultLauncher;

    private ActivityResultLauncher<Intent> variantLauncher;

    private ActivityResultLauncher<Intent> playbackLauncher;

    private ActivityResultLauncher<Intent> ppvPlaybackLauncher;

    /**
     * Opens the product chooser for a broadcast. The ids of all offered subscription products go
     * into packages. If the broadcast has a PPV offer, its _id, offer id, amount and name are
     * passed too; otherwise these stay -1, -1, -1 and empty. The image URL is passed when present.
     * The result returns to variantLauncher.
     */
    private void purchase(OnAirSchedule item, int position) {
        Log.d(TAG, "item.getPpv_offer() = " + item.getPpv_offer());
        Log.d(TAG, "item.getProducts() = " + item.getProducts());
        if (item.getPpv_offer() == null && item.getProducts() == null) {
            Toast.makeText(getActivity(), "Не удалось инициировать покупку", Toast.LENGTH_SHORT).show();
        }

        item.getSubscription();

        ArrayList<Integer> packages = new ArrayList<>();
        ArrayList<ProductSubscribe> products = item.getProducts();
        if (products != null && !products.isEmpty()) {
            for (int i = 0; i < products.size(); i++) {
                packages.add(products.get(i).getId());
            }
        }

        int channel_id = -1;
        String title = "";
        int offer_id = -1;
        int offer_amount = -1;
        if (item.getPpv_offer() != null) {
            channel_id = item.get_id();
            offer_id = item.getPpv_offer().getId();
            offer_amount = item.getPpv_offer().getAmount();
            title = item.getPpv_offer().getName();
        }

        String img = "";
        if(item != null) {
            if (item.getImage() != null && !TextUtils.isEmpty(item.getImage().getUrl())) {
                img = item.getImage().getUrl();
            }
        }

        VariantProducts.startPPV(getActivity(), variantLauncher, packages, channel_id, offer_id, offer_amount, title, img, false, 0);
    }

    /**
     * Stores the offer so that retry and transactionInit can reuse it, shows progress and starts
     * bank card tokenization.
     */
    private void purchasePPV(Offer offer) {
        this.offer = offer;
        startProcess();
        startTokenize(offer);
    }

    /**
     * The broadcast last chosen for purchase. The launchers play it, purchase reopens it, and
     * showResultFragment takes its image.
     */
    private OnAirSchedule schedule;

    @Override
    public void onLoadTodayPPV(ArrayList<OnAirSchedule> programs, boolean last) {
        // Replaces the list. Broadcasts are grouped with no previous date, so the first item
        // always gets a header. A null or empty list shows an empty card and clears the
        // background.
        adapter.clear();
        if (programs != null && programs.size() > 0) {
            ArrayList<BaseObject> result = new ArrayList<>();
            result.addAll(programs);
            addDateGroup(result, null);
            adapter.addAllItems(result);
        } else {
            adapter.showEmptyCard("Нет трансляций на сегодня", "");
            backgroundManager.clearBackground();
        }
        hideProgress();
    }

    @Override
    public void onTodayError(ErrorItem error) {
        next = false;
        adapter.clear();
        hideProgress();
        showError("Не удалось загрузить трансляции");
        backgroundManager.clearBackground();
    }

    /**
     * Loading data
     *
     * @param list data
     * @param last is last element
     */
    @Override
    public void onLoadMyPPV(ArrayList<PurchasePPV> list, boolean last) {

        Log.d(TAG, "onLoadMyPPV");

        adapter.clear();
        if (list != null && list.size() > 0) {
            ArrayList<BaseObject> result = new ArrayList<>();
            result.addAll(list);
            // Purchases are grouped by the start date of their schedule event.
            addDateGroupEx(result);
            adapter.addAllItems(result);
        } else {
            adapter.showEmptyCard("Нет купленных трансляций", "");
            backgroundManager.clearBackground();
        }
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
    public void onLoadAllPPV(ArrayList<OnAirSchedule> list, boolean last) {
        // Handles a page of the all tab. With next false the list is rebuilt: lastSchedule is
        // reset and the pages in cache follow the new page. With next true an empty page ends
        // paging and removes the load-next card when last is set. Otherwise the page joins cache
        // and only that page is grouped, seeded by lastSchedule. Example: the shown list ends on
        // the 5th and the next page holds items on the 5th and the 6th, so the only header added
        // is before the item on the 6th.
        if (!next) {
            adapter.clear();
            lastSchedule = null;
            if (list == null || list.size() == 0) {
                adapter.showEmptyCard("Нет трансляций", "");
                backgroundManager.clearBackground();
                hideProgress();
                return;
            }
        } else {
            if (list == null || list.size() == 0) {
                if (last) {
                    adapter.removeLoadNexCard();
                }
                next = false;
                hideProgress();
                return;
            }
            // cache keeps each appended page, so a later full reload shows those pages after the
            // first page.
            cache.addAll(list);
        }

        // The old load-next card is removed before new items are added, and it comes back at the
        // end when more pages remain.
        adapter.removeLoadNexCard();
        ArrayList<BaseObject> result = new ArrayList<>();
        result.addAll(list);
        if (!next) {
            result.addAll(cache);
        }

        addDateGroup(result, lastSchedule);
        // The list is non-empty here, since empty pages return earlier.
        lastSchedule = (!next && cache.size() > 0) ? (OnAirSchedule) cache.get(cache.size() - 1) : list.get(list.size() - 1);
        adapter.addAllItems(result);

        // last false means the server has more pages, so the load-next card is shown again.
        if (!last) {
            adapter.showLoadNextCard();
        }
        // Reset only after lastSchedule has been computed from it.
        next = false;
        hideProgress();
    }

    @Override
    public void onAllError(ErrorItem error) {
        adapter.clear();
        hideProgress();
        showError("Не удалось загрузить трансляции");
        backgroundManager.clearBackground();
    }

    /**
     * Rebuilds result in place. Each broadcast whose calendar day differs from the one before gets
     * a TimeHeader, existing TimeHeaders are dropped, and other objects keep their order. The
     * header gets the today prefix on the current date. lastSchedule seeds the previous day so
     * that an appended page does not repeat the last header. Days are read in the default time
     * zone of Calendar.getInstance().
     */
    private void addDateGroup(ArrayList<BaseObject> result, OnAirSchedule lastSchedule) {

        ArrayList<BaseObject> newlist = new ArrayList<>();

        // Set Previous data to month, day, year as -1 (as it neither of the month, day, year)
        int previousDay = -1, previousMonth = -1, previousYear = -1;

        // Today's date is read before calendar is reused for item dates.
        Calendar calendar = Calendar.getInstance();
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        int month = calendar.get(Calendar.MONTH);
        int year = calendar.get(Calendar.YEAR);

        String header;

        if (lastSchedule != null) {
            calendar.setTimeInMillis(DateUtilsEx.getCorrectDateInMillis(lastSchedule.getDt_start()));

            // Get Date for the object
            previousDay = calendar.get(Calendar.DAY_OF_MONTH);
            previousMonth = calendar.get(Calendar.MONTH);
            previousYear = calendar.get(Calendar.YEAR);
        }
        for (int i = 0; i < result.size(); i++) {

            if (result.get(i) instanceof OnAirSchedule) {
                OnAirSchedule item = (OnAirSchedule) result.get(i);

                long itemLong = DateUtilsEx.getCorrectDateInMillis(item.getDt_start());

                calendar.setTimeInMillis(itemLong);

                // Current item's day, month and year, compared with the previous item's
                int currentDay = calendar.get(Calendar.DAY_OF_MONTH);
                int currentMonth = calendar.get(Calendar.MONTH);
                int currentYear = calendar.get(Calendar.YEAR);

                // Example: items on 5, 5 and 6 March give headers before the first and the third
                // item only. The -1 start values force a header on the first item when there is no
                // lastSchedule.
                if ((previousDay != currentDay) || (previousMonth != currentMonth) || (previousYear != currentYear)) {
                    // Dates don't match, previous day is done and new day has started!

                    // Get Date for the object
                    header = "";
                    previousDay = calendar.get(Calendar.DAY_OF_MONTH);
                    previousMonth = calendar.get(Calendar.MONTH);
                    previousYear = calendar.get(Calendar.YEAR);

                    // Check for today
                    if ((previousDay == day) && (previousMonth == month) && (previousYear == year)) {
                        header = getString(R.string.today) + ", ";
                    }
                    // The year is shown only when the item's year differs from the current one,
                    // for example a January header seen in December.
                    if (year != previousYear)
                        newlist.add(new TimeHeader(header + DateUtilsEx.getCorrectedDate("dd MMMM yyyy", itemLong)));
                    else
                        newlist.add(new TimeHeader(header + DateUtilsEx.getCorrectedDate("dd MMMM", itemLong)));
                }
                // Always add the current item
                newlist.add(item);
            } else if (result.get(i) instanceof TimeHeader) {
                // Old headers are dropped
            } else
                newlist.add(result.get(i));
        }
        // Cleared and refilled so that the caller's own list holds the grouped version.
        result.clear();
        result.addAll(newlist);
    }

    /**
     * Same grouping as addDateGroup, for purchases, keyed on each purchase's schedule event start.
     * It always begins with no previous day.
     */
    private void addDateGroupEx(ArrayList<BaseObject> result) {

        ArrayList<BaseObject> newlist = new ArrayList<>();

        // Set Previous data to month, day, year as -1 (as it neither of the month, day, year)
        int previousDay = -1, previousMonth = -1, previousYear = -1;

        Calendar calendar = Calendar.getInstance();
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        int month = calendar.get(Calendar.MONTH);
        int year = calendar.get(Calendar.YEAR);

        String header;

        for (int i = 0; i < result.size(); i++) {

            if (result.get(i) instanceof PurchasePPV) {
                PurchasePPV item = (PurchasePPV) result.get(i);
                long itemLong = DateUtilsEx.getCorrectDateInMillis(item.getScheduleEvent().getDt_start());
                calendar.setTimeInMillis(itemLong);

                // Current item's day, month and year, compared with the previous item's
                int currentDay = calendar.get(Calendar.DAY_OF_MONTH);
                int currentMonth = calendar.get(Calendar.MONTH);
                int currentYear = calendar.get(Calendar.YEAR);

                if ((previousDay != currentDay) || (previousMonth != currentMonth) || (previousYear != currentYear)) {
                    // Dates don't match, previous day is done and new day has started!

                    // Get Date for the object
                    header = "";
                    previousDay = calendar.get(Calendar.DAY_OF_MONTH);
                    previousMonth = calendar.get(Calendar.MONTH);
                    previousYear = calendar.get(Calendar.YEAR);

                    // Check for today
                    if ((previousDay == day) && (previousMonth == month) && (previousYear == year)) {
                        header = getString(R.string.today) + ", ";
                    }

                    if (year != previousYear)
                        newlist.add(new TimeHeader(header + DateUtilsEx.getCorrectedDate("dd MMMM yyyy", itemLong)));
                    else
                        newlist.add(new TimeHeader(header + DateUtilsEx.getCorrectedDate("dd MMMM", itemLong)));
                }
                // Always add the current item
                newlist.add(item);
            } else if (result.get(i) instanceof TimeHeader) {
                // Old headers are dropped
            } else
                newlist.add(result.get(i));
        }
        result.clear();
        result.addAll(newlist);
    }

    /**
     * True while a next-page request of the all tab is pending. Set by the option click and
     * cleared by onLoadAllPPV and onTodayError.
     */
    private boolean next = false;

    /**
     * Pages appended after the first page of the all tab. Only onPurchase clears it.
     */
    private ArrayList<BaseObject> cache = new ArrayList<>();

    /**
     * The last broadcast already shown in the all tab, used to seed addDateGroup for the next
     * page.
     */
    private OnAirSchedule lastSchedule = null;


    @Override
    public void onLoadData(ArrayList<BaseObject> programs) {

    }

    @Override
    public void onLoadCategoriesData(ArrayList<Category> categories) {

    }

    @Override
    public void onChannelInfo(ChannelInfo channelInfo) {

    }

    @Override
    public void onCategoriesError(ErrorItem error) {

    }

    @Override
    public void onLoadAll(ArrayList<OnAirSchedule> list, ArrayList<OnAirSchedule> ended, boolean last, ArrayList<PurchasePPV> ppvList) {

    }

    @Override
    public void onLoadAllError(ErrorItem error) {

    }

    @Override
    public void onLoadProducts(ArrayList<Offer> products) {

    }

    @Override
    public void onLoadProductsEx(ArrayList<ProductOffer> list) {

    }

    @Override
    public void onLoadProductsError(ErrorItem item) {

    }

    @Override
    public void onLoadProductError(ErrorItem item) {

    }

    @Override
    public void onLoadProductsListError(ErrorItem item) {

    }

    @Override
    public void onPurchaseError() {

    }

    @Override
    public void product(ArrayList<ProductSubscribe> products) {

    }

    @Override
    public void showToast(String message) {

    }

    @Override
    public void onDialogClose(int requestCode) {

    }

    @Override
    public void onPurchase(Transaction transaction) {
        // After a purchase or reloadAll, empties the list and cache, shows progress and waits 1500
        // ms before reloading the current tab. Because cache is empty, the all tab starts over
        // with getAllPPV. The delayed run then sets purchase and clears purchaseProcess.
        adapter.clear();
        cache.clear();
        showProgress();
        hideError();

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {

                switch (menuItem) {
                    case 0:
                        mPresenter.getTodayPPV();
                        break;
                    case 1:
                        cache.size();
                        mPresenter.getAllPPV();
                        break;
                    case 2:
                        mPresenter.getMyPPV();
                        break;
                }
                purchase = true;
                purchaseProcess = false;
            }
        }, 1500);
    }

    private boolean purchase = false;

    @Override
    public void reloadAll() {
        // Takes the same reload path as a finished purchase, with no transaction.
        onPurchase(null);
    }

    private void startProcess() {
        showProgress();
    }

    private void stopProcess() {
        hideProgress();
    }

    /**
     * Set from the tokenization result. Its payment token is sent to transactionInit.
     */
    private TokenizationResult tokenizationResult;

    @InjectPresenter
    PurchasePresenter mPresenterPurchase;

    @InjectPresenter
    TVProgramsRowsFragmentPresenter mPresenter;
    /**
     * offer is the offer being paid, set by the card click or purchasePPV and reused by retry. ppv
     * is the PPV info sent with it.
     */
    private Offer offer;
    private Transaction.PPVInfo ppv;
    private SpinnerFragment mSpinnerFragment;
    /**
     * Set by onTransactionYInit and used for every finish and status query.
     */
    private int transactionID = -1;
    private String token = "";
    boolean test = true;


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Result path for activities started with startActivityForResult. Request 3 shows the
        // result screen with the type extra. Tokenization success sends the token with offer and
        // ppv to transactionInit, and any other tokenization result stops progress. Confirmation
        // success finishes and queries the transaction, cancel stops progress, and code 1 shows an
        // error. RESULT_OK is -1 and RESULT_CANCELED is 0, so code 1 is a separate case.
        super.onActivityResult(requestCode, resultCode, data);
        Log.d(TAG, "onActivityResult");
        if (getActivity() == null) return;

        Log.d(TAG, "requestCode = " + requestCode);

        if (requestCode == 0) {
            int res = data.getIntExtra("type", -1);
        }

        if (requestCode == 3) {
            int res = data.getIntExtra("type", -1);
            showResultFragment(res);
        }

        if (requestCode == REQUEST_CODE_TOKENIZE) {
            switch (resultCode) {
                case Activity.RESULT_OK:
                    tokenizationResult = Checkout.createTokenizationResult(data);
                    if (offer != null) {
                        mPresenterPurchase.transactionInit(offer.getId(), ppv, tokenizationResult.getPaymentToken());
                    }
                    break;
                default:
                    stopProcess();
                    break;
            }
        }

        if (requestCode == REQUEST_CODE_CONFIRM) {
            switch (resultCode) {
                case Activity.RESULT_OK:
                    mPresenterPurchase.transactionFinish("", transactionID, "");
                    mPresenterPurchase.transactionInfo(transactionID, false);
                    break;
                case Activity.RESULT_CANCELED:
                    stopProcess();
                    break;
                case 1:
                    Toast.makeText(getActivity(), "Произошла ошибка, не удалось провести операцию", Toast.LENGTH_LONG).show();
                    stopProcess();
                    break;
            }
        }
    }


    /**
     * Builds payment parameters for the offer: its amount in rubles, its name as title, bank card
     * as the only method, saving the method off, and the app's pass media id as the last argument.
     * It then starts the checkout tokenization screen with REQUEST_CODE_TOKENIZE, so the result
     * arrives in onActivityResult.
     */
    void startTokenize(Offer offer) {
        Set<PaymentMethodType> paymentMethodTypes = new HashSet<PaymentMethodType>() {
            {
                add(PaymentMethodType.BANK_CARD);
            }
        };

        PaymentParameters paymentParameters = new PaymentParameters(
                new Amount(new BigDecimal(offer.getAmount()), Currency.getInstance("RUB")),
                offer.getName(),
                "",
                "YOUR_YOOKASSA_CLIENT_KEY",
                "YOUR_YOOKASSA_SHOP_ID",
                SavePaymentMethod.OFF,
                paymentMethodTypes,
                null,
                null,
                null,
                new GooglePayParameters(),
                App.info.getPass_media_id()
        );

        Intent intent = Checkout.createTokenizeIntent(getActivity(), paymentParameters);
        startActivityForResult(intent, REQUEST_CODE_TOKENIZE);
    }

    @Override
    public void onTransactionInitError(ErrorItem item) {
        // Shows the message and stops progress only while attached and when an item is given.
        if (getActivity() == null || item == null) return;
        Toast.makeText(getActivity(), item.getMessage(), Toast.LENGTH_LONG).show();
        stopProcess();
    }

    @Override
    public void onTransactionYInit(YookassaInitResponse response, Offer offer) {
        // Stores the transaction id and resets the poll counter. With no confirmation URL the
        // transaction is finished at once and its status decides: approved shows success, pending
        // states poll after 5 s, failure states show the failure screen, and any other value
        // queries at once. With a URL, startConfirm receives it.
        this.transactionID = response.getResult().transaction_id;
        purchaseProcess = true;
        counter = 0;

        // без confirmation_url статус платежа обрабатывается сразу
        if (TextUtils.isEmpty(response.getResult().confirmation_url)) {
            mPresenterPurchase.transactionFinish("", transactionID, "");

            // A null status becomes an empty string, because a switch on a null String throws. The
            // empty string then falls to default.
            if (response.getResult().payment_status == null)
                response.getResult().payment_status = "";

            switch (response.getResult().payment_status) {
                case "approved": // В случае успеха показываем экран с успехом
                    if (getActivity() != null) {
                        Log.d(TAG, "showResultFragment 0 1");
                        showResultFragment(0);
                    }
                    break;
                case "wait_handling":
                case "init":
                case "pending":
                case "in_queue":
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (getActivity() == null) return;
                            mPresenterPurchase.transactionInfo(transactionID, false);
                        }
                    }, 5000);
                    break;

                case "canceled":
                case "error":
                case "warning":
                case "declined":
                    showResultFragment(1);
                    Log.d(TAG, "showResultFragment 1 0");
                    stopProcess();
                    break;
                default:
                    mPresenterPurchase.transactionInfo(transactionID, false);
                    break;

            }

        } else {
            startConfirm(response.getResult().confirmation_url);
        }

    }

    @Override
    public void onTransactionYInitError(ErrorItem item) {
        if (getActivity() != null && item != null) {
            Toast.makeText(getActivity(), item.getMessage(), Toast.LENGTH_LONG).show();
            stopProcess();
        }
    }

    @Override
    public void onTransactionInfo(TransactionFinishResponse response) {

        // Handles each status answer and counts it. approved shows success. Pending states, and an
        // empty or null status, poll again after 3 s. Failure states show the failure screen, and
        // other statuses do nothing. Since counter starts at 0 in onTransactionYInit, the eleventh
        // pending answer schedules a run that sends no further query.
        if (response.getResult().getStatus() == null) {
            response.getResult().setStatus("");
        }
        counter++;

        switch (response.getResult().getStatus()) {
            case "approved": // В случае успеха показываем экран с успехом
                if (getActivity() != null) {
                    showResultFragment(0);
                    Log.d(TAG, "showResultFragment 0 2");
                }
                break;
            case "wait_handling":
            case "init":
            case "pending":
            case "in_queue":
            case "":
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (getActivity() == null) return;
                        if (counter > 10) {
                            getActivity();
                        } else {
                            mPresenterPurchase.transactionInfo(transactionID, false);
                        }
                    }
                }, 3000);
                break;

            case "error":
            case "cancelled":
            case "declined":
            case "warning":
                showResultFragment(1);
                Log.d(TAG, "showResultFragment 1 2");
                stopProcess();
                break;

        }
    }

    @Override
    public void onTransactionInfoError(ErrorItem error) {
        // Any status query error shows the failure screen, but only while attached.
        if (getActivity() != null && error != null) {
            showResultFragment(1);
            Log.d(TAG, "showResultFragment 1 3");
            stopProcess();
        }
    }

    @Override
    public void onTransactionFinish(TransactionFinishResponse response) {
        Log.d(TAG, "showResultFragment 0 3");
        // Only stops progress. Success is shown by the status paths.
        stopProcess();
    }

    @Override
    public void onTransactionFinishResultWarn(Transaction response) {
        stopProcess();
    }

    @Override
    public void onTransactionFinishResultErr(Transaction response) {
        showResultFragment(1);
        stopProcess();
    }

    /**
     * Number of status answers received since onTransactionYInit.
     */
    private int counter = 0;

    @Override
    public void onTransactionFinishError(ErrorItem item) {
        // Any finish error shows the failure screen, but only while attached.
        if (getActivity() != null && item != null) {
            showResultFragment(1);
            stopProcess();
        }
    }

    /**
     * Set when a purchase starts or a transaction is initialized, and cleared by the delayed
     * reload in onPurchase.
     */
    private boolean purchaseProcess = false;

    /**
     * Opens the payment result screen with type 0 for success or 1 for failure, plus the stored
     * schedule's image URL or an empty string. Its result returns to paymentResultLauncher.
     */
    private void showResultFragment(int type) {
        String img = "";

        if (schedule != null) {
            if (schedule != null && schedule.getImage() != null && !TextUtils.isEmpty(schedule.getImage().getUrl())) {
                img = schedule.getImage().getUrl();
            }
        }

        PaymentResultActivity.start(getActivity(), paymentResultLauncher, type, img);

    }

    void startConfirm(String url) {
    }

    @Override
    public void onLoadProductsList(ProductsListResponse response) {

    }

    @Override
    public void onStartConfirm(String url) {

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
    public void onLoadProduct(ProductOfferResult response) {

    }


    @Override
    public void onLoadProductAdditionalOptions(ProductsAdditionalOptionResponse response) {

    }

    @Override
    public void onTransactionInit(int res, Offer offer) {

    }

    @Override
    public void onTransactionYInitSPB(YookassaInitResponse response, Offer offer) {

    }

    @Override
    public void onPurchaseSuccess(boolean success) {

    }

    @Override
    public void onPurchaseSilent() {

    }

    @Override
    public void onPurchaseSilentError(ErrorItem item) {

    }

}
