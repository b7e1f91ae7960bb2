/*
 * Feeds News items into a paginated list that draws each one with a VideoCardPresenter. Adding
 * hands items unchanged to the base adapter, and reading back returns only the News entries.
 */
package android.matchclub.ru.matchtv.adapters;

import android.content.Context;
import android.matchclub.ru.matchtv.rest.model.news.News;
import android.matchclub.ru.matchtv.ui.cards.presenters.video.VideoCardPresenter;

import java.util.ArrayList;
import java.util.List;

public class VideoAdapter extends PaginationAdapter {

    public VideoAdapter(Context context, String TAG) {
        super(context, new VideoCardPresenter(), TAG);
    }

    @Override
    public void addAllItems(List<?> list) {
        addItems(list);
    }

    @Override
    public List<?> getAllItems() {
        List<Object> items = getItems();
        List<News> videoList = new ArrayList<>();
        for (int i = 0; i < items.size(); i++) {
            Object object = items.get(i);
            if (object instanceof News) {
                videoList.add((News) object);
            }
        }
        return videoList;
    }
}
