/*
 * Shows a one-column Leanback grid for a channel's purchase offers and sends the user to the
 * purchase screen for that channel's product. newInstance puts the channel id into the arguments.
 * onCreate reads it, builds the grid with its adapter and presenter selector, and registers the
 * activity-result launcher. onCreateView then asks the presenter for the channel info, and
 * onChannelInfo starts the purchase screen through the launcher. The result string that screen
 * returns is passed to the host activity, which is then finished, and the presenter drives the
 * progress wheel through showProgress and hideProgress.
 */
package android.matchclub.ru.matchtv.ui.channels;

import android.app.Activity;
import android.content.Intent;
import android.matchclub.ru.matchtv.R;
import android.matchclub.ru.matchtv.moxy.MvpGridFragmentEx1;
import android.matchclub.ru.matchtv.preferences.PreferenceHelper;
import android.matchclub.ru.matchtv.rest.model.ChannelInfo;
import android.matchclub.ru.matchtv.rest.model.CheckResult;
import android.matchclub.ru.matchtv.rest.model.CheckResultV5;
import android.matchclub.ru.matchtv.rest.model.ErrorItem;
import android.matchclub.ru.matchtv.rest.model.OnAirItem;
import android.matchclub.ru.matchtv.rest.model.OnAirSchedule;
import android.matchclub.ru.matchtv.rest.model.ProductSubscribe;
import android.matchclub.ru.matchtv.rest.model.ppv.PurchaseInfo;
import android.matchclub.ru.matchtv.ui.cards.presenters.base.LoadingV1Presenter;
import android.matchclub.ru.matchtv.ui.cards.presenters.subscribe.ProductVariantPPVPresenter;
import android.matchclub.ru.matchtv.ui.cards.presenters.subscribe.ProductVariantPresenter;
import android.matchclub.ru.matchtv.ui.cards.view.base.LoadingCardV1View;
import android.matchclub.ru.matchtv.ui.purchase_v2.PurchaseActivityV2;
import android.matchclub.ru.matchtv.widgets.BackgroundManagerHelperV1;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.leanback.widget.ArrayObjectAdapter;
import androidx.leanback.widget.OnItemViewClickedListener;
import androidx.leanback.widget.OnItemViewSelectedListener;
import androidx.leanback.widget.Presenter;
import androidx.leanback.widget.PresenterSelector;
import androidx.leanback.widget.Row;
import androidx.leanback.widget.RowPresenter;
import androidx.leanback.widget.TitleHelper;
import androidx.leanback.widget.VerticalGridPresenter;

import com.arellomobile.mvp.presenter.InjectPresenter;
import com.pnikosis.materialishprogress.ProgressWheel;

import java.util.ArrayList;

import javax.inject.Inject;

public class VariantProductsChannelFragment extends MvpGridFragmentEx1 implements VariantProductsView {
    /**
     * Assigned by the generated presenters binder, which writes the field directly, so it must
     * stay non-private.
     */
    @InjectPresenter
    VariantProductsPresenter mPresenterPurchase;
    public static final String TAG = "VariantProductsFragment";
    /**
     * Argument key shared by newInstance, which writes the channel id, and onCreate, which reads
     * it.
     */
    public static final String CHANNEL_ID = "event_id";

    /**
     * Set by the Dagger members injector through direct assignment, so it must stay non-private.
     */
    @Inject
    PreferenceHelper preferences;

    private TitleHelper mTitleHelper;
    private BackgroundManagerHelperV1 backgroundManager;

    private ArrayObjectAdapter mRowsAdapter;

    private TextView product;

    private ImageView logos;

    private ImageView product_logo;

    private ActivityResultLauncher<Intent> resultLauncher1;

    private ProgressWheel progress;

    private ArrayObjectAdapter mAdapter;

    private final int REQUEST_CODE_TOKENIZE = 1;
    private final int REQUEST_CODE_CONFIRM = 2;
    private final int ZOOM_FACTOR = 1;

    private Runnable runnable;
    private Handler handler = new Handler();

    /**
     * Stays 0 when the fragment has no arguments or the key is absent, and that 0 is then sent to
     * getChannelInfo.
     */
    private int channel_id = 0;

    public static VariantProductsChannelFragment newInstance(int channel_id) {
        VariantProductsChannelFragment fragment = new VariantProductsChannelFragment();
        Bundle args = new Bundle();
        args.putInt(CHANNEL_ID, channel_id);
        fragment.setArguments(args);
        return fragment;
    }

    private ArrayObjectAdapter offerListRowAdapter;

    public void setTitleHelper(TitleHelper titleHelper) {
        mTitleHelper = titleHelper;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // A helper is created on each attach and released in onDetach, so each attach and detach
        // pair owns one helper.
        backgroundManager = new BackgroundManagerHelperV1(activity);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        backgroundManager.release();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        Log.i(TAG, "onCreate");
        super.onCreate(savedInstanceState);

        if (getArguments() != null) {
            channel_id = getArguments().getInt(CHANNEL_ID, 0);
        }

        // Clicks only log the item, and the selected-item listener below does nothing.
        setOnItemViewClickedListener(new OnItemViewClickedListener() {
            @Override
            public void onItemClicked(Presenter.ViewHolder itemViewHolder, Object item,
                                      RowPresenter.ViewHolder rowViewHolder, Row row) {
                PurchaseInfo offer = (PurchaseInfo) item;
                Log.d(TAG, "item click = " + item);
            }
        });

        setOnItemViewSelectedListener(new OnItemViewSelectedListener() {
            @Override
            public void onItemSelected(Presenter.ViewHolder itemViewHolder, Object item,
                                       RowPresenter.ViewHolder rowViewHolder, Row row) {
            }
        });

        // The first argument is the focus zoom factor and false turns off the focus dimmer; one
        // column without shadows gives a single vertical list of cards.
        VerticalGridPresenter verticalGridPresenter = new VerticalGridPresenter(
                1, false);
        verticalGridPresenter.setNumberOfColumns(1);
        verticalGridPresenter.setShadowEnabled(false);
        setGridPresenter(verticalGridPresenter);

        LoadingV1Presenter mLoadingPresenter = new LoadingV1Presenter();

        ProductVariantPresenter variants = new ProductVariantPresenter();
        ProductVariantPPVPresenter ppv = new ProductVariantPPVPresenter();

        offerListRowAdapter = new ArrayObjectAdapter();
        // Picks a card presenter for each item. A PurchaseInfo of type 0 uses the variant card and
        // any other type uses the pay-per-view card, so type 3 goes to ppv. A LoadingCardV1View
        // uses the loading card, and any other object falls back to the variant card.
        offerListRowAdapter.setPresenterSelector(new PresenterSelector() {
            @Override
            public Presenter getPresenter(Object o) {
                Presenter classPresenter;
                if (o instanceof PurchaseInfo) {
                    if (((PurchaseInfo) o).getType() == 0) {
                        classPresenter = variants;
                    } else {
                        classPresenter = ppv;
                    }
                } else if (o instanceof LoadingCardV1View) {
                    classPresenter = mLoadingPresenter;
                } else {
                    classPresenter = variants;
                }
                return classPresenter;
            }
        });

        // Tells the hosting browse container that this page is ready to show; skipped when the
        // fragment is not hosted that way.
        if (getMainFragmentAdapter() != null && getMainFragmentAdapter().getFragmentHost() != null) {
            getMainFragmentAdapter().getFragmentHost().notifyDataReady(getMainFragmentAdapter());
        }

        setAdapter(offerListRowAdapter);

        // Registered in onCreate because the Activity Result API requires registration before the
        // fragment is started.
        resultLauncher1 =
                registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new ActivityResultCallback<ActivityResult>() {
                    @Override
                    public void onActivityResult(ActivityResult result) {
                        // A result without a data intent is ignored and the screen stays open.
                        // Otherwise the purchase screen's result string is passed on with result
                        // code 1, whatever code that screen returned, and the host activity
                        // closes.
                        if (result.getData() != null) {
                            Log.d(TAG, "result.getResultCode() = " + result.getResultCode());
                            String res = result.getData().getStringExtra("result");
                            Log.d(TAG, "result.getResultCode()  res = " + res);
                            Intent intent = new Intent();
                            intent.putExtra("result", res);
                            getActivity().setResult(1, intent);
                            getActivity().finish();
                        }
                    }
                });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);

        // Kept for startProcess and stopProcess, which toggle its visibility.
        progress = (ProgressWheel) view.findViewById(R.id.progress);

        // Requested every time the view is built; the answer arrives in onChannelInfo, which
        // starts the purchase screen.
        mPresenterPurchase.getChannelInfo(channel_id);

        return view;
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }


    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

    }

    /**
     * These view callbacks take no action in this fragment.
     */
    @Override
    public void onError(ErrorItem error) {

    }

    @Override
    public void onSchedule(long start, long stop) {

    }

    @Override
    public void onStartLoad() {

    }

    @Override
    public void onStopLoadLoad() {

    }

    @Override
    public void onLoadData(CheckResultV5 checkResult, ChannelInfo channel_info, ArrayList<OnAirItem> check) {

    }

    @Override
    public void onPurchase() {

    }

    @Override
    public void onChannelInfo(ChannelInfo channel_info) {
        // Wraps the channel's one product id in a list for the purchase screen, so a product id of
        // 42 gives [42]; the launcher registered in onCreate receives that screen's result.
        ArrayList<Integer> list = new ArrayList<>();
        list.add(channel_info.getResult().getProduct());

        PurchaseActivityV2.start1(getActivity(),
                resultLauncher1,
                list,
                0,
                1);
    }

    @Override
    public void onLoadProductsData(ArrayList<ProductSubscribe> products) {
        Log.d(TAG, "onLoadProduct");
        // Empties the offer grid; none of the received products are added to it here.
        offerListRowAdapter.clear();
    }

    @Override
    public void onLoadProductsError(ErrorItem item) {

    }

    @Override
    public void onLoadOnAirData(ArrayList<OnAirItem> blocks) {

    }

    @Override
    public void onLoadScheduleData(ArrayList<OnAirSchedule> schedulesBlocks) {

    }

    @Override
    public void onLoadData(CheckResult checkResult, ChannelInfo channel_info, ArrayList<OnAirItem> blocks) {

    }

    @Override
    public void showProgress() {
        // Progress display goes to the wheel found in onCreateView.
        startProcess();
    }

    @Override
    public void hideProgress() {
        stopProcess();
    }

    private void startProcess() {
        progress.setVisibility(View.VISIBLE);
    }

    private void stopProcess() {
        // Uses GONE rather than INVISIBLE, so the wheel takes no layout space while hidden.
        progress.setVisibility(View.GONE);
    }

    /**
     * Logs clicks only; the listener actually installed is the anonymous one set in onCreate.
     */
    private final class ItemViewClickedListener implements OnItemViewClickedListener {
        @Override
        public void onItemClicked(Presenter.ViewHolder itemViewHolder, Object item,
                                  RowPresenter.ViewHolder rowViewHolder, Row row) {

            Log.d(TAG, "onItemClicked");
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        Log.d(TAG, "onActivityResult");
    }

}
