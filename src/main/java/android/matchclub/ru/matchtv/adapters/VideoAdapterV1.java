/*
 * Same News-only list adapter as VideoAdapter, but built on PaginationAdapterV2, and the caller
 * chooses how cards are presented through the GetPresenter it passes in.
 */
package android.matchclub.ru.matchtv.adapters;

import android.content.Context;
import android.matchclub.ru.matchtv.rest.model.news.News;

import java.util.ArrayList;
import java.util.List;

public class VideoAdapterV1 extends PaginationAdapterV2 {
    public VideoAdapterV1(Context context, GetPresenter getPresenter, String TAG) {
        super(context, getPresenter, TAG);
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
