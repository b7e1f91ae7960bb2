/*
 * Shows the profile menu as a single Leanback row of cards. onCreate either builds the rows at
 * once, when App.info is already set, or asks the presenter to fetch the profile; both presenter
 * callbacks then build the rows. Clicking a card starts an activity chosen by its ProfileRow id.
 * Selecting a card shows the optional title only on the first row. onCreate and onResume both
 * report data as ready to the hosting browse fragment when one is present.
 */
package android.matchclub.ru.matchtv.ui.rows.profile;

import android.matchclub.ru.matchtv.App;
import android.matchclub.ru.matchtv.R;
import android.matchclub.ru.matchtv.moxy.MvpRowSupportFragment;
import android.matchclub.ru.matchtv.rest.model.ProfileRow;
import android.matchclub.ru.matchtv.ui.about.AboutActivity;
import android.matchclub.ru.matchtv.ui.cards.presenters.ProfileCardPresenter;
import android.matchclub.ru.matchtv.ui.custom.IconHeaderItem;
import android.matchclub.ru.matchtv.ui.deactivate.DeactivateActivity;
import android.matchclub.ru.matchtv.ui.my_ppv.MyPpvActivity;
import android.matchclub.ru.matchtv.ui.products.ProductsActivity;
import android.matchclub.ru.matchtv.ui.subscriptions.SubscriptionsActivity;
import android.os.Bundle;
import android.util.Log;

import androidx.leanback.widget.ArrayObjectAdapter;
import androidx.leanback.widget.ListRow;
import androidx.leanback.widget.ListRowPresenter;
import androidx.leanback.widget.OnItemViewClickedListener;
import androidx.leanback.widget.OnItemViewSelectedListener;
import androidx.leanback.widget.Presenter;
import androidx.leanback.widget.Row;
import androidx.leanback.widget.RowPresenter;
import androidx.leanback.widget.TitleHelper;

import com.arellomobile.mvp.presenter.InjectPresenter;

import io.sentry.Sentry;

public class ProfileRowsFragment extends MvpRowSupportFragment implements ProfileRowsFragmentsView {
    private static final String TAG = "ProfileRowsFragment";
    private static final int NUM_ROWS = 10;
    private static final boolean USE_FIXED_ROW_HEIGHT = false;


    private ArrayObjectAdapter mRowsAdapter;

    @InjectPresenter
    ProfileRowsFragmentsPresenter mPresenter;
    /**
     * This may stay null if no helper is set; the selection listener checks for that before using
     * it.
     */
    private TitleHelper mTitleHelper;

    public ProfileRowsFragment() {
    }

    public void setTitleHelper(TitleHelper helper) {
        mTitleHelper = helper;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        Log.i(TAG, "onCreate");
        super.onCreate(savedInstanceState);

        // When App.info is null, the rows are built only later, in onLoadProfile or
        // onErrorLoadProfile, after the fetch completes.
        if (App.info == null) {
            mPresenter.getProfile();
        } else {
            setupRows();
        }

        setOnItemViewClickedListener(new ItemViewClickedListener());
        setOnItemViewSelectedListener(new OnItemViewSelectedListener() {
            @Override
            public void onItemSelected(Presenter.ViewHolder itemViewHolder, Object item,
                                       RowPresenter.ViewHolder rowViewHolder, Row row) {
                Log.i(TAG, "onItemSelected: " + item + " row " + row);

                if (mTitleHelper != null) {
                    // The title shows when the adapter is missing or empty, or when the selected
                    // row is the first one; for example, selecting a card in row 0 shows it.
                    mTitleHelper.showTitle(getAdapter() == null || getAdapter().size() == 0
                            || getAdapter().get(0) == row);
                }
            }
        });

        setAllowEnterTransitionOverlap(true);

        // Both the adapter and its host are checked, because a fragment that is not placed inside
        // a browse host has neither.
        if (getMainFragmentAdapter() != null && getMainFragmentAdapter().getFragmentHost() != null) {
            getMainFragmentAdapter().getFragmentHost().notifyDataReady(getMainFragmentAdapter());
        }
    }

    private final class ItemViewClickedListener implements OnItemViewClickedListener {
        @Override
        public void onItemClicked(Presenter.ViewHolder itemViewHolder, Object item,
                                  RowPresenter.ViewHolder rowViewHolder, Row row) {
            // This calls item.getClass(), so a null item would throw here, before the type check
            // runs.
            Log.d(TAG, "onItemClicked item = " + item.getClass().getCanonicalName());

            // Items that are not ProfileRow are ignored. Ids 0 to 4 each start one activity. Id 5
            // reports a caught exception to Sentry, and setupRows creates rows only with ids 0 to
            // 4.
            if (item instanceof ProfileRow) {
                switch (((ProfileRow) item).getId()) {
                    case 0:
                        SubscriptionsActivity.start(getActivity());
                        break;
                    case 1:
                        MyPpvActivity.start(getActivity());
                        break;
                    case 2:
                        ProductsActivity.start(getActivity());
                        break;
                    case 3:
                        DeactivateActivity.start(getActivity());
                        break;
                    case 4:
                        AboutActivity.start(getActivity());
                        break;
                    case 5:
                        try {
                            throw new Exception("This is a test crash");
                        } catch (Exception ex) {
                            Sentry.captureException(ex);
                        }
                        break;
                }
            }
        }
    }

    /**
     * Each call builds a fresh adapter and replaces the current one, so a repeated callback
     * replaces the rows instead of adding to them.
     */
    private void setupRows() {
        ListRowPresenter rowPresenter = new ListRowPresenter();
        mRowsAdapter = new ArrayObjectAdapter(rowPresenter);

        // The header carries id 2, the profile title and the profile icon.
        IconHeaderItem profileHeader = new IconHeaderItem(2, getString(R.string.profile), R.drawable.ic_profile);

        ProfileCardPresenter cardPresenter = new ProfileCardPresenter();
        ArrayObjectAdapter subscriptionsRowAdapter = new ArrayObjectAdapter(cardPresenter);
        subscriptionsRowAdapter.add(new ProfileRow(0, "МОИ ПОДПИСКИ", "", R.drawable.ic_subs));
        subscriptionsRowAdapter.add(new ProfileRow(1, "МОИ ТРАНСЛЯЦИИ", "", R.drawable.ic_tvprogram));
        subscriptionsRowAdapter.add(new ProfileRow(2, "КУПИТЬ ПОДПИСКУ", "", R.drawable.ic_products));
        // This card shows the username as its second text, or an empty string when App.info is
        // null, and it is given icon 0.
        subscriptionsRowAdapter.add(new ProfileRow(3, "ВЫЙТИ", App.info == null ? "" : App.info.getUsername(), 0));
        subscriptionsRowAdapter.add(new ProfileRow(4, "О НАС", "", R.drawable.ic_info));

        mRowsAdapter.add(new ListRow(profileHeader, subscriptionsRowAdapter));
        setAdapter(mRowsAdapter);
    }

    @Override
    public void onLoadProfile() {
        // The rows are built on success and on failure alike, so the menu appears even when the
        // profile fetch fails.
        setupRows();
    }

    @Override
    public void onErrorLoadProfile() {
        setupRows();
    }

    @Override
    public void onResume() {
        super.onResume();
        // This is repeated on resume so the browse host is told again that the data is ready.
        if (getMainFragmentAdapter() != null && getMainFragmentAdapter().getFragmentHost() != null) {
            getMainFragmentAdapter().getFragmentHost().notifyDataReady(getMainFragmentAdapter());
        }
    }
}
