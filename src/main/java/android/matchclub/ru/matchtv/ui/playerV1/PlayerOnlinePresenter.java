/*
 * Drives the online player screen by loading channel access checks, channel info, on-air lists,
 * schedules, products and extra content through the injected API, and passing each result to the
 * view state. getCheck and getCheckV5 zip three requests into one result and keep the load flag
 * set while they run. After a schedule loads, upcoming programme starts are posted on a shared
 * Handler so the view is told when each begins; clearEvents and onDestroy drop those posts.
 * Purchase results from the auth interactor refresh at once when the screen is active, or are held
 * in needRefresh until onResume.
 */
package android.matchclub.ru.matchtv.ui.playerV1;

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
import android.matchclub.ru.matchtv.rest.model.OnAirSchedule;
import android.matchclub.ru.matchtv.rest.model.VideoStartRequest;
import android.matchclub.ru.matchtv.utils.DateUtilsEx;
import android.matchclub.ru.matchtv.utils.UtilsMethods;
import android.os.Build;
import android.os.Handler;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;

import com.arellomobile.mvp.InjectViewState;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Objects;
import java.util.UUID;

import javax.inject.Inject;

import retrofit2.HttpException;
import retrofit2.Response;

/**
 * The view state comes from the generated ViewStateProvider, so every getViewState() call goes to
 * PlayerOnlineView$$State rather than straight to a view.
 */
@InjectViewState
public class PlayerOnlinePresenter extends BasePresenter<PlayerOnlineView> {
    private static final String TAG = "PlayerOnlinePresenter";

    /**
     * These fields are filled by App.getAppComponent().inject(this) in the constructor, and
     * nothing that reads them may run before that call.
     */
    @Inject
    protected ApiMainImpl apiMain;

    @Inject
    protected ApiTrackingImpl tracking;

    @Inject
    protected Context mContext;

    @Inject
    AuthInteractor authInteractor;

    /**
     * True from the start of a check or schedule load until its result or error is handled; read
     * through getLoadState.
     */
    private boolean load = false;
    private static final int NEXT = 0;
    private static final int PRIOR = 1;

    private String pid;

    private int last_oper = NEXT;

    /**
     * Built with the no-argument constructor, so it posts to the looper of the thread that creates
     * the presenter; it holds every pending schedule PRunnable.
     */
    private Handler handler = new Handler();

    /**
     * Last channel passed to getCheck or getCheckV5; onSchedule reloads the schedule for this
     * channel.
     */
    private int channel_id;
    private ArrayList<PRunnable> schedule;
    /**
     * Finish time, in wall-clock milliseconds, of the final item in the most recent schedule; set
     * by prepareScheduleEvents.
     */
    private long last_s_date = 0;

    /**
     * Set through setActive; decides whether a purchase result refreshes now or waits for
     * onResume.
     */
    private boolean active = false;
    private boolean needRefresh = false;

    /**
     * Injection must come before subscribeToPurchaseResult, which reads authInteractor; the
     * subscription then lasts until the composite disposable is cleared.
     */
    public PlayerOnlinePresenter() {
        App.getAppComponent().inject(this);
        schedule = new ArrayList<>();

        subscribeToPurchaseResult();
    }

    @Override
    public void onDestroy() {
        Log.d(TAG, "onDestroy");
        super.onDestroy();
        // Removes every pending schedule post so no PRunnable reaches the view after destroy; the
        // 400 ms post in refreshAll uses its own Handler and is not removed here.
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * Stores the channel for later schedule reloads, then runs the zipped check load.
     */
    public void getCheck(int channel_id) {
        Log.d(TAG, "getCheck()");
        this.channel_id = channel_id;
        getInternal(channel_id);
    }

    /**
     * Same flow as getCheck, but with the V5 check endpoint.
     */
    public void getCheckV5(int channel_id) {
        Log.d(TAG, "getCheck()");
        this.channel_id = channel_id;
        getInternalV5(channel_id);
    }

    /**
     * Each source turns its own failure into a Response instead of an error, so zip still gets one
     * item from each source and the subscriber judges a single combined result.
     */
    public void getInternal(int channel_id) {
        Log.d(TAG, "getInternal()");
        setLoadState(true);
        getViewState().onStartLoad();
        // A failed channel-info request becomes a success with a null body, which the subscriber
        // treats as missing data and reports with the default error.
        Observable<Response<ChannelInfo>> o1 = apiMain.getChannelInfo(channel_id)
                .onErrorReturn(error -> {
                    error.printStackTrace();
                    return Response.success(null);
                })
                .subscribeOn(getSchedulerProvider().io())
                .observeOn(getSchedulerProvider().ui());

        Observable<Response<CheckResult>> o2 =
                apiMain.check(channel_id)
                        .onErrorReturn(e -> {
                            Log.d(TAG, "onErrorReturn " + e);
                            e.printStackTrace();
                            if (e instanceof HttpException) {
                                Log.d(TAG, "HttpException");
                                HttpException exception = (HttpException) e;
                                return Response.error(exception.code(), Objects.requireNonNull((exception.response() != null) ? exception.response().errorBody() : null));

                            } else {
                                return Response.success(null);
                            }
                        })
                        .subscribeOn(getSchedulerProvider().io())
                        .observeOn(getSchedulerProvider().ui());

        Observable<Response<OnAirResponse>> o3 =
                apiMain.getOnAIR()
                        .onErrorReturn(error -> {
                            error.printStackTrace();
                            return Response.success(null);
                        })
                        .subscribeOn(getSchedulerProvider().io())
                        .observeOn(getSchedulerProvider().ui());


        getCompositeDisposable().add(
                Observable.zip(o1, o2, o3,
                        (a, b, c) -> {
                            Log.d(TAG, "apply check = " + b);
                            return new CombinedData(b, a, c);
                        })
                        .observeOn(getSchedulerProvider().ui())
                        .subscribe(data -> {
                                    Log.d(TAG, "accept");
                                    // All three responses need a body. Retrofit's Response.error
                                    // has a null body, so an HTTP failure of the check goes to the
                                    // else branch below, where its error body is parsed.
                                    if (data != null && data.check != null && data.info != null && data.onAir != null
                                            && data.check.body() != null && data.info.body() != null
                                            && data.onAir.body() != null) {
                                        Log.d(TAG, "ok = " + data.check.isSuccessful());
                                        if (data.check.isSuccessful()) {
                                            getViewState().onLoadData(data.check.body(), data.info.body(), data.onAir.body().getResult());
                                        } else {
                                            getViewState().onError(parseError(data.check).getError());
                                        }

                                        setLoadState(false);

                                    } else {
                                        Log.d(TAG, "error");

                                        // With any body missing, the check's error body is used
                                        // when present; for example, a 403 check with an error
                                        // body shows the server message even if info and onAir
                                        // loaded.
                                        if (data.check != null && data.check.errorBody() != null) {
                                            getViewState().onError(parseError(data.check).getError());
                                        } else {
                                            getViewState().onError(ErrorItem.getDefaultError());
                                        }

                                        setLoadState(false);
                                    }
                                }
                                , e -> {
                                    Log.d(TAG, "getInternal error");
                                    e.printStackTrace();
                                    setLoadState(false);
                                    load = false;
                                    getViewState().onError(ErrorItem.getDefaultError());
                                }));
    }

    /**
     * Mirror of getInternal built on checkV5 and CombinedDataV5; the two share the same flow, so a
     * change to one usually needs the same change in the other.
     */
    public void getInternalV5(int channel_id) {
        Log.d(TAG, "getInternal()");
        setLoadState(true);
        getViewState().onStartLoad();

        Observable<Response<ChannelInfo>> o1 = apiMain.getChannelInfo(channel_id)
                .onErrorReturn(error -> {
                    error.printStackTrace();
                    return Response.success(null);
                })
                .subscribeOn(getSchedulerProvider().io())
                .observeOn(getSchedulerProvider().ui());

        Observable<Response<CheckResultV5>> o2 =
                apiMain.checkV5(channel_id)
                        .onErrorReturn(e -> {
                            Log.d(TAG, "onErrorReturn " + e);
                            e.printStackTrace();
                            if (e instanceof HttpException) {
                                Log.d(TAG, "HttpException");
                                HttpException exception = (HttpException) e;
                                return Response.error(exception.code(), Objects.requireNonNull((exception.response() != null) ? exception.response().errorBody() : null));

                            } else {
                                return Response.success(null);
                            }
                        })
                        .subscribeOn(getSchedulerProvider().io())
                        .observeOn(getSchedulerProvider().ui());

        Observable<Response<OnAirResponse>> o3 =
                apiMain.getOnAIR()
                        .onErrorReturn(error -> {
                            error.printStackTrace();
                            return Response.success(null);
                        })
                        .subscribeOn(getSchedulerProvider().io())
                        .observeOn(getSchedulerProvider().ui());


        getCompositeDisposable().add(
                Observable.zip(o1, o2, o3,
                        (a, b, c) -> {
                            Log.d(TAG, "apply check = " + b);
                            return new CombinedDataV5(b, a, c);
                        })
                        .observeOn(getSchedulerProvider().ui())
                        .subscribe(data -> {
                                    Log.d(TAG, "accept");
                                    if (data != null && data.check != null && data.info != null && data.onAir != null
                                            && data.check.body() != null && data.info.body() != null
                                            && data.onAir.body() != null) {
                                        Log.d(TAG, "ok = " + data.check.isSuccessful());
                                        if (data.check.isSuccessful()) {
                                            getViewState().onLoadData(data.check.body(), data.info.body(), data.onAir.body().getResult());
                                        } else {
                                            getViewState().onError(parseError(data.check).getError());
                                        }

                                        setLoadState(false);

                                    } else {
                                        Log.d(TAG, "error");

                                        if (data.check != null && data.check.errorBody() != null) {
                                            getViewState().onError(parseError(data.check).getError());
                                        } else {
                                            getViewState().onError(ErrorItem.getDefaultError());
                                        }

                                        setLoadState(false);
                                    }
                                }
                                , e -> {
                                    Log.d(TAG, "getInternal error");
                                    e.printStackTrace();
                                    setLoadState(false);
                                    load = false;
                                    getViewState().onError(ErrorItem.getDefaultError());
                                }));
    }

    public boolean getLoadState() {
        return load;
    }

    public void setLoadState(boolean load) {
        this.load = load;
    }

    /**
     * Loads the programme list for the day that contains cur_date, a millisecond time that
     * DateUtilsEx formats as yyyy-MM-dd for the request.
     */
    public void getSchedule(int channel_id, long cur_date) {
        Log.d(TAG, "getInternal");
        setLoadState(true);
        getViewState().onStartLoad();

        String date = DateUtilsEx.getCorrectedDate("yyyy-MM-dd", cur_date);
        Log.d(TAG, "date = " + date);
        getCompositeDisposable()
                .add(
                        apiMain.getSchedule(channel_id, date)
                                .subscribeOn(getSchedulerProvider().io())
                                .observeOn(getSchedulerProvider().ui())
                                .subscribe(response -> {
                                            // An unsuccessful response or a null body clears the
                                            // load flag and stops loading; as on a thrown error, no
                                            // error is posted (the view's onError closes the player).
                                            if (response.isSuccessful() && response.body() != null) {
                                                // Events are posted before the view gets the list,
                                                // and prepareScheduleEvents first clears older
                                                // posts, so each load replaces the previous set of
                                                // start events.
                                                prepareScheduleEvents(response.body().getResult());
                                                getViewState().onLoadScheduleData(response.body().getResult());
                                                setLoadState(false);
                                            } else {
                                                getViewState().onStopLoadLoad();
                                                setLoadState(false);
                                            }
                                        }
                                        , e -> {
                                            e.printStackTrace();
                                            setLoadState(false);

                                        }
                                ));
    }

    /**
     * Posts a PRunnable for each item that starts after now; the item on air now and items that
     * have already finished get none.
     */
    private void prepareScheduleEvents(ArrayList<OnAirSchedule> items) {
        handler.removeCallbacksAndMessages(null);
        if (items != null) {
            Calendar calendar = Calendar.getInstance();
            long current_time = calendar.getTimeInMillis();
            // Handler.postAtTime expects a SystemClock.uptimeMillis time, so this offset converts
            // wall-clock starts. For example, a wall clock of 1,000,000 and an uptime of 50,000
            // give an offset of 950,000; a start at 1,060,000 is posted at uptime 110,000, sixty
            // seconds from now.
            long timeDifferenceMilliseconds = current_time - SystemClock.uptimeMillis();
            for (int i = 0; i < items.size(); i++) {
                OnAirSchedule item = items.get(i);
                long start_date = DateUtilsEx.getCorrectDateInMillis(item.getDt_start());
                long end_date = DateUtilsEx.getCorrectDateInMillis(item.getDt_finish());

                // Both bounds are inclusive and this test comes first, so a start equal to now
                // counts as on air and gets no event.
                if (current_time >= start_date && current_time <= end_date) {
                    // the item on air right now needs no event
                } else if (current_time <= start_date) {
                    // Each event built here has last set to false, so onSchedule forwards it to
                    // the view instead of reloading.
                    handler.postAtTime(new PRunnable(start_date,
                                    end_date,
                                    false,
                                    this),
                            (start_date - timeDifferenceMilliseconds));
                }
            }
            // An empty list leaves last_s_date unchanged; otherwise it takes the finish of the
            // list's final entry, wherever that entry falls in time.
            if (items.size() > 0) {
                OnAirSchedule item = items.get(items.size() - 1);
                last_s_date = DateUtilsEx.getCorrectDateInMillis(item.getDt_finish());
            }
        }
    }

    /**
     * One posted programme start; it keeps the presenter both through its field and, as an inner
     * class, implicitly, until it runs or is removed from the handler.
     */
    public class PRunnable implements Runnable {
        private long start_date;
        private long end_date;
        private PlayerOnlinePresenter presenter;
        private boolean last;

        public PRunnable(long start_date, long end_date, boolean last, PlayerOnlinePresenter presenter) {
            this.start_date = start_date;
            this.end_date = end_date;
            this.presenter = presenter;
            this.last = last;
            Log.i(TAG, "create schedule at time = " + DateUtilsEx.getCorrectedDate("HH:mm dd-MM-yyyy", start_date));
        }

        @Override
        public void run() {
            if (presenter != null) {
                presenter.onSchedule(start_date, end_date, last);
            }
        }
    }

    /**
     * Runs on the handler's looper when a posted start time arrives. With last false the view gets
     * the start and end; with last true the schedule for the stored channel_id is reloaded for the
     * current day, which posts a fresh set of events.
     */
    public void onSchedule(long start_date, long end_date, boolean last) {
        Log.d(TAG, "onSchedule start_date = " + start_date + "; end_date = " + end_date);
        if (!last)
            getViewState().onSchedule(start_date, end_date);
        else {
            Calendar calendar = Calendar.getInstance();
            getSchedule(channel_id, calendar.getTimeInMillis());
        }
    }

    /**
     * Sends a tracking event for starting media_id; most request fields are fixed, and only
     * media_id, uuid, uid, pid, mid and the SDK level vary. The response and any error are
     * ignored, so tracking never reaches the view.
     */
    public void postVideoStart(int media_id) {
        VideoStartRequest request = new VideoStartRequest();
        request.media_state_code = 1;
        request.media_id = media_id;
        request.playeri = 0;
        request.player_version = "25.4.2";
        request.has_adblock = 0;
        request.site_owner_id = 3;
        // The device id is lowercased, so a null from getDeviceId would throw here before any
        // request is sent.
        request.uuid = UtilsMethods.getDeviceId(mContext).toLowerCase();
        // With no App.info the uid is sent as 0.
        if (App.info == null)
            request.uid = 0;
        else
            request.uid = App.info.getId();
        request.flash_version = Build.VERSION.SDK_INT;
        request.app = "m_And";
        request.pid = getPid();
        request.mid = App.getMid();
        request.n = 1;
        request.curr_ts = 3;

        getCompositeDisposable().add(
                tracking.video_start(request)
                        .subscribeOn(getSchedulerProvider().io())
                        .observeOn(getSchedulerProvider().ui())
                        .subscribe(
                                response -> {

                                },
                                e -> {

                                }

                        )
        );
    }

    /**
     * Created once per presenter and reused by every later postVideoStart, so all tracking events
     * from this instance share one pid.
     */
    private String getPid() {
        if (TextUtils.isEmpty(pid)) {
            pid = UUID.randomUUID().toString();
        }
        return pid;
    }

    /**
     * Standalone channel-info fetch; an unsuccessful response or a thrown error is only logged,
     * and the view gets nothing.
     */
    public void getChannelInfo(int channel_id) {
        getCompositeDisposable().add(
                apiMain.getChannelInfo(channel_id)
                        .subscribeOn(getSchedulerProvider().io())
                        .observeOn(getSchedulerProvider().ui())
                        .subscribe(
                                response -> {
                                    if (response.isSuccessful()) {
                                        getViewState().onChannelInfo(response.body());
                                    }
                                },
                                Throwable::printStackTrace
                        )
        );
    }

    /**
     * Fetches the on-air list alone. A successful response with no body sends null to the view,
     * and an HTTP failure sends the parsed error. onStopLoadLoad follows any response, but a
     * thrown error sends only onError.
     */
    public void getOnAir() {
        Log.d(TAG, "getOnAir");
        UtilsMethods.isNetworkAvailable(mContext);
        Log.d(TAG, "getOnAIR()");
        getViewState().onStartLoad();

        getCompositeDisposable()
                .add(apiMain.getOnAIR()
                        .subscribeOn(getSchedulerProvider().io())
                        .observeOn(getSchedulerProvider().ui())
                        .subscribe(response -> {
                                    Log.d(TAG, "getOnAIR accept");
                                    if (response.isSuccessful()) {
                                        getViewState().onLoadOnAirData(response.body() == null ? null : response.body().getResult());
                                    } else {
                                        getViewState().onError(parseError(response).getError());
                                    }
                                    getViewState().onStopLoadLoad();
                                }
                                , e -> {
                                    Log.d(TAG, "getOnAIR error");
                                    e.printStackTrace();
                                    getViewState().onError(ErrorItem.getDefaultError());
                                }
                        ));

    }

    /**
     * Loads products for the channel; failures go to onLoadProductsError rather than onError.
     * After a thrown error onStopLoadLoad is not called.
     */
    public void getProduct(int channel_id) {
        Log.d(TAG, "getProducts channel_id = " + channel_id);
        UtilsMethods.isNetworkAvailable(mContext);

        getViewState().onStartLoad();

        getCompositeDisposable()
                .add(apiMain.getProducts(channel_id)
                        .subscribeOn(getSchedulerProvider().io())
                        .observeOn(getSchedulerProvider().ui())
                        .subscribe(response -> {
                                    Log.d(TAG, "getProducts accept");
                                    if (response.isSuccessful() && response.body() != null) {
                                        getViewState().onLoadProductsData(response.body().getResult());
                                    } else {
                                        getViewState().onLoadProductsError(parseError(response).getError());
                                    }
                                    getViewState().onStopLoadLoad();
                                }
                                , e -> {
                                    Log.d(TAG, "getProducts error");

                                    getViewState().onLoadProductsError(ErrorItem.getDefaultError());
                                }
                        ));

    }

    /**
     * Drops pending schedule events without destroying the presenter; a later getSchedule posts
     * new ones.
     */
    public void clearEvents() {
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * Holds one item from each zipped source so the subscriber can check all three together.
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
     * Same holder as CombinedData, typed for the V5 check response.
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
     * Called from the constructor. While the screen is inactive a result only sets needRefresh,
     * and onResume replays it once; an error is logged and ends the subscription.
     */
    private void subscribeToPurchaseResult() {
        getCompositeDisposable()
                .add(authInteractor.purchaseVarResultObservable.subscribe(response -> {
                            Log.d(TAG, "subscribeToPurchaseResult " + response);
                            if (active) {
                                refreshAll();
                            } else {
                                Log.d(TAG, "needRefresh after resume");
                                needRefresh = true;
                            }
                        },
                        throwable -> throwable.printStackTrace()));
    }

    /**
     * Loads related content for global_id with the last argument fixed at 0; a failed or empty
     * response only stops the loading indicator and posts no error.
     */
    public void getAdditionalContent(Integer global_id, Integer limit, String video_type) {
        Log.d(TAG, "getAdditionalContent");
        UtilsMethods.isNetworkAvailable(mContext);

        getViewState().onStartLoad();

        getCompositeDisposable()
                .add(apiMain.additional_content(global_id, limit, video_type,0)
                        .subscribeOn(getSchedulerProvider().io())
                        .observeOn(getSchedulerProvider().ui())
                        .subscribe(response -> {
                                    Log.d(TAG, "getProducts accept");
                                    if (response.isSuccessful() && response.body() != null) {
                                        getViewState().onLoadAdditionalContent(response.body().result);
                                    }
                                    getViewState().onStopLoadLoad();
                                }
                                , e -> {
                                    e.printStackTrace();
                                    getViewState().onStopLoadLoad();
                                }
                        ));
    }

    /**
     * subscribeToPurchaseResult and refreshAll read this flag to choose between refreshing now and
     * deferring, so it must track the screen's foreground state.
     */
    public void setActive(boolean active) {
        this.active = active;
        Log.d(TAG, "setActive(" + active + ")");
    }

    /**
     * needRefresh is cleared here after the replay, so a deferred result is replayed only once.
     */
    public void onResume(){
        Log.d(TAG, "onResume()");
        if (needRefresh) {
            refreshAll();
            needRefresh = false;
        }
    }

    /**
     * Posts onPurchase 400 ms later on a new Handler bound to the calling thread's looper, so
     * clearEvents and onDestroy don't cancel it. If active is false it also sets needRefresh,
     * which onResume clears right after its own call.
     */
    private void refreshAll() {
        Log.d(TAG, "refreshAll()");
        if (!active) {
            needRefresh = true;
        }

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                getViewState().onPurchase();
            }
        }, 400);
    }

    /**
     * Returns the same injected API instance this presenter uses for its own requests.
     */
    public ApiMainImpl getApiMain() {
        return apiMain;
    }
}
