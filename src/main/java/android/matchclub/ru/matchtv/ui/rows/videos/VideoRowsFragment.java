/*
 * Shows two Leanback rows, a category row and a video result row, and asks the presenter to fill
 * them. onCreate builds the adapters and rows, then asks the presenter for the categories and for
 * videos, using App.lastParams when it is set so the last chosen category is loaded again. The
 * presenter answers through the view callbacks onLoadCategoriesData, onLoadData and onError. A
 * click on a category starts a new page-1 query and saves it in App.lastParams. A click on the
 * load-next card asks for the next page, and a click on any other Option card reloads the saved
 * query.
 */
package android.matchclub.ru.matchtv.ui.rows.videos;

import android.matchclub.ru.matchtv.App;
import android.matchclub.ru.matchtv.R;
import android.matchclub.ru.matchtv.adapters.Option;
import android.matchclub.ru.matchtv.adapters.TagAdapter;
import android.matchclub.ru.matchtv.adapters.VideoAdapter;
import android.matchclub.ru.matchtv.moxy.MvpRowSupportFragment;
import android.matchclub.ru.matchtv.rest.model.ErrorItem;
import android.matchclub.ru.matchtv.rest.model.FilterParams;
import android.matchclub.ru.matchtv.rest.model.news.News;
import android.matchclub.ru.matchtv.rest.model.search.Category;
import android.matchclub.ru.matchtv.ui.cards.view.base.LoadingCardView;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import androidx.leanback.widget.ArrayObjectAdapter;
import androidx.leanback.widget.HeaderItem;
import androidx.leanback.widget.ListRow;
import androidx.leanback.widget.ListRowPresenter;
import androidx.leanback.widget.ObjectAdapter;
import androidx.leanback.widget.OnItemViewClickedListener;
import androidx.leanback.widget.OnItemViewSelectedListener;
import androidx.leanback.widget.Presenter;
import androidx.leanback.widget.Row;
import androidx.leanback.widget.RowPresenter;
import androidx.leanback.widget.TitleHelper;

import com.arellomobile.mvp.presenter.InjectPresenter;

import java.util.ArrayList;

public class VideoRowsFragment extends MvpRowSupportFragment implements VideoRowsFragmentView {
    private static final String TAG = "VideoRowsFragment";

    @InjectPresenter
    VideoRowsFragmentPresenter mPresenter;

    private ListRow listRowCategory;
    private ListRow listRowResult;

    private HeaderItem mTagHeader;
    private HeaderItem mResultsHeader;
    private ArrayObjectAdapter mRowsAdapter;
    private TagAdapter mTagsAdapter;
    private VideoAdapter mVideoResultsAdapter;
    /**
     * Set from outside the fragment; while it is null, selection changes leave the title alone.
     */
    private TitleHelper mTitleHelper;
    private FilterParams lastParams;

    private String mTagSearchAnchor;
    private String mUserSearchAnchor;
    /**
     * Copied into the q field of every query started by a category click.
     */
    private String mSearchQuery = "";

    public void setTitleHelper(TitleHelper titleHelper) {
        mTitleHelper = titleHelper;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        Log.i(TAG, "onCreate");
        super.onCreate(savedInstanceState);

        // Outer adapter holding the two rows; setupHeaders adds them, and setAdapter at the end of
        // onCreate shows it.
        mRowsAdapter = new ArrayObjectAdapter(new ListRowPresenter());
        mVideoResultsAdapter = new VideoAdapter(getActivity(), "");
        mTagsAdapter = new TagAdapter(getActivity(), "");

        // Must run after the three adapters exist, because each ListRow wraps one of them.
        setupHeaders();

        setOnItemViewClickedListener(new ItemViewClickedListener());

        setOnItemViewSelectedListener(new OnItemViewSelectedListener() {
            @Override
            public void onItemSelected(
                    Presenter.ViewHolder itemViewHolder,
                    Object item,
                    RowPresenter.ViewHolder rowViewHolder,
                    Row row) {
                // each time highlighted item changes, inform helper class
                Log.i(TAG, "onItemSelected: " + item + " row " + row);

                if (mTitleHelper != null) {
                    // The title shows when there are no rows yet or when the selected row is the
                    // first one, the category row; selecting a card in the video row hides it.
                    mTitleHelper.showTitle(
                            (getAdapter() == null || getAdapter().size() == 0) || getAdapter().get(0) == row);
                }
            }
        });

        // The loading card is shown before any request starts, and onLoadData removes it when a
        // page arrives.
        if (mVideoResultsAdapter.shouldShowLoadingIndicator()) {
            mVideoResultsAdapter.showLoadingIndicator();
        }
        // Both requests are asynchronous, and their results come back later through
        // onLoadCategoriesData and onLoadData.
        mPresenter.getCategories();
        // A filter saved by an earlier category click is reused so the same category comes back;
        // otherwise page 1 of all videos is requested.
        if (App.lastParams != null)
            mPresenter.getNewsF(App.lastParams);
        else
            mPresenter.getVideos();

        setAllowEnterTransitionOverlap(true);
        // Tells the host fragment that this fragment's data is ready; onResume sends the same
        // signal again.
        getMainFragmentAdapter().getFragmentHost().notifyDataReady(getMainFragmentAdapter());
        setAdapter(mRowsAdapter);
    }

    @Override
    public void onDialogClose(int idDialog) {

    }

    @Override
    public void onStartLoad() {

    }

    @Override
    public void onStopLoadLoad() {

    }

    @Override
    public void onLoadData(ArrayList<News> allItems, boolean isFirstPage, boolean isHideLoadNextIndicator) {
        // Both placeholder cards are removed first, so the new items follow the real items and a
        // single load-next card can be re-added at the end.
        mVideoResultsAdapter.removeLoadingIndicator();
        mVideoResultsAdapter.removeLoadNexCard();
        // An empty or null page with nothing shown yet gives the "not found" card and returns
        // early, so no load-next card is offered; if items are already shown, they stay.
        if (allItems != null && allItems.size() > 0) {
            mVideoResultsAdapter.addAllItems(allItems);
        } else {
            if (mVideoResultsAdapter.size() <= 0) {
                mVideoResultsAdapter.showEmptyCard(
                        "",
                        "Видео не найдены");
                return;
            }
        }
        // The presenter passes true once offset plus limit reaches the total count; for example,
        // offset 20, limit 20 and count 35 give 40 >= 35, so no load-next card is added.
        if (!isHideLoadNextIndicator)
            mVideoResultsAdapter.showLoadNextCard();
    }


    private void setupHeaders() {
        // Header ids 0 and 1 follow the row order; the title logic in onCreate treats row 0, the
        // category row, as the top.
        mTagHeader = new HeaderItem(0, "Категории");

        listRowCategory = new ListRow(mTagHeader, mTagsAdapter);
        mRowsAdapter.add(listRowCategory);

        mResultsHeader = new HeaderItem(1, "Видео");
        listRowResult = new ListRow(mResultsHeader, mVideoResultsAdapter);
        mRowsAdapter.add(listRowResult);
    }

    /**
     * The category list is replaced on every load. When a saved filter exists, only the category
     * whose id equals it is checked, and if none matches, none is checked. Without a saved filter
     * the first item is checked, unless the list is empty.
     */
    @Override
    public void onLoadCategoriesData(ArrayList<Category> categories) {
        // Clearing before adding keeps the list from growing when categories are reloaded.
        mTagsAdapter.setTag("");
        mTagsAdapter.clear();
        mTagsAdapter.addAllItems(categories);
        if (App.lastParams != null) {
            for (int i = 0; i < mTagsAdapter.getAllItems().size(); i++) {
                if (mTagsAdapter.getAllItems().get(i) instanceof Category) {
                    ((Category) mTagsAdapter.getAllItems().get(i)).setChecked(false);
                }
            }
            for (int i = 0; i < mTagsAdapter.getAllItems().size(); i++) {
                if (mTagsAdapter.getAllItems().get(i) instanceof Category) {
                    if (((Category) mTagsAdapter.getAllItems().get(i)).getId().equals(App.lastParams.getCategory())) {
                        ((Category) mTagsAdapter.getAllItems().get(i)).setChecked(true);
                        break;
                    }
                }
            }

        } else if (!mTagsAdapter.getAllItems().isEmpty()) {
            ((Category) mTagsAdapter.getAllItems().get(0)).setChecked(true);
        }
        // Redraws every category card so the new checked states show.
        mTagsAdapter.notifyItemRangeChanged(0, mTagsAdapter.size());
    }

    @Override
    public void onCategoriesError(ErrorItem mError) {

    }

    @Override
    public void onError(ErrorItem mError) {
        // The toast appears only when an error item is given, but the result row is replaced in
        // both cases.
        if (mError != null) {
            Toast.makeText(getActivity(), mError.getMessage(), Toast.LENGTH_LONG).show();
        }
        // The results become a single Option card with the message and a refresh icon; a click on
        // it reaches the reload branch of the click listener unless its type is 2.
        mVideoResultsAdapter.clear();
        mVideoResultsAdapter.add(
                new Option(
                        0,
                        "Ошибка",
                        mError == null ? "Не удалось зашрузииь данные" : mError.getMessage(),
                        R.drawable.ic_refresh
                )
        );
    }

    /**
     * Sends each click on a card to one of three branches by the item's class: category, load-next
     * card or another Option.
     */
    private final class ItemViewClickedListener implements OnItemViewClickedListener {
        @Override
        public void onItemClicked(Presenter.ViewHolder itemViewHolder, Object item,
                                  RowPresenter.ViewHolder rowViewHolder, Row row) {
            Log.d(TAG, "onItemClicked");
            if (item instanceof Category) {
                // Every category is unchecked first, so after the click only the clicked one is
                // checked.
                for (int i = 0; i < mTagsAdapter.getAllItems().size(); i++) {
                    if (mTagsAdapter.getAllItems().get(i) instanceof Category) {
                        ((Category) mTagsAdapter.getAllItems().get(i)).setChecked(false);
                    }
                }
                Category category = ((Category) item);
                category.setChecked(true);

                // A new query always starts at page 1 of the video type with the current search
                // text. Storing it in App.lastParams lets onCreate and the reload branch repeat
                // it.
                FilterParams filterParams = new FilterParams();
                filterParams.setType("video");
                filterParams.setPage(1);
                filterParams.setQ(mSearchQuery);
                filterParams.setCategory(category.getId());
                lastParams = filterParams;
                App.lastParams = filterParams;

                mPresenter.getNewsF(filterParams);
                if (mVideoResultsAdapter != null) {
                    // Old results are cleared and a loading card is shown while the new page
                    // loads.
                    mVideoResultsAdapter.clear();
                }
                mVideoResultsAdapter.showLoadingIndicator();
                mTagsAdapter.notifyItemRangeChanged(0, mTagsAdapter.size());
            } else if (item instanceof Option && ((Option) item).getType() == 2) {
                // "load next" card
                mVideoResultsAdapter.removeLoadNexCard();
                // The presenter raises its page by one and reuses the filter it has stored.
                mVideoResultsAdapter.showLoadingIndicator();
                mPresenter.getNextbyCategory();
            } else if (!(item instanceof News) && item instanceof Option) {
                mVideoResultsAdapter.clear();
                mVideoResultsAdapter.add(0, new LoadingCardView(getActivity()));
                if (App.lastParams != null)
                    mPresenter.getNewsF(App.lastParams);
                else
                    mPresenter.getVideos();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Sends the ready signal again each time the fragment returns to the foreground.
        getMainFragmentAdapter().getFragmentHost().notifyDataReady(getMainFragmentAdapter());
    }
}
