/*
 * Feeds a RecyclerView of mixed rows by handing every adapter call to an AdapterDelegatesManager.
 * The manager holds seven Ppv delegates, a HeaderTime delegate, and loader, error and empty
 * delegates. For each position it asks its delegates in turn which one accepts the item, and
 * returns that delegate's view type. The same delegate then creates and binds the holder. The item
 * list comes from the constructor and is stored in the items field inherited from BaseAdapter,
 * which getItemCount and every delegate call read.
 */
package android.matchclub.ru.matchtv.ui.translations.adapters;

import android.content.Context;
import android.matchclub.ru.matchtv.adapterdelegates.BaseAdapter;
import android.matchclub.ru.matchtv.adapterdelegates.HeaderTime.HeaderTimeAdapterDelegate;
import android.matchclub.ru.matchtv.adapterdelegates.OnClickItem;
import android.matchclub.ru.matchtv.adapterdelegates.base.EmptyDelegate;
import android.matchclub.ru.matchtv.adapterdelegates.base.ErrorAdapterDelegate;
import android.matchclub.ru.matchtv.adapterdelegates.base.LoaderAdapterDelegate;
import android.matchclub.ru.matchtv.adapterdelegates.ppv.PpvDisabledPurchaseAdapterDelegate;
import android.matchclub.ru.matchtv.adapterdelegates.ppv.PpvDisabledPurchasedAdapterDelegate;
import android.matchclub.ru.matchtv.adapterdelegates.ppv.PpvNowPurchaseAdapterDelegate;
import android.matchclub.ru.matchtv.adapterdelegates.ppv.PpvNowPurchasedAdapterDelegate;
import android.matchclub.ru.matchtv.adapterdelegates.ppv.PpvPurchaseAdapterDelegate;
import android.matchclub.ru.matchtv.adapterdelegates.ppv.PpvPurchasedAdapterDelegate;
import android.matchclub.ru.matchtv.adapterdelegates.ppv.PpvPurchasedExAdapterDelegate;
import android.matchclub.ru.matchtv.rest.model.BaseObject;
import android.util.Log;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.hannesdorfmann.adapterdelegates3.AdapterDelegatesManager;

import java.util.List;

public class TranslationsAdapter extends BaseAdapter {

    private OnClickItem itemsClick;
    private AdapterDelegatesManager<List<BaseObject>> delegatesManager;

    public TranslationsAdapter(Context context,
                               List<BaseObject> items,
                               OnClickItem itemsClick) {
        // The list is kept by reference, not copied, so it must be non-null, and changes made to
        // it by the caller show up only after the adapter is notified.
        this.items = items;
        this.itemsClick = itemsClick;
        delegatesManager = new AdapterDelegatesManager<>();
        // The order of addDelegate calls matters: the manager numbers view types in the order
        // delegates are added and picks the first one that accepts an item, so an earlier delegate
        // wins when two accept the same item. The click handler is handed to each delegate here,
        // once.
        delegatesManager.addDelegate(new PpvDisabledPurchaseAdapterDelegate(context, itemsClick));
        delegatesManager.addDelegate(new PpvDisabledPurchasedAdapterDelegate(context, itemsClick));
        delegatesManager.addDelegate(new PpvNowPurchaseAdapterDelegate(context, itemsClick));
        delegatesManager.addDelegate(new PpvNowPurchasedAdapterDelegate(context, itemsClick));
        delegatesManager.addDelegate(new PpvPurchaseAdapterDelegate(context, itemsClick));
        delegatesManager.addDelegate(new PpvPurchasedAdapterDelegate(context, itemsClick));
        delegatesManager.addDelegate(new PpvPurchasedExAdapterDelegate(context, itemsClick));
        delegatesManager.addDelegate(new HeaderTimeAdapterDelegate(context));
        delegatesManager.addDelegate(new LoaderAdapterDelegate(context));
        delegatesManager.addDelegate(new ErrorAdapterDelegate(itemsClick));
        delegatesManager.addDelegate(new EmptyDelegate(itemsClick));
    }

    @Override
    public int getItemViewType(int position) {
        // The logged object type and class name are diagnostics only; the returned view type is
        // the one the manager assigned to the matching delegate, not the item's object type.
        Log.d("TranslationsAdapter","getObjectType = "+items.get(position).getObjectType());
        Log.d("TranslationsAdapter","getObjectClassName = "+items.get(position).getClass().getCanonicalName());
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
     * Passes payloads through so the delegate chosen for that position can apply a partial update
     * rather than a full rebind.
     */
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position, @NonNull List payloads) {
        delegatesManager.onBindViewHolder(items, position, holder, payloads);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Only replaces this field; the delegates built in the constructor keep the handler they were
     * given there.
     */
    public void setOnClickListener(OnClickItem itemsClick) {
        this.itemsClick = itemsClick;
    }


}
