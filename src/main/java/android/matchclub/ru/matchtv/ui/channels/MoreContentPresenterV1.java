/*
 * Loads one shelf of content page by page, fetches different extra data depending on the shelf
 * type, and hands the merged result to the view. loadShelveData records the shelf id and type,
 * turns the page counter into a page size and offset, and passes them to one of four loaders.
 * loadShelveDataNext advances the page and goes back through the same path. The PPV loaders join
 * the shelf with the product list and mark items as purchased, checkPPV does the same for a single
 * item from three responses, and getShelves looks up the shelf's title. Every subscription is
 * added to the base presenter's composite disposable, and results reach the view on the UI
 * scheduler.
 */
package android.matchclub.ru.matchtv.ui.channels;

import android.content.Context;
import android.matchclub.ru.matchtv.App;
import android.matchclub.ru.matchtv.interactor.AuthInteractor;
import android.matchclub.ru.matchtv.interactor.PurchaseFlowInteractor;
import android.matchclub.ru.matchtv.mvp.BasePresenter;
import android.matchclub.ru.matchtv.preferences.PreferenceHelper;
import android.matchclub.ru.matchtv.rest.api.ApiMainImpl;
import android.matchclub.ru.matchtv.rest.model.CheckResultV5;
import android.matchclub.ru.matchtv.rest.model.vitrina.VitrinaResponse;
import android.matchclub.ru.matchtv.rest.model.ErrorItem;
import android.matchclub.ru.matchtv.rest.model.ProductSubscribe;
import android.matchclub.ru.matchtv.rest.model.offers.ProductSubscribeResponse;
import android.matchclub.ru.matchtv.rest.model.ppv.PurchasePPVInfoResponse;
import android.matchclub.ru.matchtv.rest.model.ppv.PurchasePPVResponse;
import android.matchclub.ru.matchtv.rest.model.products.ProductsListResponse;
import android.matchclub.ru.matchtv.rest.model.shelves.ShelveData;
import android.matchclub.ru.matchtv.rest.model.shelves.ShelveDataResponse;
import android.util.Log;

import com.arellomobile.mvp.InjectViewState;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;

import javax.inject.Inject;

import retrofit2.Response;

@InjectViewState
public class MoreContentPresenterV1 extends BasePresenter<MoreContentV1View> {
    private static final String TAG = "MoreContentPresenterV1";

    /**
     * This is the presenter's own Context field; the members injector also hands the base
     * presenter a Context from a separate provider.
     */
    @Inject
    protected Context mContext;

    @Inject
    protected ApiMainImpl apiMain;

    @Inject
    AuthInteractor authInteractor;

    @Inject
    PreferenceHelper pref;

    @Inject
    PurchaseFlowInteractor purchaseFlowInteractor;

    /**
     * Fixed page size; page_rec is 1-based and only changes in loadShelveDataNext, where it grows
     * by one.
     */
    int per_page_rec = 50;
    int page_rec = 1;
    /**
     * Shelf id and type from the last loadShelveData call, reused by loadShelveDataNext to request
     * the next page.
     */
    int id_s;
    String type_s;
    Disposable req;
    private ProductSubscribeResponse products;
    private PurchasePPVResponse purchased;

    public MoreContentPresenterV1() {
        App.getAppComponent().inject(this);
    }

    @Override
    protected void onFirstViewAttach() {
        super.onFirstViewAttach();
    }

    /**
     * Normally fetches only the current page: with page_rec 3, per_page is 50 and offset is
     * (3-1)*50 = 100. With reload it fetches every page loaded so far in one request: page_rec 3
     * gives per_page 150 and offset 0, so the view can replace its whole list.
     */
    public void loadShelveData(int id_s, String type_s, boolean reload) {
        this.id_s = id_s;
        this.type_s = type_s;

        int per_page = per_page_rec;
        int offset = (page_rec - 1) * per_page_rec;
        if (reload) {
            per_page = per_page_rec * page_rec;
            offset = 0;
        }

        if (req != null && !req.isDisposed())
            req.dispose();

        Log.d(TAG, "type " + type_s);

        // A switch on a String needs type_s to be non-null, and any type not listed falls back to
        // the logged-in PPV loader.
        switch (type_s) {
            case "valvoro":
                getValvoroData(id_s, per_page, offset, reload);
                break;
            case "ppv":
                // Logged-in users also get purchase status merged in; otherwise only the product
                // list is attached to the shelf.
                if (pref.isLogin())
                    getPPVData(id_s, per_page, offset, reload);
                else
                    getPPVDataL(id_s, per_page, offset, reload);
                break;
            case "video":
                getVideoData(id_s, per_page, offset, reload);
                break;
            default:
                getPPVData(id_s, per_page, offset, reload);
                break;
        }
    }

    /**
     * Fetches the shelf and the product list in parallel and attaches the products without any
     * purchase lookup. Each request turns its error into Response.success(null), so zip still
     * fires and the view gets the shelf body, which is null when the shelf request failed.
     */
    public void getPPVDataL(int id, int per_page, int offset, boolean reload) {
        Observable<Response<ShelveDataResponse>> shelveResponseObservable = apiMain.shelve(id, per_page, offset)
                .onErrorReturn(
                        t -> {
                            t.printStackTrace();
                            return Response.success(null);
                        }
                )
                .subscribeOn(getSchedulerProvider().io())
                .observeOn(getSchedulerProvider().ui());

        Observable<Response<ProductsListResponse>> productsListResponseObservable = apiMain.productsList()
                .onErrorReturn(
                        t -> {
                            t.printStackTrace();
                            return Response.success(null);
                        }
                )
                .subscribeOn(getSchedulerProvider().io())
                .observeOn(getSchedulerProvider().ui());

        // zip pairs the single emission from each request; the merge runs only when both bodies
        // and their result lists are present, and otherwise the shelf response passes through
        // unchanged.
        getCompositeDisposable().add(Observable.zip(
                shelveResponseObservable,
                productsListResponseObservable,
                (shelveDataResponse, productsListResponse) -> {
                    if (shelveDataResponse != null
                            && shelveDataResponse.body() != null
                            && shelveDataResponse.body().result != null
                            && productsListResponse != null
                            && productsListResponse.body() != null
                            && productsListResponse.body().result != null) {

                        for (int i = 0; i < shelveDataResponse.body().result.size(); i++) {
                            shelveDataResponse.body().result.get(i).products = productsListResponse.body().result;
                        }

                        // The product list is also kept on the response itself; the second stage
                        // of getPPVData reads it there as shelve.body().products.
                        shelveDataResponse.body().products = productsListResponse.body().result;
                    }
                    return shelveDataResponse;
                })
                .observeOn(getSchedulerProvider().ui())
                .subscribe(shelveDataResponse -> {
                    Log.d(TAG, "getPPVDataL accept");
                    getViewState().onLoadDataShelve(shelveDataResponse.body(), reload);
                }, throwable -> Log.w(TAG, throwable.getMessage())));
    }

    /**
     * Performs the same shelf and product-list join as getPPVDataL, then calls purchasePPVInfo
     * with the ids of every shelf item. It sets data.purchased on each item that the answer lists,
     * or that one of its products covers through an active subscription. The view receives the
     * ShelveDataResponse body rather than the Retrofit response.
     */
    public void getPPVData(int id, int per_page, int offset, boolean reload) {
        Observable<Response<ShelveDataResponse>> shelveResponseObservable = apiMain.shelve(id, per_page, offset)
                .onErrorReturn(
                        t -> {
                            t.printStackTrace();
                            return Response.success(null);
                        }
                )
                .subscribeOn(getSchedulerProvider().io())
                .observeOn(getSchedulerProvider().ui());

        Observable<Response<ProductsListResponse>> productsListResponseObservable = apiMain.productsList()
                .onErrorReturn(
                        t -> {
                            t.printStackTrace();
                            return Response.success(null);
                        }
                )
                .subscribeOn(getSchedulerProvider().io())
                .observeOn(getSchedulerProvider().ui());

        getCompositeDisposable().add(Observable.zip(
                shelveResponseObservable,
                productsListResponseObservable,
                (shelveDataResponse, productsListResponse) -> {
                    if (shelveDataResponse != null
                            && shelveDataResponse.body() != null
                            && shelveDataResponse.body().result != null
                            && productsListResponse != null
                            && productsListResponse.body() != null
                            && productsListResponse.body().result != null) {

                        for (int i = 0; i < shelveDataResponse.body().result.size(); i++) {
                            shelveDataResponse.body().result.get(i).products = productsListResponse.body().result;
                        }

                        shelveDataResponse.body().products = productsListResponse.body().result;
                    }
                    return shelveDataResponse;
                })
                .subscribeOn(getSchedulerProvider().io())
                .observeOn(getSchedulerProvider().ui())
                .flatMap(temp -> Observable.just(temp)
                        .subscribeOn(getSchedulerProvider().io())
                        .flatMap(shelve -> {
                            // Collects the id of each shelf item; if the shelf body or its results
                            // are missing, the request still goes out with an empty list so that
                            // the combiner runs.
                            if (shelve != null
                                    && shelve.body() != null
                                    && shelve.body().result != null) {
                                ArrayList<Integer> ids_list = new ArrayList<>();
                                for (int i = 0; i < shelve.body().result.size(); i++) {
                                    ids_list.add(shelve.body().result.get(i).data.id);
                                }
                                // Unlike the first two requests, this one has no onErrorReturn, so
                                // a failure here goes to the error consumer below, which only
                                // logs.
                                return apiMain.purchasePPVInfo(ids_list);
                            }
                            return apiMain.purchasePPVInfo(new ArrayList<>());
                        }, (shelve, purchasePPVInfo) -> {
                            if (purchasePPVInfo != null
                                    && purchasePPVInfo.body() != null
                                    && purchasePPVInfo.body().getResult() != null
                                    && shelve.body() != null
                                    && shelve.body().result != null) {
                                // Each info entry is compared against every shelf item by id, so n
                                // entries and m items give n×m comparisons, and any match sets
                                // purchased.
                                for (int k = 0; k < purchasePPVInfo.body().getResult().size(); k++) {
                                    PurchasePPVInfoResponse.Info info = purchasePPVInfo.body().getResult().get(k);

                                    for (int i = 0; i < shelve.body().result.size(); i++) {
                                        if (info.id == shelve.body().result.get(i).data.id) {
                                            shelve.body().result.get(i).data.purchased = true;
                                        }
                                    }
                                }
                            }

                            // Items not yet marked fall back to subscriptions through purchased();
                            // this loop reads shelve.body().result directly, so it needs the shelf
                            // body and its result list to be present here.
                            for (int i = 0; i < shelve.body().result.size(); i++) {
                                ShelveData data = shelve.body().result.get(i);
                                if (!data.data.purchased) {
                                    if (data.data.product_ids != null && !data.data.product_ids.isEmpty())
                                        data.data.purchased = purchased(data.data.product_ids, shelve.body().products);
                                }
                            }


                            // Returns the updated body, so the next stages carry
                            // ShelveDataResponse instead of Response.
                            return shelve.body();
                        })
                )
                .subscribeOn(getSchedulerProvider().io())
                .observeOn(getSchedulerProvider().ui())
                .subscribe(new Consumer<ShelveDataResponse>() {
                    @Override
                    public void accept(ShelveDataResponse shelveDataResponse) throws Exception {
                        Log.d(TAG, "getPPVData accept");
                        getViewState().onLoadDataShelve(shelveDataResponse, reload);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        Log.w(TAG, throwable.getMessage());
                    }
                }));
    }

    /**
     * Fetches only the shelf, with nothing merged in. A failed request reaches the error consumer,
     * which logs it and leaves the view untouched.
     */
    public void getVideoData(int id, int per_page, int offset, boolean reload) {
        Log.d(TAG, "getVideoData");

        getCompositeDisposable().add(apiMain.shelve(id, per_page, offset)
                .subscribeOn(getSchedulerProvider().io())
                .observeOn(getSchedulerProvider().ui())
                .subscribe(response -> {
                    Log.d(TAG, "getVideoData accept");
                    getViewState().onLoadDataShelve(response.body(), reload);
                }, error -> {
                    Log.d(TAG, "getVideoData error");
                    error.printStackTrace();
                }));
    }


    /**
     * Fetches the shelf and the valvoro data in parallel and attaches the valvoro body to the
     * shelf before passing it to the view.
     */
    public void getValvoroData(int id, int per_page, int offset, boolean reload) {
        Log.d(TAG, "getValvoroData");

        Observable<Response<ShelveDataResponse>> shelveResponseObservable = apiMain.shelve(id, per_page, offset)
                .onErrorReturn(
                        t -> {
                            t.printStackTrace();
                            return Response.success(null);
                        }
                )
                .subscribeOn(getSchedulerProvider().io())
                .observeOn(getSchedulerProvider().ui());

        // Valvoro data is fetched unfiltered, with both arguments null.
        Observable<Response<VitrinaResponse>> valvoroResponseObservable = apiMain.getValvoro(null, null)
                .onErrorReturn(
                        t -> {
                            t.printStackTrace();
                            return Response.success(null);
                        }
                )
                .subscribeOn(getSchedulerProvider().io())
                .observeOn(getSchedulerProvider().ui());

        // Both requests fall back to an empty success on error, so zip always emits one pair; if
        // both fail, the view still gets a call, with a null body.
        getCompositeDisposable().add(Observable.zip(
                shelveResponseObservable,
                valvoroResponseObservable,
                (shelveDataResponse, valvoroDataResponse) -> {
                    if (shelveDataResponse != null
                            && shelveDataResponse.body() != null
                            && shelveDataResponse.body().result != null) {
                        // Attaches the valvoro body only when the shelf has results; it may itself
                        // be null if that request failed.
                        shelveDataResponse.body().valvoro = valvoroDataResponse.body();
                    }
                    return shelveDataResponse;
                })
                .observeOn(getSchedulerProvider().ui())
                .subscribe(response -> {
                    getViewState().onLoadDataShelve(response.body(), reload);
                }, error -> Log.w(TAG, error.getMessage())));
    }

    /**
     * Decides whether one PPV item is available by zipping three parallel requests: the item
     * check, the user's products, and purchase info for the item id. Each request maps its errors
     * to Response.success(null), so zip always emits and the subscriber decides what to show from
     * the bodies.
     */
    public void checkPPV(long itemId) {
        Log.d(TAG, "checkPPV");
        Observable<Response<ProductSubscribeResponse>> products = apiMain.getProducts()
                .onErrorReturn(
                        t -> {
                            t.printStackTrace();
                            return Response.success(null);
                        }
                )
                .subscribeOn(getSchedulerProvider().io())
                .observeOn(getSchedulerProvider().ui());

        Observable<Response<CheckResultV5>> check = apiMain.checkPPVVideo5(String.valueOf(itemId))
                .onErrorReturn(
                        t -> {
                            t.printStackTrace();
                            return Response.success(null);
                        }
                )
                .subscribeOn(getSchedulerProvider().io())
                .observeOn(getSchedulerProvider().ui());

        ArrayList<Integer> ids_list = new ArrayList<>();
        // Narrowing cast: an itemId outside int range keeps only its low 32 bits and so asks about
        // a different id.
        ids_list.add((int) itemId);

        Observable<Response<PurchasePPVInfoResponse>> info = apiMain.purchasePPVInfo(ids_list)
                .onErrorReturn(
                        t -> {
                            t.printStackTrace();
                            return Response.success(null);
                        }
                )
                .subscribeOn(getSchedulerProvider().io())
                .observeOn(getSchedulerProvider().ui());

        // zip takes its sources in the order check, products, info, while CombinedDataV5's
        // constructor takes check, info, products; the lambda reorders them to match.
        getCompositeDisposable().add(Observable.zip(
                check,
                products,
                info,
                (checkResponse, productsResponse, infoResponse) -> {
                    Log.d(TAG, "apply check = " + String.valueOf(checkResponse));
                    return new CombinedDataV5(checkResponse, infoResponse, productsResponse);
                })
                .observeOn(getSchedulerProvider().ui())
                .subscribe(v -> {
                    Log.d(TAG, "accept");
                    // The purchase logic below runs only when the check body is present; a missing
                    // check response or body goes to the else branch.
                    if (v != null
                            && v.check != null
                            && v.check.body() != null) {
                        // a PPV purchase of this item marks it as purchased
                        if (v.info != null && v.info.body() != null && !v.info.body().getResult().isEmpty()) {
                            v.check.body().result.purchased = true;
                        }
                        // otherwise a free event or an active subscription to one of the event's products counts
                        if (!v.check.body().result.purchased) {
                            if (v.purchased != null
                                    && v.purchased.body() != null) {
                                ArrayList<ProductSubscribe> result = v.purchased.body().getResult();
                                // For a paid event, the item counts as purchased when any product
                                // with a current subscription has the same id as one of the
                                // event's products. The break leaves only the inner loop, so the
                                // outer loop goes on but finds nothing new.
                                if (!v.check.body().result.getEvent().isFree()) {
                                    for (int i = 0; i < result.size(); i++) {
                                        if (result.get(i).getCurrent_subscription() != null) {
                                            ArrayList<ProductSubscribe> eventProducts = v.check.body().result.getEvent().getProducts();
                                            for (int j = 0; j < eventProducts.size(); j++) {
                                                if (result.get(i).getId() == eventProducts.get(j).getId()) {
                                                    v.check.body().result.purchased = true;
                                                    break;
                                                }
                                            }
                                        }
                                    }
                                } else
                                    v.check.body().result.purchased = true;
                            }
                        }
                        // When the check did not succeed, parseError(...).getError() supplies the
                        // error passed to the view; the products body is forwarded only when that
                        // response exists.
                        if (v.check.isSuccessful())
                            getViewState().onCheckPPV(v.check.body(), v.purchased != null ? v.purchased.body() : null);
                        else
                            getViewState().onCheckPPVError(parseError(v.check).getError());

                    } else {
                        Log.d(TAG, "error");
                        // A check that failed at the HTTP level still carries an error body to
                        // parse, while one replaced by onErrorReturn has none, so the default
                        // error is shown.
                        if (v.check != null && v.check.errorBody() != null)
                            getViewState().onCheckPPVError(parseError(v.check).getError());
                        else
                            getViewState().onCheckPPVError(ErrorItem.getDefaultError());
                    }
                }, t -> {
                    // Any exception thrown in the zip function or in the subscriber above ends
                    // here, because the sources themselves no longer emit errors; the view then
                    // gets the default error.
                    Log.d(TAG, "getInternal error");
                    t.printStackTrace();
                    getViewState().onCheckPPVError(ErrorItem.getDefaultError());
                }));
    }


    /**
     * Holds the three responses zipped in checkPPV; the field purchased holds the products
     * response, not a purchase result.
     */
    private class CombinedDataV5 {
        private Response<CheckResultV5> check;
        private Response<ProductSubscribeResponse> purchased;
        private Response<PurchasePPVInfoResponse> info;

        public CombinedDataV5(Response<CheckResultV5> _check, Response<PurchasePPVInfoResponse> _info, Response<ProductSubscribeResponse> _products) {
            check = _check;
            info = _info;
            purchased = _products;
        }
    }

    /**
     * Returns true as soon as some product with a current subscription has an id listed in
     * product_ids, and false otherwise, including for an empty products list. Example: product_ids
     * [3, 7] with product 3 unsubscribed and product 7 subscribed gives true through product 7.
     */
    private boolean purchased(ArrayList<Integer> product_ids, ArrayList<ProductsListResponse.Product> products) {
        for (ProductsListResponse.Product product : products) {
            Log.d(TAG, " pp product = " + product.id);
            Log.d(TAG, " pp product = " + product.name);

            if (product.current_subscription != null) {
                for (Integer productId : product_ids) {
                    if (productId == product.id)
                        return true;
                }
            }
        }
        return false;
    }

    /**
     * Requests only the new page, since reload is false, using the last shelf id and type; it must
     * follow a loadShelveData call, because type_s is null before one.
     */
    public void loadShelveDataNext() {
        page_rec = page_rec + 1;

        loadShelveData(id_s, type_s, false);
    }

    /**
     * Sets the view title to the name of each shelf whose id equals itemId. With no match, an
     * unsuccessful response, an error field or an empty list, the title stays unchanged.
     */
    public void getShelves(long itemId) {
        Log.d(TAG, "getShelves()");

        getCompositeDisposable().add(apiMain.shelves()
                .subscribeOn(getSchedulerProvider().io())
                .observeOn(getSchedulerProvider().ui())
                .subscribe(shelves -> {
                    // isSuccessful is checked first, so body() is dereferenced only for successful
                    // responses.
                    if (shelves.isSuccessful()
                            && shelves.body().getError() == null
                            && !shelves.body().shelves.isEmpty()) {

                        for (int i = 0; i < shelves.body().shelves.size(); i++) {
                            if (shelves.body().shelves.get(i).id == itemId) {
                                Log.d(TAG, "shelve name = " + shelves.body().shelves.get(i).name);

                                getViewState().setTitle(shelves.body().shelves.get(i).name);
                            }
                        }
                    }
                }, error -> {
                    Log.d(TAG, "accept Throwable ");
                    error.printStackTrace();
                }));
    }

    public void closeFlow() {
        // Publishes the fixed result 14 through purchaseFlowInteractor; the presenter keeps no
        // state about it.
        purchaseFlowInteractor.publishPurchaseFlowResult(14);
    }
}
