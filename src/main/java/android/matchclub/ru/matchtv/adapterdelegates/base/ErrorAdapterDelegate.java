/*
 * Shows the ERROR row of a delegate list, inflated from item_list_error_stub with no data to bind,
 * and forwards a click on it to the owner through OnClickItem. The only per-row work in
 * onBindViewHolder is setting that click listener.
 */
package android.matchclub.ru.matchtv.adapterdelegates.base;

import android.matchclub.ru.matchtv.R;
import android.matchclub.ru.matchtv.adapterdelegates.OnClickItem;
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
 * Draws the ErrorItem row of a list; a click on it asks the owner to load again (view type 1).
 */
public class ErrorAdapterDelegate extends AdapterDelegate<List<BaseObject>> {

    /**
     * Null is allowed; a click then has no effect.
     */
    private OnClickItem itemsClick;

    public ErrorAdapterDelegate(OnClickItem itemsClick) {
        this.itemsClick = itemsClick;
    }

    @Override
    protected boolean isForViewType(@NonNull List<BaseObject> items, int position) {
        // Matches on the object type only, so any BaseObject that reports ERROR is drawn here.
        return items.get(position).getObjectType() == ObjectTypes.ERROR;
    }

    @NonNull
    @Override
    protected RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        return new ViewHolder(inflater.inflate(R.layout.item_list_error_stub, parent, false));
    }

    @Override
    protected void onBindViewHolder(@NonNull List<BaseObject> items, int position,
                                    @NonNull RecyclerView.ViewHolder holder, @NonNull List<Object> payloads) {
        final BaseObject item = items.get(position);
        // Set on each bind, so the captured item is the one now at this position in a recycled
        // view.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (itemsClick != null) {
                    // Sends 1 in the position slot and 0 as the type, whatever position the row
                    // really has.
                    itemsClick.onItemClick(item, 1, 0);
                }
            }
        });
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        ViewHolder(View itemView) {
            super(itemView);
        }
    }
}
