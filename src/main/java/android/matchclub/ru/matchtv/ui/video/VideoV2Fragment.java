/*
 * Shows a video catalogue with a one-column side menu of categories and a three-column grid of
 * video cards, both filled through the VideoView callbacks. onCreate starts the category load.
 * Selecting a menu item is debounced and then builds a page-one FilterParams search, kept in
 * lastParams and App.lastParams for playback and retry. Results reach onLoadData, which appends
 * cards and shows or removes the load-next and empty cards. It clears the grid only after a
 * category change, which menu_change marks. Selecting a card schedules a delayed background image
 * update, and clicking it opens playback.
 */
package android.matchclub.ru.matchtv.ui.video;

import android.app.Activity;
import android.content.Context;
import android.matchclub.ru.matchtv.App;
import android.matchclub.ru.matchtv.adapters.Option;
import android.matchclub.ru.matchtv.adapters.PaginationAdapterV2;
import android.matchclub.ru.matchtv.adapters.VideoAdapterV1;
import android.matchclub.ru.matchtv.moxy.Mvp2GridFragment;
import android.matchclub.ru.matchtv.preferences.PreferenceHelper;
import android.matchclub.ru.matchtv.rest.model.ErrorItem;
import android.matchclub.ru.matchtv.rest.model.FilterParams;
import android.matchclub.ru.matchtv.rest.model.Menu;
import android.matchclub.ru.matchtv.rest.model.news.News;
import android.matchclub.ru.matchtv.rest.model.search.Category;
import android.matchclub.ru.matchtv.ui.cards.presenters.MenuV1Presenter;
import android.matchclub.ru.matchtv.ui.cards.presenters.base.EmptyMarginLinePresenter;
import android.matchclub.ru.matchtv.ui.cards.presenters.base.LoadNextBoxPresenter;
import android.matchclub.ru.matchtv.ui.cards.presenters.video.VideoCardV1Presenter;
import android.matchclub.ru.matchtv.ui.playerV2.player_video.PlaybackVideoActivity;
import android.matchclub.ru.matchtv.widgets.BackgroundManagerHelperV1;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;

import androidx.leanback.widget.ArrayObjectAdapter;
import androidx.leanback.widget.OnItemViewClickedListener;
import androidx.leanback.widget.OnItemViewSelectedListener;
import androidx.leanback.widget.Presenter;
import androidx.leanback.widget.Row;
import androidx.leanback.widget.RowPresenter;
import androidx.leanback.widget.VerticalGridPresenter;

import com.arellomobile.mvp.presenter.InjectPresenter;

import java.util.ArrayList;

import javax.inject.Inject;

public class VideoV2Fragment extends Mvp2GridFragment implements VideoView
{

    public static final String TAG = "VideoV2Fragment";
    private ArrayObjectAdapter mMenuAdapter;
    /**
     * Menu item that is checked in the side menu; it is null until the first selection, and
     * menuSelectRunnable does nothing while it is null.
     */
    private Menu selected_menu = null;
    /**
     * Filter of the last category search started here; it gives query and category to playback on
     * a card click and stays null until a category is chosen.
     */
    private FilterParams lastParams;

    private PaginationAdapterV2 mAdapter;
    public static final int FOCUS_AFTER_DESCENDANTS = 262144;
    @Inject
    PreferenceHelper preferences;
    private BackgroundManagerHelperV1 backgroundManager;
    @InjectPresenter
    VideoPresenter mPresenter;

    public static VideoV2Fragment getNewInstance()
    {
        VideoV2Fragment f = new VideoV2Fragment();

        Bundle args = new Bundle();
        f.setArguments(args);

        return f;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Made on each attach from the hosting activity and released in onDetach;
        // backgroundUpdateRunnable still checks it for null before use.
        backgroundManager = new BackgroundManagerHelperV1(activity);
    }
    @Override
    public void onDetach() {
        super.onDetach();
        backgroundManager.release();
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        Log.d(TAG, "onCreate savedInstanceState = " + savedInstanceState);

        // Runs on menuHandler 250 ms after the latest menu selection and starts a page-one video
        // search in the selected category.
        menuSelectRunnable = new Runnable() {
            @Override
            public void run() {
                if ( selected_menu == null)
                    return;

                // A delayed run can fire after the fragment is detached, and then no request is
                // sent.
                if ( getContext() == null)
                    return;

                showProgress();
                FilterParams searchFilter = new FilterParams();
                searchFilter.setType("video");

                searchFilter.setPage(1);
                searchFilter.setQ(mSearchQuery);
                // The cast holds because onLoadCategoriesData stores each Category as the object
                // of its Menu.
                searchFilter.setCategory(((Category) selected_menu.getObj()).getId());
                lastParams = searchFilter;
                // App.lastParams is what the grid's reload option reuses, so it must be set
                // together with lastParams.
                App.lastParams = searchFilter;
                mPresenter.getNewsF(searchFilter);

            }

        };

        // Runs on backgroundHandler after a card selection or when the fragment becomes visible;
        // it sets the last selected item's image URL as background, or clears it when the item or
        // its image is missing.
        backgroundUpdateRunnable = new Runnable() {
            @Override
            public void run() {
                if ( getActivity() == null)
                {
                    return;
                }

                if ( news == null ) {
                    return;
                }

                // While the fragment is not visible to the user, the background is left unchanged.
                if ( backgroundManager != null && getUserVisibleHint())
                {
                    if (news.getItem() != null )
                    {
                        if ( news.getItem().getImage() != null ) {
                            backgroundManager.updateBackground(news.getItem().getImage().getUrl());
                        }
                        else {
                            backgroundManager.clearBackground();
                        }
                    }
                    else{
                        backgroundManager.clearBackground();
                    }
                }
            }
        };

        // setupMenuAdapter already calls mPresenter.getCategories(), so mPresenter must be
        // non-null when onCreate reaches this point.
        setupMenuAdapter();
        setupAdapter();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Retry asks only for the category list again, not for the video grid.
        getBtnRetry().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hideError();
                showProgress();
                mPresenter.getCategories();
            }
        });
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Log.d(TAG, "onActivityCreated savedInstanceState = " + savedInstanceState);
    }

    private void setupMenuAdapter() {
        // Set sidebar presenter
        VerticalGridPresenter gridPresenter = new VerticalGridPresenter(0, false);
        // One column, so the side menu is a vertical list.
        gridPresenter.setNumberOfColumns(1);
        gridPresenter.setShadowEnabled(false);
        gridPresenter.setKeepChildForeground(true);
        setMenuGridPresenter(gridPresenter);

        MenuV1Presenter cardPresenter = new MenuV1Presenter();

        mMenuAdapter = new ArrayObjectAdapter(cardPresenter);
        setMenuAdapter(mMenuAdapter);

        setMenuOnItemViewClickedListener(new OnItemViewClickedListener() {
            @Override
            public void onItemClicked(Presenter.ViewHolder itemViewHolder, Object item, RowPresenter.ViewHolder rowViewHolder, Row row) {
            }
        });

        setMenuOnItemViewSelectedListener(new OnItemViewSelectedListener() {
            @Override
            public void onItemSelected(Presenter.ViewHolder itemViewHolder, Object item, RowPresenter.ViewHolder rowViewHolder, Row row) {
              // The cast relies on every item in mMenuAdapter being a Menu, which
              // onLoadCategoriesData ensures.
              final Menu newMenu = (Menu) item;

                Log.d(TAG, " menu " + newMenu.getName());

                if (VideoV2Fragment.this.selected_menu != null) {
                    if (newMenu.equals(VideoV2Fragment.this.selected_menu)) {
                        // Same item so no need to update everything
                        return;
                    }

                    VideoV2Fragment.this.selected_menu.setChecked(false);
                }

                VideoV2Fragment.this.selected_menu = newMenu;
                newMenu.setChecked(true);
                // menu_change makes the next onLoadData clear the grid first, so cards of the old
                // category are not mixed with the new ones.
                menu_change = true;
                mPresenter.resetNewsRequest();

                showProgress();
                // Pending selection runs are dropped and a new one is posted, so moving across
                // three categories less than 250 ms apart loads only the third.
                menuHandler.removeCallbacksAndMessages(null);
                menuHandler.postDelayed(menuSelectRunnable, 250);

            }
        });

        // The categories arrive later through onLoadCategoriesData, which fills mMenuAdapter.
        mPresenter.getCategories();
    }


    private void setupAdapter() {

        // Set grid presenter

        VerticalGridPresenter gridPresenter = new VerticalGridPresenter(4, false);
        gridPresenter.setNumberOfColumns(3);
        gridPresenter.setShadowEnabled(false);
        setGridPresenter(gridPresenter);

        // Set list adapter
        VideoCardV1Presenter cardPresenter = new VideoCardV1Presenter();
        LoadNextBoxPresenter loadNextPresenter = new LoadNextBoxPresenter();
        EmptyMarginLinePresenter emptyMarginPresenter = new EmptyMarginLinePresenter();

        // The presenter is chosen per item: News gets the video card, an Option of type 3 gets the
        // empty-margin line, any other Option gets the load-next box, and anything else gets null.
        mAdapter = new VideoAdapterV1(getContext(), option -> {
            if (option instanceof News) {
                return cardPresenter;
            }
            if (option instanceof Option) {
                if ( ((Option)option).getType() == 3) {
                    return emptyMarginPresenter;
                }
                return loadNextPresenter;

            }
            return null;
        }, "");

        setAdapter(mAdapter);

        setOnItemViewClickedListener(new OnItemViewClickedListener() {
            @Override
            public void onItemClicked(Presenter.ViewHolder itemViewHolder, Object item, RowPresenter.ViewHolder rowViewHolder, Row row) {
                if (item instanceof News)
                {
                    // Query and category become empty strings while no category search has run
                    // yet.
                    PlaybackVideoActivity.start(getActivity(), ((News)item).getItem().getOriginal_id(),((News)item).getItem().getTitle()
                            , lastParams != null?lastParams.getQ():"",lastParams != null?lastParams.getCategory():"");

                }
                else if (item instanceof Option)
                {

                    // Option type 2 asks for the next page; the load-next card is removed first,
                    // and onLoadData adds it back only if more pages remain.
                    if ( item instanceof Option && ((Option)item).getType() == 2){
                        mAdapter.removeLoadNexCard();
                        showProgress();
                        mPresenter.getNextbyCategory();
                    }
                    else
                    {
                        if ( item instanceof Option)
                        {
                            // Any other Option reloads: it repeats the stored search when there is
                            // one, otherwise it calls getVideos.
                            if (App.lastParams != null )
                                mPresenter.getNewsF(App.lastParams);
                            else
                                mPresenter.getVideos();
                        }
                    }
                }
            }

        });

        setOnItemViewSelectedListener(new OnItemViewSelectedListener() {
            @Override
            public void onItemSelected(Presenter.ViewHolder viewHolder, Object o, RowPresenter.ViewHolder rowViewHolder, Row row) {
                if ( o instanceof News){

                    // select the selected change background
                    news  = (News)o;
                    // Each new selection restarts the 200 ms delay, so fast scrolling changes the
                    // background only for the card where focus stops.
                    backgroundHandler.removeCallbacksAndMessages(null);
                    backgroundHandler.postDelayed(backgroundUpdateRunnable, BACKGROUND_UPDATE_DELAY);

                }
            }
        });
    }

    /**
     * Both handlers only post delayed runnables; removeCallbacksAndMessages(null) is what makes
     * each post replace the one before.
     */
    private Handler menuHandler = new Handler();
    private Runnable menuSelectRunnable;

    private int old_position = 0;
    private @SuppressWarnings("unused")
    int scroll_pos = 0;

    private String mSearchQuery = null;

    /**
     * Last News item selected in the grid, read by backgroundUpdateRunnable when it fires.
     */
    private News news  = null;
    private static final int BACKGROUND_UPDATE_DELAY = 200;
    private Handler  backgroundHandler = new Handler();
    private Runnable backgroundUpdateRunnable;



    private boolean isOnline(Context c) {
        try {
            ConnectivityManager cm = (ConnectivityManager) c.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo ni = cm.getActiveNetworkInfo();
            return ni != null && ni.isConnected();
        } catch (NullPointerException e) {
            e.printStackTrace();
            return false;
        }

    }


    /**
     * Set on each category change and cleared by the first onLoadData that follows, whether or not
     * that call brings items.
     */
    private boolean menu_change = false;


    @Override
    public void onLoadData(ArrayList<News> result, boolean next, boolean last) {

        // The load-next card is removed on every result and added again below only when last is
        // false.
        mAdapter.removeLoadNexCard();
        if ( result != null && result.size() > 0)
        {

            mAdapter.removeEmptyCard();
            if ( menu_change )
            {
                mAdapter.clear();
                menu_change =false;
            }

            Log.d(TAG, "onLoadData end = " + last );

            mAdapter.addAllItems(result);
            if ( !last) {
                mAdapter.showLoadNextCard();
            }

        }
        else {

            // An empty result after a category change still clears the grid, so the old category's
            // cards do not stay.
            if (menu_change) {
                mAdapter.clear();
                menu_change = false;
            }

            // The empty card and the background clear appear only when the grid holds nothing; an
            // empty next page leaves the cards already shown.
            if (mAdapter.size() <= 0) {
                mAdapter.showEmptyCard("Видео не найдены","");
                backgroundManager.clearBackground();
            }
        }
        // Progress is hidden on both paths, with or without items.
        hideProgress();
    }

    @Override
    public void onStartLoad() {

    }

    @Override
    public void onStopLoadLoad() {

    }

    @Override
    public void onLoadCategoriesData(ArrayList<Category> result) {
        // The menu is rebuilt from scratch; each Category becomes an unchecked Menu with its name
        // as label, and an empty list leaves the menu empty.
        mMenuAdapter.clear();

        ArrayList<Menu> men    = new ArrayList<Menu>();
        for( int i = 0; i < result.size(); i++) {
            men.add(new Menu(result.get(i).getName(),result.get(i),false));
        }

        mMenuAdapter.addAll(0,men);
    }

    @Override
    public void onError(ErrorItem error) {
        hideProgress();
        // Unlike onCategoriesError, this also clears the grid before the error is shown.
        mAdapter.clear();
        showError("Не удалось загрузить видео");
    }

    @Override
    public void onCategoriesError(ErrorItem error) {
        hideProgress();
        showError("Не удалось загрузить видео");
    }

    @Override
    public void onDialogClose(int position) {

    }


    @Override
    public void onResume()
    {
        super.onResume();
    }
    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);


        // When the fragment becomes visible, the background update is posted again after 100 ms,
        // so the last selected card's image returns; when it is hidden, nothing is posted.
        if ( isVisibleToUser)
        {
            backgroundHandler.removeCallbacksAndMessages(null);
            backgroundHandler.postDelayed(backgroundUpdateRunnable,100);
        }

    }
}
