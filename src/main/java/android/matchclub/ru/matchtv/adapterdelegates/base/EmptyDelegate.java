/*
 * Shows the EMPTY row of a delegate list and turns a click on it into a callback to the owner.
 * isForViewType claims rows whose type is ObjectTypes.EMPTY and onCreateViewHolder inflates
 * view_empty_v3. Each bind fills the two texts through populate and sets a fresh click listener
 * that reports the same item back through OnClickItem.
 */
package android.matchclub.ru.matchtv.adapterdelegates.base;

import android.matchclub.ru.matchtv.R;
import android.matchclub.ru.matchtv.adapterdelegates.OnClickItem;
import android.matchclub.ru.matchtv.rest.model.BaseObject;
import android.matchclub.ru.matchtv.rest.model.Empty;
import android.matchclub.ru.matchtv.rest.model.Empty1;
import android.matchclub.ru.matchtv.rest.model.ObjectTypes;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.hannesdorfmann.adapterdelegates3.AdapterDelegate;

import java.util.List;

/**
 * Draws the empty notice of a list (Empty or Empty1: a title and a message); a click on it asks
 * the owner to load again (view type 1).
 */
public class EmptyDelegate extends AdapterDelegate<List<BaseObject>> {

    /**
     * May be null; a click on the row then does nothing.
     */
    private OnClickItem itemsClick;

    public EmptyDelegate(OnClickItem itemsClick) {
        this.itemsClick = itemsClick;
    }

    @Override
    protected boolean isForViewType(@NonNull List<BaseObject> items, int position) {
        return items.get(position).getObjectType() == ObjectTypes.EMPTY;
    }

    @NonNull
    @Override
    protected RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        return new ViewHolder(inflater.inflate(R.layout.view_empty_v3, parent, false));
    }

    @Override
    protected void onBindViewHolder(@NonNull List<BaseObject> items, int position,
                                    @NonNull RecyclerView.ViewHolder holder, @NonNull List<Object> payloads) {
        ((ViewHolder) holder).populate(items.get(position));
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        private TextView txtTitle, txtDescription;

        ViewHolder(View itemView) {
            super(itemView);
            txtTitle = itemView.findViewById(R.id.txtTitle);
            txtDescription = itemView.findViewById(R.id.txtDescription);
        }

        /**
         * Checks Empty before Empty1. An EMPTY row of any other class leaves the texts from an
         * earlier bind of this recycled holder, but the click listener is still replaced.
         */
        void populate(final BaseObject item) {
            if (item instanceof Empty) {
                txtTitle.setText(((Empty) item).getTitle());
                txtDescription.setText(((Empty) item).getMessage());
            } else if (item instanceof Empty1) {
                txtTitle.setText(((Empty1) item).getTitle());
                txtDescription.setText(((Empty1) item).getMessage());
            }
            // The listener is set on every bind, so a recycled holder reports the item it shows
            // now rather than the one it showed before.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (itemsClick != null) {
                        // The position argument is fixed at 1 and the type at 0, not the row's
                        // real position.
                        itemsClick.onItemClick(item, 1, 0);
                    }
                }
            });
        }
    }
}
