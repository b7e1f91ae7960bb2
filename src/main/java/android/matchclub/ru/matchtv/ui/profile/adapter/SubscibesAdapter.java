/*
 * Shows subscription and purchase items, time headers, and loader, error and empty rows. It does
 * this by handing every adapter call to an AdapterDelegatesManager built once in the constructor.
 * getItemViewType asks the manager which delegate owns a position, onCreateViewHolder builds that
 * delegate's holder, and both onBindViewHolder overloads pass the shared items list to the same
 * delegate. The items list comes from BaseAdapter and is kept by reference.
 */
package android.matchclub.ru.matchtv.ui.profile.adapter;

import android.content.Context;
import android.matchclub.ru.matchtv.adapterdelegates.BaseAdapter;
import android.matchclub.ru.matchtv.adapterdelegates.HeaderTime.HeaderTimeAdapterDelegate;
import android.matchclub.ru.matchtv.adapterdelegates.OnClickItem;
import android.matchclub.ru.matchtv.adapterdelegates.base.EmptyDelegate;
import android.matchclub.ru.matchtv.adapterdelegates.base.ErrorAdapterDelegate;
import android.matchclub.ru.matchtv.adapterdelegates.base.LoaderAdapterDelegate;
import android.matchclub.ru.matchtv.adapterdelegates.subscribes.PurchaseSubscribesDelegate;
import android.matchclub.ru.matchtv.adapterdelegates.subscribes.SubscribesDelegate;
import android.matchclub.ru.matchtv.rest.model.BaseObject;
import android.util.Log;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.hannesdorfmann.adapterdelegates3.AdapterDelegatesManager;

import java.util.List;

public class SubscibesAdapter extends BaseAdapter {
    private OnClickItem itemsClick;
    private AdapterDelegatesManager<List<BaseObject>> delegatesManager;

    public SubscibesAdapter(Context context, List<BaseObject> items, OnClickItem itemsClick) {
        this.items = items;
        this.itemsClick = itemsClick;
        // The manager gives each delegate a view type in the order it is added and picks the first
        // delegate that accepts an item, so the order below decides which one wins when more than
        // one could match.
        delegatesManager = new AdapterDelegatesManager<>();
        // Each of the three click-aware delegates receives the constructor's listener object
        // directly.
        delegatesManager.addDelegate(new PurchaseSubscribesDelegate(context, itemsClick));
        delegatesManager.addDelegate(new SubscribesDelegate(context, itemsClick));

        delegatesManager.addDelegate(new HeaderTimeAdapterDelegate(context));

        delegatesManager.addDelegate(new LoaderAdapterDelegate(context));
        delegatesManager.addDelegate(new ErrorAdapterDelegate(itemsClick));
        delegatesManager.addDelegate(new EmptyDelegate(itemsClick));
    }

    @Override
    public int getItemViewType(int position) {
        // Writes two log lines for each position on every call, reading the item's object type and
        // its runtime class.
        Log.d("TranslationsAdapter", "getObjectType = " + items.get(position).getObjectType());
        Log.d("TranslationsAdapter", "getObjectClassName = " + items.get(position).getClass().getCanonicalName());
        // Passes the whole list and the position to the manager; if no delegate accepts the item,
        // the manager reports an error instead of returning a type.
        return delegatesManager.getItemViewType(items, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return delegatesManager.onCreateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        delegatesManager.onBindViewHolder(items, position, holder);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List<Object> payloads) {
        // This payload overload lets a delegate apply a partial update; when payloads is empty it
        // falls back to a full bind.
        delegatesManager.onBindViewHolder(items, position, holder, payloads);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Only replaces this field; the delegates keep the listener they were given in the
     * constructor, so row clicks still go to the old one.
     */
    public void setOnClickListener(OnClickItem itemsClick) {
        this.itemsClick = itemsClick;
    }
}
