/*
 * Video screen with a vertical category list and a three-column grid of videos. On view creation,
 * initControls wires both RecyclerViews, shows a Loader in the grid, and asks VideoPresenter for
 * categories and the first videos. Focusing a category builds new FilterParams, stores them in
 * App.lastParams, clears the grid and requests that category from page 1. Scrolling to the last
 * item when it has type 8 requests the next page. The presenter reports back through onLoadData
 * and onLoadCategoriesData, which append to list_v and list_menu, notify the adapters, and clear
 * the presenter's load flag.
 */
package android.matchclub.ru.matchtv.ui.video;

import android.content.Context;
import android.graphics.Rect;
import android.matchclub.ru.matchtv.App;
import android.matchclub.ru.matchtv.R;
import android.matchclub.ru.matchtv.adapterdelegates.OnClickItem;
import android.matchclub.ru.matchtv.preferences.PreferenceHelper;
import android.matchclub.ru.matchtv.rest.model.BaseObject;
import android.matchclub.ru.matchtv.rest.model.Empty;
import android.matchclub.ru.matchtv.rest.model.ErrorItem;
import android.matchclub.ru.matchtv.rest.model.FilterParams;
import android.matchclub.ru.matchtv.rest.model.Loader;
import android.matchclub.ru.matchtv.rest.model.news.News;
import android.matchclub.ru.matchtv.rest.model.search.Category;
import android.matchclub.ru.matchtv.ui.base.BaseFragment;
import android.matchclub.ru.matchtv.ui.video.adapters.CategoryAdapter;
import android.matchclub.ru.matchtv.ui.video.adapters.VideoAdapter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.arellomobile.mvp.presenter.InjectPresenter;

import java.util.ArrayList;

import javax.inject.Inject;

public class VideoFragment extends BaseFragment implements VideoView {
    public static final String TAG = "VideoFragment";

    /**
     * Category items for adapter_menu. onLoadCategoriesData replaces them all.
     */
    private ArrayList<BaseObject> list_menu = new ArrayList<>();
    /**
     * Grid items: news plus Loader or Empty entries. The span lookup and scroll listener index it
     * by adapter position, so it must always match what adapter_video shows.
     */
    private ArrayList<BaseObject> list_v = new ArrayList<>();

    private static long UPDATE_PERIOD = 2000;
    private static long DELAY_UPDATE_PERIOD = 3000;

    private RecyclerView rv_menu;
    private RecyclerView rv_schedule;

    private CategoryAdapter adapter_menu = new CategoryAdapter();
    private VideoAdapter adapter_video;

    private int old_position = 0;
    private Handler h = new Handler();
    private Runnable r;

    @Inject
    PreferenceHelper preferences;

    private FilterParams lastParams;

    @InjectPresenter
    VideoPresenter mPresenter;

    private int scroll_pos = 0;
    public static final int FOCUS_AFTER_DESCENDANTS = 262144;

    /**
     * Sent as the q filter with every category request.
     */
    private String mSearchQuery = "";

    int pos = 0;

    /**
     * The arguments bundle is empty, and nothing here reads arguments.
     */
    public static VideoFragment getNewInstance() {
        Bundle args = new Bundle();

        VideoFragment fragment = new VideoFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Injecting before super.onCreate means preferences is already set while the base class's
        // onCreate runs.
        App.getAppComponent().inject(this);
        super.onCreate(savedInstanceState);
        Log.d(TAG, "onCreate savedInstanceState = " + savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Log.d(TAG, "onCreateView");
        // rv_menu and rv_schedule must be found before initControls, which attaches adapters and
        // layout managers to them.
        View rootView = inflater.inflate(R.layout.fragment_schedule_v1, container, false);
        rv_menu = rootView.findViewById(R.id.rv_menu);
        rv_schedule = rootView.findViewById(R.id.rv_grid);

        initControls();

        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Log.d(TAG, "onActivityCreated savedInstanceState = " + savedInstanceState);
    }

    /**
     * Sets up the category menu and the video grid, then starts loading.
     */
    private void initControls() {
        adapter_menu.setItems(list_menu);
        rv_menu.setAdapter(adapter_menu);
        // Returning false from requestChildRectangleOnScreen stops the menu from scrolling itself
        // to bring a newly focused child into view.
        rv_menu.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false) {
            @Override
            public boolean requestChildRectangleOnScreen(RecyclerView parent, View child, Rect rect, boolean immediate) {
                return false;
            }
        });



        // Built here rather than at field init because it needs the activity, which is only
        // available once the fragment is attached.
        adapter_video = new VideoAdapter(getActivity(), list_v,clickItem);
        rv_schedule.setAdapter(adapter_video);

        // Three columns; getSpanSize decides how many each item takes.
        final GridLayoutManager lm = new GridLayoutManager(getActivity(), 3);
        lm.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Position indexes list_v directly. An item of type 8 fills the whole row (3
                // spans), while one of type 1 takes one column, so three of those share a row.
                BaseObject o = list_v.get(position);
                // these item types span the whole row
                if (o != null && (o.getObjectType() == 13 ||
                        o.getObjectType() == 8 ||
                        o.getObjectType() == 10 ||
                        o.getObjectType() == 9 ||
                        o.getObjectType() == 12))
                    return 3;
                else return 1;
            }
        });

        rv_schedule.setLayoutManager(lm);

        rv_schedule.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                // Skipped while the presenter reports a load in progress. onLoadData clears that
                // flag 100 ms after a page is applied, so repeated scroll events do not send
                // duplicate requests.
                if (list_v != null && list_v.size() > 0 && !mPresenter.getLoadState()) {
                    // The cast works because GridLayoutManager extends LinearLayoutManager.
                    LinearLayoutManager layoutManager = ((LinearLayoutManager) recyclerView.getLayoutManager());
                    // Despite its name, this holds the adapter position of the last visible item,
                    // or RecyclerView.NO_POSITION (-1) when none is visible.
                    int visibleItemCount = layoutManager.findLastVisibleItemPosition();

                    // The next page is requested only when the last item is visible and has type
                    // 8. For example, with 31 items, position 30 must be on screen.
                    if (list_v.size() - 1 == visibleItemCount && list_v.get(visibleItemCount).getObjectType() == 8) {
                        Log.d(TAG, "on Scroll Loading");
                        mPresenter.getNextbyCategory();
                    }
                }
            }
        });


        r = new Runnable() {
            @Override
            public void run() {
                getActivity();
            }
        };


        adapter_menu.setEvent(new CategoryAdapter.IOnEvents() {
            @Override
            public void onChangeFocus(int pos, boolean hasFocus) {
                // Only gaining focus acts; losing it is ignored.
                if (hasFocus == true){
                    Log.d(TAG, "onChangeFocus pos = " + pos + " hasFocus = " + hasFocus);
                    // Every Category is unchecked before the focused one is checked, so exactly
                    // one stays checked.
                    if (list_menu.get(pos) instanceof Category) {
                        for(int i =0; i<list_menu.size(); i++)
                            if(list_menu.get(i) instanceof Category)
                                ((Category)list_menu.get(i)).setChecked(false);
                        ((Category)list_menu.get(pos)).setChecked(true);

                        // Each category switch starts again at page 1.
                        FilterParams p = new FilterParams();
                        p.setType("video");
                        p.setPage(1);
                        p.setQ(mSearchQuery);
                        p.setCategory(((Category)list_menu.get(pos)).getId());

                        // Stored in App.lastParams so onLoadCategoriesData can re-check this
                        // category when categories load again.
                        lastParams = p;
                        App.lastParams=lastParams;

                        // onLoadData appends, so the grid is emptied first and holds only a Loader
                        // until results arrive.
                        list_v.clear();
                        list_v.add(new Loader());
                        adapter_video.notifyDataSetChanged();
                        mPresenter.getNewsF(p);
                    }
                }
            }

            @Override
            public void onClick(int pos) {
            }
        });

        rv_schedule.setPreserveFocusAfterLayout(false);
        rv_schedule.setDescendantFocusability(FOCUS_AFTER_DESCENDANTS);
        rv_schedule.setHasFixedSize(true);
        rv_schedule.setWillNotDraw(true);
        rv_schedule.setOverScrollMode(View.OVER_SCROLL_NEVER);

        // Categories and videos are requested together. Results come back through
        // onLoadCategoriesData and onLoadData in whatever order the presenter delivers them.
        mPresenter.getCategories();

        FilterParams lastParams = App.lastParams;


        // The Loader is the only grid item until the first page arrives.
        list_v.clear();
        list_v.add(new Loader());
        mPresenter.getVideos();
        adapter_video.notifyDataSetChanged();
    }

    private final OnClickItem clickItem = new OnClickItem() {
        @Override
        public void onItemClick(final BaseObject obj, final int pos, int type) {


        }

        @Override
        public void onFocused(BaseObject obj, int pos, int type) {

        }
    };


    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Returns false when there is no active network, and also when the service lookup throws a
     * NullPointerException, for example with a null context.
     */
    private boolean isOnline(Context context){
        try {
            ConnectivityManager conManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo networkInfo = conManager.getActiveNetworkInfo();
            return networkInfo != null && networkInfo.isConnected();
        } catch (NullPointerException e) {
            e.printStackTrace();

            return false;
        }
    }



    @Override
    public void onLoadData(ArrayList<News> newsList, boolean needClear, boolean isEnd) {
        adapter_video.removeExtends();
        // old_count is read after removeExtends has run on the adapter.
        int old_count = list_v.size();

        try {
            // A page with items is appended, followed by a new Loader only if more pages remain
            // (isEnd false). A null or empty page appends an Empty item instead.
            if (newsList != null && newsList.size() > 0) {
                adapter_video.removeExtends();

                list_v.addAll(newsList);
                if (!isEnd) list_v.add(new Loader());

                if (needClear) adapter_video.notifyDataSetChanged();
                else adapter_video.notifyDataSetChanged();


            } else {
                adapter_video.removeExtends();
                list_v.add(new Empty());

                adapter_video.notifyDataSetChanged();
            }
        }finally {
            // Runs in finally so the load flag clears even if appending throws. Posting 100 ms
            // later on the main thread keeps the scroll listener from requesting another page
            // until this one is in place.
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    mPresenter.setLoadState(false);
                }
            }, 100);
        }
    }

    @Override
    public void onLoadCategoriesData(ArrayList<Category> categories) {
        // The whole menu is replaced, never merged.
        list_menu.clear();
        list_menu.addAll(categories);
        // With a saved filter, the category whose id equals App.lastParams' category gets checked,
        // and if none matches, none is checked. Without a saved filter, the first category is
        // checked.
        if (App.lastParams != null){
            for(int i =0; i<list_menu.size(); i++)
                if(list_menu.get(i) instanceof Category)
                    ((Category)list_menu.get(i)).setChecked(false);

            for(int i =0; i<list_menu.size(); i++)
                if((list_menu.get(i) instanceof Category) && ((Category)list_menu.get(i)).getId().equals(App.lastParams.getCategory())) {
                    ((Category) list_menu.get(i)).setChecked(true);
                    break;
                }
        }else if (!list_menu.isEmpty()){
            ((Category) list_menu.get(0)).setChecked(true);
        }
        adapter_menu.notifyDataSetChanged();
    }

    @Override
    public void onDialogClose(int type) {
         }

    @Override
    public void onStopLoadLoad() {

    }

    /**
     * Load errors change nothing on screen; the grid keeps whatever items it last held.
     */
    @Override
    public void onError(ErrorItem item) {

    }

    @Override
    public void onCategoriesError(ErrorItem item) {

    }

    @Override
    public void onStartLoad() {

    }
}
