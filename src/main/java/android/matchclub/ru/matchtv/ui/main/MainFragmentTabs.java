/*
 * Main Leanback browse screen with a header column of four pages: channels, TV program, video and
 * profile. When a header is selected, an inner factory returns the page fragment for that header
 * id, creating it once and reusing it afterwards. onAttach builds the background helper and
 * onCreate registers the factory. onActivityCreated then styles the screen, adds the rows, runs
 * the entrance transition and asks the main presenter to update the device. Each resume reloads
 * the profile, clears the background and starts the unfinished-purchase check that pause stops.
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
import android.matchclub.ru.matchtv.ui.RowsFragmentEx;
import android.matchclub.ru.matchtv.ui.cards.presenters.IconHeaderItemExPresenter;
import android.matchclub.ru.matchtv.ui.cards.presenters.base.ListRowPresenterEx1;
import android.matchclub.ru.matchtv.ui.custom.IconHeaderItem;
import android.matchclub.ru.matchtv.ui.rows.channels.ChannelsRowsFragment;
import android.matchclub.ru.matchtv.ui.rows.profile.ProfileRowsFragment;
import android.matchclub.ru.matchtv.ui.rows.tvprograms.TVProgramsRowsFragment;
import android.matchclub.ru.matchtv.ui.rows.videos.VideoRowsFragment;
import android.matchclub.ru.matchtv.ui.search.SearchActivity;
import android.matchclub.ru.matchtv.widgets.BackgroundManagerHelper;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.leanback.app.BackgroundManager;
import androidx.leanback.app.BrowseSupportFragment;
import androidx.leanback.widget.ArrayObjectAdapter;
import androidx.leanback.widget.PageRow;
import androidx.leanback.widget.Presenter;
import androidx.leanback.widget.PresenterSelector;
import androidx.leanback.widget.Row;

import com.arellomobile.mvp.presenter.InjectPresenter;

import java.util.ArrayList;

import javax.inject.Inject;

public class MainFragmentTabs extends MvpBrowseSupportFragment implements MainFragmentView, PurchaseView {

    /**
     * Set by the generated presenter binder through a direct field write, so it must stay
     * non-private.
     */
    @InjectPresenter
    MainFragmentPresenter mPresenter;

    @InjectPresenter
    PurchasePresenter mPresenterPurchase;

    private static final String TAG = "MainFragment";

    /**
     * Filled by MainFragmentTabs_MembersInjector.injectPreferences, which writes the field
     * directly.
     */
    @Inject
    PreferenceHelper preferences;

    /**
     * Created in onAttach and released in onDetach; it is null only before the first attach, which
     * is why the page factory checks it.
     */
    private BackgroundManagerHelper backgroundManager;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // After the base setup, the PageRow factory is registered so it is in place before
        // onActivityCreated adds the rows that need it. The null it receives is ignored, because
        // the factory uses this fragment's backgroundManager field.
        super.onCreate(savedInstanceState);
        // Register all fragment factories.
        getMainFragmentRegistry().registerFragment(PageRow.class, new PageRowFragmentFactory(null));
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        Log.i(TAG, "onCreate");
        super.onActivityCreated(savedInstanceState);

        // setupUIElements ends with prepareEntranceTransition, which has to run before
        // startEntranceTransition below; the rows are added in between.
        setupUIElements();
        loadRowsEx();
        setupEventListeners();
        startEntranceTransition();
        mPresenter.updateSmartDevice();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The helper is bound to the hosting activity, so it exists before onResume calls
        // clearBackground.
        backgroundManager = new BackgroundManagerHelper(activity);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Released on every detach; a later attach builds a fresh helper in onAttach.
        backgroundManager.release();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so returning from another screen reloads the profile.
        mPresenter.getProfile();
        backgroundManager.clearBackground();
        // Paired with the stop call in onPause, so the purchase check only runs while this screen
        // is resumed.
        mPresenterPurchase.startCheckUnfinishedPurchase();
    }

    @Override
    public void onPause() {
        super.onPause();
        mPresenterPurchase.stopCheckUnfinishedPurchase();
    }

    /*
     * Adds the page rows (channels, TV program, video, profile) and selects the first one shortly after.
     */
    private void loadRowsEx() {
        // Header ids 1 to 4 given below are the keys PageRowFragmentFactory switches on; an id
        // outside that range makes createFragment throw IllegalArgumentException.
        final ArrayObjectAdapter rowsAdapter = new ArrayObjectAdapter(new ListRowPresenterEx1());
        setAdapter(rowsAdapter);
        IconHeaderItem item = new IconHeaderItem(1, getActivity().getResources().getString(R.string.channels), R.drawable.ic_stream);
        rowsAdapter.add(new PageRow(item));
        IconHeaderItem item2 = new IconHeaderItem(2, getActivity().getResources().getString(R.string.tv_program), R.drawable.ic_tvprogram);
        rowsAdapter.add(new PageRow(item2));
        IconHeaderItem item3 = new IconHeaderItem(3, getActivity().getResources().getString(R.string.video), R.drawable.ic_video);
        rowsAdapter.add(new PageRow(item3));
        IconHeaderItem item3x = new IconHeaderItem(4, getActivity().getResources().getString(R.string.profile), R.drawable.ic_profile);
        rowsAdapter.add(new PageRow(item3x));
        // Selection is posted 200 ms later, on the main looper, to give the browse fragment time
        // to attach the adapter. The refresh covers every row starting at 0, including the fourth
        // row (profile).
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                setSelectedPosition(0);
                rowsAdapter.notifyArrayItemRangeChanged(0, rowsAdapter.size());
            }
        }, 200);

    }

    private void setupUIElements() {
        setBadgeDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.main_logo));

        // HEADERS_ENABLED shows the side header column; with the back transition enabled, Back
        // from a page returns focus to the headers.
        setHeadersState(HEADERS_ENABLED);
        setHeadersTransitionOnBackEnabled(true);

        // set fastLane (or headers) background color and set background of mainframe
        setBrandColor(Color.parseColor("#292929"));
        // set search icon color
        setSearchAffordanceColor(ContextCompat.getColor(getActivity(), R.color.ugly_gold_color));
        // side header (PageRow)
        setHeaderPresenterSelector(new PresenterSelector() {
            @Override
            public Presenter getPresenter(Object item) {
                Log.d(TAG, "getPresenter ");
                // A new header presenter is created for every request and the item is not
                // inspected, so all four headers are drawn by the same presenter class.
                return new IconHeaderItemExPresenter();
            }
        });
        // Both transition callbacks only log, at debug level.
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
        prepareEntranceTransition();
    }

    // enables the search button, which opens the search screen
    private void setSearchListener() {
        // The factory installs this only when the video page is chosen; the other pages pass null
        // to setOnSearchClickedListener, which removes the click handler.
        setOnSearchClickedListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SearchActivity.start(getActivity(), 0);
            }
        });
    }


    @Override
    public void onLoadData(Info data) {
        // App.info is a static field, so the latest Info replaces any earlier one for the whole
        // app, not just this screen.
        App.info = data;
    }

    /**
     * This and the following view callbacks have empty bodies, so product, transaction and error
     * events sent to this screen cause no change.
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

    /**
     * Purchase results are ignored here too; the purchase presenter is used only to start and stop
     * the unfinished-purchase check.
     */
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
     * Empty, yet still called from onActivityCreated between loading rows and starting the
     * transition.
     */
    private void setupEventListeners() {

    }

    /**
     * Builds the content fragment for the selected PageRow, keyed on its header id, and sets the
     * search button per page as a side effect.
     */
    private class PageRowFragmentFactory extends FragmentFactory {

        /**
         * The argument is discarded; background handling goes through the outer fragment's
         * backgroundManager.
         */
        PageRowFragmentFactory(BackgroundManager backgroundManager) {
        }

        @Override
        public Fragment createFragment(Object rowObj) {
            Row row = ((Row) rowObj);
            // This is the id set in loadRowsEx; the cast to int is exact for ids 1 to 4.
            long rowId = row.getHeaderItem().getId();

            switch ((int) rowId) {
                case 1: // channels
                    setOnSearchClickedListener(null);
                    // Created on first selection and cached, so later selections of the channels
                    // header return the same instance with its state.
                    if (channelsRowsFragment == null) channelsRowsFragment = new ChannelsRowsFragment();
                    return channelsRowsFragment;

                case 2: // tvprogram
                    // Guarded because the helper is null before onAttach; the TV program and video
                    // pages clear the background, while channels and profile do not.
                    if (backgroundManager != null) backgroundManager.clearBackground();
                    setOnSearchClickedListener(null);
                    if (tvProgramsRowsFragment == null) tvProgramsRowsFragment = new TVProgramsRowsFragment();
                    return tvProgramsRowsFragment;

                case 3: // video
                    if (backgroundManager != null) backgroundManager.clearBackground();
                    // The video page is the only one that enables search; choosing any other page
                    // removes it again.
                    setSearchListener();
                    if (videoRowsFragment == null) videoRowsFragment = new VideoRowsFragment();
                    return videoRowsFragment;

                case 4: // profile
                    setOnSearchClickedListener(null);
                    if (profileRowsFragment == null) profileRowsFragment = new ProfileRowsFragment();
                    return profileRowsFragment;

                default:

                    // %s uses the row's toString, so the message shows which row object was
                    // rejected.
                    throw new IllegalArgumentException(String.format("Invalid row %s", rowObj));
            }
        }
    }

    /**
     * Page fragment cache, one per header id; each stays null until its page is first selected and
     * then lives as long as this fragment.
     */
    private VideoRowsFragment videoRowsFragment = null;
    private ChannelsRowsFragment channelsRowsFragment = null;
    private ProfileRowsFragment profileRowsFragment = null;
    private TVProgramsRowsFragment tvProgramsRowsFragment = null;

    /**
     * Wraps a RowsFragmentEx in the browse fragment's MainFragmentAdapter so it can act as a
     * page's main fragment.
     */
    public static class PageFragmentAdapterImpl extends MainFragmentAdapter<RowsFragmentEx> {
        public PageFragmentAdapterImpl(RowsFragmentEx fragment) {
            super(fragment);
        }
    }
}
