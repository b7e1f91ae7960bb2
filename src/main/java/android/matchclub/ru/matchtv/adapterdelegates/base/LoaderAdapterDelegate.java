/*
 * Shows a LOADER row of a delegate list with the item_list_loader layout. The row carries no data,
 * so onBindViewHolder does nothing and the holder keeps no views.
 */
package android.matchclub.ru.matchtv.adapterdelegates.base;

import android.content.Context;
import android.matchclub.ru.matchtv.R;
import android.matchclub.ru.matchtv.rest.model.BaseObject;
import android.matchclub.ru.matchtv.rest.model.ObjectTypes;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.hannesdorfmann.adapterdelegates3.AdapterDelegate;

import java.util.List;

/**
 * Draws the Loader row (a spinning wheel) that stands at the end of a list while its next page
 * loads.
 */
public class LoaderAdapterDelegate extends AdapterDelegate<List<BaseObject>> {

    /**
     * The Context is ignored; inflation uses the parent's context.
     */
    public LoaderAdapterDelegate(Context context) {
    }

    @Override
    protected boolean isForViewType(@NonNull List<BaseObject> items, int position) {
        // Any BaseObject whose type is LOADER takes this row, whatever its class.
        return items.get(position).getObjectType() == ObjectTypes.LOADER;
    }

    @NonNull
    @Override
    protected RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        return new ViewHolder(inflater.inflate(R.layout.item_list_loader, parent, false));
    }

    /**
     * Nothing to bind: the layout is shown as inflated, with no text and no click listener.
     */
    @Override
    protected void onBindViewHolder(@NonNull List<BaseObject> items, int position,
                                    @NonNull RecyclerView.ViewHolder holder, @NonNull List<Object> payloads) {
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        ViewHolder(View itemView) {
            super(itemView);
        }
    }
}
