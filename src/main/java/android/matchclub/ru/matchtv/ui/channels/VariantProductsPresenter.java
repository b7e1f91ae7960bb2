/*
 * Loads data for one channel id: channel info, an access check and the on-air list are fetched
 * together, and products are loaded on their own. It also sends video-start tracking events and
 * reacts to purchase results. Every request runs on the io scheduler, is delivered on the ui
 * scheduler, and has its disposable added to the composite disposable from BasePresenter. Results
 * reach the view only through getViewState(). A purchase result from AuthInteractor becomes a
 * delayed onPurchase call on the view, either at once or, through setActive and needRefresh, on a
 * later onResume.
 */
package android.matchclub.ru.matchtv.ui.channels;

import android.content.Context;
import android.matchclub.ru.matchtv.App;
import android.matchclub.ru.matchtv.interactor.AuthInteractor;
import android.matchclub.ru.matchtv.mvp.BasePresenter;
import android.matchclub.ru.matchtv.rest.api.ApiMainImpl;
import android.matchclub.ru.matchtv.rest.api.ApiTrackingImpl;
import android.matchclub.ru.matchtv.rest.model.ChannelInfo;
import android.matchclub.ru.matchtv.rest.model.CheckResult;
import android.matchclub.ru.matchtv.rest.model.CheckResultV5;
import android.matchclub.ru.matchtv.rest.model.ErrorItem;
import android.matchclub.ru.matchtv.rest.model.OnAirResponse;
import android.matchclub.ru.matchtv.rest.model.VideoStartRequest;
import android.matchclub.ru.matchtv.rest.model.offers.ProductSubscribeResponse;
import android.matchclub.ru.matchtv.utils.DateUtilsEx;
import android.matchclub.ru.matchtv.utils.UtilsMethods;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import io.reactivex.Observable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.functions.Function3;

import java.util.ArrayList;
import java.util.Objects;
import java.util.UUID;

import javax.inject.Inject;

import okhttp3.ResponseBody;

import retrofit2.HttpException;
import retrofit2.Response;

public class VariantProductsPresenter extends BasePresenter<VariantProductsView> {

    /**
     * Filled by App.getAppComponent().inject(this) in the constructor, so these fields are still
     * null in any field initializer.
     */
    @Inject
    protected ApiMainImpl apiMain;
    @Inject
    protected ApiTrackingImpl tracking;
    /**
     * Used for the device id in postVideoStart and for the network checks in getOnAir and
     * getProduct.
     */
    @Inject
    protected Context mContext;

    @Inject
    AuthInteractor authInteractor;

    private static final String TAG = "VariantProductsPresenter";

    private ArrayList<PRunnable> schedule;
    /**
     * True from the start of getInternal or getInternalV5 until its zipped result or error has
     * been handled; read through getLoadState.
     */
    private boolean load = false;

    private final static int NEXT = 0;
    private final static int PRIOR = 1;
    private int last_oper = NEXT;

    /**
     * Bound to the looper of the thread that constructs the presenter; onDestroy and clearEvents
     * remove everything posted to it.
     */
    private Handler handler = new Handler();
    private long last_s_date = 0;
    /**
     * Created lazily by getPid and then reused, so every video-start report from this presenter
     * carries the same pid.
     */
    private String pid;
    private int channel_id;

    /**
     * Set through setActive; decides whether a purchase result refreshes the view at once or only
     * marks needRefresh.
     */
    private boolean active = false;
    /**
     * Set when a purchase result arrives while inactive; onResume checks it to run the deferred
     * refresh.
     */
    private boolean needRefresh = false;

    /**
     * Injection must come first, because subscribeToPurchaseResult uses authInteractor and the
     * composite disposable, and both are injected fields that would still be null otherwise.
     */
    public VariantProductsPresenter() {
        App.getAppComponent().inject(this);
        schedule = new ArrayList<>();
        subscribeToPurchaseResult();
    }

    /**
     * Calls super first, then drops every callback still queued on the handler field so none of
     * them runs after destruction.
     */
    @Override
    public void onDestroy() {
        Log.d(TAG, "onDestroy");
        super.onDestroy();
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * Starts three requests for the channel in parallel and zips them, so the view gets one
     * onLoadData or onError call after all three have answered. Each source turns its own failure
     * into a Response, so one failing request does not end the zip early.
     */
    public void getInternal(int channel_id) {
        Log.d(TAG, "getInternal()");
        // The flag is set before the view is told a load started, so getLoadState already reads
        // true during onStartLoad.
        setLoadState(true);
        getViewState().onStartLoad();

        // A failed channel-info call becomes Response.success(null), whose body() is null, which
        // later sends the result to the else branch of the consumer.
        Observable<Response<ChannelInfo>> channelInfoResponseObservable = apiMain
                .getChannelInfo(channel_id)
                .onErrorReturn(new Function<Throwable, Response<ChannelInfo>>() {
                    public Response<ChannelInfo> apply(Throwable throwable) throws Exception {
                        throwable.printStackTrace();
                        return Response.success(null);
                    }
                })
                .subscribeOn(getSchedulerProvider().io())
                .observeOn(getSchedulerProvider().ui());

        // Unlike the other two sources, an HTTP failure of check keeps its status code and error
        // body so parseError can read the server's error. Any other failure becomes
        // Response.success(null).
        Observable<Response<CheckResult>> checkResult = apiMain.check(channel_id)
                .onErrorReturn(new Function<Throwable, Response<CheckResult>>() {
                    public Response<CheckResult> apply(Throwable throwable) throws Exception {
                        Log.d(TAG, "onErrorReturn " + throwable);
                        throwable.printStackTrace();
                        // HTTP errors are passed on as error responses so their body can be parsed
                        if (throwable instanceof HttpException) {
                            Log.d(TAG, "HttpException");
                            HttpException httpException = (HttpException) throwable;
                            ResponseBody yourErrorsBody = httpException.response() != null ? httpException.response().errorBody() : null;
                            // If the HTTP response or its error body is null, requireNonNull
                            // throws here, and that exception ends the zip in the error consumer
                            // below with the default error.
                            return Response.error(httpException.code(), Objects.requireNonNull(yourErrorsBody));
                        }
                        return Response.success(null);
                    }
                })
                .subscribeOn(getSchedulerProvider().io())
                .observeOn(getSchedulerProvider().ui());
        Observable<Response<OnAirResponse>> onAirResponseObservable = apiMain
                .getOnAIR()
                .onErrorReturn(new Function<Throwable, Response<OnAirResponse>>() {
                    public Response<OnAirResponse> apply(Throwable throwable) throws Exception {
                        throwable.printStackTrace();
                        return Response.success(null);
                    }
                })
                .subscribeOn(getSchedulerProvider().io())
                .observeOn(getSchedulerProvider().ui());
        getCompositeDisposable().add(
                Observable.zip(channelInfoResponseObservable,
                        checkResult,
                        onAirResponseObservable,
                        new Function3<Response<ChannelInfo>, Response<CheckResult>, Response<OnAirResponse>,
                                CombinedData>() {
                            @Override
                            public CombinedData apply(Response<ChannelInfo> channelInfoResponse,
                                                      Response<CheckResult> checkInfoResponse,
                                                      Response<OnAirResponse> onAirResponseResponse) {
                                Log.d(TAG, "apply check = " + checkInfoResponse);
                                // CombinedData only carries the three responses together as a
                                // single zip item.
                                return new CombinedData(checkInfoResponse, channelInfoResponse, onAirResponseResponse);
                            }
                        })
                        .observeOn(getSchedulerProvider().ui())
                        .subscribe(new Consumer<CombinedData>() {
                            @Override
                            public void accept(CombinedData combinedData) throws Exception {
                                Log.d(TAG, "accept");
                                // All three responses and all three bodies must be present.
                                // Example: check and channel info succeed but on-air failed and
                                // became success(null). Its body is null, so the else branch runs;
                                // check.errorBody() is null for a success, so the view gets the
                                // default error.
                                if (combinedData != null && combinedData.check != null && combinedData.info != null && combinedData.onAir != null &&
                                        combinedData.check.body() != null && combinedData.info.body() != null && combinedData.onAir.body() != null) {
                                    Log.d(TAG, "ok = " + combinedData.check.isSuccessful());
                                    if (combinedData.check.isSuccessful())
                                        getViewState().onLoadData(
                                                combinedData.check.body(),
                                                combinedData.info.body(),
                                                combinedData.onAir.body().getResult()
                                        );
                                    else getViewState().onError(parseError(combinedData.check).getError());
                                    setLoadState(false);
                                } else {
                                    Log.d(TAG, "error");
                                    // This branch is taken for an HTTP error from check: a
                                    // Response built with Response.error has a null body() but a
                                    // non-null errorBody(), so parseError turns it into the
                                    // server's error item.
                                    if (combinedData.check != null && combinedData.check.errorBody() != null)
                                        getViewState().onError(parseError(combinedData.check).getError());
                                    else
                                        getViewState().onError(ErrorItem.getDefaultError());
                                    // load is cleared on every outcome, so getLoadState reads
                                    // false again.
                                    setLoadState(false);
                                }
                            }
                        }, new Consumer<Throwable>() {
                            // Reached if the zip fails or the consumer above throws, for example
                            // when requireNonNull throws for an HTTP error without a body.
                            @Override
                            public void accept(Throwable throwable) {
                                Log.d(TAG, "getInternal error");
                                throwable.printStackTrace();
                                setLoadState(false);
                                load = false;
                                getViewState().onError(ErrorItem.getDefaultError());
                            }
                        })
        );
    }

    /**
     * Same flow as getInternal, but the access check uses checkV5, and its CheckResultV5 body is
     * what onLoadData receives. The failure handling and the load flag follow the same rules.
     */
    public void getInternalV5(int channel_id) {
        // Logs the same messages as getInternal, so log lines alone do not show which variant ran.
        Log.d(TAG, "getInternal()");
        setLoadState(true);
        getViewState().onStartLoad();

        Observable<Response<ChannelInfo>> channelInfoResponseObservable = apiMain
                .getChannelInfo(channel_id)
                .onErrorReturn(new Function<Throwable, Response<ChannelInfo>>() {
                    public Response<ChannelInfo> apply(Throwable throwable) throws Exception {
                        throwable.printStackTrace();
                        return Response.success(null);
                    }
                })
                .subscribeOn(getSchedulerProvider().io())
                .observeOn(getSchedulerProvider().ui());

        Observable<Response<CheckResultV5>> checkResultV5Response = apiMain
                .checkV5(channel_id)
                .onErrorReturn(new Function<Throwable, Response<CheckResultV5>>() {
                    public Response<CheckResultV5> apply(Throwable throwable) throws Exception {
                        Log.d(TAG, "onErrorReturn " + throwable);
                        throwable.printStackTrace();
                        // HTTP errors are passed on as error responses so their body can be parsed
                        if (throwable instanceof HttpException) {
                            Log.d(TAG, "HttpException");
                            HttpException httpException = (HttpException) throwable;
                            ResponseBody yourErrorsBody = httpException.response() != null ? httpException.response().errorBody() : null;
                            // As in getInternal, a missing error body makes requireNonNull throw,
                            // and the zip ends in the default error.
                            return Response.error(httpException.code(), Objects.requireNonNull(yourErrorsBody));
                        }
                        return Response.success(null);
                    }
                })
                .subscribeOn(getSchedulerProvider().io())
                .observeOn(getSchedulerProvider().ui());
        Observable<Response<OnAirResponse>> onAirResponseResponseObservable = apiMain
                .getOnAIR()
                .onErrorReturn(new Function<Throwable, Response<OnAirResponse>>() {
                    public Response<OnAirResponse> apply(Throwable throwable) throws Exception {
                        throwable.printStackTrace();
                        return Response.success(null);
                    }
                })
                .subscribeOn(getSchedulerProvider().io())
                .observeOn(getSchedulerProvider().ui());
        getCompositeDisposable().add(
                Observable.zip(channelInfoResponseObservable,
                        checkResultV5Response,
                        onAirResponseResponseObservable,
                        new Function3<Response<ChannelInfo>, Response<CheckResultV5>, Response<OnAirResponse>,
                                CombinedDataV5>() {
                            @Override
                            public CombinedDataV5 apply(Response<ChannelInfo> channelInfoResponse,
                                                      Response<CheckResultV5> checkInfoResponse,
                                                      Response<OnAirResponse> onAirResponseResponse) {
                                Log.d(TAG, "apply check = " + checkInfoResponse);
                                return new CombinedDataV5(checkInfoResponse, channelInfoResponse, onAirResponseResponse);
                            }
                        })
                        .observeOn(getSchedulerProvider().ui())
                        .subscribe(new Consumer<CombinedDataV5>() {
                            @Override
                            public void accept(CombinedDataV5 combinedData) throws Exception {
                                Log.d(TAG, "accept");
                                // Same rule as getInternal: any missing response or body sends the
                                // result to the else branch.
                                if (combinedData != null && combinedData.check != null && combinedData.info != null && combinedData.onAir != null &&
                                        combinedData.check.body() != null && combinedData.info.body() != null && combinedData.onAir.body() != null) {
                                    Log.d(TAG, "ok = " + combinedData.check.isSuccessful());
                                    if (combinedData.check.isSuccessful())
                                        getViewState().onLoadData(
                                                combinedData.check.body(),
                                                combinedData.info.body(),
                                                combinedData.onAir.body().getResult()
                                        );
                                    else getViewState().onError(parseError(combinedData.check).getError());
                                    setLoadState(false);
                                } else {
                                    Log.d(TAG, "error");
                                    if (combinedData.check != null && combinedData.check.errorBody() != null)
                                        getViewState().onError(parseError(combinedData.check).getError());
                                    else
                                        getViewState().onError(ErrorItem.getDefaultError());
                                    setLoadState(false);
                                }
                            }
                        }, new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) {
                                Log.d(TAG, "getInternal error");
                                throwable.printStackTrace();
                                setLoadState(false);
                                load = false;
                                getViewState().onError(ErrorItem.getDefaultError());
                            }
                        })
        );
    }

    /**
     * True while a combined load started by getInternal or getInternalV5 has not yet been
     * answered.
     */
    public boolean getLoadState() {
        return load;
    }

    /**
     * Public, so callers can change the flag too; the combined loads set it true at their start
     * and false on each outcome.
     */
    public void setLoadState(boolean t) {
        load = t;
    }

    /**
     * Sends one video-start tracking event for media_id. Both the response and any error are
     * ignored, so tracking never affects the view or the load flag.
     */
    public void postVideoStart(int media_id) {
        VideoStartRequest request = new VideoStartRequest();
        request.media_state_code = 1;
        request.media_id = media_id;
        request.playeri = 0;
        request.player_version = "25.4.2";
        request.has_adblock = 0;
        request.site_owner_id = 3;
        // The device id is lowercased before sending; uid falls back to 0 when App.info is null.
        request.uuid = UtilsMethods.getDeviceId(mContext).toLowerCase();
        if (App.info == null) {
            request.uid = 0;
        } else request.uid = App.info.getId();
        // The flash_version field carries the Android API level of the device.
        request.flash_version = Build.VERSION.SDK_INT;
        request.app = "m_And";
        // pid stays the same for the whole life of the presenter; see getPid.
        request.pid = getPid();
        request.mid = App.getMid();
        request.n = 1;//номер сообщения
        request.curr_ts = 3;//текущее время трансляции

        getCompositeDisposable().add(
                tracking.video_start(request)
                        .subscribeOn(getSchedulerProvider().io())
                        .observeOn(getSchedulerProvider().ui())
                        .subscribe(new Consumer<Response<ResponseBody>>() {
                            @Override
                            public void accept(Response<ResponseBody> responseBodyResponse) throws Exception {

                            }
                        }, new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {

                            }
                        })
        );
    }

    /**
     * TextUtils.isEmpty treats null and empty alike, so the first call creates a random UUID and
     * later calls return that same string.
     */
    private String getPid() {
        if (TextUtils.isEmpty(pid))
            pid = UUID.randomUUID().toString();
        return pid;
    }

    /**
     * Only a successful response reaches the view, through onChannelInfo. Non-2xx responses are
     * dropped and thrown errors are only printed, so the view gets no callback and the load flag
     * is not touched.
     */
    public void getChannelInfo(int channel_id) {
        getCompositeDisposable().add(
                apiMain
                        .getChannelInfo(channel_id)
                        .subscribeOn(getSchedulerProvider().io())
                        .observeOn(getSchedulerProvider().ui())
                        .subscribe(
                                new Consumer<Response<ChannelInfo>>() {
                                    @Override
                                    public void accept(Response<ChannelInfo> channelInfoResponse) throws Exception {
                                        if (channelInfoResponse.isSuccessful()) {
                                            // A 2xx response with no body passes null to
                                            // onChannelInfo.
                                            getViewState().onChannelInfo(channelInfoResponse.body());
                                        }
                                    }
                                },
                                new Consumer<Throwable>() {
                                    @Override
                                    public void accept(Throwable throwable) throws Exception {
                                        throwable.printStackTrace();
                                    }
                                }
                        )
        );
    }

    /**
     * Loads the on-air data alone, with onStartLoad before the request and onStopLoadLoad after
     * the response. Unlike getInternal, it leaves the load flag unchanged.
     */
    public void getOnAir() {
        Log.d(TAG, "getOnAir");
        UtilsMethods.isNetworkAvailable(mContext);

        Log.d(TAG, "getOnAIR()");
        getViewState().onStartLoad();
        getCompositeDisposable().add(
                apiMain
                        .getOnAIR()
                        .subscribeOn(getSchedulerProvider().io())
                        .observeOn(getSchedulerProvider().ui())
                        .subscribe(
                                new Consumer<Response<OnAirResponse>>() {
                                    @Override
                                    public void accept(Response<OnAirResponse> onAirResponseResponse) throws Exception {
                                        Log.d(TAG, "getOnAIR accept");
                                        if (onAirResponseResponse.isSuccessful()) {
                                            getViewState().onLoadOnAirData(
                                                    onAirResponseResponse.body() == null ? null : onAirResponseResponse.body().getResult()
                                            );
                                        } else
                                            getViewState().onError(parseError(onAirResponseResponse).getError());

                                        getViewState().onStopLoadLoad();
                                    }
                                },
                                new Consumer<Throwable>() {
                                    @Override
                                    public void accept(Throwable throwable) throws Exception {
                                        Log.d(TAG, "getOnAIR error");
                                        throwable.printStackTrace();
                                        getViewState().onError(ErrorItem.getDefaultError());
                                    }
                                }
                        )
        );
    }

    /**
     * Loads the products for channel_id. Success needs both a 2xx status and a body, so a 2xx
     * response with no body is also reported through onLoadProductsError via parseError.
     */
    public void getProduct(int channel_id){
        Log.d(TAG, "getProducts channel_id = " + channel_id);
        UtilsMethods.isNetworkAvailable(mContext);
        getViewState().onStartLoad();
        getCompositeDisposable().add(
                apiMain.getProducts(channel_id)
                        .subscribeOn(getSchedulerProvider().io())
                        .observeOn(getSchedulerProvider().ui())
                        .subscribe(new Consumer<Response<ProductSubscribeResponse>>() {
                            @Override
                            public void accept(Response<ProductSubscribeResponse> productSubscribeResponseResponse) throws Exception {
                                Log.d(TAG, "getProducts accept");
                                if (productSubscribeResponseResponse.isSuccessful() && productSubscribeResponseResponse.body() != null) {
                                    getViewState().onLoadProductsData(productSubscribeResponseResponse.body().getResult());
                                }else
                                    getViewState().onLoadProductsError(parseError(productSubscribeResponseResponse).getError());
                                // Called after both branches of the response path.
                                getViewState().onStopLoadLoad();
                            }
                        }, new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                Log.d(TAG, "getProducts error");
                                getViewState().onLoadProductsError(ErrorItem.getDefaultError());
                            }
                        })
        );
    }

    /**
     * Carries the three zipped responses of getInternal as one item; the body of any field may be
     * null when its request failed.
     */
    private class CombinedData {
        Response<CheckResult> check;
        Response<ChannelInfo> info;
        Response<OnAirResponse> onAir;

        public CombinedData(Response<CheckResult> check, Response<ChannelInfo> info, Response<OnAirResponse> onAir) {
            this.check = check;
            this.info = info;
            this.onAir = onAir;
        }
    }

    /**
     * Same holder for getInternalV5, with the check typed as CheckResultV5.
     */
    private class CombinedDataV5 {
        Response<CheckResultV5> check;
        Response<ChannelInfo> info;
        Response<OnAirResponse> onAir;

        public CombinedDataV5(Response<CheckResultV5> check, Response<ChannelInfo> info, Response<OnAirResponse> onAir) {
            this.check = check;
            this.info = info;
            this.onAir = onAir;
        }
    }

    /**
     * Removes everything queued on the handler field, the same cleanup onDestroy does. The delayed
     * onPurchase from refreshAll is posted on its own Handler, so it is not removed here.
     */
    public void clearEvents(){
        handler.removeCallbacksAndMessages(null);
    }

    public class PRunnable implements Runnable {
        private long start_date;
        private long end_date;
        private VariantProductsPresenter presenter;
        private boolean last;

        public PRunnable(long start_date, long end_date, boolean last, VariantProductsPresenter presenter) {
            this.start_date = start_date;
            this.end_date = end_date;
            this.presenter = presenter;
            this.last = last;
            Log.i(TAG, "create schedule at time = " + DateUtilsEx.getCorrectedDate("HH:mm dd-MM-yyyy", start_date));
        }

        @Override
        public void run() {
        }
    }

    /**
     * Subscribed once, from the constructor, and added to the composite disposable. Each purchase
     * result either refreshes now, when active, or is kept in needRefresh until onResume. No
     * scheduler is set, so the callback runs on whatever thread emits.
     */
    private void subscribeToPurchaseResult() {
        getCompositeDisposable().add(
                authInteractor.purchaseVarResultObservable.subscribe(response -> {
                    Log.d(TAG, "subscribeToPurchaseResult " + response);
                    if (active) {
                        refreshAll();
                    } else {
                        Log.d(TAG, "needRefresh after resume");
                        needRefresh = true;
                    }
                }, Throwable::printStackTrace)
        );
    }

    /**
     * Only stores the flag. A pending refresh does not run here; that happens in onResume.
     */
    public void setActive(boolean b) {
        active = b;
        Log.d(TAG, "setActive(" + b + ")");
    }

    /**
     * Runs the refresh deferred by a purchase result that arrived while inactive. Example: a
     * purchase with active false sets needRefresh; a later onResume calls refreshAll, and if
     * active is still false, refreshAll sets needRefresh again.
     */
    public void onResume() {
        Log.d(TAG, "onResume()");
        if (needRefresh) {
            refreshAll();
        }
    }

    /**
     * Tells the view to handle the purchase 400 ms later through onPurchase. It still posts when
     * inactive, after setting needRefresh.
     */
    private void refreshAll() {
        Log.d(TAG, "refreshAll()");
        if (!active) {
            needRefresh = true;
        }
        // A new Handler is bound to the calling thread's looper, and this constructor throws on a
        // thread that has none.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                getViewState().onPurchase();
            }
        }, 400);
    }

}
