/*
 * Drives the pay-per-view player screen. Most public methods start API requests on the io
 * scheduler, handle the results on the ui scheduler and pass them to the view state, adding each
 * subscription to the base presenter's composite disposable. The zipped loaders first turn each
 * request error into a Response, usually a 2xx with a null body, so the zip still emits and the
 * consumer chooses success or error from the null fields. Two Centrifuge websocket clients stream
 * PPV moments and match events, and their callbacks post view updates through one Handler.
 * onDestroy clears that Handler and closes both clients.
 */
package android.matchclub.ru.matchtv.ui.playerV1;

import android.matchclub.ru.matchtv.utils.Constants;

import android.content.Context;
import android.matchclub.ru.matchtv.App;
import android.matchclub.ru.matchtv.interactor.AuthInteractor;
import android.matchclub.ru.matchtv.mvp.BasePresenter;
import android.matchclub.ru.matchtv.preferences.PreferenceHelper;
import android.matchclub.ru.matchtv.rest.api.ApiMainImpl;
import android.matchclub.ru.matchtv.rest.api.ApiTrackingImpl;
import android.matchclub.ru.matchtv.rest.model.Channel;
import android.matchclub.ru.matchtv.rest.model.ChannelInfo;
import android.matchclub.ru.matchtv.rest.model.CheckResult;
import android.matchclub.ru.matchtv.rest.model.CheckResultV5;
import android.matchclub.ru.matchtv.rest.model.ErrorItem;
import android.matchclub.ru.matchtv.rest.model.OnAirResponse;
import android.matchclub.ru.matchtv.rest.model.ProductSubscribe;
import android.matchclub.ru.matchtv.rest.model.SubscribeProfile;
import android.matchclub.ru.matchtv.rest.model.SubscribeProfileResult;
import android.matchclub.ru.matchtv.rest.model.VideoStartRequest;
import android.matchclub.ru.matchtv.rest.model.additional_content.AdditionalContentResponse;
import android.matchclub.ru.matchtv.rest.model.billing.TransactionFinishResponse;
import android.matchclub.ru.matchtv.rest.model.game_statistic.CEvent;
import android.matchclub.ru.matchtv.rest.model.game_statistic.EventsResponse;
import android.matchclub.ru.matchtv.rest.model.game_statistic.GoalsResponse;
import android.matchclub.ru.matchtv.rest.model.game_statistic.PlayersDetailsResponse;
import android.matchclub.ru.matchtv.rest.model.game_statistic.StatisticResponse;
import android.matchclub.ru.matchtv.rest.model.offers.ProductSubscribeResponse;
import android.matchclub.ru.matchtv.rest.model.ppv.MomentsMessage;
import android.matchclub.ru.matchtv.rest.model.ppv.MomentsResponse;
import android.matchclub.ru.matchtv.rest.model.ppv.PPVInfoResponse;
import android.matchclub.ru.matchtv.rest.model.ppv.PurchasePPVInfoResponse;
import android.matchclub.ru.matchtv.rest.model.products.ProductsListResponse;
import android.matchclub.ru.matchtv.utils.UtilsMethods;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import com.arellomobile.mvp.InjectViewState;
import com.google.gson.Gson;

import io.github.centrifugal.centrifuge.Client;
import io.github.centrifugal.centrifuge.ConnectedEvent;
import io.github.centrifugal.centrifuge.EventListener;
import io.github.centrifugal.centrifuge.HistoryOptions;
import io.github.centrifugal.centrifuge.Options;
import io.github.centrifugal.centrifuge.PublicationEvent;
import io.github.centrifugal.centrifuge.ServerPublicationEvent;
import io.github.centrifugal.centrifuge.SubscribedEvent;
import io.github.centrifugal.centrifuge.Subscription;
import io.github.centrifugal.centrifuge.SubscriptionEventListener;
import io.github.centrifugal.centrifuge.SubscriptionOptions;
import io.reactivex.Observable;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.BiFunction;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.functions.Function3;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Objects;
import java.util.UUID;

import javax.inject.Inject;

import okhttp3.ResponseBody;

import retrofit2.HttpException;
import retrofit2.Response;

/**
 * The annotation has the MVP framework attach the view state built by the matching
 * $$ViewStateProvider, so every getViewState() call below goes to that state object rather than
 * straight to a view.
 */
@InjectViewState
public class PlayerPPVOnlinePresenter extends BasePresenter<PlayerPPVOnlineView> {

    private static final String TAG = "PlayerPPVOnlinePresenter";
    /**
     * Load flag, read through getLoadState. getInternal, getProduct, checkPPV, checkPPV2,
     * checkPPV5 and getInternalV5 set it when they start. getProduct, checkPPV, checkPPV2 and
     * getInternalV5 clear it on each result path, checkPPV5 clears it only in its error consumer,
     * getInternal never clears it, and getMoments clears it on failure.
     */
    private boolean load = false;

    private static final int NEXT = 0;
    private static final int PRIOR = 1;

    @Inject
    protected Context mContext;

    @Inject
    protected ApiMainImpl apiMain;

    @Inject
    protected ApiTrackingImpl tracking;

    @Inject
    PreferenceHelper prefs;

    @Inject
    AuthInteractor authInteractor;

    private int channel_id;
    private int last_oper = 0;

    /**
     * Built with the no-argument constructor, so it is tied to the Looper of the thread that
     * creates the presenter. The Centrifuge callbacks post their view calls through it, and
     * onDestroy removes whatever is still queued.
     */
    private Handler handler = new Handler();

    /**
     * Websocket clients for PPV moments and match events. Each stays null until
     * initCentrifugeMoments or initCentrifugeStatistics creates it, and onDestroy closes whichever
     * one exists.
     */
    private Client client_moments;
    private Client client_events;

    /**
     * Set by onPause and cleared by onResume, so onResume reconnects the moments client only after
     * a pause.
     */
    private boolean paused = false;

    /**
     * Filled lazily by getPid and then kept, so every video_start request from one presenter
     * carries the same random UUID.
     */
    private String pid;

    public ApiMainImpl getApiMain() {
        return apiMain;
    }

    public PlayerPPVOnlinePresenter() {
        App.getAppComponent().inject(this);
    }

    @Override
    public void onDestroy() {
        Log.d(TAG, "onDestroy");
        super.onDestroy();
        // Passing null removes every pending callback and message, which drops view updates that
        // the websocket callbacks have queued but not yet delivered.
        handler.removeCallbacksAndMessages(null);

        // close(2000) blocks with a timeout and may throw InterruptedException. Each client has
        // its own try block, so an interrupt while closing the moments client is only printed and
        // the events client is still closed.
        try {
            if (client_moments != null)
                client_moments.close(2000);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

        try {
            if (client_events != null)
                client_events.close(2000);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    /**
     * Stores the channel id in the field, then runs the three-request load in getInternal for the
     * same id.
     */
    public void getCheck(final int channel_id) {
        Log.d(TAG, "getCheck()");
        PlayerPPVOnlinePresenter.this.channel_id = channel_id;
        getInternal(channel_id);
    }

    /**
     * Loads channel info, the V5 channel check and the on-air list in parallel and hands them to
     * the view together through onLoadPPVData. The view gets onStartLoad here, but no path of this
     * method sends onStopLoadLoad or resets the load flag.
     */
    public void getInternal(int channel_id) {
        Log.d(TAG, "getNews()");
        setLoadState(true);
        getViewState().onStartLoad();

        // onErrorReturn turns a failed request into Response.success(null), a 2xx with no body, so
        // this source still emits once and an error does not cut the zip below short. The check
        // and on-air sources use the same mapping.
        final Observable<Response<ChannelInfo>> info_observable = apiMain.getChannelInfo(channel_id)
                .onErrorReturn(new Function<Throwable, Response<ChannelInfo>>() {
                    @Override
                    public Response<ChannelInfo> apply(@NonNull Throwable throwable) throws Exception {
                        throwable.printStackTrace();
                        return Response.success(null);
                    }
                })
                .subscribeOn(getSchedulerProvider().io())
                .observeOn(getSchedulerProvider().ui());

        final Observable<Response<CheckResultV5>> check_observable = apiMain.checkV5(channel_id)
                .onErrorReturn(new Function<Throwable, Response<CheckResultV5>>() {
                    @Override
                    public Response<CheckResultV5> apply(@NonNull Throwable throwable) throws Exception {
                        throwable.printStackTrace();
                        return Response.success(null);
                    }
                })
                .subscribeOn(getSchedulerProvider().io())
                .observeOn(getSchedulerProvider().ui());

        final Observable<Response<OnAirResponse>> onair_observable = apiMain.getOnAIR()
                .onErrorReturn(new Function<Throwable, Response<OnAirResponse>>() {
                    @Override
                    public Response<OnAirResponse> apply(@NonNull Throwable throwable) throws Exception {
                        throwable.printStackTrace();
                        return Response.success(null);
                    }
                })
                .subscribeOn(getSchedulerProvider().io())
                .observeOn(getSchedulerProvider().ui());

        // zip waits for one response from each source and combines them in the order info, check,
        // on-air. The consumer therefore runs once, after the slowest of the three requests
        // finishes.
        getCompositeDisposable().add(Observable
                .zip(
                        info_observable,
                        check_observable,
                        onair_observable, new Function3<Response<ChannelInfo>, Response<CheckResultV5>, Response<OnAirResponse>, CombinedData>() {
                            @Override
                            public CombinedData apply(@io.reactivex.annotations.NonNull Response<ChannelInfo> channelInfoResponse, @io.reactivex.annotations.NonNull Response<CheckResultV5> checkResultResponse, @io.reactivex.annotations.NonNull Response<OnAirResponse> onAirResponse) {
                                Log.d(TAG, "apply");
                                CheckResultV5 check = null;
                                ChannelInfo info = null;
                                OnAirResponse onAir = null;

                                // RxJava does not emit null items, so the Response objects are
                                // present. Their bodies are what turn null after an error was
                                // mapped, and that null ends up in the CombinedData field.
                                if (checkResultResponse != null)
                                    check = checkResultResponse.body();

                                if (channelInfoResponse != null)
                                    info = channelInfoResponse.body();

                                if (onAirResponse != null)
                                    onAir = onAirResponse.body();

                                return new CombinedData(check, info, onAir);
                            }
                        })
                .observeOn(getSchedulerProvider().ui())
                .subscribe(new Consumer<CombinedData>() {
                    @Override
                    public void accept(@NonNull CombinedData combinedData) throws Exception {
                        Log.d(TAG, "accept");
                        // All three parts are required. For example, if only the on-air request
                        // failed, onAir is null, the view gets the default error, and the valid
                        // check and channel info are dropped.
                        if (combinedData == null ||
                                combinedData.check == null ||
                                combinedData.info == null ||
                                combinedData.onAir == null) {

                            getViewState().onError(ErrorItem.getDefaultError());

                        } else {

                            getViewState().onLoadPPVData(combinedData.check, combinedData.info, combinedData.onAir.getResult());
                        }
                    }
                }));
    }

    public boolean getLoadState() {
        return load;
    }

    public void setLoadState(boolean load) {
        this.load = load;
    }

    /**
     * Sends one video_start tracking event for the given media id. Most request fields are
     * constants; uid is 0 when App.info is null, flash_version carries the device's SDK level, and
     * uuid is the device id in lower case.
     */
    public void postVideoStart(int media_id) {
        VideoStartRequest request = new VideoStartRequest();
        request.media_state_code = 1;
        request.media_id = media_id;
        request.playeri = 0;
        request.player_version = "25.4.2";
        request.has_adblock = 0;
        request.site_owner_id = 3;
        request.uuid = UtilsMethods.getDeviceId(mContext).toLowerCase();
        if (App.info == null)
            request.uid = 0;
        else
            request.uid = App.info.getId();

        request.flash_version = Build.VERSION.SDK_INT;
        request.app = "m_And";
        // getPid returns the same UUID for the presenter's lifetime, so repeated starts from one
        // presenter share it.
        request.pid = getPid();
        request.mid = App.getMid();
        request.n = 1;
        request.curr_ts = 3;

        // Both consumers are empty, so the outcome is ignored. Having an error consumer keeps a
        // failed call from being handed to RxJava's global error handler.
        getCompositeDisposable().add(
                tracking.video_start(request)
                        .subscribeOn(getSchedulerProvider().io())
                        .observeOn(getSchedulerProvider().ui())
                        .subscribe(new Consumer<Response<ResponseBody>>() {
                            @Override
                            public void accept(@NonNull Response<ResponseBody> responseBodyResponse) throws Exception {
                            }
                        }, new Consumer<Throwable>() {
                            @Override
                            public void accept(@NonNull Throwable throwable) throws Exception {
                            }
                        }));
    }

    /**
     * TextUtils.isEmpty treats null and "" alike, so the first call creates a random UUID string
     * and each later call returns that same string.
     */
    private String getPid() {
        if (TextUtils.isEmpty(pid))
            pid = UUID.randomUUID().toString();
        return pid;
    }

    /**
     * Fetches channel info on its own. The view is told only on a 2xx response; a non-2xx response
     * is dropped without notice, and a thrown error is only printed.
     */
    public void getChannelInfo(int channelId) {
        getCompositeDisposable().add(
                apiMain.getChannelInfo(channelId)
                        .subscribeOn(getSchedulerProvider().io())
                        .observeOn(getSchedulerProvider().ui())
                        .subscribe(new Consumer<Response<ChannelInfo>>() {
                            @Override
                            public void accept(@NonNull Response<ChannelInfo> channelInfoResponse) throws Exception {
                                if (channelInfoResponse.isSuccessful()) {
                                    getViewState().onChannelInfo(channelInfoResponse.body());
                                }
                            }
                        }, new Consumer<Throwable>() {
                            @Override
                            public void accept(@NonNull Throwable throwable) throws Exception {
                                throwable.printStackTrace();
                            }
                        }));
    }

    /**
     * Fetches PPV info for the ppvs string, which is passed to the API unchanged. As in
     * getChannelInfo, only 2xx responses reach the view and errors are only printed.
     */
    public void getPPVInfo(final String ppvs) {
        getCompositeDisposable().add(
                apiMain.getPPVInfo(ppvs)
                        .subscribeOn(getSchedulerProvider().io())
                        .observeOn(getSchedulerProvider().ui())
                        .subscribe(new Consumer<Response<PPVInfoResponse>>() {
                            @Override
                            public void accept(@NonNull Response<PPVInfoResponse> response) throws Exception {
                                if (response.isSuccessful()) {
                                    getViewState().onPPVInfo(response.body());
                                }
                            }
                        }, new Consumer<Throwable>() {
                            @Override
                            public void accept(@NonNull Throwable throwable) throws Exception {
                                throwable.printStackTrace();
                            }
                        }));
    }

    /**
     * Loads the on-air list on its own and reports either its result list or an error. onStartLoad
     * is sent before the request.
     */
    public void getOnAir() {

        Log.d(TAG, "getOnAir");

        // Nothing below depends on this call; the request is made whatever it finds.
        UtilsMethods.isNetworkAvailable(mContext);

        Log.d(TAG, "getOnAIR()");
        getViewState().onStartLoad();

        getCompositeDisposable().add(
                apiMain.getOnAIR()
                        .subscribeOn(getSchedulerProvider().io())
                        .observeOn(getSchedulerProvider().ui())
                        .subscribe(new Consumer<Response<OnAirResponse>>() {
                            @Override
                            public void accept(@NonNull Response<OnAirResponse> onAirResponse) throws Exception {
                                Log.d(TAG, "getOnAIR accept");
                                if (onAirResponse.isSuccessful()) {
                                    // A 2xx body can still carry an API-level error object, and
                                    // when it does, that error is shown instead of the data.
                                    if (onAirResponse.body().getError() == null) {
                                        getViewState().onLoadOnAirDataPPV(onAirResponse.body() == null ? null : onAirResponse.body().getResult());
                                    } else {
                                        getViewState().onError(onAirResponse.body().getError());
                                    }
                                } else {
                                    // For a non-2xx response, parseError builds an object from the
                                    // response, and its getError value goes to the view.
                                    getViewState().onError(parseError(onAirResponse).getError());
                                }
                                // The stop-loading signal for the response path. The error
                                // consumer sends its own.
                                getViewState().onStopLoadLoad();
                            }
                        }, new Consumer<Throwable>() {
                            @Override
                            public void accept(@NonNull Throwable throwable) throws Exception {
                                Log.d(TAG, "getOnAIR error");
                                throwable.printStackTrace();
                                getViewState().onError(ErrorItem.getDefaultError());
                                getViewState().onStopLoadLoad();
                            }
                        }));
    }

    /**
     * Loads the purchasable products for a channel. load is set here and cleared on both paths.
     * The response path reports products or an error and ends loading, while the error path
     * reports the default error through onLoadProductsError.
     */
    public void getProduct(int channel_id) {
        Log.d(TAG, "getProducts channel_id = " + channel_id);
        UtilsMethods.isNetworkAvailable(mContext);

        load = true;
        getViewState().onStartLoad();

        getCompositeDisposable().add(
                apiMain.getProducts(channel_id)
                        .subscribeOn(getSchedulerProvider().io())
                        .observeOn(getSchedulerProvider().ui())
                        .subscribe(new Consumer<Response<ProductSubscribeResponse>>() {
                            @Override
                            public void accept(@io.reactivex.annotations.NonNull Response<ProductSubscribeResponse> productSubscribeResponse) throws Exception {
                                Log.d(TAG, "getProducts accept");
                                // A 2xx without a body is treated like a non-2xx status and also
                                // goes through parseError.
                                if (productSubscribeResponse.isSuccessful() && productSubscribeResponse.body() != null) {
                                    getViewState().onLoadProductsData(productSubscribeResponse.body().getResult());
                                } else {
                                    getViewState().onLoadProductsError(parseError(productSubscribeResponse).getError());
                                }
                                load = false;
                                getViewState().onStopLoadLoad();
                            }
                        }, new Consumer<Throwable>() {
                            @Override
                            public void accept(@io.reactivex.annotations.NonNull Throwable throwable) throws Exception {
                                Log.d(TAG, "getProducts error");
                                load = false;
                                getViewState().onLoadProductsError(ErrorItem.getDefaultError());
                            }
                        }));
    }

    /**
     * Checks access to one PPV video. The id is sent as its decimal string, so 42L becomes "42",
     * and the result reaches the view through the single-argument onLoadPPVData.
     */
    public void checkPPV(long ppv_id) {
        Log.d(TAG, "checkPPV");

        setLoadState(true);
        getViewState().onStartLoad();

        getCompositeDisposable().add(
                apiMain.checkPPVVideo(String.valueOf(ppv_id))
                        .subscribeOn(getSchedulerProvider().io())
                        .observeOn(getSchedulerProvider().ui())
                        .subscribe(new Consumer<Response<CheckResult>>() {
                            @Override
                            public void accept(@NonNull Response<CheckResult> checkResultResponse) throws Exception {
                                if (checkResultResponse.isSuccessful()) {
                                    // A 2xx with no body clears the load flag and ends loading
                                    // without sending any data or error to the view.
                                    if (checkResultResponse.body() != null) {
                                        getViewState().onLoadPPVData(checkResultResponse.body());
                                    }
                                    setLoadState(false);
                                } else {
                                    setLoadState(false);
                                    getViewState().onError(parseError(checkResultResponse).getError());
                                }
                                getViewState().onStopLoadLoad();
                            }
                        }, new Consumer<Throwable>() {
                            // On a thrown error the flag is cleared and the default error is
                            // shown, but this path does not send onStopLoadLoad.
                            @Override
                            public void accept(@NonNull Throwable throwable) throws Exception {
                                setLoadState(false);
                                getViewState().onError(ErrorItem.getDefaultError());
                                throwable.printStackTrace();
                            }
                        }));
    }

    /**
     * Same flow as checkPPV, but against the checkPPVVideo2 endpoint. Both report through the same
     * onLoadPPVData callback, so the view cannot tell which endpoint answered.
     */
    public void checkPPV2(long ppv_id) {
        Log.d(TAG, "checkPPV");

        setLoadState(true);
        getViewState().onStartLoad();

        getCompositeDisposable().add(
                apiMain.checkPPVVideo2(String.valueOf(ppv_id))
                        .subscribeOn(getSchedulerProvider().io())
                        .observeOn(getSchedulerProvider().ui())
                        .subscribe(new Consumer<Response<CheckResult>>() {
                            @Override
                            public void accept(@NonNull Response<CheckResult> checkResultResponse) throws Exception {
                                if (checkResultResponse.isSuccessful()) {
                                    if (checkResultResponse.body() != null) {
                                        getViewState().onLoadPPVData(checkResultResponse.body());
                                    }
                                    setLoadState(false);
                                } else {
                                    setLoadState(false);
                                    getViewState().onError(parseError(checkResultResponse).getError());
                                }
                                getViewState().onStopLoadLoad();
                            }
                        }, new Consumer<Throwable>() {
                            @Override
                            public void accept(@NonNull Throwable throwable) throws Exception {
                                setLoadState(false);
                                getViewState().onError(ErrorItem.getDefaultError());
                                throwable.printStackTrace();
                            }
                        }));
    }

    /**
     * Zips the V5 check for one PPV with the user's product list, so the view receives access and
     * products in a single onLoadPPVData5 call. No onStartLoad or onStopLoadLoad is sent, and only
     * the error consumer clears the load flag.
     */
    public void checkPPV5(long ppv_id) {
        Log.d(TAG, "checkPPV");

        setLoadState(true);

        // A failed product request becomes an empty 2xx, which later gives a null
        // purchased_channels argument rather than an error.
        final Observable<Response<ProductSubscribeResponse>> products_observable = apiMain.getProducts()
                .onErrorReturn(throwable -> {
                    throwable.printStackTrace();
                    return Response.success(null);
                })
                .subscribeOn(getSchedulerProvider().io())
                .observeOn(getSchedulerProvider().ui());

        // A failed check also becomes Response.success(null). It counts as successful but has no
        // body, so the consumer takes its else branch and, finding no errorBody, shows the default
        // error.
        final Observable<Response<CheckResultV5>> check_observable = apiMain.checkPPVVideo5(String.valueOf(ppv_id))
                .onErrorReturn(throwable -> {
                    throwable.printStackTrace();
                    return Response.success(null);
                })
                .subscribeOn(getSchedulerProvider().io())
                .observeOn(getSchedulerProvider().ui());

        getCompositeDisposable().add(Observable
                .zip(
                        check_observable,
                        products_observable,
                        (checkResultResponse, response) -> {
                            Log.d(TAG, "apply check = " + String.valueOf(checkResultResponse));
                            return new CombinedDataV5(checkResultResponse, null, null, response);
                        })
                .observeOn(getSchedulerProvider().ui())
                .subscribe(new Consumer<CombinedDataV5>() {
                    @Override
                    public void accept(@NonNull CombinedDataV5 checkCombinedData) throws Exception {

                        Log.d(TAG, "accept");
                        // Data is sent only when the check response exists and has a body;
                        // everything else falls to the error branch below.
                        if (checkCombinedData != null && checkCombinedData.check != null && checkCombinedData.check.body() != null) {

                            Log.d(TAG, "ok = " + checkCombinedData.check.isSuccessful());

                            if (checkCombinedData.check.isSuccessful()) {

                                ProductSubscribeResponse purchased_channels = null;

                                if (checkCombinedData.purchased != null)
                                    purchased_channels = checkCombinedData.purchased.body();

                                getViewState().onLoadPPVData5(
                                        checkCombinedData.check.body(),
                                        purchased_channels
                                );
                            } else {
                                getViewState().onError(parseError(checkCombinedData.check).getError());
                            }
                        } else {
                            Log.d(TAG, "error");
                            // The server's own error is shown when the check carries an error
                            // body, as a non-2xx response does. A mapped failure has no error body
                            // and gets the default error.
                            if (checkCombinedData.check != null &&
                                    checkCombinedData.check.errorBody() != null)
                                getViewState().onError(parseError(checkCombinedData.check).getError());
                            else
                                getViewState().onError(ErrorItem.getDefaultError());
                        }

                    }
                }, new Consumer<Throwable>() {
                    // Both sources map their own failures, so this consumer sees errors raised
                    // later in the chain, for example an exception thrown by the zipper or by the
                    // consumer above.
                    @Override
                    public void accept(@NonNull Throwable throwable) {
                        Log.d(TAG, "getInternal error");
                        throwable.printStackTrace();
                        setLoadState(false);
                        load = false;
                        getViewState().onError(ErrorItem.getDefaultError());
                    }
                }));
    }

    /**
     * Checks access to a news video by its raw id string and hands a non-empty 2xx body to
     * onLoadDataVideo, while a non-2xx response is parsed into an error. The response path ends
     * loading; the error path only shows the default error.
     */
    public void checkVideoV5(String raw_video_id) {

        Log.d(TAG, "getInternal()");

        getViewState().onStartLoad();

        getCompositeDisposable().add(apiMain
                .checkNewsVideoV5(raw_video_id)
                .subscribeOn(getSchedulerProvider().io())
                .observeOn(getSchedulerProvider().ui())
                .subscribe(new Consumer<Response<CheckResultV5>>() {
                    @Override
                    public void accept(@NonNull Response<CheckResultV5> checkResultV5Response) throws Exception {
                        if (checkResultV5Response.isSuccessful()) {
                            if (checkResultV5Response.body() != null) {
                                Log.d(TAG, "or");
                                getViewState().onLoadDataVideo(checkResultV5Response.body());
                            }
                        } else {
                            Log.d(TAG, "error 1");
                            getViewState().onError(parseError(checkResultV5Response).getError());
                        }
                        getViewState().onStopLoadLoad();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(@NonNull Throwable throwable) throws Exception {
                        Log.d(TAG, "error");
                        Log.d(TAG, throwable.getMessage());
                        throwable.printStackTrace();
                        getViewState().onError(ErrorItem.getDefaultError());
                    }
                }));
    }

    /**
     * Pairs the product-list and V5 check responses zipped in checkChannel. The whole Responses
     * are kept, and the consumer reads their bodies.
     */
    class CombinedDataCheck {

        public Response<ProductsListResponse> products;
        public Response<CheckResultV5> check;

        public CombinedDataCheck(Response<ProductsListResponse> products, Response<CheckResultV5> check) {
            this.products = products;
            this.check = check;
        }
    }

    /**
     * Holds the four bodies zipped in getStatistic. A field is null when its request failed or
     * returned no body.
     */
    private class StatisticCombinedData {
        public StatisticResponse statistic;
        public EventsResponse events;
        public GoalsResponse goals;
        public PlayersDetailsResponse players;

        public StatisticCombinedData(StatisticResponse statistic, EventsResponse events, GoalsResponse goals, PlayersDetailsResponse players) {
            this.statistic = statistic;
            this.events = events;
            this.goals = goals;
            this.players = players;
        }
    }

    /**
     * Bodies of getInternal's three requests. A null field marks a failed or empty response and
     * makes the consumer report the default error.
     */
    private class CombinedData {

        CheckResultV5 check;
        ChannelInfo info;
        OnAirResponse onAir;

        public CombinedData(CheckResultV5 check, ChannelInfo info, OnAirResponse onAir) {
            this.check = check;
            this.info = info;
            this.onAir = onAir;
        }
    }

    /**
     * Loads the moments of a match once over HTTP and passes the list to onLoadMoments, the same
     * callback the live moments stream feeds. Non-2xx responses are ignored, no path here sends
     * onStopLoadLoad, and a thrown error only clears the load flag.
     */
    public void getMoments(int match_id) {
        Log.d(TAG, "getMoments");

        getViewState().onStartLoad();

        getCompositeDisposable().add(
                apiMain
                        .moments(match_id)
                        .subscribeOn(getSchedulerProvider().io())
                        .observeOn(getSchedulerProvider().ui())
                        .subscribe(new Consumer<Response<MomentsResponse>>() {
                            @Override
                            public void accept(@NonNull Response<MomentsResponse> respone) throws Exception {
                                if (respone.isSuccessful()) {
                                    if (respone.body() != null) {
                                        getViewState().onLoadMoments(respone.body().getResult().moments);
                                    }
                                }
                            }
                        }, new Consumer<Throwable>() {
                            @Override
                            public void accept(@NonNull Throwable throwable) throws Exception {
                                setLoadState(false);
                                throwable.printStackTrace();
                            }
                        }));
    }

    /**
     * client_moments is used without a null check, so initCentrifugeMoments must have run before
     * the first onPause.
     */
    public void onPause() {
        paused = true;
        client_moments.disconnect();
    }

    /**
     * The flag limits reconnecting to after onPause. Without it, a resume would call connect on a
     * client that initCentrifugeMoments has already connected.
     */
    public void onResume() {
        if (paused) {
            paused = false;
            client_moments.connect();
        }
    }

    /**
     * Opens a Centrifuge websocket client for the live moments of one PPV. It connects, subscribes
     * to the PPV's moments channel, replays the stored history once subscribed, and forwards each
     * later publication. Every update reaches the view through onLoadMoments, posted on the
     * handler, and calling this again assigns a new client to client_moments.
     */
    public void initCentrifugeMoments(int ppv_id) {
        client_moments = new Client(
                Constants.baseUrl("https://api-v2.sports-stream.example").replaceFirst("^http", "ws") + "/connection/websocket",
                new Options(),
                new EventListener() {
                    @Override
                    public void onConnected(Client client, ConnectedEvent event) {
                        Log.d(TAG, "onConnected");
                    }

                    // Server-side publications come through the client rather than through this
                    // subscription, and they are only logged.
                    @Override
                    public void onPublication(Client client, ServerPublicationEvent event) {
                        String data = new String(event.getData(), StandardCharsets.UTF_8);
                        Log.d(TAG, " ");
                        Log.d(TAG, "client onPublication =  " + data);
                    }
                }
        );

        // connect is started before the subscription is created. The subscribe call at the end of
        // the method is what actually asks for the channel.
        client_moments.connect();

        Subscription subscription = null;
        try {
            // The channel name embeds the PPV id, so 7 gives "mc:ppv_7_moments". newSubscription
            // is declared to throw, which is why it sits in a try block; on failure the error is
            // printed and the method returns with the client connected but nothing subscribed.
            subscription = client_moments.newSubscription("mc:ppv_" + ppv_id + "_moments", new SubscriptionOptions(), new SubscriptionEventListener() {
                @Override
                public void onSubscribed(Subscription s, SubscribedEvent event) {
                    Log.d(TAG, "onSubscribed");
                    // replay all stored moments once subscribed
                    s.history(new HistoryOptions.Builder().withLimit(-1).build(), (e, res) -> {
                        // A history error is only printed. The view then gets nothing from
                        // history, but live publications still arrive.
                        if (e != null) {
                            System.out.println("error history moments: " + e);
                        } else {
                            for (int i = 0; i < res.getPublications().size(); i++) {
                                byte[] data = res.getPublications().get(i).getData();
                                String stringAuth = new String(data, StandardCharsets.UTF_8);
                                Log.d(TAG, "moments history data = " + stringAuth);
                                // Each stored publication is decoded separately: its bytes are
                                // read as UTF-8 text, and Gson turns that text into a
                                // MomentsMessage.
                                Gson gson = new Gson();
                                MomentsMessage msg = gson.fromJson(stringAuth, MomentsMessage.class);
                                // Each history entry replaces or extends the moments list through
                                // the same view callback used for live publications, on the
                                // handler's thread; an entry without a message or result is skipped.
                                if (msg == null || msg.getMessage() == null || msg.getMessage().result == null)
                                    continue;
                                // msg is a fresh variable in each iteration, so every posted
                                // lambda carries its own entry, and the single handler queue
                                // delivers the entries in history order.
                                handler.post(() -> getViewState().onLoadMoments(msg.getMessage().result.moments));
                            }
                            System.out.println("Num history publication: " + res.getPublications().size());
                            System.out.println("Top stream offset: " + res.getOffset());
                        }
                    });
                }

                // Runs for each new message on the moments channel after subscribing, and parses
                // it the same way as a history entry.
                @Override
                public void onPublication(Subscription s, PublicationEvent event) {
                    String data = new String(event.getData(), StandardCharsets.UTF_8);
                    Log.d(TAG, "onPublication =  " + data);

                    Gson gson = new Gson();
                    // A payload without a message or result is skipped. The view is updated on
                    // the handler's thread.
                    MomentsMessage msg = gson.fromJson(data, MomentsMessage.class);
                    if (msg == null || msg.getMessage() == null || msg.getMessage().result == null)
                        return;
                    handler.post(() -> getViewState().onLoadMoments(msg.getMessage().result.moments));
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }

        // Reached only when newSubscription returned without throwing, so subscription is set
        // here.
        subscription.subscribe();
    }

    /**
     * Loads additional content with no filters and page 0. An error stops loading and, as an
     * unsuccessful response, posts no error (the view's onError closes the player).
     */
    public void getAdditionalContent() {

        Log.d(TAG, "getAdditionalContent");

        // As in getOnAir, the result of this check does not affect the request.
        UtilsMethods.isNetworkAvailable(mContext);

        getViewState().onStartLoad();

        getCompositeDisposable().add(
                apiMain
                        .additional_content(null, null, null, 0)
                        .subscribeOn(getSchedulerProvider().io())
                        .observeOn(getSchedulerProvider().ui())
                        .subscribe(new Consumer<Response<AdditionalContentResponse>>() {
                            @Override
                            public void accept(@io.reactivex.annotations.NonNull Response<AdditionalContentResponse> additionalContentResponseResponse) throws Exception {
                                Log.d(TAG, "getProducts accept");
                                // A 2xx response without a body sends no data, yet loading still
                                // ends below.
                                if (additionalContentResponseResponse.isSuccessful() && additionalContentResponseResponse.body() != null) {
                                    getViewState().onLoadAdditionalContent(additionalContentResponseResponse.body().result);
                                }
                                getViewState().onStopLoadLoad();
                            }
                        }, new Consumer<Throwable>() {
                            @Override
                            public void accept(@io.reactivex.annotations.NonNull Throwable throwable) throws Exception {
                                throwable.printStackTrace();
                                getViewState().onStopLoadLoad();
                            }
                        }));
    }

    /**
     * Builds a page of additional content with purchase marks. Content, products and profile
     * subscriptions are zipped; channels with a subscription are marked and the product list is
     * attached. Then purchasePPVInfo is asked about every listed PPV, and PPVs bought directly or
     * covered by a subscribed product are marked before the result goes to
     * onLoadAdditionalContent.
     */
    public void getAdditionalContentEx(Integer channel_id, Integer competition_id, String tags, int page) {

        Log.d(TAG, "getAdditionalContentEx");

        UtilsMethods.isNetworkAvailable(mContext);

        // Each of the three sources maps its error to an empty 2xx, so the zip always emits, and a
        // missing part only skips the marking that needs it.
        final Observable<Response<AdditionalContentResponse>> content_obs = apiMain
                .additional_content(channel_id, competition_id, tags, page)
                .onErrorReturn(throwable -> {
                    throwable.printStackTrace();
                    return Response.success(null);
                })
                .subscribeOn(getSchedulerProvider().io())
                .observeOn(getSchedulerProvider().ui());

        final Observable<Response<SubscribeProfileResult>> subs_obs = apiMain.getProfileSubs()
                .onErrorReturn(throwable -> {
                    throwable.printStackTrace();
                    return Response.success(null);
                })
                .subscribeOn(getSchedulerProvider().io())
                .observeOn(getSchedulerProvider().ui());

        final Observable<Response<ProductSubscribeResponse>> product_obs = apiMain.getProducts()
                .onErrorReturn(throwable -> {
                    throwable.printStackTrace();
                    return Response.success(null);
                })
                .subscribeOn(getSchedulerProvider().io())
                .observeOn(getSchedulerProvider().ui());

        getCompositeDisposable().add(
                Observable.zip(content_obs, product_obs, subs_obs, (response, productSubscribeResponse, subscribeProfileResultResponse) -> {
                    // Marking needs both the content result and the product list; otherwise the
                    // content response is returned unchanged.
                    if (response != null &&
                            response.body() != null &&
                            response.body().result != null &&
                            productSubscribeResponse != null &&
                            productSubscribeResponse.body() != null &&
                            productSubscribeResponse.body().getResult() != null) {

                        ArrayList<AdditionalContentResponse.Channel> channels = response.body().result.channels;

                        // mark channels the user already has a subscription for
                        if (subscribeProfileResultResponse != null && subscribeProfileResultResponse.isSuccessful()) {
                            // For each subscription, the first channel with the same id is marked
                            // and the inner search stops. For example, a subscription to channel 5
                            // marks only the first listed channel 5.
                            for (int i = 0; i < subscribeProfileResultResponse.body().getResult().size(); i++) {

                                SubscribeProfile p = subscribeProfileResultResponse.body().getResult().get(i);
                                Channel c = p.getChannel();
                                for (int j = 0; j < channels.size(); j++)
                                    if (c.id == channels.get(j).id) {
                                        channels.get(j).purchased = true;
                                        break;
                                    }
                            }
                        }

                        for (AdditionalContentResponse.Channel channel : channels) {

                            ArrayList<Integer> ids = channel.product_ids;
                        }

                        // The product list is stored in the content result so the PPV step further
                        // on can test product ids against it.
                        response.body().result.products = productSubscribeResponse.body().getResult();
                    }
                    return response;
                })
                        .subscribeOn(getSchedulerProvider().io())
                        .observeOn(getSchedulerProvider().ui())
                        .flatMap(response -> Observable
                                .just(response)
                                .subscribeOn(getSchedulerProvider().io())
                                .flatMap(new Function<Response<AdditionalContentResponse>, Observable<? extends Response<PurchasePPVInfoResponse>>>() {
                                    @Override
                                    public Observable<? extends Response<PurchasePPVInfoResponse>> apply(Response<AdditionalContentResponse> listResponse) throws Exception {
                                        // Without a content result, purchasePPVInfo is still
                                        // called, with an empty id list, so the chain keeps going.
                                        if (listResponse != null &&
                                                listResponse.body() != null &&
                                                listResponse.body().result != null) {
                                            ArrayList<Integer> ids = new ArrayList<>();
                                            // Ids follow the order of result.ppvs, so PPVs with
                                            // ids 3 and 9 give [3, 9].
                                            for (int i = 0; i < listResponse.body().result.ppvs.size(); i++) {
                                                ids.add(listResponse.body().result.ppvs.get(i).id);
                                            }
                                            return apiMain.purchasePPVInfo(ids);
                                        } else {
                                            ArrayList<Integer> ids = new ArrayList<>();
                                            return apiMain.purchasePPVInfo(ids);
                                        }
                                    }
                                }, new BiFunction<Response<AdditionalContentResponse>, Response<PurchasePPVInfoResponse>, AdditionalContentResponse>() {
                                    // The result selector receives each content response together
                                    // with the purchase-info response it produced, so the two can
                                    // be combined here.
                                    @Override
                                    public AdditionalContentResponse apply(Response<AdditionalContentResponse> response, Response<PurchasePPVInfoResponse> response2) throws Exception {
                                        // Direct purchases: each PPV whose id equals a returned
                                        // purchase id is marked. Unlike the channel loop, every
                                        // PPV is checked against every purchase, so all PPVs
                                        // sharing an id are marked.
                                        if (response2 != null &&
                                                response2.body() != null &&
                                                response2.body().getResult() != null &&
                                                response != null &&
                                                response.body() != null &&
                                                response.body().result != null) {

                                            ArrayList<AdditionalContentResponse.Ppv> ppvs = response.body().result.ppvs;
                                            ArrayList<PurchasePPVInfoResponse.Info> purchases = response2.body().getResult();

                                            for (int i = 0; i < purchases.size(); i++) {
                                                PurchasePPVInfoResponse.Info purchase = purchases.get(i);
                                                for (int j = 0; j < ppvs.size(); j++) {

                                                    AdditionalContentResponse.Ppv ppv = ppvs.get(j);

                                                    if (purchase.id == ppv.id) {
                                                        ppv.purchased = true;
                                                    }
                                                }
                                            }
                                        }

                                        // a PPV not bought directly may still be covered by an active product subscription
                                        if (response.body() != null &&
                                                response.body().result != null &&
                                                response.body().result.products != null) {

                                            ArrayList<AdditionalContentResponse.Ppv> ppvs = response.body().result.ppvs;
                                            for (int i = 0; i < ppvs.size(); i++) {
                                                AdditionalContentResponse.Ppv ppv = ppvs.get(i);

                                                // PPVs already marked by a direct purchase keep
                                                // their mark, and PPVs without product ids stay
                                                // unmarked.
                                                if (!ppv.purchased) {
                                                    if (ppv.product_ids != null) {
                                                        // For example, product_ids [4, 8] gives true when
                                                        // product 8 has a current subscription; if product 8
                                                        // has none, the PPV stays unmarked.
                                                        ppv.purchased = purchased(ppv.product_ids, response.body().result.products);
                                                    }
                                                }
                                            }
                                        }

                                        // The returned body carries the marks set above. If the
                                        // content body is null, the chain fails here, and only the
                                        // warning log in the error consumer records it.
                                        return response.body();
                                    }
                                })
                        )
                        .subscribeOn(getSchedulerProvider().io())
                        .observeOn(getSchedulerProvider().ui())
                        .subscribe(new Consumer<AdditionalContentResponse>() {
                            @Override
                            public void accept(@io.reactivex.annotations.NonNull AdditionalContentResponse additionalContentResponseResponse) throws Exception {
                                Log.d(TAG, "getProducts accept");

                                // Only the result part reaches the view, and this method sends
                                // neither onStartLoad nor onStopLoadLoad.
                                getViewState().onLoadAdditionalContent(additionalContentResponseResponse.result);
                            }
                        }, new Consumer<Throwable>() {
                            @Override
                            public void accept(@io.reactivex.annotations.NonNull Throwable throwable) throws Exception {
                                // A failure is only logged; the view is not told.
                                Log.w(TAG, throwable.getMessage());
                            }
                        }));
    }

    private boolean purchasedChannel(ArrayList<Integer> channel_ids, ArrayList<ProductSubscribe> products) {

        for (ProductSubscribe product : products) {
            Log.d(TAG, " pp product = " + product.getId());
            Log.d(TAG, " pp product = " + product.getName());
            if (product.getCurrent_subscription() == null) continue;
            for (Integer channel_id : channel_ids)
                if (channel_id == product.getId()) return true;
        }

        return false;
    }

    /**
     * Walks the products in order and returns true at the first one that has a current
     * subscription and whose id appears in product_ids. Products without a current subscription
     * are skipped, and an empty product_ids or products list returns false.
     */
    private boolean purchased(ArrayList<Integer> product_ids, ArrayList<ProductSubscribe> products) {

        for (ProductSubscribe product : products) {
            Log.d(TAG, " pp product = " + product.getId());
            Log.d(TAG, " pp product = " + product.getName());
            if (product.getCurrent_subscription() == null) continue;
            for (Integer product_id : product_ids)
                if (product_id == product.getId()) return true;
        }

        return false;
    }

    /**
     * Loads statistics, events, goals and player details for one match in parallel. onErrorReturn
     * turns each failure into a null part, and the view receives all four parts together in
     * onLoadStatistics.
     */
    public void getStatistic(String match_id){

        final Observable<Response<StatisticResponse>> obs1 = apiMain.statistic(match_id)
                .onErrorReturn(throwable -> {
                    throwable.printStackTrace();
                    return Response.success(null);
                })
                .subscribeOn(getSchedulerProvider().io())
                .observeOn(getSchedulerProvider().ui());

        final Observable<Response<EventsResponse>> obs2 = apiMain.events(match_id)
                .onErrorReturn(throwable -> {
                    throwable.printStackTrace();
                    return Response.success(null);
                })
                .subscribeOn(getSchedulerProvider().io())
                .observeOn(getSchedulerProvider().ui());

        final Observable<Response<GoalsResponse>> obs3 = apiMain.goals(match_id)
                .onErrorReturn(throwable -> {
                    throwable.printStackTrace();
                    return Response.success(null);
                })
                .subscribeOn(getSchedulerProvider().io())
                .observeOn(getSchedulerProvider().ui());

        final Observable<Response<PlayersDetailsResponse>> obs4 = apiMain.players(match_id)
                .onErrorReturn(throwable -> {
                    throwable.printStackTrace();
                    return Response.success(null);
                })
                .subscribeOn(getSchedulerProvider().io())
                .observeOn(getSchedulerProvider().ui());

        getCompositeDisposable().add(Observable
                .zip(
                        obs1,
                        obs2,
                        obs3,
                        obs4,
                        (response, response1, response2, response3) -> {
                            Log.d(TAG, "apply");
                            StatisticResponse statistic = null;
                            EventsResponse events = null;
                            GoalsResponse goals = null;
                            PlayersDetailsResponse players = null;

                            if (response != null) statistic = response.body();
                            if (response1 != null) events = response1.body();
                            if (response2 != null) goals = response2.body();
                            if (response3 != null) players = response3.body();

                            return new StatisticCombinedData(statistic, events, goals, players);
                        })
                .observeOn(getSchedulerProvider().ui())
                .subscribe(combinedData -> {

                    Log.d(TAG, "accept");

                    // The zipper always builds an object, so this check always passes and the view
                    // is called even when all four parts are null.
                    if (combinedData != null) {
                        getViewState().onLoadStatistics(combinedData.statistic, combinedData.events, combinedData.goals, combinedData.players);
                    }
                }));

    }

    /**
     * Loads player details for the match. An empty body sends nothing and leaves loading running;
     * a failure stops loading and, as an unsuccessful response, posts no error.
     */
    public void gerPlayers(String match_id) {
        getViewState().onStartLoad();

        getCompositeDisposable().add(
                apiMain
                        .players(match_id)
                        .subscribeOn(getSchedulerProvider().io())
                        .observeOn(getSchedulerProvider().ui())
                        .subscribe(new Consumer<Response<PlayersDetailsResponse>>() {
                            @Override
                            public void accept(@io.reactivex.annotations.NonNull Response<PlayersDetailsResponse> playersDetailsResponse) throws Exception {
                                Log.d(TAG, "getProducts accept");
                                if (playersDetailsResponse.isSuccessful() && playersDetailsResponse.body() != null) {
                                    getViewState().onLoadPlayers(playersDetailsResponse.body(), match_id);
                                }
                            }
                        }, new Consumer<Throwable>() {
                            @Override
                            public void accept(@io.reactivex.annotations.NonNull Throwable throwable) throws Exception {
                                throwable.printStackTrace();
                                getViewState().onStopLoadLoad();
                            }
                        }));
    }

    /**
     * Same client setup as initCentrifugeMoments, but for the match's events channel. Each history
     * entry and each live publication is decoded into a CEvent and posted to onLoadEvents on the
     * handler, one call per event, without the null filtering that the moments stream applies.
     */
    public void initCentrifugeStatistics(String match_id) {
        client_events = new Client(
                Constants.baseUrl("https://api-v2.sports-stream.example").replaceFirst("^http", "ws") + "/connection/websocket",
                new Options(),
                new EventListener() {
                    @Override
                    public void onConnected(Client client, ConnectedEvent event) {
                        Log.d(TAG, "onConnected");
                    }

                    @Override
                    public void onPublication(Client client, ServerPublicationEvent event) {
                        String data = new String(event.getData(), StandardCharsets.UTF_8);
                        Log.d(TAG, " ");
                        Log.d(TAG, "client onPublication =  " + data);
                    }
                }
        );

        client_events.connect();

        Log.d(TAG, "connect mc:match_" + match_id + "_events");

        Subscription subscription = null;
        try {
            // The channel name embeds the match id string, so "12" gives "mc:match_12_events", the
            // same name logged just above.
            subscription = client_events.newSubscription("mc:match_" + match_id + "_events", new SubscriptionOptions(), new SubscriptionEventListener() {
                @Override
                public void onSubscribed(Subscription s, SubscribedEvent event) {
                    Log.d(TAG, "onSubscribed Stat");
                    // replay all stored match events once subscribed
                    s.history(new HistoryOptions.Builder().withLimit(-1).build(), (e, res) -> {
                        if (e != null) {
                            System.out.println("error history: " + e);
                        } else {
                            int i;
                            Log.d(TAG, "res.getPublications().size() = " + res.getPublications().size());
                            for (i = 0; i < res.getPublications().size(); i++) {
                                byte[] data = res.getPublications().get(i).getData();
                                String stringAuth = new String(data, StandardCharsets.UTF_8);
                                Log.d(TAG, "statistic data = " + stringAuth);
                                Gson gson = new Gson();
                                CEvent matchEvent = gson.fromJson(stringAuth, CEvent.class);
                                // matchEvent is new in each iteration, so each posted lambda sends
                                // its own event, and the handler queue keeps history order.
                                handler.post(() -> getViewState().onLoadEvents(matchEvent));
                            }

                            Log.d(TAG, "Num history publication: " + res.getPublications().size());
                            Log.d(TAG, "Top stream offset: " + res.getOffset());
                        }
                    });
                }

                @Override
                public void onPublication(Subscription s, PublicationEvent event) {

                    String data = new String(event.getData(), StandardCharsets.UTF_8);
                    Log.d(TAG, "onPublication Stat =  " + data);

                    Gson gson = new Gson();
                    // Live events are decoded and posted one at a time, the same way as history
                    // entries.
                    CEvent reservedEvent = gson.fromJson(data, CEvent.class);
                    handler.post(() -> getViewState().onLoadEvents(reservedEvent));
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }

        subscription.subscribe();
    }

    /**
     * Stores the channel id, then runs the V5 load in getInternalV5 for the same id.
     */
    public void getCheckV5(int channel_id) {
        Log.d(TAG, "getCheck()");
        PlayerPPVOnlinePresenter.this.channel_id = channel_id;
        getInternalV5(channel_id);
    }

    /**
     * Zips channel info, the V5 channel check and the product list. On success the view gets the
     * check body, channel info, a null on-air argument and the products through onLoadChannelData.
     * The check source is the only one here that can emit a non-2xx Response, which lets the
     * consumer show the server's error message.
     */
    public void getInternalV5(int channel_id) {
        Log.d(TAG, "getInternal()");

        setLoadState(true);
        getViewState().onStartLoad();

        // Product errors become an empty 2xx without printing anything, and the null product body
        // later reaches the view as null.
        final Observable<Response<ProductSubscribeResponse>> products_observable = apiMain.getProducts()
                .onErrorReturn(throwable -> {
                    return Response.success(null);
                })
                .subscribeOn(getSchedulerProvider().io())
                .observeOn(getSchedulerProvider().ui());

        final Observable<Response<ChannelInfo>> info_observable = apiMain.getChannelInfo(channel_id)
                .onErrorReturn(throwable -> {
                    throwable.printStackTrace();
                    return Response.success(null);
                })
                .subscribeOn(getSchedulerProvider().io())
                .observeOn(getSchedulerProvider().ui());

        final Observable<Response<CheckResultV5>> check_observable = apiMain.checkV5(channel_id)
                .onErrorReturn(throwable -> {
                    Log.d(TAG, "onErrorReturn " + throwable);
                    throwable.printStackTrace();

                    // keep the HTTP error body so the server's error message can be shown
                    if (throwable instanceof HttpException) {
                        Log.d(TAG, "HttpException");
                        // Response.error keeps the HTTP status code, so a 403 stays 403 and
                        // isSuccessful is false downstream. If the exception carries no response,
                        // requireNonNull throws, and the failure reaches the error consumer at the
                        // end, which shows the default error.
                        return Response.error(((HttpException) throwable).code(),
                                Objects.requireNonNull((
                                        (HttpException) throwable).response() != null ?
                                        ((HttpException) throwable)
                                                .response().errorBody() : null));
                    } else {
                        return Response.success(null);
                    }

                })
                .subscribeOn(getSchedulerProvider().io())
                .observeOn(getSchedulerProvider().ui());

        getCompositeDisposable().add(Observable
                .zip(
                        info_observable,
                        check_observable,
                        products_observable,
                        (response, response1, response2) -> {
                            Log.d(TAG, "apply check = " + String.valueOf(response1));
                            return new CombinedDataV5(response1, response, null, response2);
                        })
                .observeOn(getSchedulerProvider().ui())
                .subscribe(new Consumer<CombinedDataV5>() {
                    @Override
                    public void accept(@NonNull CombinedDataV5 checkCombinedData) throws Exception {

                        Log.d(TAG, "accept");

                        // Both the check and the info need bodies. A non-2xx check has no body, so
                        // it fails this test and is handled in the else branch, where its error
                        // body is parsed.
                        if (checkCombinedData != null &&
                                checkCombinedData.check != null &&
                                checkCombinedData.info != null &&
                                checkCombinedData.check.body() != null &&
                                checkCombinedData.info.body() != null) {

                            Log.d(TAG, "ok = " + checkCombinedData.check.isSuccessful());

                            if (checkCombinedData.check.isSuccessful()) {

                                ProductSubscribeResponse purchased_channels = null;

                                if (checkCombinedData.purchased != null)
                                    purchased_channels = checkCombinedData.purchased.body();

                                getViewState().onLoadChannelData(
                                        checkCombinedData.check.body(),
                                        checkCombinedData.info.body(),
                                        null,
                                        purchased_channels
                                );
                            } else {
                                getViewState().onError(parseError(checkCombinedData.check).getError());
                            }

                            setLoadState(false);
                        } else {
                            Log.d(TAG, "error");
                            // For example, a 403 check with an error body shows the server's
                            // error. A good check with failed channel info shows the default
                            // error, because the check has no error body.
                            if (checkCombinedData.check != null &&
                                    checkCombinedData.check.errorBody() != null)
                                getViewState().onError(parseError(checkCombinedData.check).getError());
                            else
                                getViewState().onError(ErrorItem.getDefaultError());

                            setLoadState(false);
                        }

                    }
                }, new Consumer<Throwable>() {
                    // Errors arrive here only from past the source mappers, such as the
                    // requireNonNull failure above or an exception in the consumer. The setter and
                    // the direct assignment both clear the same load field.
                    @Override
                    public void accept(@NonNull Throwable throwable) {
                        Log.d(TAG, "getInternal error");
                        throwable.printStackTrace();
                        setLoadState(false);
                        load = false;
                        getViewState().onError(ErrorItem.getDefaultError());
                    }
                }));
    }

    /**
     * Zips the V5 channel check with the products list and calls onCheckChannel with both bodies,
     * either of which is null when its request failed. The load flag and the loading indicators
     * are left untouched.
     */
    public void checkChannel(int channel_id) {

        Log.d(TAG, "getInternal()");

        final Observable<Response<CheckResultV5>> check_observable = apiMain.checkV5(channel_id)
                .onErrorReturn(throwable -> {
                    throwable.printStackTrace();
                    return Response.success(null);
                })
                .subscribeOn(getSchedulerProvider().io())
                .observeOn(getSchedulerProvider().ui());

        final Observable<Response<ProductsListResponse>> products_observable
                = apiMain.productsList()
                .onErrorReturn(throwable -> {
                    throwable.printStackTrace();
                    return Response.success(null);
                })
                .subscribeOn(getSchedulerProvider().io())
                .observeOn(getSchedulerProvider().ui());

        getCompositeDisposable().add(Observable
                .zip(
                        products_observable,
                        check_observable,
                        (productsListResponse, checkResultV5Response) -> new CombinedDataCheck(productsListResponse, checkResultV5Response))
                .observeOn(getSchedulerProvider().ui())
                .subscribe(new Consumer<CombinedDataCheck>() {
                    @Override
                    public void accept(@io.reactivex.annotations.NonNull CombinedDataCheck combinedDataCheck) throws Exception {
                        Log.d(TAG, " get all  " + combinedDataCheck);
                        if (combinedDataCheck != null) {
                            Log.d(TAG, " get all 1  " + combinedDataCheck);
                            getViewState().onCheckChannel(
                                    combinedDataCheck.check.body() == null ? null : combinedDataCheck.check.body(),
                                    combinedDataCheck.products.body() == null ? null : combinedDataCheck.products.body()
                            );
                        } else {
                            getViewState().onError(ErrorItem.getDefaultError());
                        }
                    }
                }));
    }

    /**
     * Builds a TransactionFinishResponse without setting any of its fields and hands it to the
     * auth interactor as a purchase result.
     */
    public void test(){

        TransactionFinishResponse data = new TransactionFinishResponse();
        authInteractor.publishPurchaseResult(data);
    }

    /**
     * Keeps whole Responses rather than bodies so the consumers can test isSuccessful and
     * errorBody. checkPPV5 fills check and purchased, getInternalV5 fills check, info and
     * purchased, and both leave onAir null.
     */
    private class CombinedDataV5 {

        Response<CheckResultV5> check;
        Response<ProductSubscribeResponse> purchased;
        Response<ChannelInfo> info;
        Response<OnAirResponse> onAir;

        public CombinedDataV5(Response<CheckResultV5> check, Response<ChannelInfo> info, Response<OnAirResponse> onAir, Response<ProductSubscribeResponse> purchased) {
            this.check = check;
            this.info = info;
            this.onAir = onAir;
            this.purchased = purchased;
        }
    }

}
