/*
 * Shows purchasable subscription products as a one-column Leanback grid backed by one
 * ArrayObjectAdapter. onCreate builds the grid and a type-based presenter selector. onResume
 * clears the background and asks the injected ProductsPresenter to load, and the presenter answers
 * through the ProductsView callbacks. A successful load replaces the grid contents with the
 * products, and a failure replaces them with one Option error card; clicking that card requests
 * the products again. The entrance transition prepared during setup starts once content or an
 * error arrives.
 */
package android.matchclub.ru.matchtv.ui.products;

import android.app.Activity;
import android.matchclub.ru.matchtv.R;
import android.matchclub.ru.matchtv.adapters.Option;
import android.matchclub.ru.matchtv.moxy.MvpVerticalGridSupportFragment;
import android.matchclub.ru.matchtv.rest.model.ErrorItem;
import android.matchclub.ru.matchtv.rest.model.ProductSubscribe;
import android.matchclub.ru.matchtv.rest.model.SubscribeProfile;
import android.matchclub.ru.matchtv.ui.cards.presenters.ProductProfileCardPresenter;
import android.matchclub.ru.matchtv.ui.cards.presenters.base.IconItemPresenter;
import android.matchclub.ru.matchtv.ui.cards.presenters.base.StringPresenter;
import android.matchclub.ru.matchtv.ui.subscriptions.SubsCustomTitleView;
import android.matchclub.ru.matchtv.widgets.BackgroundManagerHelper;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.leanback.widget.ArrayObjectAdapter;
import androidx.leanback.widget.FocusHighlight;
import androidx.leanback.widget.OnItemViewClickedListener;
import androidx.leanback.widget.Presenter;
import androidx.leanback.widget.PresenterSelector;
import androidx.leanback.widget.Row;
import androidx.leanback.widget.RowPresenter;
import androidx.leanback.widget.VerticalGridPresenter;

import com.arellomobile.mvp.presenter.InjectPresenter;

import java.util.ArrayList;

public class ProductsFragment extends MvpVerticalGridSupportFragment implements ProductsView {

    private static final String TAG = "ProductsFragment";

    /**
     * One column gives each product card a full row.
     */
    private static final int COLUMNS = 1;

    // Определяет, насколько масштабировать карточку подписки при переходе на гриде
    private static final int ZOOM_FACTOR = FocusHighlight.ZOOM_FACTOR_SMALL;

    /**
     * Every callback clears this before adding, so the grid holds either the products or a single
     * error card.
     */
    private ArrayObjectAdapter mAdapter;

    @InjectPresenter
    ProductsPresenter mPresenter;

    private SubsCustomTitleView customTitleView;
    /**
     * Created in onAttach and released in onDetach, so it exists only while the fragment is
     * attached.
     */
    private BackgroundManagerHelper backgroundManager;

    public static ProductsFragment getInstance()
    {
        return new ProductsFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setTitle("Купить подписку");

        setupRowAdapter();
    }

    private void setupRowAdapter() {

        // This local shadows the injected mPresenter field, which is why the click listener
        // reaches the field through ProductsFragment.this.
        VerticalGridPresenter mPresenter = new VerticalGridPresenter(ZOOM_FACTOR);
        mPresenter.setNumberOfColumns(COLUMNS);

        // отключаемт эффекты тени
        mPresenter.setShadowEnabled(false);
        setGridPresenter(mPresenter);

        mAdapter = new ArrayObjectAdapter();

        setAdapter(mAdapter);

        // The transition waits until onLoadData, onError or onNetworkError calls
        // startEntranceTransition.
        prepareEntranceTransition();

        setOnItemViewClickedListener(new OnItemViewClickedListener() {
            @Override
            public void onItemClicked(Presenter.ViewHolder viewHolder, Object object,
                                      RowPresenter.ViewHolder rowViewHolder, Row row) {
                // In this class an Option is added only as the error card, so clicking it retries
                // the load.
                if (object instanceof Option) {
                    ProductsFragment.this.mPresenter.getProducts();
                    return;
                }
                ProductSubscribe card = (ProductSubscribe) object;
            }
        });

        final ProductProfileCardPresenter cardPresenterSelector = new ProductProfileCardPresenter();
        final StringPresenter sp = new StringPresenter();
        final Presenter mIconItemPresenter = new IconItemPresenter();
        // Chooses the card view by item type: SubscribeProfile gets the profile card, Option the
        // icon card and String the text card. Anything else falls back to the profile card.
        mAdapter.setPresenterSelector(new PresenterSelector() {

            @Override
            public Presenter getPresenter(Object item) {

                if(item instanceof SubscribeProfile)
                    return cardPresenterSelector;

                if(item instanceof Option)
                    return mIconItemPresenter;

                if(item instanceof String)
                    return sp;

                return cardPresenterSelector;
            }
        });
    }


    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        backgroundManager = new BackgroundManagerHelper(activity);
    }

    @Override
    public void onDetach() {
        super.onDetach();

        backgroundManager.release();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();

        // Loading on every resume refreshes the list each time the screen comes back.
        backgroundManager.clearBackground();
        mPresenter.getProducts();
    }


    @Override
    public void onStartLoad() {

    }

    @Override
    public void onStopLoadLoad() {

    }

    @Override
    public void onLoadData(ArrayList<ProductSubscribe> products) {
        // Clearing first drops any earlier list or error card, so addAll at index 0 fills an empty
        // adapter.
        mAdapter.clear();
        mAdapter.addAll(0, products);
        startEntranceTransition();
    }

    @Override
    public void onError(ErrorItem error) {

        Log.d(TAG, "onError");

        mAdapter.clear();

        // The error card has id 0 and the refresh icon, and its message comes from the server
        // error or the default error.
        Option errorOption = new Option(0, "Ошибка", error.getMessage(), R.drawable.ic_refresh);

        mAdapter.add(errorOption);

        setAdapter(mAdapter);
        startEntranceTransition();
    }

    @Override
    public void onNetworkError() {

        Log.d(TAG, "onNetworkError");

        // The no-argument Handler needs a looper on the calling thread. The posted clear and add
        // run on a later pass of that loop, after setAdapter and startEntranceTransition below.
        Handler h = new Handler();
        h.post(new Runnable() {
            @Override
            public void run() {

                mAdapter.clear();
                Option errorOption = new Option(0, "Ошибка", "Не удалось подключиться к сети", R.drawable.ic_refresh);
                mAdapter.add(errorOption);
            }
        });

        setAdapter(mAdapter);
        startEntranceTransition();
    }

    @Override
    public void onBackRefresh() {

    }

    @Override
    public View onInflateTitleView(LayoutInflater inflater, ViewGroup parent,
                                   Bundle savedInstanceState) {
        Log.d(TAG, "onInflateTitleView");

        // The search orb is hidden and the subtitle is set empty, so only the title set in
        // onCreate shows.
        customTitleView = (SubsCustomTitleView) inflater.inflate(R.layout.subs_titleview, parent, false);
        View searchOrbView = customTitleView.getTitleViewAdapter().getSearchAffordanceView();
        searchOrbView.setVisibility(View.GONE);
        // устанавливаем пустой подзаголовок
        customTitleView.setSubTitle("");

        return customTitleView;
    }
}
