/*
 * Adapter that leaves view types, view creation and binding to an AdapterDelegatesManager holding
 * four delegates. They cover videos, a loader, an error and an empty state, and all read the
 * shared items list.
 */
package android.matchclub.ru.matchtv.ui.video.adapters;

import android.content.Context;
import android.matchclub.ru.matchtv.adapterdelegates.BaseAdapter;
import android.matchclub.ru.matchtv.adapterdelegates.OnClickItem;
import android.matchclub.ru.matchtv.adapterdelegates.base.EmptyDelegate;
import android.matchclub.ru.matchtv.adapterdelegates.base.ErrorAdapterDelegate;
import android.matchclub.ru.matchtv.adapterdelegates.base.LoaderAdapterDelegate;
import android.matchclub.ru.matchtv.adapterdelegates.video.VideosAdapterDelegate;
import android.matchclub.ru.matchtv.rest.model.BaseObject;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.hannesdorfmann.adapterdelegates3.AdapterDelegatesManager;

import java.util.List;

public class VideoAdapter extends BaseAdapter {

    private AdapterDelegatesManager<List<BaseObject>> delegatesManager;

    public VideoAdapter(Context context, List<BaseObject> list, OnClickItem clickItem) {
        super();

        // The caller's list becomes the items field declared in BaseAdapter, without a copy.
        items = list;

        // The manager numbers delegates in the order they are added and asks them in that order,
        // so the first delegate that accepts an item decides its view type.
        delegatesManager = new AdapterDelegatesManager<>();
        delegatesManager.addDelegate(new VideosAdapterDelegate(context, clickItem));
        delegatesManager.addDelegate(new LoaderAdapterDelegate(context));
        delegatesManager.addDelegate(new ErrorAdapterDelegate(clickItem));
        delegatesManager.addDelegate(new EmptyDelegate(clickItem));
    }

    @Override
    public int getItemViewType(int position) {
        return delegatesManager.getItemViewType(items, position);
    }


    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return delegatesManager.onCreateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        delegatesManager.onBindViewHolder(items, position, holder);
    }

    /**
     * The payload variant lets delegates apply partial updates instead of a full rebind.
     */
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position, @NonNull List payloads) {
        delegatesManager.onBindViewHolder(items, position, holder, payloads);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

}
