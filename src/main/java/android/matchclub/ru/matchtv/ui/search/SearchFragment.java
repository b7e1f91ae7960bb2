/*
 * Drives a leanback search screen with two rows, categories and videos, which
 * SearchFragmentPresenter fills through the SearchFragmentView callbacks. Each onStart asks for
 * categories; once they arrive, the video row is cleared and refilled with the first page, using
 * App.lastParams when it is set. Submitting a query or clicking a category builds a page-1
 * FilterParams and hands it to the presenter; lastParams carries the chosen category and query
 * from one of these paths to the other. onLoadData and onError then handle the loading indicator
 * and the load-next card in the video adapter.
 */
package android.matchclub.ru.matchtv.ui.search;

import android.Manifest;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.pm.PackageManager;
import android.matchclub.ru.matchtv.App;
import android.matchclub.ru.matchtv.adapters.Option;
import android.matchclub.ru.matchtv.adapters.PaginationAdapter;
import android.matchclub.ru.matchtv.adapters.TagAdapter;
import android.matchclub.ru.matchtv.adapters.VideoAdapter;
import android.matchclub.ru.matchtv.rest.model.ErrorItem;
import android.matchclub.ru.matchtv.rest.model.FilterParams;
import android.matchclub.ru.matchtv.rest.model.Video;
import android.matchclub.ru.matchtv.rest.model.news.News;
import android.matchclub.ru.matchtv.rest.model.search.Category;
import android.matchclub.ru.matchtv.widgets.BackgroundManagerHelper;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import androidx.leanback.app.SearchSupportFragment;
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
import androidx.leanback.widget.SpeechRecognitionCallback;

import com.arellomobile.mvp.presenter.InjectPresenter;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Map;

public class SearchFragment extends MvpSearchSupportFragment
        implements SearchSupportFragment.SearchResultProvider, SearchFragmentView {
    private static final String TAG = "SearchFragment";
    private static final String PARAM = "param";
    private static final int REQUEST_SPEECH = 0x10;
    private static final int BACKGROUND_UPDATE_DELAY = 300;
    /**
     * Filter of the last search or category request; performSearch reads its category so a new
     * text query stays within the selected category.
     */
    private FilterParams lastParams;
    private FilterParams params = null;


    /**
     * Appends a page to the video row. The loading indicator and load-next card are removed first
     * so new items land after the existing ones. The empty card appears only when nothing was
     * loaded before, so an empty later page keeps earlier results. For example, page 2 returning 0
     * items leaves page 1 on screen.
     */
    @Override
    public void onLoadData(ArrayList<News> data, boolean success, boolean lastPage) {
        mVideoResultsAdapter.removeLoadingIndicator();
        mVideoResultsAdapter.removeLoadNexCard();
        if(data!=null && data.size()>0){
            mVideoResultsAdapter.addAllItems(data);
        }else{
            if(mVideoResultsAdapter.size() <= 0){
                mVideoResultsAdapter.showEmptyCard("", "Видео не найдены");
            }
        }
        // Shows the load-next card again unless the presenter reported that limit plus offset has
        // reached the total count.
        if(!lastPage)mVideoResultsAdapter.showLoadNextCard();
    }

    @Override
    public void onLoadCategoriesData(ArrayList<Category> data) {
        // Resets the category adapter before refilling, because onStart requests categories again
        // on every restart.
        mTagsAdapter.setTag("");
        mTagsAdapter.clear();
        mTagsAdapter.addAllItems(data);

        // Posts the video reload to the main thread's queue with a 10 ms delay, so the category
        // row is filled before the video row is cleared and reloaded.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                mVideoResultsAdapter.clear();
                if(mVideoResultsAdapter.shouldShowLoadingIndicator())
                    mVideoResultsAdapter.showLoadingIndicator();
                // App.lastParams is read through the App class, so its value is shared outside
                // this fragment; without it, the default first page of videos is requested.
                if(App.lastParams != null){
                    mPresenter.getNewsF(App.lastParams);
                }else{
                    mPresenter.getVideos();
                }
            }
        }, 10);
    }

    @Override
    public void onCategoriesError(ErrorItem message) {

    }

    /**
     * Restores the load-next card only when items are already shown, so the user can retry the
     * failed page; the toast is skipped once the fragment has no activity.
     */
    @Override
    public void onError(ErrorItem message) {
        mVideoResultsAdapter.removeLoadingIndicator();
        if(mVideoResultsAdapter.size() > 0) mVideoResultsAdapter.showLoadNextCard();
        if(getActivity() != null)Toast.makeText(getActivity(), message.getMessage(), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onStartLoad() {

    }

    @Override
    public void onStopLoadLoad() {

    }

    @Override
    public void onDialogClose(int hdd) {

    }


    /**
     * The argument is read back in onCreate as JSON for FilterParams; a null or empty string skips
     * the parsing.
     */
    public static SearchFragment getInstance(String param) {
        SearchFragment fragment = new SearchFragment();
        Bundle args = new Bundle();
        args.putString(PARAM, param);
        fragment.setArguments(args);

        return fragment;
    }

    /**
     * Filled by the generated presenters binder, which assigns this field directly, so it must
     * stay package-visible.
     */
    @InjectPresenter
    SearchFragmentPresenter mPresenter;

    private HeaderItem mResultsHeader;
    private ListRow listRowCategory;
    private HeaderItem mTagHeader;
    private ListRow listRowResult;
    private ArrayObjectAdapter mResultsAdapter;
    private Handler mHandler;
    private BackgroundManagerHelper backgroundManager;
    private boolean mIsStopping;

    private String mSearchQuery = "";
    private Object mSelectedTag;
    private String mUserSearchAnchor;
    private String mTagSearchAnchor;
    private VideoAdapter mVideoResultsAdapter;
    private TagAdapter mTagsAdapter;



    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Gson throws a JsonSyntaxException on malformed JSON, which would fail onCreate.
        if(getArguments() != null){
            String paramsJson = getArguments().getString(PARAM, "");
            if(!TextUtils.isEmpty(paramsJson)){
                Gson gson = new Gson();
                params = gson.fromJson(paramsJson, FilterParams.class);
            }
        }

        getActivity().getResources();

        // The adapters must exist before setupHeaders, which wraps them in ListRows;
        // mResultsAdapter is the adapter returned by getResultsAdapter.
        mResultsAdapter = new ArrayObjectAdapter(new ListRowPresenter());
        mVideoResultsAdapter = new VideoAdapter(getActivity(), "");
        mTagsAdapter = new TagAdapter(getActivity(), "");

        mHandler = new Handler();
        setSearchResultProvider(this);
        setListeners();

        setupHeaders();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        Log.i(TAG, "onCreate");
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The helper is created here and released in onDetach, so it lives for exactly one
        // attachment.
        backgroundManager = new BackgroundManagerHelper(getActivity());
    }

    @Override
    public void onDetach() {
        super.onDetach();
        backgroundManager.release();
    }

    @Override
    public void onResume() {
        super.onResume();
        backgroundManager.clearBackground();
    }

    @Override
    public void onStart() {
        super.onStart();
        mIsStopping = false;
        // Runs on every start, so returning to the screen reloads the categories and then, through
        // onLoadCategoriesData, the videos.
        mPresenter.getCategories();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onStop() {
        super.onStop();
        mIsStopping = true;
    }

    @Override
    public ObjectAdapter getResultsAdapter() {
        return mResultsAdapter;
    }

    /**
     * Only clears the stored query on empty input; non-empty text searches nothing until it is
     * submitted.
     */
    @Override
    public boolean onQueryTextChange(String newQuery) {
        if (TextUtils.isEmpty(newQuery)) {
            mSearchQuery = "";
        }
        return true;
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        loadQuery(query);
        return true;
    }

    public boolean isStopping() {
        return mIsStopping;
    }

    /**
     * Counts rows, not videos, so it is true as soon as setupHeaders has added the two rows.
     */
    public boolean hasResults() {
        return mResultsAdapter.size() > 0;
    }

    /**
     * The categories row goes in at position 0 and the videos row at position 1; searchTaggedPosts
     * relies on index 1 being the video row.
     */
    private void setupHeaders() {
        mTagHeader = new HeaderItem(0, "Категории");
        listRowCategory = new ListRow(mTagHeader, mTagsAdapter);
        mResultsAdapter.add(listRowCategory);
        mResultsHeader = new HeaderItem(1, "Видео");
        listRowResult = new ListRow(mResultsHeader, mVideoResultsAdapter);
        mResultsAdapter.add(listRowResult);
    }

    private void setListeners() {
        setOnItemViewClickedListener(mOnItemViewClickedListener);
        setOnItemViewSelectedListener(mOnItemViewSelectedListener);

        // A recognizer callback is installed only when the permission check fails, so speech input
        // then goes through startActivityForResult with REQUEST_SPEECH.
        if (!hasPermission(Manifest.permission.RECORD_AUDIO)) {
            setSpeechRecognitionCallback(new SpeechRecognitionCallback() {
                @Override
                public void recognizeSpeech() {
                    try {
                        startActivityForResult(getRecognizerIntent(), REQUEST_SPEECH);
                    } catch (ActivityNotFoundException e) {
                        Log.e(TAG, "Cannot find activity for speech recognizer");
                    }
                }
            });
        }
    }

    private boolean hasPermission(final String permission) {
        final Context context = getActivity();
        return PackageManager.PERMISSION_GRANTED == context.getPackageManager().checkPermission(
                permission, context.getPackageName());
    }

    /**
     * Searches when the query differs from the stored one and is not blank, or when it is
     * non-empty and not the literal "nil". For example, resubmitting "goal" still passes the
     * second test and runs again, while "   " passes neither test.
     */
    private void loadQuery(String query) {
        if (mSearchQuery != null && !mSearchQuery.equals(query) && query.trim().length() > 0 ||
                !TextUtils.isEmpty(query) && !query.equals("nil")) {
            mSearchQuery = query;

            searchTaggedPosts(query);
        }
    }

    private void searchTaggedPosts(String tag) {
        mVideoResultsAdapter.setTag(tag);

        // Removes and re-adds the video row at index 1, leaving the list with exactly two rows.
        if (mResultsAdapter.size() > 1) {
            mResultsAdapter.remove(1);
        }
        mResultsAdapter.add(listRowResult);

        performSearch(mVideoResultsAdapter);
    }

    /**
     * Reads the query back from the adapter options under "tag", which searchTaggedPosts has just
     * set. It always asks for page 1 of type "video" and clears any earlier results.
     */
    private void performSearch(PaginationAdapter adapter) {
            if(adapter.shouldShowLoadingIndicator())adapter.showLoadingIndicator();
            if(mVideoResultsAdapter != null) mVideoResultsAdapter.clear();
            Map<String, String> options = adapter.getAdapterOptions();
            String search_tag = options.get("tag");
            String next_page = options.get("next_page");
            FilterParams params = new FilterParams();
            params.setType("video");
            params.setPage(1);
            params.setQ(search_tag);
            // Keeps the category from the previous request, so a new text query stays within the
            // chosen category.
            if(lastParams != null) params.setCategory(lastParams.getCategory());
            lastParams = params;
            mPresenter.getNewsF(params);
    }

    private OnItemViewSelectedListener mOnItemViewSelectedListener = new OnItemViewSelectedListener() {
        @Override
        public void onItemSelected(Presenter.ViewHolder itemViewHolder, Object item,
                                   RowPresenter.ViewHolder rowViewHolder, Row row) {
            Log.d(TAG, "onItemSelected");
            if (item instanceof Category) {
            } else if (item instanceof Video) {
            }
        }
    };



    /**
     * Clicking a category checks it and unchecks the others, then searches page 1 with the current
     * query. Clicking an Option of type 2 loads results through getNextbyCategory.
     */
    private OnItemViewClickedListener mOnItemViewClickedListener = new OnItemViewClickedListener() {
        @Override
        public void onItemClicked(Presenter.ViewHolder itemViewHolder, Object item,
                                  RowPresenter.ViewHolder rowViewHolder, Row row) {

            Log.d(TAG, "onItemClicked item = " + item.getClass().getCanonicalName());
            if (item instanceof Category) {
                // Unchecks every category first so that only the clicked one ends up checked.
                for(int i = 0; i < mTagsAdapter.getAllItems().size(); i++){
                    if(mTagsAdapter.getAllItems().get(i) instanceof Category) {
                        Category tag = (Category) mTagsAdapter.getAllItems().get(i);
                        tag.setChecked(false);
                    }
                }
                FilterParams params = new FilterParams();
                Category tag = (Category) item;
                tag.setChecked(true);
                params.setType("video");
                params.setPage(1);
                params.setQ(mSearchQuery);
                params.setCategory(tag.getId());
                lastParams = params;
                mPresenter.getNewsF(params);

                // Redraws all category cards so their checked state updates.
                mTagsAdapter.notifyItemRangeChanged(0, mTagsAdapter.size());
                if(mVideoResultsAdapter != null){
                    mVideoResultsAdapter.clear();
                    mVideoResultsAdapter.showLoadingIndicator();
                }

            }else if(item instanceof Option){
                Option option = (Option)item;
                // getNextbyCategory resets the presenter's page to 1 and reuses its stored filter.
                if(option.getType() == 2){
                    mVideoResultsAdapter.removeLoadNexCard();
                    mVideoResultsAdapter.showLoadingIndicator();
                    mPresenter.getNextbyCategory();
                }
            }else if (item instanceof News) {


            }
        }
    };

}
