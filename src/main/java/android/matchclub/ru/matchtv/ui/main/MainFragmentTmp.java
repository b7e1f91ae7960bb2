/*
 * Leanback browse screen that is styled and wired to its two presenters but registers no page
 * factory and sets no adapter, so it shows no rows itself. onAttach builds a background helper
 * that onDetach releases. onActivityCreated styles the screen, installs a search button that stays
 * active, and runs the entrance transition. Each resume clears the background and starts the
 * unfinished-purchase check, and each pause stops it. Of the view callbacks, only onLoadData has a
 * body, storing the result in App.info.
 */
package android.matchclub.ru.matchtv.ui.main;

import android.app.Activity;
import android.graphics.Color;
import android.matchclub.ru.matchtv.App;
import android.matchclub.ru.matchtv.R;
import android.matchclub.ru.matchtv.moxy.MvpBrowseSupportFragment;
import android.matchclub.ru.matchtv.mvp.purchase.PurchasePresenter;
import android.matchclub.ru.matchtv.mvp.purchase.PurchaseView;
import android.matchclub.ru.matchtv.preferences.PreferenceHelper;
import android.matchclub.ru.matchtv.rest.model.ChannelInfo;
import android.matchclub.ru.matchtv.rest.model.ErrorItem;
import android.matchclub.ru.matchtv.rest.model.Info;
import android.matchclub.ru.matchtv.rest.model.Offer;
import android.matchclub.ru.matchtv.rest.model.ProductOffer;
import android.matchclub.ru.matchtv.rest.model.ProductOfferResult;
import android.matchclub.ru.matchtv.rest.model.ProductSubscribe;
import android.matchclub.ru.matchtv.rest.model.billing.Transaction;
import android.matchclub.ru.matchtv.rest.model.billing.TransactionFinishResponse;
import android.matchclub.ru.matchtv.rest.model.products.ProductsAdditionalOptionResponse;
import android.matchclub.ru.matchtv.rest.model.products.ProductsListResponse;
import android.matchclub.ru.matchtv.rest.model.yookassa.YookassaInitResponse;
import android.matchclub.ru.matchtv.ui.cards.presenters.IconHeaderItemExPresenter;
import android.matchclub.ru.matchtv.ui.search.SearchActivity;
import android.matchclub.ru.matchtv.widgets.BackgroundManagerHelper;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.leanback.app.BrowseSupportFragment;
import androidx.leanback.widget.Presenter;
import androidx.leanback.widget.PresenterSelector;

import com.arellomobile.mvp.presenter.InjectPresenter;

import java.util.ArrayList;

import javax.inject.Inject;

public class MainFragmentTmp extends MvpBrowseSupportFragment implements MainFragmentView, PurchaseView {

    /**
     * Written by MainFragmentTmp$$PresentersBinder through a direct field assignment, so it has to
     * remain non-private.
     */
    @InjectPresenter
    MainFragmentPresenter mPresenter;

    /**
     * Drives only the unfinished-purchase check started in onResume and stopped in onPause.
     */
    @InjectPresenter
    PurchasePresenter mPresenterPurchase;

    private static final String TAG = "MainFragment";

    /**
     * Dagger member-injected field, written directly by the injector.
     */
    @Inject
    PreferenceHelper preferences;

    /**
     * Non-null from onAttach onward; onResume and onDetach use it without a check, which holds
     * because attach comes before both in the fragment lifecycle.
     */
    private BackgroundManagerHelper backgroundManager;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Only the base setup runs here; no row fragment factory is registered.
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        Log.i(TAG, "onCreate");
        super.onActivityCreated(savedInstanceState);

        // setupUIElements ends with prepareEntranceTransition, which must come before
        // startEntranceTransition below.
        setupUIElements();
        setupEventListeners();
        startEntranceTransition();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        backgroundManager = new BackgroundManagerHelper(activity);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Released on detach; the next attach creates a new helper.
        backgroundManager.release();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        backgroundManager.clearBackground();
        // Started on resume and stopped in onPause, so the check runs only while the screen is
        // resumed.
        mPresenterPurchase.startCheckUnfinishedPurchase();
    }

    @Override
    public void onPause() {
        super.onPause();
        mPresenterPurchase.stopCheckUnfinishedPurchase();
    }

    private void setupUIElements() {
        setBadgeDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.main_logo));

        // The headers column is enabled, and Back from the content returns to it.
        setHeadersState(HEADERS_ENABLED);
        setHeadersTransitionOnBackEnabled(true);

        // set fastLane (or headers) background color and set background of mainframe
        setBrandColor(Color.parseColor("#292929"));
        // set search icon color
        setSearchAffordanceColor(ContextCompat.getColor(getActivity(), R.color.ugly_gold_color));
        // Installed once here and never cleared in this class, so the search button opens
        // SearchActivity for the whole life of this screen.
        setSearchListener();
        // side header (PageRow)
        setHeaderPresenterSelector(new PresenterSelector() {
            @Override
            public Presenter getPresenter(Object item) {
                Log.d(TAG, "getPresenter ");
                // A fresh header presenter per request, whatever the item.
                return new IconHeaderItemExPresenter();
            }
        });
        // The callbacks only log the headers transition state.
        setBrowseTransitionListener(new BrowseSupportFragment.BrowseTransitionListener() {
            @Override
            public void onHeadersTransitionStart(boolean withHeaders) {
                Log.d(TAG, "onHeadersTransitionStart withHeaders = " + withHeaders);
            }

            @Override
            public void onHeadersTransitionStop(boolean withHeaders) {
                Log.d(TAG, "onHeadersTransitionStop withHeaders = " + withHeaders);
            }
        });
        // Defers the entrance animation until onActivityCreated calls startEntranceTransition.
        prepareEntranceTransition();
    }

    // enables the search button, which opens the search screen
    private void setSearchListener() {
        setOnSearchClickedListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SearchActivity.start(getActivity(), 0);
            }
        });
    }


    @Override
    public void onLoadData(Info data) {
        // Static app-wide field; each load replaces the previous Info.
        App.info = data;
    }

    /**
     * This and the remaining view callbacks are empty, so the events they report leave the screen
     * unchanged.
     */
    @Override
    public void onLoadProductError(ErrorItem errorItem) {

    }

    @Override
    public void onChannelInfo(ChannelInfo channelInfo) {

    }

    @Override
    public void onNetworkError() {

    }

    @Override
    public void showToast(String message) {

    }

    @Override
    public void showProgress() {

    }

    @Override
    public void hideProgress() {

    }

    @Override
    public void onStartConfirm(String payToken) {

    }

    @Override
    public void onPurchaseSilent() {

    }

    @Override
    public void onPurchaseSilentError(ErrorItem errorItem) {

    }

    @Override
    public void onLoadProducts(ArrayList<Offer> products) {

    }

    @Override
    public void onLoadProductsList(ProductsListResponse products) {

    }

    @Override
    public void onLoadProductsListError(ErrorItem errorItem) {

    }

    @Override
    public void onLoadProductsError(ErrorItem errorItem) {

    }

    @Override
    public void onLoadProductsEx(ArrayList<ProductOffer> products) {

    }

    @Override
    public void onLoadProduct(ProductOfferResult product) {

    }

    @Override
    public void onLoadProductAdditionalOptions(ProductsAdditionalOptionResponse producstAdditional) {

    }

    /**
     * Purchase and transaction results are ignored as well; mPresenterPurchase is used only for
     * the resume and pause check.
     */
    @Override
    public void onPurchaseSuccess(boolean doRefresh) {

    }

    @Override
    public void onTransactionInit(int purchaseType, Offer offer) {

    }

    @Override
    public void onTransactionYInit(YookassaInitResponse yookassaInitResponse, Offer offer) {

    }

    @Override
    public void onTransactionYInitSPB(YookassaInitResponse yookassaInitResponse, Offer offer) {

    }

    @Override
    public void onTransactionInitError(ErrorItem errorItem) {

    }

    @Override
    public void onTransactionYInitError(ErrorItem errorItem) {

    }

    @Override
    public void onTransactionFinish(TransactionFinishResponse transaction) {

    }

    @Override
    public void onTransactionFinishError(ErrorItem errorItem) {

    }

    @Override
    public void onTransactionFinishResultErr(Transaction transaction) {

    }

    @Override
    public void onTransactionFinishResultWarn(Transaction transaction) {

    }

    @Override
    public void onTransactionInfo(TransactionFinishResponse transaction) {

    }

    @Override
    public void onTransactionInfoError(ErrorItem errorItem) {

    }

    @Override
    public void onPurchaseError() {

    }

    @Override
    public void product(ArrayList<ProductSubscribe> products) {

    }

    /**
     * Empty, though called from onActivityCreated after the UI setup.
     */
    private void setupEventListeners() {

    }
}
