/*
 * Drives a channels screen made of shelves. It loads the shelf list, the product list and a
 * vitrina response together, fetches each shelf's items, marks which items the user has bought,
 * and hands the result to ChannelsV3View. Each shelf with a positive refresh_timeout gets a
 * Handler timer that reloads only that shelf and is re-posted after the reload, until getShelves,
 * a new full load or setResume(false) clears the timers. The product list is cached in products_
 * with a timestamp and reused for about 100 seconds, while user-change and purchase events clear
 * it and notify the view at once when active, or on the next setResume call otherwise. Separate
 * entry points check one channel or PPV event and load ads and settings.
 */
package android.matchclub.ru.matchtv.ui.channels;

import android.matchclub.ru.matchtv.utils.Constants;

import android.content.Context;
import android.matchclub.ru.matchtv.App;
import android.matchclub.ru.matchtv.interactor.AuthInteractor;
import android.matchclub.ru.matchtv.interactor.PurchaseFlowInteractor;
import android.matchclub.ru.matchtv.mvp.BasePresenter;
import android.matchclub.ru.matchtv.preferences.PreferenceHelper;
import android.matchclub.ru.matchtv.rest.api.ApiMainImpl;
import android.matchclub.ru.matchtv.rest.model.CheckResultV5;
import android.matchclub.ru.matchtv.rest.model.ErrorItem;
import android.matchclub.ru.matchtv.rest.model.ProductSubscribe;
import android.matchclub.ru.matchtv.rest.model.billing.TransactionFinishResponse;
import android.matchclub.ru.matchtv.rest.model.offers.ProductSubscribeResponse;
import android.matchclub.ru.matchtv.rest.model.ppv.PurchasePPVInfoResponse;
import android.matchclub.ru.matchtv.rest.model.ppv.PurchasePPVResponse;
import android.matchclub.ru.matchtv.rest.model.products.ProductsListResponse;
import android.matchclub.ru.matchtv.rest.model.shelves.ShelveData;
import android.matchclub.ru.matchtv.rest.model.shelves.ShelveDataResponse;
import android.matchclub.ru.matchtv.rest.model.shelves.ShelvesResponse;
import android.matchclub.ru.matchtv.rest.model.vitrina.VitrinaResponse;
import android.os.Handler;
import android.util.Log;

import com.arellomobile.mvp.InjectViewState;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javax.inject.Inject;

import retrofit2.Response;

@InjectViewState
public class ChannelsV3Presenter extends BasePresenter<ChannelsV3View> {
    private boolean loading = false;
    /**
     * Set when a user or purchase event arrives while the screen is inactive; setResume delivers
     * the deferred onPurchase and clears the flag.
     */
    private boolean needRefresh = false;

    private static final String TAG = "ChannelsV3Presenter";
    @Inject
    protected ApiMainImpl apiMain;
    @Inject
    protected Context mContext;
    @Inject
    AuthInteractor authInteractor;
    @Inject
    PurchaseFlowInteractor purchaseFlowInteractor;
    @Inject
    PreferenceHelper pref;
    /**
     * Holds the last setResume value. It decides whether interactor events reach the view at once
     * and whether a firing RefreshRunnable reloads its shelf.
     */
    private boolean active;
    /**
     * Maps a shelf id to the Handler holding that shelf's pending RefreshRunnable. A reload
     * re-posts its timer only while an entry for its id is present, so clearing this map stops the
     * refresh cycle.
     */
    private HashMap<Integer, Handler> refresh = new HashMap<>();
    /**
     * Maps a shelf id to its refresh interval in seconds, copied from refresh_timeout by
     * prepareTimeRefresh and read back when a reload re-posts the timer. Entries are put and
     * cleared together with refresh, so an id present in refresh always has a value here.
     */
    private HashMap<Integer, Integer> refresh_times = new HashMap<>();
    /**
     * Cached product list shared by the shelf loaders, so per-shelf reloads can attach products
     * without fetching them again; null means the next reload must fetch it.
     */
    private ProductsListResponse products_ = null;
    /**
     * Wall-clock milliseconds when products_ was last stored; getShelveData and getShelveDataL
     * drop the cache once more than 100 whole seconds have passed since then.
     */
    private long ptime = 0;
    private PurchasePPVResponse purchased;
    /**
     * Latest ad request (req) and latest full shelves request (req_s), kept so a new call can
     * dispose the previous one before starting its own.
     */
    Disposable req, req_s;

    public ChannelsV3Presenter() {
        super();
        // Field injection from the app component has to run here, before onFirstViewAttach or any
        // loader touches apiMain, pref or the interactors.
        App.getAppComponent().inject(this);
    }


    @Override
    protected void onFirstViewAttach() {
        super.onFirstViewAttach();
        // The three interactor subscriptions are made once per presenter, on first attach, and go
        // into the composite disposable so they end with it.
        subscribeToChangeUser();
        subscribeToPurchaseInfoResult();
        subscribeToPurchaseFlowResult();
    }

    public boolean getLoadState() {
        return loading;
    }

    /**
     * Listens for user changes. Setting products_ to null forces the next shelf reload to fetch
     * products for the new user. The view gets onPurchase at once when active; otherwise
     * needRefresh defers the call to setResume.
     */
    private void subscribeToChangeUser() {
        getCompositeDisposable().add(
                authInteractor.userChangeObservable().subscribe( res2 -> {
                    Log.d(TAG, "userChangeObservable");
                    products_ = null;
                    if (active) {
                        needRefresh = false;
                        getViewState().onPurchase();
                    }else {
                        Log.d(TAG, "needRefresh after resume");
                        needRefresh = true;
                    }
                })
        );
    }

    /**
     * Checks one channel by fetching the product list and checkV5(id) in parallel and zipping
     * them; the result also refreshes the product cache and its timestamp.
     */
    public void checkChannel(int id) {
        Log.d(TAG, "getInternal()");
        // onErrorReturn turns a failed request into a successful Response with a null body. The
        // zip therefore still emits one pair, and a failure shows up as body() == null instead of
        // an error that would cancel the other request.
        Observable<Response<CheckResultV5>> check_ = apiMain.
                checkV5(id).onErrorReturn(
                e -> {
                    e.printStackTrace();
                    return Response.success(null);
                }
        ).subscribeOn(getSchedulerProvider().io()).observeOn(getSchedulerProvider().ui());

        // The product list is fetched again on every check, even when the cache is still fresh.
        Observable<Response<ProductsListResponse>> productsList = apiMain.productsList().
                onErrorReturn(
                        e -> {
                            e.printStackTrace();
                            return Response.success(null);
                        }
                ).subscribeOn(getSchedulerProvider().io()).observeOn(getSchedulerProvider().ui());

        getCompositeDisposable().add(
                Observable.zip(productsList, check_, (response1, res) -> {
                    return new CombinedDataCheck(response1, res);
                }).
                        observeOn(getSchedulerProvider().ui()).
                subscribe(new Consumer<CombinedDataCheck>() {
                    @Override
                    public void accept(CombinedDataCheck getAll) throws Exception {
                        Log.d(TAG, " get all  " + String.valueOf(getAll));
                        if (getAll != null) {
                            Log.d(TAG, " get all 1  " + String.valueOf(getAll));
                            // The Response wrapper is never null here because of onErrorReturn. A
                            // failed product request therefore stores a null body in products_,
                            // which makes the next shelf reload fetch products again.
                            if (getAll.products != null) {
                                ChannelsV3Presenter.this.products_ = getAll.products.body();
                                ptime = System.currentTimeMillis();
                            }
                            // Null bodies reach the view as null, so onCheckChannel gets no check
                            // result or no product list when the matching request failed.
                            getViewState().onCheckChannel(
                                    getAll.check.body()==null?null:getAll.check.body(),
                                    getAll.products.body()!=null?getAll.products.body():null);
                        }else
                            getViewState().onError(ErrorItem.getDefaultError());
                    }
                })
        );
    }



    /**
     * Full reload of the screen. It stops every shelf timer and any earlier shelves request, then
     * zips the product list, the shelf list and the vitrina response, and passes them to the
     * per-shelf loader chosen by login state.
     */
    public void getShelves() {
        // Timers are cancelled first so no RefreshRunnable fires for shelves that are about to be
        // replaced; removeCallbacksAndMessages(null) drops every pending post on each handler.
        if (!refresh.isEmpty()) {
            refresh.forEach((k, v) -> {
               v.removeCallbacksAndMessages(null);
            });
            refresh.clear();
        }
        if (!refresh_times.isEmpty()) {
            refresh_times.clear();
        }

        // Disposing the previous req_s stops an older full load from delivering after this one.
        if (req_s != null) {
            if (!req_s.isDisposed()) {
                req_s.dispose();
            }
        }

        Observable<Response<ProductsListResponse>> productsList = apiMain.productsList().
                onErrorReturn(
                        e -> {
                            e.printStackTrace();
                            return Response.success(null);
                        }
                ).subscribeOn(getSchedulerProvider().io()).observeOn(getSchedulerProvider().ui());

        Observable<Response<ShelvesResponse>> shelves = apiMain.shelves().
                onErrorReturn(
                        e -> {
                            e.printStackTrace();
                            return Response.success(null);
                        }
                ).subscribeOn(getSchedulerProvider().io()).observeOn(getSchedulerProvider().ui());

        // getValvoro is called with two null arguments. Its result is attached only to shelves
        // that contain an item of type "valvoro".
        Observable<Response<VitrinaResponse>> get_valvoro = apiMain.getValvoro(null, null).
                onErrorReturn(
                        e -> {
                            e.printStackTrace();
                            return Response.success(null);
                        }
                ).subscribeOn(getSchedulerProvider().io()).observeOn(getSchedulerProvider().ui());


        // The zip passes products, shelves and vitrina in that order, the same order as the
        // three-argument CombinedDataShelves constructor.
        req_s = Observable.zip(productsList, shelves, get_valvoro, (res1, res2, res3) -> {
            return new CombinedDataShelves(res1, res2, res3);
        }).observeOn(getSchedulerProvider().ui()).
                subscribe(shelf -> {
                    // Only the shelves body decides success. A missing shelf list leads to
                    // onLoadShelvesError, while a null products or vitrina body is passed on to
                    // the loader.
                    if (shelf != null)
                        if (shelf.shelves.body() != null) {
                            products_ = shelf.products.body();
                            ptime = System.currentTimeMillis();
                            // When logged in and App.user_subscription is "0", the loop marks the
                            // user as subscribed if any product has a current subscription and
                            // stores that product's offer id. The loop does not stop at the first
                            // match, so with two subscribed products the later one's offer id is
                            // kept.
                            if (pref.isLogin()) {
                                if ("0".equals(App.user_subscription)) {
                                    for (int i = 0; i < products_.result.size(); i++) {
                                        if (products_.result.get(i).current_subscription != null) {
                                            App.user_subscription = "1";
                                            if (products_.result.get(i).current_subscription.getOffer() != null) {
                                                App.user_subscription_id = String.valueOf(products_.result.get(i).current_subscription.getOffer().getId());
                                            }
                                        }
                                    }
                                }
                                // Logged-in users go through loadShelvesDataL, which also asks the
                                // server for PPV purchases; loadShelvesData relies on product
                                // subscriptions alone.
                                loadShelvesDataL(shelf.shelves.body(), shelf.products.body(), shelf.valvoro.body());
                            } else
                                loadShelvesData(shelf.shelves.body(), shelf.products.body(), shelf.valvoro.body());
                        } else
                            getViewState().onLoadShelvesError(ErrorItem.getDefaultError());
                    else
                        getViewState().onLoadShelvesError(ErrorItem.getDefaultError());
                });
        getCompositeDisposable().add(req_s);
    }

    /**
     * Fetches every shelf's items in parallel, one shelve(id) request per shelf, and merges them
     * back into the shelves object by id. Paid items are marked purchased from product
     * subscriptions only. A zip over an empty shelf list completes without emitting, so with no
     * shelves neither the timers nor onLoadShelves are touched.
     */
    public void loadShelvesData(ShelvesResponse shelves, ProductsListResponse products, VitrinaResponse valvoro) {
        List<Observable<Response<ShelveDataResponse>>> shelf = new ArrayList<>();
        for (int i = 0; i < shelves.shelves.size(); i++) {
            // One request per shelf, in shelf order; each falls back to a null-body Response, so
            // one failed shelf does not stop the zip.
            shelf.add(apiMain.shelve(String.valueOf(shelves.shelves.get(i).id)).
                    onErrorReturn(
                            e -> {
                                e.printStackTrace();
                                return Response.success(null);
                            }
                    ).subscribeOn(getSchedulerProvider().io()).observeOn(getSchedulerProvider().ui()));
        }
        getCompositeDisposable().add(
                Observable.zip(shelf, (Object args[]) -> {
                    List<ShelveDataResponse> results = new ArrayList<>();
                    for (Object res : args) {
                        Response<ShelveDataResponse> resp = ((Response<ShelveDataResponse>) res);
                        ShelveDataResponse products_ = resp.body();
                        if (products_ != null && products_.result != null) {
                            // the shelf id is taken from the request URL
                            String u = resp.raw().request().url().toString();
                            Log.d(TAG, "ShelveDataResponse = " + products_.result.size());
                            // After the base URL, "/v5/shelves/", "/data" and spaces are stripped,
                            // only the id may remain. For example, base + "/v5/shelves/42/data"
                            // becomes "42". Any other leftover, such as a query string, makes
                            // parseInt throw.
                            u = u.replace(Constants.baseUrl("https://api.example") + "/v5/shelves/", "").
                                    replace("/data", "").replace(" ", "");
                            Log.d(TAG, "u = " + u);
                            products_.id = Integer.parseInt(u);
                            results.add(products_);
                        }
                    }
                    return results;
                })
                        .observeOn(getSchedulerProvider().ui()).
                        subscribe(new Consumer<List<ShelveDataResponse>>() {
                            @Override
                            public void accept(List<ShelveDataResponse> results) throws Exception {
                                Log.d(TAG, "get all  " + String.valueOf(results));
                                // A nested scan pairs each shelf with its fetched result by id; a
                                // shelf without a result keeps its previous data and has_more.
                                for (int i = 0; i < shelves.shelves.size(); i++) {
                                    for (int j = 0; j < results.size(); j++) {
                                        if (shelves.shelves.get(i).id == results.get(j).id) {
                                            shelves.shelves.get(i).data = results.get(j).result;
                                            shelves.shelves.get(i).has_more = results.get(j).has_more;
                                        }
                                    }
                                    if (shelves.shelves.get(i) != null && shelves.shelves.get(i).data != null) {
                                        for (int j = 0; j < shelves.shelves.get(i).data.size(); j++) {
                                            // Each item carries a reference to the full product
                                            // list and its owning shelf id as a string, so it
                                            // holds both on its own.
                                            if (products.result != null)
                                                shelves.shelves.get(i).data.get(j).products = products.result;
                                            shelves.shelves.get(i).data.get(j).id_shelve = String.valueOf(shelves.shelves.get(i).id);
                                        }
                                    }
                                    if (shelves.shelves.get(i).data != null) {
                                        for (int j = 0; j < shelves.shelves.get(i).data.size(); j++) {
                                            if (products.result != null)
                                                shelves.shelves.get(i).data.get(j).products = products.result;
                                            shelves.shelves.get(i).data.get(j).id_shelve = String.valueOf(shelves.shelves.get(i).id);
                                            // a paid item is purchased when one of its products has a current subscription
                                            if (shelves.shelves.get(i).data.get(j).data.is_paid) {
                                                for (int k = 0; k < products.result.size(); k++) {
                                                    for (int l = 0; l < shelves.shelves.get(i).data.get(j).data.product_ids.size(); l++) {
                                                        Integer cur_id = shelves.shelves.get(i).data.get(j).data.product_ids.get(l);
                                                        if (products.result.get(k).current_subscription != null) {
                                                            if (products.result.get(k).id == cur_id) {
                                                                shelves.shelves.get(i).data.get(j).data.purchased = true;
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                        // A single item of type "valvoro" makes the whole shelf
                                        // carry the vitrina result in its valvoro field.
                                        for (int j = 0; j < shelves.shelves.get(i).data.size(); j++) {
                                            if (shelves.shelves.get(i).data.get(j).type.equals("valvoro")) {
                                                // valvoro is not null-checked; a "valvoro" item
                                                // needs the valvoro response to have arrived.
                                                shelves.shelves.get(i).valvoro = valvoro.getResult();
                                            }
                                        }


                                    }
                                }

                                // prepareTimeRefresh must run after the merge because it only arms
                                // timers for shelves whose data is non-empty. The view then
                                // receives this same mutated shelves object.
                                prepareTimeRefresh(shelves);
                                getViewState().onLoadShelves(shelves);
                            }
                        })
        );
    }

    /**
     * Same fetch and merge as loadShelvesData, plus one purchasePPVInfo call for the ids of every
     * "ppv" item across all shelves. Its answer marks those items purchased before the merge into
     * the shelves object.
     */
    public void loadShelvesDataL(ShelvesResponse shelves, ProductsListResponse products, VitrinaResponse valvoro) {
        List<Observable<Response<ShelveDataResponse>>> shelf = new ArrayList<>();
        for (int i = 0; i < shelves.shelves.size(); i++) {
            shelf.add(apiMain.shelve(String.valueOf(shelves.shelves.get(i).id)).
                    onErrorReturn(
                            e -> {
                                e.printStackTrace();
                                return Response.success(null);
                            }
                    ).subscribeOn(getSchedulerProvider().io()).observeOn(getSchedulerProvider().ui()));
        }
        getCompositeDisposable().add(
                Observable.zip(shelf, (Object args[]) -> {
                    List<ShelveDataResponse> results = new ArrayList<>();
                    for (Object res : args) {
                        Response<ShelveDataResponse> resp = ((Response<ShelveDataResponse>) res);
                        ShelveDataResponse products_ = resp.body();
                        if (products_ != null && products_.result != null) {
                            // the shelf id is taken from the request URL
                            String u = resp.raw().request().url().toString();
                            Log.d(TAG, "ShelveDataResponse = " + products_.result.size());
                            u = u.replace(Constants.baseUrl("https://api.example") + "/v5/shelves/", "").
                                    replace("/data", "").replace(" ", "");
                            Log.d(TAG, "u = " + u);
                            products_.id = Integer.parseInt(u);
                            results.add(products_);
                        }
                    }
                    return results;
                }).subscribeOn(getSchedulerProvider().io()).
                        observeOn(getSchedulerProvider().ui()).
                        flatMap(t0 -> {
                            return Observable.just(t0).subscribeOn(getSchedulerProvider().io()).flatMap(t -> {
                                if (t != null) {
                                    // Example: items of types ppv, other and ppv with ids 11, 12
                                    // and 13 give ids [11, 13] for the single info request.
                                    ArrayList<Integer> ids = new ArrayList<>();
                                    for (int i = 0; i < t.size(); i++) {
                                        if (t.get(i).result != null)
                                            for (int j = 0; j < t.get(i).result.size(); j++) {
                                                if (t.get(i).result.get(j).type.equals("ppv")) {
                                                    ids.add(t.get(i).result.get(j).data.id);
                                                }
                                            }
                                    }
                                    return apiMain.purchasePPVInfo(ids);
                                } else {
                                    return apiMain.purchasePPVInfo(new ArrayList<>());
                                }

                            }, (t, m) -> {
                                // An item is purchased when its id is in the PPV info result;
                                // otherwise the subscription check in purchased() is tried. Both
                                // checks sit inside the loop over info entries, so with an empty
                                // or missing info result nothing is marked here, and only the
                                // paid-item pass in the subscriber applies.
                                if (m != null && m.body() != null && m.body().getResult() != null) {
                                    if (t != null)
                                        for (int i = 0; i < t.size(); i++) {
                                            // result is read here without a null check; this
                                            // relies on the combiner above keeping only responses
                                            // whose result is non-null.
                                            for (int j = 0; j < t.get(i).result.size(); j++) {
                                                if (t.get(i).result.get(j).type.equals("ppv")) {
                                                    for (int k = 0; k < m.body().getResult().size(); k++) {
                                                        if (m.body().getResult().get(k).id == t.get(i).result.get(j).data.id) {
                                                            t.get(i).result.get(j).data.purchased = true;
                                                        }
                                                        if (!t.get(i).result.get(j).data.purchased)
                                                            t.get(i).result.get(j).data.purchased = purchased(t.get(i).result.get(j).data.product_ids, products.result);
                                                    }
                                                }
                                            }
                                        }
                                }
                                return t;
                            });
                        }
                )
                        .subscribeOn(getSchedulerProvider().io()).
                        observeOn(getSchedulerProvider().ui()).
                        subscribe(new Consumer<List<ShelveDataResponse>>() {
                            @Override
                            public void accept(List<ShelveDataResponse> results) throws Exception {
                                Log.d(TAG, "get all  " + String.valueOf(results));
                                for (int i = 0; i < shelves.shelves.size(); i++) {
                                    for (int j = 0; j < results.size(); j++) {
                                        if (shelves.shelves.get(i).id == results.get(j).id) {
                                            shelves.shelves.get(i).data = results.get(j).result;
                                            shelves.shelves.get(i).has_more = results.get(j).has_more;
                                        }
                                    }
                                    if (shelves.shelves.get(i) != null && shelves.shelves.get(i).data != null) {
                                        for (int j = 0; j < shelves.shelves.get(i).data.size(); j++) {
                                            shelves.shelves.get(i).data.get(j).products = products.result;
                                            shelves.shelves.get(i).data.get(j).id_shelve = String.valueOf(shelves.shelves.get(i).id);
                                        }
                                    }
                                    if (shelves.shelves.get(i).data != null) {
                                        for (int j = 0; j < shelves.shelves.get(i).data.size(); j++) {
                                            shelves.shelves.get(i).data.get(j).products = products.result;
                                            shelves.shelves.get(i).data.get(j).id_shelve = String.valueOf(shelves.shelves.get(i).id);
                                            // a paid item is purchased when one of its products has a current subscription
                                            if (shelves.shelves.get(i).data.get(j).data.is_paid) {
                                                for (int k = 0; k < products.result.size(); k++) {
                                                    for (int l = 0; l < shelves.shelves.get(i).data.get(j).data.product_ids.size(); l++) {
                                                        Integer cur_id = shelves.shelves.get(i).data.get(j).data.product_ids.get(l);
                                                        if (products.result.get(k).current_subscription != null) {
                                                            if (products.result.get(k).id == cur_id) {
                                                                shelves.shelves.get(i).data.get(j).data.purchased = true;
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                        for (int j = 0; j < shelves.shelves.get(i).data.size(); j++) {
                                            if (shelves.shelves.get(i).data.get(j).type.equals("valvoro")) {
                                                shelves.shelves.get(i).valvoro = valvoro.getResult();
                                            }
                                        }


                                    }
                                }

                                // As in loadShelvesData, timers are armed from the merged data
                                // before the view receives the shelves.
                                prepareTimeRefresh(shelves);
                                getViewState().onLoadShelves(shelves);
                            }
                        })
        );
    }


    /**
     * Reloads one shelf, as RefreshRunnable does for logged-in users. It marks items purchased
     * from PPV info and product subscriptions, then re-posts the shelf's timer. With a stale or
     * missing product cache it zips the shelf request with a fresh product list; otherwise it
     * requests only the shelf.
     */
    public void getShelveData(int id, int index, Integer offset, Integer limit, boolean showProgress, int time) {
        // Integer division by 1000 keeps the cache for up to 100 999 ms. At 100 999 ms the
        // quotient is 100, which is not above 100; at 101 000 ms it is 101 and products_ is
        // cleared.
        if ((System.currentTimeMillis() - ptime) / 1000 > 100) {
            products_ = null;
        }
        if (products_ == null) {
            // Stale-cache path: the shelf page and the product list are fetched together, and each
            // falls back to a null body on failure.
            Observable<Response<ShelveDataResponse>> products = apiMain.shelve(id, offset, limit).
                    onErrorReturn(
                            e -> {
                                e.printStackTrace();
                                return Response.success(null);
                            }
                    ).subscribeOn(getSchedulerProvider().io()).observeOn(getSchedulerProvider().ui());

            Observable<Response<ProductsListResponse>> productsList = apiMain.productsList().
                    onErrorReturn(
                            e -> {
                                e.printStackTrace();
                                return Response.success(null);
                            }
                    ).subscribeOn(getSchedulerProvider().io()).observeOn(getSchedulerProvider().ui());

            getCompositeDisposable().add(
                    Observable.zip(products, productsList, (shelf, product) -> {
                        if (shelf != null && shelf.body() != null && shelf.body().result != null &&
                                product != null && product.body() != null && product.body().result != null) {
                            for (int i = 0; i < shelf.body().result.size(); i++) {
                                shelf.body().result.get(i).products = product.body().result;
                            }
                            shelf.body().products = product.body().result;
                            products_ = product.body();
                            ptime = System.currentTimeMillis();
                        }
                        return shelf;
                    })
                            .subscribeOn(getSchedulerProvider().io()).
                            observeOn(getSchedulerProvider().ui()).
                            flatMap(t0 -> {
                                // Every item id is sent to purchasePPVInfo here, not only the ids
                                // of "ppv" items as in loadShelvesDataL.
                                return Observable.just(t0).subscribeOn(getSchedulerProvider().io()).flatMap(t -> {
                                    if (t != null && t.body() != null && t.body().result != null) {
                                        ArrayList<Integer> ids = new ArrayList<>();
                                        for (int j = 0; j < t.body().result.size(); j++) {
                                            ids.add(t.body().result.get(j).data.id);
                                        }
                                        return apiMain.purchasePPVInfo(ids);
                                    } else {
                                        return apiMain.purchasePPVInfo(new ArrayList<>());
                                    }

                                }, (t, m) -> {
                                    // Marks each item whose id appears in the PPV info result,
                                    // using a nested scan of n info entries against m items.
                                    if (m != null && m.body() != null
                                            && m.body().getResult() != null) {
                                        if (t != null && t.body() != null && t.body().result != null)
                                            for (int i = 0; i < m.body().getResult().size(); i++) {
                                                PurchasePPVInfoResponse.Info in= m.body().getResult().get(i);
                                                for (int j = 0; j < t.body().result.size(); j++) {
                                                    if (in.id == t.body().result.get(j).data.id) {
                                                        t.body().result.get(j).data.purchased = true;
                                                    }
                                                }
                                            }
                                    }
                                    // Items still not purchased that have product_ids fall back to
                                    // the subscription check against the products attached to the
                                    // response; purchased() returns false when that list is null.
                                    for (int j = 0; j < t.body().result.size(); j++) {
                                        ShelveData shelve= t.body().result.get(j);
                                        if (!shelve.data.purchased)
                                            if (shelve.data.product_ids != null && !shelve.data.product_ids.isEmpty())
                                                shelve.data.purchased = purchased(shelve.data.product_ids, t.body().products);

                                    }
                                    // The timer is re-posted only if this shelf still has a
                                    // handler, so a reload after the timers were cleared does not
                                    // restart the cycle. The old handler's messages are dropped
                                    // first, leaving at most one pending runnable per shelf.
                                    // Example: an interval of 30 posts the next run after 30 000
                                    // ms.
                                    Handler h = refresh.get(id);
                                    if (h != null) {
                                        h.removeCallbacksAndMessages(null);
                                        refresh.remove(id);
                                        int refreshSeconds = refresh_times.get(id);
                                        h = new Handler();
                                        // Index 0 is passed when re-posting, so later reloads of
                                        // this shelf report index 0 to the view rather than the
                                        // shelf's list position.
                                        h.postDelayed(new RefreshRunnable(id, 0, refreshSeconds, this), refreshSeconds * 1000L);
                                        refresh.put(id, h);
                                    }
                                    return t.body();
                                });
                            }
                    )
                            .subscribeOn(getSchedulerProvider().io()).
                            observeOn(getSchedulerProvider().ui()).
                            subscribe(new Consumer<ShelveDataResponse>() {
                                @Override
                                public void accept(ShelveDataResponse shelf) throws Exception {
                                    Log.d(TAG, "getProducts accept");
                                    // The view gets the id and index this call was made with, and
                                    // showProgress unchanged.
                                    getViewState().onLoadDataShelve(shelf, id, index, showProgress);
                                }
                            }, new Consumer<Throwable>() {
                                @Override
                                public void accept(Throwable throwable) throws Exception {
                                    // Errors that escape the sources, such as from the inner
                                    // purchasePPVInfo request, end here and are only logged; the
                                    // view is not told.
                                    Log.w(TAG, throwable.getMessage());
                                }
                            })
            );
        } else
            getCompositeDisposable().add(
                    apiMain.shelve(id, offset, limit).subscribeOn(getSchedulerProvider().io())
                            .observeOn(getSchedulerProvider().ui())
                            .flatMap(
                                    t0 -> {
                                        // Cache-hit path: only the shelf is requested, without
                                        // onErrorReturn, so a failed request goes to the error
                                        // consumer. Cached products_ are not attached in this
                                        // branch, so the subscription fallback sees only the
                                        // products that the shelf response itself carries.
                                        return Observable.just(t0).subscribeOn(getSchedulerProvider().io()).flatMap(t -> {
                                            if (t != null && t.body() != null && t.body().result != null) {
                                                ArrayList<Integer> ids = new ArrayList<>();
                                                for (int j = 0; j < t.body().result.size(); j++) {
                                                    ids.add(t.body().result.get(j).data.id);
                                                }
                                                return apiMain.purchasePPVInfo(ids);
                                            } else {
                                                return apiMain.purchasePPVInfo(new ArrayList<>());
                                            }

                                        }, (t, m) -> {
                                            if (m != null && m.body() != null
                                                    && m.body().getResult() != null) {
                                                if (t != null && t.body() != null && t.body().result != null)
                                                    for (int i = 0; i < m.body().getResult().size(); i++) {
                                                        PurchasePPVInfoResponse.Info in= m.body().getResult().get(i);
                                                        for (int j = 0; j < t.body().result.size(); j++) {
                                                            if (in.id == t.body().result.get(j).data.id) {
                                                                t.body().result.get(j).data.purchased = true;
                                                            }
                                                        }
                                                    }
                                            }
                                            for (int j = 0; j < t.body().result.size(); j++) {
                                                ShelveData shelve= t.body().result.get(j);
                                                if (!shelve.data.purchased)
                                                    if (shelve.data.product_ids != null && !shelve.data.product_ids.isEmpty())
                                                        shelve.data.purchased = purchased(shelve.data.product_ids, t.body().products);

                                            }

                                            Handler h = refresh.get(id);
                                            if (h != null) {
                                                h.removeCallbacksAndMessages(null);
                                                refresh.remove(id);
                                                int refreshSeconds = refresh_times.get(id);
                                                // This branch also skips re-posting when the stored
                                                // interval is not positive.
                                                if (refreshSeconds > 0) {
                                                    h = new Handler();
                                                    h.postDelayed(new RefreshRunnable(id, 0, refreshSeconds, this), refreshSeconds * 1000L);
                                                    refresh.put(id, h);
                                                }
                                            }
                                            return t.body();
                                        });
                                    }
                            )
                            .subscribeOn(getSchedulerProvider().io()).
                            observeOn(getSchedulerProvider().ui()).
                            subscribe(new Consumer<ShelveDataResponse>() {
                                @Override
                                public void accept(ShelveDataResponse shelf) throws Exception {
                                    Log.d(TAG, "getProducts accept");
                                    getViewState().onLoadDataShelve(shelf, id, index, showProgress);
                                }
                            }, new Consumer<Throwable>() {
                                @Override
                                public void accept(Throwable throwable) throws Exception {
                                    Log.w(TAG, throwable.getMessage());
                                }
                            })
            );
    }

    /**
     * Reloads one shelf, as RefreshRunnable does when not logged in. It attaches the product list
     * but does no PPV or purchase marking. With a stale cache it zips the shelf with a fresh
     * product list; otherwise it reuses products_.
     */
    public void getShelveDataL(int id, int index, Integer offset, Integer limit, boolean showProgress, int time) {
        if ((System.currentTimeMillis() - ptime) / 1000 > 100) {
            products_ = null;
        }
        if (products_ == null) {
            Observable<Response<ShelveDataResponse>> products = apiMain.shelve(id, offset, limit).
                    onErrorReturn(
                            e -> {
                                e.printStackTrace();
                                return Response.success(null);
                            }
                    ).subscribeOn(getSchedulerProvider().io()).observeOn(getSchedulerProvider().ui());

            Observable<Response<ProductsListResponse>> productsList = apiMain.productsList().
                    onErrorReturn(
                            e -> {
                                e.printStackTrace();
                                return Response.success(null);
                            }
                    ).subscribeOn(getSchedulerProvider().io()).observeOn(getSchedulerProvider().ui());

            getCompositeDisposable().add(
                    Observable.zip(products, productsList, (shelf, product) -> {
                        if (shelf != null && shelf.body() != null && shelf.body().result != null &&
                                product != null && product.body() != null && product.body().result != null) {
                            for (int i = 0; i < shelf.body().result.size(); i++) {
                                shelf.body().result.get(i).products = product.body().result;
                            }
                            shelf.body().products = product.body().result;
                            products_ = product.body();
                            ptime = System.currentTimeMillis();
                        }
                        return shelf;
                    })
                            .observeOn(getSchedulerProvider().ui()).
                            subscribe(new Consumer<Response<ShelveDataResponse>>() {
                                @Override
                                public void accept(Response<ShelveDataResponse> shelf) throws Exception {
                                    Log.d(TAG, "getPPVDataL accept");
                                    // shelf is never null here because onErrorReturn replaces
                                    // failures with a Response, so a failed load passes a null
                                    // body to onLoadDataShelve.
                                    getViewState().onLoadDataShelve(shelf.body(), id, index, showProgress);
                                }
                            }, new Consumer<Throwable>() {
                                @Override
                                public void accept(Throwable throwable) throws Exception {
                                    Log.w(TAG, throwable.getMessage());
                                }
                            })
            );
        } else
            getCompositeDisposable().add(
                    apiMain.shelve(id, offset, limit).subscribeOn(getSchedulerProvider().io()).
                            observeOn(getSchedulerProvider().ui()).
                            subscribe(new Consumer<Response<ShelveDataResponse>>() {
                                @Override
                                public void accept(Response<ShelveDataResponse> shelf) throws Exception {
                                    // Unsuccessful responses are dropped: the view is not called
                                    // and the timer is not re-posted.
                                    if (shelf.isSuccessful()) {
                                        // products_ is read again when the response arrives. If a
                                        // user or purchase event nulled it in the meantime, the
                                        // items are delivered without products.
                                        if (shelf != null && shelf.body() != null && shelf.body().result != null &&
                                                products_ != null) {
                                            for (int i = 0; i < shelf.body().result.size(); i++) {
                                                shelf.body().result.get(i).products = products_.result;
                                            }
                                            shelf.body().products = products_.result;
                                        }
                                        // Same re-post rule as getShelveData: a handler for this
                                        // id must still exist and the interval must be positive.
                                        Handler h = refresh.get(id);
                                        if (h != null) {
                                            h.removeCallbacksAndMessages(null);
                                            refresh.remove(id);
                                            int refreshSeconds = refresh_times.get(id);
                                            if (refreshSeconds > 0) {
                                                h = new Handler();
                                                h.postDelayed(new RefreshRunnable(id, 0, refreshSeconds, ChannelsV3Presenter.this), refreshSeconds * 1000L);
                                                refresh.put(id, h);
                                            }
                                        }
                                        getViewState().onLoadDataShelve(shelf.body(), id, index, showProgress);
                                    }
                                }
                            }, new Consumer<Throwable>() {
                                @Override
                                public void accept(Throwable throwable) throws Exception {
                                    Log.d(TAG, "accept Throwable ");
                                    throwable.printStackTrace();
                                }
                            })
            );
    }


    /**
     * Returns true when any product with a current subscription has its id among product_ids, and
     * false when either list is null. Example: product_ids [3, 7] with product 3 unsubscribed and
     * product 7 subscribed returns true at product 7.
     */
    private boolean purchased(ArrayList<Integer> product_ids, ArrayList<ProductsListResponse.Product> products) {
        if (product_ids != null && products != null) {
            for (ProductsListResponse.Product product : products) {
                Log.d(TAG, " pp product = " + product.id);
                Log.d(TAG, " pp product = " + product.name);
                if (product.current_subscription != null)
                    for (Integer id : product_ids) {
                        if ((id == product.id)) {
                            return true;
                        }
                    }
            }
        }
        return false;
    }

    /**
     * Replaces all shelf timers. It cancels and clears the existing ones, then for each shelf with
     * non-empty data and refresh_timeout above 0 it stores the interval and posts a
     * RefreshRunnable with the shelf's id and list position. Example: refresh_timeout 45 on the
     * third shelf posts RefreshRunnable(id, 2, 45) after 45 000 ms.
     */
    private void prepareTimeRefresh(ShelvesResponse response) {
        Log.d(TAG, "prepareTimeRefresh");
        if (!refresh.isEmpty()) {
            refresh.forEach((k, v) -> {
               v.removeCallbacksAndMessages(null);
            });
            refresh.clear();
        }
        if (!refresh_times.isEmpty()) {
            refresh_times.clear();
        }
        if (response != null && response.shelves != null) {
            for (int i = 0; i < response.shelves.size(); i++) {
                if (response.shelves.get(i).data != null
                        && !response.shelves.get(i).data.isEmpty()
                        && response.shelves.get(i).refresh_timeout > 0) {
                    int time = response.shelves.get(i).refresh_timeout;
                    // new Handler() binds to the calling thread's Looper, so this has to run on a
                    // Looper thread; here it is called from subscribers that observe on the ui
                    // scheduler.
                    Handler handler = new Handler();
                    refresh_times.put(response.shelves.get(i).id, time);
                    // time * 1000L is computed in long, so large second values do not overflow
                    // int.
                    handler.postDelayed(new RefreshRunnable(response.shelves.get(i).id, i, time, this), time * 1000L);
                    refresh.put(response.shelves.get(i).id, handler);
                }
            }
        }
    }

    /**
     * Fetches settings and stores the webcaster stats URL in App.stat_url when the call succeeds
     * with no error; failures are only logged and leave the previous value.
     */
    public void settings() {
        getCompositeDisposable().add(
                apiMain.settings().
                        subscribeOn(getSchedulerProvider().io()).
                        observeOn(getSchedulerProvider().ui()).
                        subscribe(response -> {
                            if (response.isSuccessful() && response.body().getError() == null) {
                                App.stat_url = response.body().result.webcaster_stats_url;
                            }
                        }, throwable -> {
                            Log.d(TAG, "accept Throwable ");
                            throwable.printStackTrace();
                        })
        );

    }


    /**
     * Timer task for one shelf; as an inner class it reads the presenter's active flag and pref
     * directly. It does not reschedule itself: the reload it starts posts a new RefreshRunnable
     * only if the shelf still has a handler.
     */
    public class RefreshRunnable implements Runnable {
        private int id_shelve;
        private ChannelsV3Presenter presenter;
        private int index;
        private int time;

        public RefreshRunnable(int id_shelve, int index, int time, ChannelsV3Presenter presenter) {
            this.id_shelve = id_shelve;
            this.presenter = presenter;
            this.index = index;
            this.time = time;
        }

        @Override
        public void run() {
            Log.d(TAG, "run ");
            // When inactive, the run does nothing and nothing re-posts, so the shelf stops
            // refreshing until prepareTimeRefresh arms it again.
            if ((presenter != null) && active) {
                // Logged-in users get the reload with PPV purchase marking; others get the
                // products-only reload.
                if (pref.isLogin()) {
                    presenter.getShelveData(id_shelve, index, null, null, false, time);
                } else {
                    presenter.getShelveDataL(id_shelve, index, null, null, false, time);
                }

            }
        }
    }

    /**
     * Requests ads, disposing any earlier ad request first so only the latest can reach the view.
     * onADVShow is called only for a successful response with no error and a non-empty result.
     */
    public void getADV() {
        Log.d(TAG, "getADV()");
        if (req != null) {
            if (!req.isDisposed()) {
                req.dispose();
            }
        }

        req = apiMain.adv().
                subscribeOn(getSchedulerProvider().io()).
                observeOn(getSchedulerProvider().ui()).
                subscribe(response -> {
                    if (response.isSuccessful() && response.body().getError() == null) {
                        if (!response.body().result.isEmpty())
                            getViewState().onADVShow(response.body());
                    }
                }, throwable -> {
                    Log.d(TAG, "accept Throwable ");
                    throwable.printStackTrace();
                });
        getCompositeDisposable().add(req);
    }

    /**
     * Update from a purchase
     */
    private void subscribeToPurchaseInfoResult() {
        // Unlike the user-change and purchase-flow handlers, this one leaves products_ cached and
        // only calls onPurchase, either now or after resume.
        getCompositeDisposable().add(
                authInteractor.purchaseVarResultObservable
                        .subscribe(result -> {
                            Log.d(TAG, "subscribeToPurchaseResult " + result);
                            if (active) {
                                needRefresh = false;
                                getViewState().onPurchase();
                            }else {
                                Log.d(TAG, "needRefresh after resume");
                                needRefresh = true;
                            }
                        }, e -> {
                            e.printStackTrace();
                        })
        );
    }

    /**
     * Checks one PPV event by zipping three requests: checkPPVVideo5 for the event, the product
     * list with subscriptions, and purchasePPVInfo for this id. The event counts as purchased when
     * PPV info has an entry, when it is free, or when a subscribed product is among the event's
     * products. The result goes to onCheckPPV or onCheckPPVError.
     */
    public void checkPPV(long ids) {
        Log.d(TAG, "checkPPV");
        Observable<Response<ProductSubscribeResponse>> productsList = apiMain.getProducts().
                onErrorReturn(
                        e -> {
                            e.printStackTrace();
                            return Response.success(null);
                        }
                ).subscribeOn(getSchedulerProvider().io()).observeOn(getSchedulerProvider().ui());


        Observable<Response<CheckResultV5>> res = apiMain.
                checkPPVVideo5(String.valueOf(ids)).
                onErrorReturn(
                        e -> {
                            e.printStackTrace();
                            return Response.success(null);
                        }
                ).
                subscribeOn(getSchedulerProvider().io()).observeOn(getSchedulerProvider().ui());
        ArrayList<Integer> arr = new ArrayList<>();
        // The long id is narrowed to int for the PPV info request, which keeps only its low 32
        // bits.
        arr.add((int) ids);
        Observable<Response<PurchasePPVInfoResponse>> ppv = apiMain.purchasePPVInfo(arr).
                onErrorReturn(
                        e -> {
                            e.printStackTrace();
                            return Response.success(null);
                        }
                ).
                subscribeOn(getSchedulerProvider().io()).observeOn(getSchedulerProvider().ui());
        getCompositeDisposable().add(
                Observable.zip(res, productsList,ppv,
                        ( check, getProducts,pp) -> {
                            Log.d(TAG, "apply check = " + String.valueOf(check));
                            return new CombinedDataV5(check, pp, getProducts);
                        }
                ).
                        observeOn(getSchedulerProvider().ui()).
                        subscribe(
                                (Object combinedData) -> {
                                    Log.d(TAG, "accept");
                                    // check is never null because of onErrorReturn. A failed check
                                    // request arrives with a null body and takes the else branch,
                                    // where its missing errorBody selects the default error.
                                    if (combinedData != null &&
                                            ((CombinedDataV5) combinedData).check != null &&
                                            ((CombinedDataV5) combinedData).check.body() != null) {
                                        // A non-empty PPV info result alone marks the event
                                        // purchased, before the product check runs.
                                        if (((CombinedDataV5)combinedData).info != null && ((CombinedDataV5)combinedData).info.body() != null && !((CombinedDataV5) combinedData).info.body().getResult().isEmpty()) {
                                            ((CombinedDataV5) combinedData).check.body().result.purchased = true;
                                        }
                                        // The product check runs only when the event is not yet
                                        // purchased and a product-list body arrived. A free event
                                        // is also marked purchased inside this check, so it counts
                                        // as purchased only when that body is present.
                                        if (!((CombinedDataV5) combinedData).check.body().result.purchased &&
                                                ((CombinedDataV5) combinedData).purchased!=null&&((CombinedDataV5) combinedData).purchased.body()!=null) {
                                            // a paid event is purchased when a subscribed product is one of its products
                                            ArrayList<ProductSubscribe> all=((CombinedDataV5) combinedData).purchased.body().getResult();
                                            if (!((CombinedDataV5) combinedData).check.body().result.getEvent().isFree()) {
                                                for (int i = 0; i < all.size(); i++) {
                                                    if (all.get(i).getCurrent_subscription()!=null){
                                                        ArrayList<ProductSubscribe> need_offers=((CombinedDataV5) combinedData).check.body().result.getEvent().getProducts();
                                                        if (need_offers!=null){
                                                            for (int j = 0; j < need_offers.size(); j++) {
                                                                // break leaves only the loop over the event's
                                                                // products; the outer loop over subscribed products
                                                                // goes on, which cannot change the outcome since
                                                                // purchased only turns true.
                                                                if (all.get(i).getId()==need_offers.get(j).getId()) {
                                                                    ((CombinedDataV5) combinedData).check.body().result.purchased = true;
                                                                    break;
                                                                }
                                                            }

                                                        }
                                                    }
                                                }
                                            }else ((CombinedDataV5) combinedData).check.body().result.purchased = true;
                                        }

                                        // offer is the product-list body, passed to the view
                                        // together with the check; it is null when that request
                                        // failed.
                                        if (((CombinedDataV5) combinedData).check.isSuccessful()) {
                                            ProductSubscribeResponse offer =null;
                                            if (((CombinedDataV5) combinedData).purchased != null) offer = ((CombinedDataV5) combinedData).purchased.body();
                                                getViewState().onCheckPPV(((CombinedDataV5) combinedData).check.body(),offer);
                                        } else
                                            getViewState().onCheckPPVError(parseError(((CombinedDataV5) combinedData).check).getError());
                                    } else {
                                        Log.d(TAG, "error");
                                        if (((CombinedDataV5) combinedData).check != null && ((CombinedDataV5) combinedData).check.errorBody() != null) {
                                            getViewState().onCheckPPVError(parseError(((CombinedDataV5) combinedData).check).getError());
                                        } else
                                            getViewState().onCheckPPVError(ErrorItem.getDefaultError());
                                    }
                                }, throwable -> {
                                    // Reached only for an exception thrown in the zip function or
                                    // the handler above, since every source falls back through
                                    // onErrorReturn; the view gets the default error.
                                    Log.d(TAG, "getInternal error");
                                    throwable.printStackTrace();
                                    getViewState().onCheckPPVError(ErrorItem.getDefaultError());
                                })

        );
    }

    /**
     * Bundle for checkPPV: check is the event check, info the PPV purchase info, and purchased the
     * product list with subscriptions.
     */
    private class CombinedDataV5 {
        Response<CheckResultV5> check;
        Response<PurchasePPVInfoResponse> info;
        Response<ProductSubscribeResponse> purchased;

        public CombinedDataV5(Response<CheckResultV5> check, Response<PurchasePPVInfoResponse> info, Response<ProductSubscribeResponse> purchased) {
            this.check = check;
            this.info = info;
            this.purchased = purchased;
        }
    }

    /**
     * Called with the screen's active state. A deferred user or purchase event is delivered as
     * onPurchase on the next call, whichever value is passed, including an event that came from
     * the purchase-flow subscription. Going inactive cancels every shelf timer and clears both
     * maps, so refreshing resumes only after the next full shelf load.
     */
    public void setResume(boolean value) {
        Log.d(TAG, "setResume = "+value);
        active = value;
        if (needRefresh) {
            getViewState().onPurchase();
            needRefresh = false;
        }
        if (!value) {
            if (!refresh.isEmpty()) {
                refresh.forEach((k, v) -> {
                   v.removeCallbacksAndMessages(null);
                });
                refresh.clear();
            }
            if (!refresh_times.isEmpty()) {
                refresh_times.clear();
            }
        }
    }

    public void test() {
        authInteractor.publishPurchaseResult(new TransactionFinishResponse());
    }

    /**
     * Publishes the close result of the purchase flow
     */
    public void closeFlow() {
        purchaseFlowInteractor.publishPurchaseFlowResult(14);
    }

    /**
     * Update from a purchase
     */
    private void subscribeToPurchaseFlowResult() {
        // Purchase-flow results clear the product cache just as user changes do. When active, the
        // result goes to onPurchaseFlow; otherwise only needRefresh is set and the result value is
        // not kept.
        getCompositeDisposable().add(
                purchaseFlowInteractor.purchaseFlowResultObservable
                        .subscribe(result -> {
                            products_ = null;
                            Log.d(TAG, "subscribeToPurchaseFlowResult " + result);
                            if (active) {
                                needRefresh = false;
                                getViewState().onPurchaseFlow(result);
                            }else {
                                Log.d(TAG, "needRefresh after resume");
                                needRefresh = true;
                            }
                        }, e -> {
                            e.printStackTrace();
                        })
        );
    }


    /**
     * Bundle for getShelves' three-way zip; the two-argument constructor leaves products null.
     */
    class CombinedDataShelves {
        public Response<ShelvesResponse> shelves;
        public Response<VitrinaResponse> valvoro;
        public Response<ProductsListResponse> products;

        public CombinedDataShelves(Response<ShelvesResponse> shelves, Response<VitrinaResponse> valvoro) {
            this.shelves = shelves;
            this.valvoro = valvoro;
        }

        public CombinedDataShelves(Response<ProductsListResponse> products, Response<ShelvesResponse> shelves, Response<VitrinaResponse> valvoro) {
            this.products = products;
            this.shelves = shelves;
            this.valvoro = valvoro;
        }
    }

    /**
     * Bundle for checkChannel's zip, holding products and check in the order the zip passes them.
     */
    class CombinedDataCheck {
        public Response<ProductsListResponse> products;
        public Response<CheckResultV5> check;

        public CombinedDataCheck(Response<ProductsListResponse> products, Response<CheckResultV5> check) {
            this.products = products;
            this.check = check;
        }
    }
}
