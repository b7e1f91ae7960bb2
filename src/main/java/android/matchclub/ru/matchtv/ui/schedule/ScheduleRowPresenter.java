/*
 * Drives one channel's schedule row. It fetches channel info, the access check and the on-air
 * list, and loads the schedule for a single day, for two merged days, or for a week. It arms
 * Handler timers that tell the view when each programme starts and that reload the schedule one
 * minute before the last programme ends. It marks on-air items against the user's subscriptions
 * and sends a video-start tracking call. The fields channel_id and last_date are set by the load
 * calls and read later by getNext, onSchedule and checkInfo. User-change and purchase events reach
 * the view only while setActive(true) is in force; otherwise they are deferred until onResume.
 */
package android.matchclub.ru.matchtv.ui.schedule;

import android.content.Context;
import android.matchclub.ru.matchtv.App;
import android.matchclub.ru.matchtv.interactor.AuthInteractor;
import android.matchclub.ru.matchtv.interactor.PurchaseFlowInteractor;
import android.matchclub.ru.matchtv.mvp.BasePresenter;
import android.matchclub.ru.matchtv.preferences.PreferenceHelper;
import android.matchclub.ru.matchtv.rest.api.ApiMainImpl;
import android.matchclub.ru.matchtv.rest.api.ApiTrackingImpl;
import android.matchclub.ru.matchtv.rest.model.ChannelInfo;
import android.matchclub.ru.matchtv.rest.model.CheckResult;
import android.matchclub.ru.matchtv.rest.model.CheckResultV5;
import android.matchclub.ru.matchtv.rest.model.ErrorItem;
import android.matchclub.ru.matchtv.rest.model.ErrorResult;
import android.matchclub.ru.matchtv.rest.model.OnAirItem;
import android.matchclub.ru.matchtv.rest.model.OnAirResponse;
import android.matchclub.ru.matchtv.rest.model.OnAirSchedule;
import android.matchclub.ru.matchtv.rest.model.OnAirScheduleResponse;
import android.matchclub.ru.matchtv.rest.model.SubscribeProfile;
import android.matchclub.ru.matchtv.rest.model.SubscribeProfileResult;
import android.matchclub.ru.matchtv.rest.model.VideoStartRequest;
import android.matchclub.ru.matchtv.rest.model.offers.ProductSubscribeResponse;
import android.matchclub.ru.matchtv.rest.model.shcedule.ScheduleWeek;
import android.matchclub.ru.matchtv.utils.DateUtilsEx;
import android.matchclub.ru.matchtv.utils.UtilsMethods;
import android.os.Build;
import android.os.Handler;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;

import com.arellomobile.mvp.InjectViewState;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.BiFunction;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.functions.Function3;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Objects;
import java.util.UUID;

import javax.inject.Inject;

import okhttp3.ResponseBody;

import retrofit2.HttpException;
import retrofit2.Response;

/**
 * Every network result below is observed on the UI scheduler. Its callbacks therefore run on the
 * main thread and can read and write the plain fields and post to the Handler without locking.
 */
@InjectViewState
public class ScheduleRowPresenter extends BasePresenter<ScheduleRowView> {
    private static final String TAG = "ScheduleRowPresenter";
    private static final int NEXT = 0;
    private static final int PRIOR = 1;
    /**
     * Set to true whenever a load starts; only getProduct and checkInfo set it back to false, and
     * getLoadState reports it.
     */
    private boolean load = false;

    @Inject
    protected ApiMainImpl apiMain;
    @Inject
    protected ApiTrackingImpl tracking;
    @Inject
    protected Context mContext;

    /**
     * Millisecond time of the day last requested by getSchedule or getScheduleEx; getNext steps
     * forward from it.
     */
    private long last_date;
    private int last_oper = NEXT;
    /**
     * Channel of the last getCheck, getSchedule, getScheduleEx or getScheduleWeek call; getNext,
     * onSchedule and checkInfo reuse it without taking a channel argument.
     */
    private int channel_id;
    /**
     * Created with the no-argument constructor, so it is bound to the Looper of the thread that
     * builds the presenter; it holds the programme timers armed by prepareScheduleEvents.
     */
    private Handler handler = new Handler();
    private ArrayList<PRunnable> schedule;
    /**
     * End time of the final programme in the last prepared list; the reload timer is armed only
     * when a new list ends at a different time.
     */
    private long last_s_date = 0;
    /**
     * Latest schedule subscription from getSchedule, getScheduleEx or getScheduleWeek. Each call
     * overwrites it without disposing the previous one, so stopRequestSchedule cancels only the
     * newest.
     */
    private Disposable req = null;
    /**
     * Latest getOnAirEx subscription; getOnAirEx disposes it before starting another, so only the
     * newest on-air result reaches the view.
     */
    Disposable reqOnAir;
    @Inject
    AuthInteractor authInteractor;
    @Inject
    PreferenceHelper preferences;

    @Inject
    PurchaseFlowInteractor purchaseFlowInteractor;

    /**
     * Injection must run first, because every later method reads the injected apiMain, tracking,
     * mContext, preferences and interactors.
     */
    public ScheduleRowPresenter() {
        App.getAppComponent().inject(this);
        schedule = new ArrayList<>();
    }

    /**
     * Runs once per presenter, so each of the two event streams is subscribed only once; both
     * subscriptions live in the composite disposable.
     */
    @Override
    protected void onFirstViewAttach() {
        subscribeToPurchaseResult();
        subscribeToChangeUser();
    }

    @Override
    public void onDestroy() {
        Log.d(TAG, "onDestroy");
        super.onDestroy();
        // Drops every pending PRunnable, so no programme timer calls onSchedule, and with it the
        // view state, after destruction.
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * Stores the channel before loading, so the later checkInfo call checks the same channel.
     */
    public void getCheck(int channel_id) {
        Log.d(TAG, "getCheck()");
        this.channel_id = channel_id;
        getInternal(channel_id);
    }

    /**
     * Issues the channel-info, check and on-air requests in parallel. Each error is turned into
     * Response.success(null), so zip still emits one triple instead of failing. The view gets data
     * only when all three bodies are present.
     */
    public void getInternal(int channel_id) {
        Log.d(TAG, "getNews()");
        setLoadState(true);
        getViewState().onStartLoad();

        final Observable<Response<ChannelInfo>> observable2 = apiMain.getChannelInfo(channel_id)
                .onErrorReturn(new Function<Throwable, Response<ChannelInfo>>() {
                    @Override
                    public Response<ChannelInfo> apply(Throwable throwable) throws Exception {
                        throwable.printStackTrace();
                        return Response.success(null);
                    }
                }).subscribeOn(getSchedulerProvider().io())
                .observeOn(getSchedulerProvider().ui());

        final Observable<Response<CheckResult>> observable1 = apiMain.check(channel_id)
                .onErrorReturn(new Function<Throwable, Response<CheckResult>>() {
                    @Override
                    public Response<CheckResult> apply(Throwable throwable) throws Exception {
                        throwable.printStackTrace();
                        return Response.success(null);
                    }
                }).subscribeOn(getSchedulerProvider().io())
                .observeOn(getSchedulerProvider().ui());

        final Observable<Response<OnAirResponse>> observable3 = apiMain.getOnAIR()
                .onErrorReturn(new Function<Throwable, Response<OnAirResponse>>() {
                    @Override
                    public Response<OnAirResponse> apply(Throwable throwable) throws Exception {
                        throwable.printStackTrace();
                        return Response.success(null);
                    }
                }).subscribeOn(getSchedulerProvider().io())
                .observeOn(getSchedulerProvider().ui());

        getCompositeDisposable().add(
                Observable.zip(observable2, observable1, observable3, new Function3<Response<ChannelInfo>, Response<CheckResult>, Response<OnAirResponse>, CombinedData>() {
                            @Override
                            public CombinedData apply(Response<ChannelInfo> channelInfoResponse, Response<CheckResult> checkResultResponse, Response<OnAirResponse> onAirResponse) {
                                Log.d(TAG, "apply");
                                // Retrofit returns a null body both for the success(null) fallback
                                // and for any non-2xx response, so a failure of any of the three
                                // requests ends up in the error branch below.
                                return new CombinedData(checkResultResponse != null ? checkResultResponse.body() : null, channelInfoResponse != null ? channelInfoResponse.body() : null, onAirResponse != null ? onAirResponse.body() : null);
                            }
                        })
                        .observeOn(getSchedulerProvider().ui())
                        .subscribe(new Consumer<CombinedData>() {
                            @Override
                            public void accept(CombinedData combinedData) throws Exception {
                                Log.d(TAG, "accept");
                                // onLoadData receives only the result list of the on-air response;
                                // a missing body from any request shows the default error instead.
                                if (combinedData != null && combinedData.check != null && combinedData.info != null && combinedData.onAir != null) {
                                    getViewState().onLoadData(combinedData.check, combinedData.info, combinedData.onAir.getResult());
                                } else {
                                    getViewState().onError(ErrorItem.getDefaultError());
                                }

                            }
                        }));
    }


    public boolean getLoadState() {
        return load;
    }

    public void setLoadState(boolean state) {
        this.load = state;
    }

    /**
     * Disposes only the subscription held in req, that is, the most recent schedule request.
     */
    public void stopRequestSchedule() {
        if (req != null && !req.isDisposed()) {
            req.dispose();
        }
    }


    /**
     * Loads one day's schedule. The date is formatted as yyyy-MM-dd through DateUtilsEx. A
     * successful list first arms the programme timers and then goes to the view. Unsuccessful
     * responses and thrown errors produce no view call after onStartLoad.
     */
    public void getSchedule(int channel_id, long date) {
        Log.d(TAG, "getInternal");
        setLoadState(true);
        this.last_date = date;
        this.channel_id = channel_id;
        getViewState().onStartLoad();
        String now = DateUtilsEx.getCorrectedDate("yyyy-MM-dd", date);
        Log.d(TAG, "date = " + now);


        // Overwrites req; an earlier schedule request keeps running inside the composite
        // disposable.
        req = apiMain.getSchedule(channel_id, now)
                .subscribeOn(getSchedulerProvider().io())
                .observeOn(getSchedulerProvider().ui())
                .subscribe(new Consumer<Response<OnAirScheduleResponse>>() {
                    @Override
                    public void accept(Response<OnAirScheduleResponse> response) throws Exception {
                        if (response.isSuccessful() && response.body() != null) {
                            // Timers are armed before the view is given the list, so a programme
                            // already on air triggers its onSchedule call first.
                            prepareScheduleEvents(response.body().getResult());
                            getViewState().onLoadScheduleData(response.body().getResult());
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable e) throws Exception {

                    }
                });
        getCompositeDisposable().add(req);

    }


    /**
     * Loads the requested day and the day before in parallel, then merges them into one list
     * sorted by start time. Timers are armed on the merged list exactly as in getSchedule.
     */
    public void getScheduleEx(int channel_id, long date) {
        Log.d(TAG, "getInternal");
        setLoadState(true);
        this.last_date = date;
        this.channel_id = channel_id;
        getViewState().onStartLoad();
        String currentDate = DateUtilsEx.getCorrectedDate("yyyy-MM-dd", date);
        Log.d(TAG, "date = " + currentDate);
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(date);
        // Calendar.add rolls across month and year ends; for 1 March the previous date becomes the
        // last day of February.
        calendar.add(Calendar.DATE, -1);
        String previousDate = DateUtilsEx.getCorrectedDate("yyyy-MM-dd", calendar.getTimeInMillis());

        // Both day requests map errors to Response.success(null), so a failed day only contributes
        // an empty body to the merge and never cancels the other.
        final Observable<Response<OnAirScheduleResponse>> observable1 = apiMain.getSchedule(channel_id, previousDate)
                .onErrorReturn(new Function<Throwable, Response<OnAirScheduleResponse>>() {
                    @Override
                    public Response<OnAirScheduleResponse> apply(Throwable throwable) throws Exception {
                        throwable.printStackTrace();
                        return Response.success(null);
                    }
                }).subscribeOn(getSchedulerProvider().io())
                .observeOn(getSchedulerProvider().ui());


        final Observable<Response<OnAirScheduleResponse>> observable2 = apiMain.getSchedule(channel_id, currentDate)
                .onErrorReturn(new Function<Throwable, Response<OnAirScheduleResponse>>() {
                    @Override
                    public Response<OnAirScheduleResponse> apply(Throwable throwable) throws Exception {
                        throwable.printStackTrace();
                        return Response.success(null);
                    }
                }).subscribeOn(getSchedulerProvider().io())
                .observeOn(getSchedulerProvider().ui());


        // The result stays empty unless the current day has a body.
        req = Observable.zip(observable1, observable2, new BiFunction<Response<OnAirScheduleResponse>, Response<OnAirScheduleResponse>, ArrayList<OnAirSchedule>>() {
            @Override
            public ArrayList<OnAirSchedule> apply(Response<OnAirScheduleResponse> previousDayResponse, Response<OnAirScheduleResponse> currentDayResponse) {
                Log.d(TAG, "apply");
                // Items from the previous day are added only when no current-day item has the same
                // id. For example, current [5, 6] and previous [4, 5] give [5, 6, 4] before
                // sorting. This is a nested scan, costing sizes multiplied together.
                ArrayList<OnAirSchedule> ret = new ArrayList<>();
                if (currentDayResponse.body() != null && currentDayResponse.body().getResult() != null) {
                    ret.addAll(currentDayResponse.body().getResult());
                    if (previousDayResponse.body() != null && previousDayResponse.body().getResult() != null) {
                        for (int i = 0; i < previousDayResponse.body().getResult().size(); i++) {
                            OnAirSchedule previousDayItem = previousDayResponse.body().getResult().get(i);
                            boolean add = true;
                            for (int k = 0; k < currentDayResponse.body().getResult().size(); k++) {
                                OnAirSchedule currentDayItem = currentDayResponse.body().getResult().get(k);
                                if (previousDayItem.getId() == currentDayItem.getId()) {
                                    add = false;
                                    break;
                                }
                            }
                            if (add) ret.add(previousDayItem);
                        }
                    }
                    // Sorts ascending by getStartTimeMills. Collections.sort is stable, so items
                    // with equal start times keep their insertion order, with current-day items
                    // ahead of previous-day ones. For starts 00:30, 02:00 and 23:00 of the day
                    // before, the order becomes 23:00, 00:30, 02:00.
                    Collections.sort(ret, new Comparator() {
                        @Override
                        public int compare(Object a, Object b) {
                            if (((OnAirSchedule) a).getStartTimeMills() > ((OnAirSchedule) b).getStartTimeMills())
                                return 1;
                            else if (((OnAirSchedule) a).getStartTimeMills() < ((OnAirSchedule) b).getStartTimeMills())
                                return -1;
                            else
                                return 0;
                        }
                    });
                }
                return ret;
            }
        }).observeOn(getSchedulerProvider().ui()).subscribe(new Consumer<ArrayList<OnAirSchedule>>() {
            @Override
            public void accept(ArrayList<OnAirSchedule> schedules) throws Exception {
                Log.d(TAG, "accept");
                prepareScheduleEvents(schedules);
                getViewState().onLoadScheduleData(schedules);
            }
        });

        getCompositeDisposable().add(req);

    }

    /**
     * Moves last_date forward by one calendar day and loads it for the stored channel; for
     * example, 10 March 15:00 becomes 11 March 15:00. getSchedule then stores the new date again.
     */
    public void getNext() {
        Log.d(TAG, "getNext");
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(last_date);
        calendar.add(Calendar.DATE, 1);
        this.last_date = calendar.getTimeInMillis();
        this.last_oper = NEXT;
        getSchedule(channel_id, this.last_date);
    }

    /**
     * Clears all pending timers, then walks the list once. A programme on air right now is
     * reported at once. A programme still to come gets a PRunnable at its start time. Programmes
     * already over are skipped. A null list only clears the timers.
     */
    private void prepareScheduleEvents(ArrayList<OnAirSchedule> items) {
        handler.removeCallbacksAndMessages(null);
        if (items != null) {
            Calendar calendar = Calendar.getInstance();
            long cur = calendar.getTimeInMillis();
            // postAtTime expects SystemClock.uptimeMillis time, so now is the offset between wall
            // time and uptime. For example, with cur 1,000,000,000 and uptime 50,000, now is
            // 999,950,000. A start of 1,000,600,000 then maps to uptime 650,000, which is ten
            // minutes ahead.
            long now = cur - SystemClock.uptimeMillis();
            for (int i = 0; i < items.size(); i++) {
                OnAirSchedule item = items.get(i);
                long start_ts = DateUtilsEx.getCorrectDateInMillis(item.getDt_start());
                long end_ts = DateUtilsEx.getCorrectDateInMillis(item.getDt_finish());
                // Both bounds are inclusive, so a programme starting exactly at cur is reported
                // immediately and not posted.
                if (cur >= start_ts && cur <= end_ts) {
                    // Runs synchronously on the calling thread and reaches the view with the
                    // programme's start and end.
                    onSchedule(start_ts, end_ts, false);
                } else if (cur <= start_ts) {
                    handler.postAtTime(new PRunnable(start_ts, end_ts, false, this), start_ts - now);
                }
            }


            // Uses the last element in list order, not the latest end time. For getScheduleEx that
            // is the item with the latest start.
            if (items.size() > 0) {
                long end_sc = DateUtilsEx.getCorrectDateInMillis(items.get(items.size() - 1).getDt_finish());
                if (last_s_date != end_sc) {
                    // Fires one minute, 60 * 1000 ms, before the final programme ends; the true
                    // flag makes onSchedule reload the schedule and not notify the view.
                    handler.postAtTime(new PRunnable(end_sc, 0, true, this), end_sc - 60 * 1000 - now);
                }
                // Stored even when no timer was posted, so an unchanged end time keeps suppressing
                // the reload timer on later calls.
                last_s_date = end_sc;
            }
        }
    }


    /**
     * An inner class, so each instance also holds the enclosing presenter. It carries one timer's
     * data and forwards it unchanged to presenter.onSchedule.
     */
    public class PRunnable implements Runnable {
        private long start_date, end_date;
        private boolean last;
        private ScheduleRowPresenter presenter;

        public PRunnable(long start_date, long end_date, boolean last, ScheduleRowPresenter presenter) {
            this.start_date = start_date;
            this.end_date = end_date;
            this.presenter = presenter;
            this.last = last;
            // Logs the scheduled start formatted with DateUtilsEx; for the end-of-schedule timer,
            // start_date holds that end time.
            Log.i("ScheduleRowPresenter", "create schedule at time = " + DateUtilsEx.getCorrectedDate("HH:mm dd-MM-yyyy", this.start_date));
        }

        @Override
        public void run() {
            if (presenter != null) presenter.onSchedule(start_date, end_date, last);
        }
    }

    /**
     * The last flag separates the reload timer from programme timers. The reload fetches today's
     * schedule for the stored channel, whose result re-arms timers, so the chain continues into
     * the next day. A programme timer only passes its start and end to the view.
     */
    public void onSchedule(long start_date, long end_date, boolean last) {
        Log.d(TAG, "onSchedule start_date = " + start_date + "; end_date = " + end_date);
        if (last) {
            Calendar calendar = Calendar.getInstance();
            // Uses the current time, not last_date, so the reload always targets today even after
            // getNext moved to another day.
            getSchedule(channel_id, calendar.getTimeInMillis());
        } else {
            getViewState().onSchedule(start_date, end_date);
        }
    }

    /**
     * Sends one video-start tracking event for the given media. Most fields are fixed constants.
     * The response and any error are both ignored, so a tracking failure never reaches the view.
     */
    public void postVideoStart(int media_id) {
        VideoStartRequest req = new VideoStartRequest();
        req.media_state_code = 1;
        req.media_id = media_id;
        req.playeri = 0;
        req.player_version = "25.4.2";
        req.has_adblock = 0;
        req.site_owner_id = 3;
        // The device id is lower-cased before sending; the user id falls back to 0 when App.info
        // is null.
        req.uuid = UtilsMethods.getDeviceId(mContext).toLowerCase();
        req.uid = App.info == null ? 0 : App.info.getId();
        req.flash_version = Build.VERSION.SDK_INT;
        req.app = "m_And";
        // The same pid is sent for every video start from this presenter instance.
        req.pid = getPid();
        req.mid = App.getMid();
        req.n = 1;
        req.curr_ts = 3;
        getCompositeDisposable().add(tracking.video_start(req).subscribeOn(getSchedulerProvider().io()).observeOn(getSchedulerProvider().ui())
                .subscribe(new Consumer<Response<ResponseBody>>() {
                    @Override
                    public void accept(Response<ResponseBody> responseBodyResponse) throws Exception {

                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {

                    }
                }));
    }

    private String pid;

    /**
     * Lazily creates a random UUID on first use and keeps it in the pid field, so it stays
     * constant for the presenter's lifetime.
     */
    private String getPid() {
        if (TextUtils.isEmpty(pid))
            pid = UUID.randomUUID().toString();
        return pid;
    }


    /**
     * On a 2xx response the body goes to the view even if it is null; non-2xx responses and thrown
     * errors produce no view call.
     */
    public void getChannelInfo(int channel_id) {
        Disposable d = apiMain.getChannelInfo(channel_id)
                .subscribeOn(getSchedulerProvider().io())
                .observeOn(getSchedulerProvider().ui())
                .subscribe(new Consumer<Response<ChannelInfo>>() {
                    @Override
                    public void accept(Response<ChannelInfo> response) throws Exception {
                        if (response.isSuccessful()) {
                            getViewState().onChannelInfo(response.body());
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        throwable.printStackTrace();
                    }
                });

        getCompositeDisposable().add(d);
    }

    /**
     * Loads the on-air list without subscription marking. The result of the network-availability
     * check is not read.
     */
    public void getOnAir() {
        Log.d(TAG, "getOnAir");
        UtilsMethods.isNetworkAvailable(mContext);
        Log.d(TAG, "getOnAIR()");
        getViewState().onStartLoad();
        getCompositeDisposable().add(
                apiMain.getOnAIR().subscribeOn(getSchedulerProvider().io())
                        .observeOn(getSchedulerProvider().ui())
                        .subscribe(new Consumer<Response<OnAirResponse>>() {
                                       @Override
                                       public void accept(Response<OnAirResponse> onAirResponse) throws Exception {
                                           Log.d(TAG, "getOnAIR accept");
                                           if (onAirResponse.isSuccessful()) {
                                               // A successful response with a null body passes null
                                               // to onLoadOnAirData.
                                               getViewState().onLoadOnAirData(onAirResponse.body() == null ? null : onAirResponse.body().getResult());
                                           } else {
                                               getViewState().onError(parseError(onAirResponse).getError());
                                           }
                                           // Called after both success and HTTP failure; a thrown
                                           // error only logs and leaves the view in its loading
                                           // state.
                                           getViewState().onStopLoadLoad();
                                       }
                                   }, new Consumer<Throwable>() {
                                       @Override
                                       public void accept(Throwable throwable) throws Exception {
                                           Log.d(TAG, "getOnAIR error");
                                           throwable.printStackTrace();
                                       }
                                   }
                        ));
    }


    /**
     * Loads the products for one channel. load is reset to false and a products callback is made
     * on every outcome, but onStopLoadLoad is called only when a response arrives.
     */
    public void getProduct(int channel_id) {
        Log.d(TAG, "getProducts channel_id = " + channel_id);
        UtilsMethods.isNetworkAvailable(mContext);
        load = true;
        getViewState().onStartLoad();
        getCompositeDisposable().add(
                apiMain.getProducts(channel_id).subscribeOn(getSchedulerProvider().io())
                        .observeOn(getSchedulerProvider().ui())
                        .subscribe(new Consumer<Response<ProductSubscribeResponse>>() {
                                       @Override
                                       public void accept(Response<ProductSubscribeResponse> productSubscribeResponse) throws Exception {
                                           Log.d(TAG, "getProducts accept");

                                           if (productSubscribeResponse.isSuccessful() && productSubscribeResponse.body() != null) {
                                               getViewState().onLoadProductsData(productSubscribeResponse.body().getResult());
                                           } else {
                                               // A 2xx response with a null body is also sent here,
                                               // through parseError.
                                               getViewState().onLoadProductsError(parseError(productSubscribeResponse).getError());
                                           }
                                           load = false;
                                           getViewState().onStopLoadLoad();
                                       }
                                   }, new Consumer<Throwable>() {
                                       @Override
                                       public void accept(Throwable throwable) throws Exception {
                                           Log.d(TAG, "getProducts error");
                                           load = false;
                                           getViewState().onLoadProductsError(ErrorItem.getDefaultError());
                                       }
                                   }
                        ));
    }


    /**
     * For a logged-in user, fetches subscriptions and the on-air list together and sets each
     * item's checked flag. Paid channels are checked only when subscribed; unpaid channels are
     * always checked. A logged-out user gets unpaid channels checked and paid ones left as parsed.
     */
    public void getOnAirSubs() {
        Log.d(TAG, "getOnAirSubs()");

        if (preferences.isLogin()) {
            final Observable<Response<SubscribeProfileResult>> observable1 = apiMain.getProfileSubs()
                    .onErrorReturn(new Function<Throwable, Response<SubscribeProfileResult>>() {
                        @Override
                        public Response<SubscribeProfileResult> apply(Throwable throwable) throws Exception {
                            throwable.printStackTrace();
                            return Response.success(null);
                        }
                    }).subscribeOn(getSchedulerProvider().io())
                    .observeOn(getSchedulerProvider().ui());

            final Observable<Response<OnAirResponse>> observable2 = apiMain.getOnAIR()
                    .onErrorReturn(new Function<Throwable, Response<OnAirResponse>>() {
                        @Override
                        public Response<OnAirResponse> apply(Throwable throwable) throws Exception {
                            throwable.printStackTrace();
                            return Response.success(null);
                        }
                    }).subscribeOn(getSchedulerProvider().io())
                    .observeOn(getSchedulerProvider().ui());

            getCompositeDisposable().add(Observable.zip(observable1, observable2, new BiFunction<Response<SubscribeProfileResult>, Response<OnAirResponse>, CombinedDataEx>() {
                        @Override
                        public CombinedDataEx apply(Response<SubscribeProfileResult> subscribeProfileResponse, Response<OnAirResponse> onAirResponse) {
                            Log.d(TAG, "apply");
                            return new CombinedDataEx(subscribeProfileResponse != null ? subscribeProfileResponse.body() : null, onAirResponse != null ? onAirResponse.body() : null);
                        }
                    })
                    .observeOn(getSchedulerProvider().ui())
                    .subscribe(new Consumer<CombinedDataEx>() {
                        @Override
                        public void accept(CombinedDataEx combinedData) throws Exception {
                            Log.d(TAG, "accept");
                            // Both bodies must be present; a null body from either request,
                            // including the success(null) fallback, shows the default error.
                            if (combinedData != null && combinedData.subs != null && combinedData.onAir != null) {
                                Log.d(TAG, "accept 1");
                                for (int i = 0; i < combinedData.onAir.getResult().size(); i++) {
                                    OnAirItem p = combinedData.onAir.getResult().get(i);
                                    Log.d(TAG, "p (" + p.getChannel().getTitle() + ") = " + p.getChannel().isPaid());
                                    if (p.getChannel().isPaid()) {
                                        // The flag is rewritten for every non-matching
                                        // subscription until a match breaks the loop. For
                                        // subscriptions [3, 7] and channel 7, it is set false at 3
                                        // and then true at 7. With no subscriptions the flag keeps
                                        // its parsed value.
                                        for (int j = 0; j < combinedData.subs.getResult().size(); j++) {
                                            SubscribeProfile profile = combinedData.subs.getResult().get(j);
                                            Log.d(TAG, "subs =  " + profile.getChannel().id);
                                            if (profile.getChannel().getId() == p.getChannel().getId()) {
                                                p.setChecked(true);
                                                break;
                                            } else {
                                                p.setChecked(false);
                                            }
                                        }
                                    } else {
                                        p.setChecked(true);
                                    }
                                }
                                getViewState().onLoadOnAirData(combinedData.onAir.getResult());
                            } else {
                                getViewState().onError(ErrorItem.getDefaultError());
                            }

                        }
                    }));

        } else {
            // Only this logged-out branch calls onStartLoad and onStopLoadLoad.
            getViewState().onStartLoad();
            getCompositeDisposable().add(
                    apiMain.getOnAIR().subscribeOn(getSchedulerProvider().io())
                            .observeOn(getSchedulerProvider().ui())
                            .subscribe(new Consumer<Response<OnAirResponse>>() {
                                           @Override
                                           public void accept(Response<OnAirResponse> onAirResponse) throws Exception {
                                               Log.d(TAG, "getOnAIR accept");
                                               if (onAirResponse.isSuccessful()) {
                                                   // Reads the body before the null check on the next
                                                   // call, so it requires a non-null body on a 2xx
                                                   // response.
                                                   for (int i = 0; i < onAirResponse.body().getResult().size(); i++) {
                                                       OnAirItem p = onAirResponse.body().getResult().get(i);
                                                       Log.d(TAG, "p (" + p.getChannel().getTitle() + ") = " + p.getChannel().isPaid());
                                                       if (!p.getChannel().isPaid())
                                                           p.setChecked(true);
                                                   }

                                                   getViewState().onLoadOnAirData(onAirResponse.body() == null ? null : onAirResponse.body().getResult());
                                               } else {
                                                   getViewState().onError(parseError(onAirResponse).getError());
                                               }
                                               getViewState().onStopLoadLoad();
                                           }
                                       }, new Consumer<Throwable>() {
                                           @Override
                                           public void accept(Throwable throwable) throws Exception {
                                               Log.d(TAG, "getOnAIR error");
                                               throwable.printStackTrace();
                                           }
                                       }
                            ));
        }
    }

    /**
     * Rebuilds the on-air list with purchase state. A logged-in user fetches subscriptions,
     * products and on-air in parallel; a logged-out user fetches products and on-air. Any previous
     * run is disposed first, so overlapping calls deliver only the newest result. Each request
     * maps errors to Response.success(null).
     */
    public void getOnAirEx() {
        Log.d(TAG, "getOnAirEx");
        UtilsMethods.isNetworkAvailable(mContext);
        if (reqOnAir != null && !reqOnAir.isDisposed())
            reqOnAir.dispose();
        Log.d(TAG, "getOnAIR()");
        if (preferences.isLogin()) {//залогинен
            reqOnAir = Observable.zip(
                    apiMain.getProfileSubs().onErrorReturn(e -> {
                        e.printStackTrace();
                        return Response.success(null);
                    }).subscribeOn(getSchedulerProvider().io()).observeOn(getSchedulerProvider().ui()),
                    apiMain.getProducts().onErrorReturn(e -> {
                        e.printStackTrace();
                        return Response.success(null);
                    }).subscribeOn(getSchedulerProvider().io()).observeOn(getSchedulerProvider().ui()),
                    apiMain.getOnAIR().onErrorReturn(e -> {
                        e.printStackTrace();
                        return Response.success(null);
                    }).subscribeOn(getSchedulerProvider().io()).observeOn(getSchedulerProvider().ui()),
                    (r1, r2, r3) -> new CombinedDataOnAir(r3, r1, r2)).observeOn(getSchedulerProvider().ui())
                    .subscribe(new Consumer<CombinedDataOnAir>() {
                        @Override
                        public void accept(CombinedDataOnAir air) throws Exception {
                            Log.d(TAG, " get all  " + String.valueOf(air));
                            // purchased is never null here, because the fallback yields a
                            // Response; a failed subscription call therefore still passes and only
                            // skips the marking of paid items.
                            if (air != null && air.onair != null && air.onair.body() != null &&
                                    air.purchased != null) {

                                Log.d(TAG, " get all 1  " + String.valueOf(air));
                                for (int i = 0; i < air.onair.body().getResult().size(); i++) {
                                    OnAirItem p = air.onair.body().getResult().get(i);
                                    Log.d(TAG, "p (" + p.getChannel().getTitle() + ") = " + p.getChannel().isPaid());
                                    // Unpaid channels get setFree(false). A paid channel matching
                                    // a subscription gets setFree(true) and purchased = true. For
                                    // paid channels with no subscription list the flags stay as
                                    // parsed.
                                    if (!p.getChannel().isPaid()) {
                                        p.setFree(false);
                                    } else if (air.purchased != null && air.purchased.body() != null &&
                                            air.purchased.body().getResult() != null) {
                                        for (int j = 0; j < air.purchased.body().getResult().size(); j++) {
                                            SubscribeProfile profile = air.purchased.body().getResult().get(j);
                                            Log.d(TAG, "subs =  " + profile.getChannel().id);
                                            if (profile.getChannel().getId() == p.getChannel().getId()) {
                                                p.setFree(true);
                                                p.purchased = true;
                                                break;
                                            } else {
                                                p.setFree(false);
                                            }
                                        }
                                    }
                                }
                                getViewState().onLoadOnAirData(air.onair.body() == null ? null : air.onair.body().getResult());
                            } else {
                                getViewState().onError(ErrorItem.getDefaultError());
                            }

                        }
                    });

        } else {
            reqOnAir = Observable.zip(
                    apiMain.getProducts().onErrorReturn(e -> {
                        e.printStackTrace();
                        return Response.success(null);
                    }).subscribeOn(getSchedulerProvider().io()).observeOn(getSchedulerProvider().ui()),
                    apiMain.getOnAIR().onErrorReturn(e -> {
                        e.printStackTrace();
                        return Response.success(null);
                    }).subscribeOn(getSchedulerProvider().io()).observeOn(getSchedulerProvider().ui()),
                    (r2, r3) -> new CombinedDataOnAir(r3, null, r2)).observeOn(getSchedulerProvider().ui())
                    .subscribe(new Consumer<CombinedDataOnAir>() {
                        @Override
                        public void accept(CombinedDataOnAir air) throws Exception {
                            Log.d(TAG, " get all  " + String.valueOf(air));
                            if (air != null && air.onair != null && air.onair.body() != null) {

                                Log.d(TAG, " get all 1  " + String.valueOf(air));
                                for (int i = 0; i < air.onair.body().getResult().size(); i++) {
                                    OnAirItem p = air.onair.body().getResult().get(i);
                                    Log.d(TAG, "p (" + p.getChannel().getTitle() + ") = " + p.getChannel().isPaid());
                                    // Only unpaid channels get setFree(true); paid channels keep
                                    // their parsed flags.
                                    if (!p.getChannel().isPaid())
                                        p.setFree(true);
                                }
                                getViewState().onLoadOnAirData(air.onair.body() == null ? null : air.onair.body().getResult());
                            } else {
                                getViewState().onError(ErrorItem.getDefaultError());
                            }

                        }
                    });
        }

        // reqOnAir is also held by the composite disposable, so presenter teardown cancels it
        // together with the other requests.
        getCompositeDisposable().add(reqOnAir);
    }


    /**
     * Result of zipping subscriptions with the on-air list in getOnAirSubs; either body may be
     * null.
     */
    private class CombinedDataEx {
        SubscribeProfileResult subs;
        OnAirResponse onAir;

        CombinedDataEx(SubscribeProfileResult subs, OnAirResponse onAir) {
            this.subs = subs;
            this.onAir = onAir;
        }
    }


    /**
     * Result of the three-way zip in getInternal; holds bodies, not responses, so HTTP status is
     * no longer visible here.
     */
    private class CombinedData {
        CheckResult check;
        ChannelInfo info;
        OnAirResponse onAir;

        CombinedData(CheckResult check, ChannelInfo info, OnAirResponse onAir) {
            this.check = check;
            this.info = info;
            this.onAir = onAir;
        }
    }


    /**
     * Result of the zip in checkInfo; keeps whole responses so the check's status code and error
     * body can be inspected, and onAir is always null.
     */
    private class CheckData {
        Response<CheckResultV5> check;
        Response<ChannelInfo> info;
        Response<OnAirResponse> onAir;

        public CheckData(Response<CheckResultV5> check, Response<ChannelInfo> info, Response<OnAirResponse> onAir) {
            this.check = check;
            this.info = info;
            this.onAir = onAir;
        }
    }

    /**
     * Result of the zips in getOnAirEx; keeps whole responses, with purchased null for a
     * logged-out user.
     */
    private class CombinedDataOnAir {
        public Response<OnAirResponse> onair;
        public Response<SubscribeProfileResult> purchased;
        public Response<ProductSubscribeResponse> products;

        public CombinedDataOnAir(Response<OnAirResponse> onair, Response<SubscribeProfileResult> purchased, Response<ProductSubscribeResponse> products) {
            this.onair = onair;
            this.purchased = purchased;
            this.products = products;
        }
    }

    /**
     * On each user-change event the refresh runs 500 ms later while the row is active; otherwise
     * it is deferred by setting needRefresh.
     */
    private void subscribeToChangeUser() {
        // если меняется пользователь, перезапрашиваем весь доступный функционал
        getCompositeDisposable().add(authInteractor.userChangeObservable().subscribe(o -> {
            Log.d(TAG, "userChangeObservable");
            if (this.active) {
                // new Handler() binds to the Looper of the thread delivering the event, so that
                // thread must have one. The delayed refreshAll checks active again, because the
                // row may be deactivated within the delay.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        refreshAll();
                    }
                }, 500);

            } else {
                Log.d(TAG, "needRefresh after resume");
                needRefresh = true;
            }
        }));
    }

    /**
     * Gates refreshes: only while true does refreshAll reach the view.
     */
    private boolean active = false;
    /**
     * Records that a user change or purchase arrived while inactive; onResume and refreshAll
     * consume it.
     */
    private boolean needRefresh = false;

    /**
     * Does not flush a deferred refresh by itself; that happens only on the next onResume with
     * active set to true.
     */
    public void setActive(boolean active) {
        this.active = active;
        Log.d(TAG, "setActive(" + active + ")");
    }

    public void onResume() {
        Log.d(TAG, "onResume()");
        Log.d(TAG, "onResume() needRefresh = " + needRefresh);
        Log.d(TAG, "onResume() active = " + active);
        // Both conditions are needed: a resume while inactive leaves needRefresh set for a later
        // resume.
        if (this.active && needRefresh) {
            refreshAll();
        }
    }

    /**
     * Refreshes on every purchase result, immediately and without the 500 ms delay used for user
     * changes; errors in the stream are only printed.
     */
    private void subscribeToPurchaseResult() {

        getCompositeDisposable().add(authInteractor.purchaseVarResultObservable.
                subscribe(response -> {
                    Log.d(TAG, "subscribeToPurchaseResult " + response);
                    if (this.active) {
                        refreshAll();
                    } else {
                        Log.d(TAG, "needRefresh after resume");
                        needRefresh = true;
                    }
                }, Throwable::printStackTrace)
        );
    }

    private void refreshAll() {
        Log.d(TAG, "refreshAll()");
        // Checking again here covers callers that run after a delay, when active may have turned
        // false.
        if (!this.active) {
            // если представление не выведено на экран, то отрабатываем после
            needRefresh = true;
            return;
        }
        // Cleared before notifying the view, so one refresh consumes any number of deferred
        // events.
        needRefresh = false;
        getViewState().onPurchase();

    }

    /**
     * Loads the week schedule. Only the events of the first element of the result list reach the
     * view; a 2xx response with a null body sends an empty list. Non-2xx responses and errors
     * produce no view call.
     */
    public void getScheduleWeek(int channel_id) {
        Log.d(TAG, "getInternal");
        setLoadState(true);
        this.channel_id = channel_id;
        getViewState().onStartLoad();

        req = apiMain.getScheduleWeek(channel_id)
                .subscribeOn(getSchedulerProvider().io())
                .observeOn(getSchedulerProvider().ui())
                .subscribe((response) -> {
                    if (response.isSuccessful()) {
                        if (response.body() != null) {
                            // Requires a non-empty result list, because element 0 is read without
                            // a size check.
                            ArrayList<ScheduleWeek> list = response.body().result.get(0).events;
                            getViewState().onLoadScheduleWeekData(list);
                        } else {
                            getViewState().onLoadScheduleWeekData(new ArrayList<ScheduleWeek>());
                        }
                    }
                }, e -> {
                });
        getCompositeDisposable().add(req);

    }

    /**
     * Checks access to a channel together with its channel info. The view gets onEndCheck(true),
     * or onErrorCheck with a parsed or default error. load is reset to false on every path.
     */
    public void checkInfo(int channel_id) {
        Log.d(TAG, "getInternal()");
        setLoadState(true);
        getViewState().onStartLoad();

        final Observable<Response<ChannelInfo>> observable1 = apiMain.getChannelInfo(channel_id)
                .onErrorReturn(new Function<Throwable, Response<ChannelInfo>>() {
                    @Override
                    public Response<ChannelInfo> apply(Throwable throwable) throws Exception {
                        throwable.printStackTrace();
                        return Response.success(null);
                    }
                }).subscribeOn(getSchedulerProvider().io())
                .observeOn(getSchedulerProvider().ui());

        // The check uses the channel_id field stored by an earlier call, not this method's
        // argument, while the channel info uses the argument.
        final Observable<Response<CheckResultV5>> observable2 = apiMain.checkV5(this.channel_id)
                .onErrorReturn(new Function<Throwable, Response<CheckResultV5>>() {
                    @Override
                    public Response<CheckResultV5> apply(Throwable throwable) throws Exception {
                        Log.d(TAG, "onErrorReturn " + throwable);
                        throwable.printStackTrace();
                        // An HTTP error becomes an error Response carrying its status code and
                        // error body, so the consumer below can parse the server's message. Other
                        // errors become success(null). When no error body exists, requireNonNull
                        // throws here; zip then fails and the error consumer shows the default
                        // error.
                        if (throwable instanceof HttpException) {
                            Log.d(TAG, "HttpException");
                            final HttpException ex = (HttpException) throwable;
                            return Response.error(ex.code(), Objects.requireNonNull(ex.response() != null ? ex.response().errorBody() : null));
                        }
                        return Response.success(null);

                    }
                }).subscribeOn(getSchedulerProvider().io())
                .observeOn(getSchedulerProvider().ui());


        getCompositeDisposable().add(
                Observable.zip(observable1, observable2, new BiFunction<Response<ChannelInfo>, Response<CheckResultV5>, CheckData>() {
                            @Override
                            public CheckData apply(Response<ChannelInfo> channelInfoResponse, Response<CheckResultV5> checkResultResponse) {
                                Log.d(TAG, "apply check = " + checkResultResponse);
                                return new CheckData(checkResultResponse, channelInfoResponse, null);
                            }
                        })
                        .observeOn(getSchedulerProvider().ui())
                        .subscribe(new Consumer<CheckData>() {
                            @Override
                            public void accept(CheckData checkData) throws Exception {
                                Log.d(TAG, "accept");
                                // An error Response has a null body, so HTTP failures of the check
                                // take the else branch. A missing channel-info body also sends the
                                // flow there, even when the check succeeded.
                                if (checkData != null && checkData.check != null && checkData.info != null &&
                                        checkData.check.body() != null &&
                                        checkData.info.body() != null
                                ) {
                                    Log.d(TAG, "ok = " + checkData.check.isSuccessful());
                                    if (checkData.check.isSuccessful()) {
                                        getViewState().onEndCheck(true);
                                    } else {
                                        getViewState().onErrorCheck(parseError(checkData.check).getError());
                                    }
                                    setLoadState(false);
                                } else {
                                    Log.d(TAG, "error");
                                    // The server's error is shown when the check carries an error
                                    // body; otherwise the default error is shown.
                                    if (checkData.check != null && checkData.check.errorBody() != null) {
                                        getViewState().onErrorCheck(parseError(checkData.check).getError());
                                    } else {
                                        getViewState().onErrorCheck(ErrorItem.getDefaultError());
                                    }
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
                                getViewState().onErrorCheck(ErrorItem.getDefaultError());
                            }
                        })
        );

    }

    /**
     * Checks access to a channel on its own. A 2xx response goes to onCheckChannel with a null
     * second argument. A non-2xx response goes to onCheckChannelError with the parsed error, and
     * nothing is sent when parsing yields no error item.
     */
    public void checkChannel(int channel_id) {
        Log.d(TAG, "getInternal()");
        getCompositeDisposable().add(apiMain.checkV5(channel_id).subscribeOn(getSchedulerProvider().io())
                .observeOn(getSchedulerProvider().ui()).subscribe((response) -> {
                    if (response.isSuccessful()) {
                        getViewState().onCheckChannel(response.body(), null);
                    } else {
                        ErrorResult error = parseError(response);
                        if (error != null && error.getError() != null) {
                            if (error.getError().getForm_errors() == null) {
                                getViewState().onCheckChannelError(error.getError());
                            } else {
                                getViewState().onCheckChannelError(error.getError());
                            }
                        }
                    }
                }, e -> {
                    Log.d(TAG, "register error");
                    ErrorItem error = new ErrorItem();
                    error.setMessage(e.getMessage());
                    getViewState().onCheckChannelError(error);
                }));
    }

    /**
     * Publishes the fixed result code 14 through purchaseFlowInteractor.
     */
    public void closeFlow() {
        purchaseFlowInteractor.publishPurchaseFlowResult(14);
    }

    public void GetEventLight() {

    }
}
