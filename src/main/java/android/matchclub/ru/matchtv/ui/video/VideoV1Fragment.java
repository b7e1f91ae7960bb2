/*
 * Shows videos in a three-column grid beside a one-column category menu, both filled through a
 * VideoPresenter. Setting up the menu adapter also requests the category list, and
 * onLoadCategoriesData turns each Category into a Menu entry. Focusing a menu entry marks it
 * checked, builds a page-1 video filter for that category and asks the presenter for it.
 * onLoadData then replaces the grid with the returned items, and the other VideoView callbacks do
 * nothing here.
 */
package android.matchclub.ru.matchtv.ui.video;

import android.content.Context;
import android.matchclub.ru.matchtv.App;
import android.matchclub.ru.matchtv.adapterdelegates.OnClickItem;
import android.matchclub.ru.matchtv.moxy.Mvp2GridFragment;
import android.matchclub.ru.matchtv.preferences.PreferenceHelper;
import android.matchclub.ru.matchtv.rest.model.BaseObject;
import android.matchclub.ru.matchtv.rest.model.ErrorItem;
import android.matchclub.ru.matchtv.rest.model.FilterParams;
import android.matchclub.ru.matchtv.rest.model.Loader;
import android.matchclub.ru.matchtv.rest.model.Menu;
import android.matchclub.ru.matchtv.rest.model.news.News;
import android.matchclub.ru.matchtv.rest.model.search.Category;
import android.matchclub.ru.matchtv.ui.cards.presenters.MenuPresenter;
import android.matchclub.ru.matchtv.ui.cards.presenters.base.LoadingPresenter;
import android.matchclub.ru.matchtv.ui.cards.presenters.video.VideoCardV1Presenter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;

import androidx.leanback.widget.ArrayObjectAdapter;
import androidx.leanback.widget.OnItemViewClickedListener;
import androidx.leanback.widget.OnItemViewSelectedListener;
import androidx.leanback.widget.Presenter;
import androidx.leanback.widget.PresenterSelector;
import androidx.leanback.widget.Row;
import androidx.leanback.widget.RowPresenter;
import androidx.leanback.widget.VerticalGridPresenter;

import com.arellomobile.mvp.presenter.InjectPresenter;

import java.util.ArrayList;

import javax.inject.Inject;

public class VideoV1Fragment extends Mvp2GridFragment implements VideoView {

    public static final String TAG = "VideoV1Fragment";
    @InjectPresenter
    VideoPresenter mPresenter;
    /**
     * mAdapter holds the video cards and mMenuAdapter holds the category entries.
     */
    private ArrayObjectAdapter mAdapter,mMenuAdapter;private Handler h = new Handler();
    private Runnable r;
    private int old_position = 0;
    private int scroll_pos = 0;
    /**
     * The search text sent with each category request. It starts empty.
     */
    private String mSearchQuery = "";
    @Inject
    PreferenceHelper preferences;

    /**
     * The filter sent most recently, also published as App.lastParams.
     */
    private FilterParams lastParams;
    /**
     * The currently checked menu entry, used to uncheck it on a new selection and to skip
     * reselecting the same entry.
     */
    private Menu selected_menu = null;

    /**
     * Creates the fragment with an empty arguments bundle.
     */
    public static VideoV1Fragment getNewInstance() {

        VideoV1Fragment gdf = new VideoV1Fragment();
        Bundle argums = new Bundle();
        gdf.setArguments(argums);
        return gdf;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.d(TAG, "onCreate savedInstanceState = "+savedInstanceState);
        // mPresenter must already be set at this point, because setupMenuAdapter calls
        // getCategories on it.
        setupMenuAdapter();
        setupAdapter();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Log.d(TAG, "onActivityCreated savedInstanceState = "+savedInstanceState);

    }

    private void setupMenuAdapter() {
        // A single-column menu with a focus zoom factor of 0 and no dimming.
        VerticalGridPresenter vgGridPresenter = new VerticalGridPresenter(0,false);
        vgGridPresenter.setNumberOfColumns(1);
        vgGridPresenter.setShadowEnabled(false);
        vgGridPresenter.setKeepChildForeground(true);
        setMenuGridPresenter(vgGridPresenter);

        MenuPresenter mpresenter = new MenuPresenter();

        mMenuAdapter = new ArrayObjectAdapter(mpresenter);
        setMenuAdapter(mMenuAdapter);

        setMenuOnItemViewClickedListener(new OnItemViewClickedListener() {
            @Override
            public void onItemClicked(Presenter.ViewHolder itemViewHolder, Object item,
                                      RowPresenter.ViewHolder rowViewHolder, Row row) {
            }
        });

        // Selection, not click, drives loading. Moving focus from category A to B unchecks A,
        // checks B and requests page 1 of B's videos.
        setMenuOnItemViewSelectedListener(new OnItemViewSelectedListener() {
            @Override
            public void onItemSelected(Presenter.ViewHolder itemViewHolder, Object item,
                                       RowPresenter.ViewHolder rowViewHolder, Row row) {
                Menu menu = (Menu) item;
                Log.d(TAG, " menu "+menu.getName());

                if(selected_menu !=null){
                            // Selecting the same entry again sends no new request.
                            if(menu.equals(selected_menu))return;
                    selected_menu.setChecked(false);
                }

                selected_menu = menu;
                menu.setChecked(true);

                FilterParams filter = new FilterParams();
                filter.setType("video");
                filter.setPage(1);
                filter.setQ(mSearchQuery);

                // Every menu entry built in onLoadCategoriesData wraps a Category, which is what
                // makes this cast hold.
                filter.setCategory(((Category)menu.getObj()).getId());

                lastParams = filter;
                // Stored in App.lastParams as well, so the filter is reachable outside this
                // fragment.
                App.lastParams = filter;

                mPresenter.getNewsF(filter);
            }
        });

        mPresenter.getCategories();
    }

    private void setupAdapter(){
        VerticalGridPresenter vgGridPresenter = new VerticalGridPresenter(4, false);
        vgGridPresenter.setNumberOfColumns(3);
        vgGridPresenter.setShadowEnabled(false);
        vgGridPresenter.setKeepChildForeground(true);
        setGridPresenter(vgGridPresenter);

        final VideoCardV1Presenter cardPresenter = new VideoCardV1Presenter();
        final LoadingPresenter loadingPresenter = new LoadingPresenter();

        mAdapter = new ArrayObjectAdapter(new VerticalGridPresenter());
        setAdapter(mAdapter);
        // Loader items get the loading presenter. News of any objectType and all other items get
        // the video card presenter.
        mAdapter.setPresenterSelector(new PresenterSelector() {
            @Override
            public Presenter getPresenter(Object item) {
                if (item instanceof News) {
                    if (((News) item).getObjectType() == 216) {
                        return cardPresenter;
                    }
                    return cardPresenter;
                } else
                if (item instanceof Loader) {
                    return loadingPresenter;
                }

                return cardPresenter;
            }
        });


        setOnItemViewClickedListener(new OnItemViewClickedListener() {
            @Override
            public void onItemClicked(Presenter.ViewHolder itemViewHolder, Object item,
                                      RowPresenter.ViewHolder rowViewHolder, Row row) {
                if (item instanceof News) {
                    News cont = (News) item;

                }
            }
        });


    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }


    /**
     * Returns false when there is no active network or when a NullPointerException is thrown, for
     * example if the connectivity service is null.
     */
    private boolean isOnline(Context context) {
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo netInfo = cm.getActiveNetworkInfo();
            return netInfo != null && netInfo.isConnected();
        } catch (NullPointerException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * The same value as ViewGroup.FOCUS_AFTER_DESCENDANTS.
     */
    public static final int FOCUS_AFTER_DESCENDANTS = 0x40000;

    //*********************************** VideoView **********************************************/

    @Override
    public void onLoadData(ArrayList<News> list, boolean refresh,boolean last) {
        // Clears the grid first, so each loaded page replaces the previous one instead of being
        // appended; the refresh and last flags do not change this.
        mAdapter.clear();
        mAdapter.addAll(0, list);
    }

    @Override
    public void onLoadCategoriesData(ArrayList<Category> list) {
        // Clearing the menu resets it to the new list. Each category becomes an unchecked Menu
        // entry labelled with its name.
        mMenuAdapter.clear();
        ArrayList<Menu> menu = new ArrayList<>();
        for (int i=0; i<list.size(); i++){
            Menu menu1 = new Menu(list.get(i).getName(), list.get(i), false);
            menu.add(menu1);
        }
        mMenuAdapter.addAll(0, menu);
    }

    @Override
    public void onCategoriesError(ErrorItem error) {
    }

    @Override
    public void onDialogClose(int requestCode) {
    }

    @Override
    public void onError(ErrorItem error) {
    }


    @Override
    public void onStartLoad() {
    }

    @Override
    public void onStopLoadLoad() {
    }

//*********************************** END VideoView **********************************************/
    private final OnClickItem clickItem = new OnClickItem() {
        @Override
        public void onItemClick(BaseObject item, int position, int rating) {
        }

        @Override
        public void onFocused(BaseObject item, int position, int rating) {
        }


    };

}
