/*
 * Turns each row of type ObjectTypes.HEADER into a one-line title. isForViewType claims the row,
 * onCreateViewHolder inflates view_header, and onBindViewHolder copies the title of the TimeHeader
 * into the holder's text view.
 */
package android.matchclub.ru.matchtv.adapterdelegates.HeaderTime;

import android.content.Context;
import android.matchclub.ru.matchtv.R;
import android.matchclub.ru.matchtv.rest.model.BaseObject;
import android.matchclub.ru.matchtv.rest.model.ObjectTypes;
import android.matchclub.ru.matchtv.rest.model.TimeHeader;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.hannesdorfmann.adapterdelegates3.AdapterDelegate;

import java.util.List;

/**
 * Draws a TimeHeader row: the title that groups the rows below it (a day, a section).
 */
public class HeaderTimeAdapterDelegate extends AdapterDelegate<List<BaseObject>> {

    /**
     * The Context is neither kept nor used; layouts are inflated from the parent's context
     * instead.
     */
    public HeaderTimeAdapterDelegate(Context context) {
    }

    @Override
    protected boolean isForViewType(@NonNull List<BaseObject> items, int position) {
        return items.get(position).getObjectType() == ObjectTypes.HEADER;
    }

    @NonNull
    @Override
    protected RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        return new ViewHolder(inflater.inflate(R.layout.view_header, parent, false));
    }

    /**
     * Any row whose type is HEADER must be a TimeHeader, or the cast throws ClassCastException.
     * Payloads are ignored, so every bind sets the full title.
     */
    @Override
    protected void onBindViewHolder(@NonNull List<BaseObject> items, int position,
                                    @NonNull RecyclerView.ViewHolder holder, @NonNull List<Object> payloads) {
        ((ViewHolder) holder).header.setText(((TimeHeader) items.get(position)).getTitle());
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        private TextView header;

        ViewHolder(View itemView) {
            super(itemView);
            // The view is looked up once here, so later binds don't search the tree again.
            header = itemView.findViewById(R.id.header);
        }
    }
}
