package android.matchclub.ru.matchtv.adapters;

import android.content.Context;
import android.matchclub.ru.matchtv.rest.model.Loader;
import android.matchclub.ru.matchtv.ui.cards.presenters.base.EmptyMarginLinePresenter;
import android.matchclub.ru.matchtv.ui.cards.presenters.base.LoadNextBoxPresenter;
import android.matchclub.ru.matchtv.ui.cards.presenters.base.LoadingPresenter;

import androidx.leanback.widget.ArrayObjectAdapter;
import androidx.leanback.widget.Presenter;
import androidx.leanback.widget.PresenterSelector;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A row adapter that is filled page by page. Besides its items it may hold one service card at
 * its end: a loading spinner (Loader), an empty notice (Option type 3) or a "load next" card
 * (Option type 2). Items are drawn by the given presenter, service cards by their own ones.
 */
public abstract class PaginationAdapter extends ArrayObjectAdapter {

    public static final int OPTION_LOAD_NEXT = 2;
    public static final int OPTION_EMPTY = 3;

    protected final Context mContext;
    private String mTag;
    private int mNextPage = 1;

    private final Loader mLoader = new Loader();
    private Option mLoadNext;
    private Option mEmpty;

    public PaginationAdapter(Context context, Presenter presenter, String tag) {
        mContext = context;
        mTag = tag;
        Presenter loading = new LoadingPresenter();
        Presenter loadNext = new LoadNextBoxPresenter();
        Presenter empty = new EmptyMarginLinePresenter();
        setPresenterSelector(new PresenterSelector() {
            @Override
            public Presenter getPresenter(Object item) {
                if (item instanceof Loader) return loading;
                if (item instanceof Option) {
                    return ((Option) item).getType() == OPTION_LOAD_NEXT ? loadNext : empty;
                }
                return presenter;
            }
        });
    }

    public String getTag() {
        return mTag;
    }

    public void setTag(String tag) {
        mTag = tag;
    }

    /**
     * The search tag and the page the next request asks for.
     */
    public Map<String, String> getAdapterOptions() {
        Map<String, String> options = new HashMap<>();
        options.put("tag", mTag);
        options.put("next_page", String.valueOf(mNextPage));
        return options;
    }

    public abstract void addAllItems(List<?> items);

    public abstract List<?> getAllItems();

    /**
     * Appends a page of items; the next page follows it.
     */
    public void addItems(List<?> items) {
        addAll(size(), items);
        mNextPage++;
    }

    public List<Object> getItems() {
        List<Object> items = new ArrayList<>();
        for (int i = 0; i < size(); i++) items.add(get(i));
        return items;
    }

    @Override
    public void clear() {
        super.clear();
        mNextPage = 1;
    }

    public boolean shouldShowLoadingIndicator() {
        return indexOf(mLoader) < 0;
    }

    public void showLoadingIndicator() {
        if (shouldShowLoadingIndicator()) add(mLoader);
    }

    public void removeLoadingIndicator() {
        remove(mLoader);
    }

    public void showEmptyCard(String title, String message) {
        removeEmptyCard();
        mEmpty = new Option(OPTION_EMPTY, title, message, 0);
        add(mEmpty);
    }

    public void removeEmptyCard() {
        if (mEmpty != null) remove(mEmpty);
        mEmpty = null;
    }

    public void showLoadNextCard() {
        removeLoadNexCard();
        mLoadNext = new Option(OPTION_LOAD_NEXT, "", "", 0);
        add(mLoadNext);
    }

    public void removeLoadNexCard() {
        if (mLoadNext != null) remove(mLoadNext);
        mLoadNext = null;
    }
}
