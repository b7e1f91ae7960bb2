/*
 * Runs the network requests behind a video player screen with RxJava and sends their results to
 * the view state. Each request is subscribed on the io scheduler, delivered on the ui scheduler,
 * and added to the inherited composite disposable. The video check and on-air loads wrap their
 * work in onStartLoad and onStopLoadLoad. Related-news paging keeps its page and filter in fields,
 * so later getNews, refresh or getNewsQ calls reuse the last filter set through getNewsP. Playback
 * starts are reported to the tracking API under one pid per presenter. Non-2xx responses are
 * decoded with parseError, and thrown errors become a default or news-specific ErrorItem.
 */
package android.matchclub.ru.matchtv.ui.playerV1;

import android.content.Context;
import android.matchclub.ru.matchtv.App;
import android.matchclub.ru.matchtv.R;
import android.matchclub.ru.matchtv.mvp.BasePresenter;
import android.matchclub.ru.matchtv.rest.ItemsResponseDeserialize;
import android.matchclub.ru.matchtv.rest.api.ApiMainImpl;
import android.matchclub.ru.matchtv.rest.api.ApiTrackingImpl;
import android.matchclub.ru.matchtv.rest.model.BaseObject;
import android.matchclub.ru.matchtv.rest.model.ChannelInfo;
import android.matchclub.ru.matchtv.rest.model.CheckResult;
import android.matchclub.ru.matchtv.rest.model.ErrorItem;
import android.matchclub.ru.matchtv.rest.model.FilterParams;
import android.matchclub.ru.matchtv.rest.model.OnAirResponse;
import android.matchclub.ru.matchtv.rest.model.VideoStartRequest;
import android.matchclub.ru.matchtv.rest.model.news.NewsItemsResponse;
import android.matchclub.ru.matchtv.utils.UtilsMethods;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import io.reactivex.functions.Consumer;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import javax.inject.Inject;

import okhttp3.ResponseBody;

import retrofit2.Response;

public class VideoPlayerPresenter extends BasePresenter<VideoPlayerView> {

    private static final String TAG = "VideoPlayerPresenter";



    private static final int NEXT = 0;
    private static final int PRIOR = 1;
    private static final int LIMIT_DEFAULT = 30;

    /**
     * Handler() binds to the looper of the thread that builds the presenter; onDestroy drops
     * whatever is still queued on it.
     */
    private Handler handler = new Handler();


    /**
     * Id from the most recent getVideo call.
     */
    private String media_id;

    /**
     * 1-based page of related news; getNewsP turns values of 0 or below into 1 before the
     * request's offset is computed.
     */
    private int page = 1;
    /**
     * Zero means the page size is not yet known: the first news request uses 20, and each
     * successful response then replaces it with the server's limit.
     */
    private int per_page = 0;

    /**
     * This field and the five after it hold the last news filter, so paging calls can repeat it
     * without the caller passing it again.
     */
    private String type;
    private int favorites;
    private String sortField;
    private String sortDirection;
    private String category;
    private String q;
    /**
     * Set to true when a news request starts; only the error path sets it back to false.
     */
    private boolean load;
    /**
     * Created lazily by getPid and then reused, so every tracking call from this presenter carries
     * the same value.
     */
    private String pid;

    /**
     * Used for the device id, the network check and the error strings; the injector fills it from
     * a Context provider separate from the base class's.
     */
    @Inject
    protected Context mContext;

    @Inject
    protected ApiMainImpl apiMain;

    @Inject
    protected ApiTrackingImpl tracking;

    /**
     * Field injection runs inside the constructor, so apiMain, tracking and mContext are set
     * before any request method can be called.
     */
    public VideoPlayerPresenter() {
        load = false;
        App.getAppComponent().inject(this);
    }

    /**
     * Passing null to removeCallbacksAndMessages removes every pending callback and message on the
     * handler, not just one token.
     */
    @Override
    public void onDestroy() {
        Log.d(TAG, "onDestroy");
        super.onDestroy();
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * Stores the id before loading, so it stays available after the request has been issued.
     */
    public void getVideo(String media_id) {
        Log.d(TAG, "getCheck()");
        this.media_id = media_id;
        getInternal(media_id);

    }

    /**
     * Checks the given media item and sends the result to onLoadDataVideo, with null for the other
     * two arguments.
     */
    public void getInternal(String media_id) {
        Log.d(TAG, "getInternal()");
        // onStopLoadLoad is reached from both the response branch and the error branch.
        getViewState().onStartLoad();
        getCompositeDisposable().add(apiMain.checkNewsVideo(media_id)
                .subscribeOn(getSchedulerProvider().io())
                .observeOn(getSchedulerProvider().ui())
                .subscribe(new Consumer<Response<CheckResult>>() {
                    @Override
                    public void accept(Response<CheckResult> checkResultResponse) throws Exception {
                        // A 2xx response with an empty body shows nothing, but the loading state
                        // still ends below.
                        if (checkResultResponse.isSuccessful()) {

                            if (checkResultResponse.body() != null) {
                                Log.d(TAG,"or");
                                getViewState().onLoadDataVideo(checkResultResponse.body()
                                        , null, null);
                            }

                        } else {
                            Log.d(TAG, "error 1");
                            getViewState().onError(parseError(checkResultResponse).getError());
                        }
                        getViewState().onStopLoadLoad();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        Log.d(TAG, "error");
                        Log.d(TAG, String.valueOf(throwable.getMessage()));
                        throwable.printStackTrace();
                        // Any thrown error, whether network or conversion, is shown as the same
                        // default error item.
                        getViewState().onError(ErrorItem.getDefaultError());
                        getViewState().onStopLoadLoad();
                    }
                }));
    }



    /**
     * Sends a playback-start event with fixed field values plus device, user and session ids, and
     * does not wait for the result. Both consumers are empty, so responses and errors are dropped.
     * Because an error consumer is supplied, RxJava does not pass failures to its global error
     * handler.
     */
    public void postVideoStart(int media_id) {
        VideoStartRequest videoStartRequest = new VideoStartRequest();
        videoStartRequest.media_state_code = 1;
        videoStartRequest.media_id = media_id;
        videoStartRequest.playeri = 0;
        videoStartRequest.player_version = "25.4.2";
        videoStartRequest.has_adblock = 0;
        videoStartRequest.site_owner_id = 3;
        // The device id is lowercased before sending.
        videoStartRequest.uuid = UtilsMethods.getDeviceId(mContext).toLowerCase();
        // uid falls back to 0 when App.info is null; otherwise it is App.info.getId().
        if (App.info == null) {
            videoStartRequest.uid = 0;
        } else {
            videoStartRequest.uid = App.info.getId();
        }
        // The flash_version field carries the device's Android SDK level.
        videoStartRequest.flash_version = Build.VERSION.SDK_INT;
        videoStartRequest.app = "m_And";
        videoStartRequest.pid = getPid();
        videoStartRequest.mid = App.getMid();
        videoStartRequest.n = 1;
        videoStartRequest.curr_ts = 3;

        getCompositeDisposable().add(tracking.video_start(videoStartRequest)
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
     * Creates a random UUID the first time, when pid is null or empty, and returns the same string
     * on every later call.
     */
    private String getPid() {
        if (TextUtils.isEmpty(pid)) {
            pid = UUID.randomUUID().toString();
        }
        return pid;
    }

    /**
     * Only 2xx responses reach the view, and their body is passed on even if it is null. Failures
     * are printed to the log only: the view gets no error and no loading start or stop.
     */
    public void getChannelInfo(int channelId) {
        getCompositeDisposable().add(apiMain.getChannelInfo(channelId)
                .subscribeOn(getSchedulerProvider().io())
                .observeOn(getSchedulerProvider().ui())
                .subscribe(new Consumer<Response<ChannelInfo>>() {
                    @Override
                    public void accept(Response<ChannelInfo> info) throws Exception {
                        if (info.isSuccessful()) {
                            getViewState().onChannelInfo(info.body());
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        throwable.printStackTrace();
                    }
                })
        );
    }


    /**
     * Loads the on-air data with the same start and stop pattern as getInternal.
     */
    public void getOnAir() {
        Log.d(TAG, "getOnAir");
        // result is ignored; the request is sent either way
        UtilsMethods.isNetworkAvailable(mContext);
        Log.d(TAG, "getOnAIR()");
        getViewState().onStartLoad();

        getCompositeDisposable().add(apiMain.getOnAIR()
                .subscribeOn(getSchedulerProvider().io())
                .observeOn(getSchedulerProvider().ui())
                .subscribe(new Consumer<Response<OnAirResponse>>() {
                    @Override
                    public void accept(Response<OnAirResponse> onAirResponseResponse) throws Exception {
                        Log.d(TAG, "getOnAIR accept");
                        if (onAirResponseResponse.isSuccessful()) {

                            // A 2xx response without a body sends null to onLoadOnAirData instead
                            // of throwing.
                            getViewState().onLoadOnAirData(onAirResponseResponse.body() == null ? null
                                    : onAirResponseResponse.body().getResult());

                        } else {
                            getViewState().onError(parseError(onAirResponseResponse).getError());
                        }
                        getViewState().onStopLoadLoad();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        Log.d(TAG, "getOnAIR error");
                        throwable.printStackTrace();
                        getViewState().onError(ErrorItem.getDefaultError());
                        getViewState().onStopLoadLoad();
                    }
                }));
    }

    /**
     * A null filter is ignored; otherwise its fields are unpacked into getNewsP.
     */
    public void getNewsF(FilterParams params) {
        if (params == null) return;
        getNewsP(params.getPage(), params.getType(), params.getFavorites(), params.getSortField(), params.getSortDirection(), params.getCategory(), params.getQ());
    }

    /**
     * Stores the whole filter, then requests the stored page. For example, page -2 is stored and
     * requested as 1, which gives offset 0.
     */
    public void getNewsP(int page, String type, int favorites,
                         String sortField, String sortDirection, String category, String q) {
        this.page = page;
        this.type = type;
        this.favorites = favorites;
        this.sortField = sortField;
        this.sortDirection = sortDirection;
        this.category = category;
        this.q = q;
        if (page <= 0) {
            this.page = 1;
        }

        getInternalNewsP(this.page, type, favorites, sortField, sortDirection, category, q);
    }

    /**
     * Only replaces the stored query; no request is sent until a later getNews, refresh or
     * getNewsQ call.
     */
    public void resetQ(String q) {
        this.q = q;
    }

    /**
     * A new query restarts at page 1 and keeps the rest of the stored filter.
     */
    public void getNewsQ(String q) {
        this.page = 1;
        this.q = q;
        getInternalNewsP(this.page, type, favorites, sortField, sortDirection, category, q);
    }

    /**
     * Reloads the given page with the stored filter; unlike getNewsP, the page is used as given,
     * without clamping.
     */
    public void refresh(int page) {
        this.page = page;
        getInternalNewsP(this.page, type, favorites, sortField, sortDirection, category, q);
    }

    /**
     * Loads the given page with the stored filter, the same way refresh does.
     */
    public void getNews(int page) {
        this.page = page;
        getInternalNewsP(this.page, type, favorites, sortField, sortDirection, category, q);
    }

    /**
     * Returns null for null or empty input. Otherwise it returns the parsed items, or an empty
     * list if parsing throws, because the exception is caught after the list was created.
     */
    private ArrayList<BaseObject> getList(String result) {
        if (result == null || TextUtils.isEmpty(result)) return null;
        ArrayList<BaseObject> myList = new ArrayList<>();

        try {
            Log.d(TAG, "json = " + result);
            Type collectionType = new TypeToken<List<? extends BaseObject>>() {
            }.getType();
            GsonBuilder builder = new GsonBuilder();
            // The adapter is registered for exactly this list type, so Gson hands the top-level
            // array to the custom deserializer.
            builder.registerTypeAdapter(collectionType, ItemsResponseDeserialize.create());
            Gson gson = builder.create();
            List<? extends BaseObject> tmp = gson.fromJson(result, collectionType);
            myList.addAll(tmp);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return myList;
    }

    /**
     * Converts the page number into limit and offset. For example, with per_page 20, page 3 gives
     * limit 20 and offset 40.
     */
    private void getInternalNewsP(int page, String type, int favorites,
                                  String sortField, String sortDirection, String category, String q) {
        if (per_page == 0) per_page = 20;
        int limit = per_page;
        int offset = limit * (page - 1);

        Log.d(TAG, "getInternalNewsP()");
        load = true;

        getCompositeDisposable().add(apiMain.getNewsListP(limit, offset, type, favorites,
                sortField, sortDirection, category, q)
                .subscribeOn(getSchedulerProvider().io())
                .observeOn(getSchedulerProvider().ui())
                .subscribe(new Consumer<Response<NewsItemsResponse>>() {
                    @Override
                    public void accept(Response<NewsItemsResponse> result) throws Exception {
                        if (result.isSuccessful()) {
                            if (result.body().getError() == null) {
                                    int limit = result.body().getLimit();
                                    int offset = result.body().getOffset();

                                    // The server's limit sets the size for later pages. For
                                    // example, if it returns 30, the next request for page 2 uses
                                    // offset 30.
                                    per_page = limit;

                                    int count = result.body().getCount();
                                    boolean last = false;
                                    // Marks the last page when this page reaches the total count.
                                    // For example, offset 40, limit 20 and count 55 give 60 >= 55,
                                    // so it is last; with count 61 it is not.
                                    if ((offset + limit) >= count) {
                                        last = true;
                                    }

                                    // A non-2xx response does not reach this call; it is reported
                                    // through onError below.
                                    getViewState().onLoadVideosRelatedData(result.body().getResult(),
                                            true, last);
                            } else {
                                // A 2xx response can still carry an error object; that object is
                                // shown instead of the items.
                                getViewState().onError(result.body().getError());
                            }
                        } else {
                            // A non-2xx response has its error body decoded by parseError.
                            getViewState().onError(parseError(result).getError());
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        Log.d(TAG, "accept Throwable ");
                        throwable.printStackTrace();

                        // Thrown errors become a news-specific error built from string resources,
                        // and the loading flag is cleared.
                        getViewState().onError(new ErrorItem(mContext.getString(R.string.title_error), mContext.getString(R.string.error_load_news)));
                        load = false;
                    }
                }));
    }

    /**
     * Holds a video check result, channel info and an on-air response in one object.
     */
    private class CombinedData {
        public CombinedData(CheckResult check, ChannelInfo info, OnAirResponse onAir) {
            this.check = check;
            this.info  = info;
            this.onAir = onAir;
        }
        CheckResult check;
        ChannelInfo info;
        OnAirResponse onAir;

    }

}
