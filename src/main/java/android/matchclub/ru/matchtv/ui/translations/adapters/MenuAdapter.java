/*
 * Shows menu entries in a RecyclerView, each inflated from one layout and labelled with its Menu
 * name. The host hands in the items with setItems and registers an IOnEvents listener with
 * setEvent. Each row reports clicks and focus gains to that listener by adapter position. Each row
 * also restyles itself when focus changes, switching its background and text colour and showing or
 * hiding an arrow.
 */
package android.matchclub.ru.matchtv.ui.translations.adapters;

import android.matchclub.ru.matchtv.R;
import android.matchclub.ru.matchtv.rest.model.BaseObject;
import android.matchclub.ru.matchtv.rest.model.Menu;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

public class MenuAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final String TAG = "MenuAdapter";
    /**
     * Holds the very list passed to setItems, not a copy, so clearItems empties the caller's list
     * as well.
     */
    private List<BaseObject> list = new ArrayList();
    private IOnEvents event;

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.view_schedule_menu_v1, parent, false);
        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Only rows whose object type is 1500 get their text set, and such items must be Menu
        // instances for the cast to succeed; a row of any other type keeps the layout's default
        // text.
        if (holder.getItemViewType() == 1500)
            ((MenuAdapter.ViewHolder) holder).populate((Menu) list.get(position));
    }

    @Override
    public int getItemCount() {
        Log.d("XXX"," list.size() = "+list.size());
        return list.size();
    }

    /**
     * The view type is the item's own object type, which is what onBindViewHolder checks; an empty
     * list falls back to the default type.
     */
    public int getItemViewType(int position) {
        if (list == null || list.size() == 0)
            return super.getItemViewType(position);
        return list.get(position).getObjectType();
    }

    public void setItems(List<BaseObject> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    public void clearItems() {
        list.clear();
        notifyDataSetChanged();
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        private AppCompatImageView img_arrow;
        private TextView menu_text;
        private View main;


        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            main = itemView.findViewById(R.id.main);
            menu_text = itemView.findViewById(R.id.menu_text);
            img_arrow = itemView.findViewById(R.id.img_arrow);

            // The event field is read when focus changes, not when the row is built, so a listener
            // set later with setEvent still reaches rows that already exist.
            itemView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View view, boolean hasFocus) {
                    // Only a focus gain is reported to the listener; losing focus just restores
                    // the normal background and text colour and hides the arrow.
                    if (hasFocus) {
                        if (event != null)
                            event.onChangeFocus(getAdapterPosition(), hasFocus);

                        main.setBackgroundResource(R.color.menu_item_selected);
                        img_arrow.setVisibility(View.VISIBLE);
                        menu_text.setTextColor(itemView.getContext().getResources().getColor(R.color.ugly_gold_color));
                    } else {
                        img_arrow.setVisibility(View.INVISIBLE);
                        menu_text.setTextColor(itemView.getContext().getResources().getColor(R.color.white));
                        main.setBackgroundResource(R.color.menu_back);
                    }
                }
            });
            // Clicks are taken on the inner main view, while focus is tracked on the whole item
            // view.
            main.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (event != null)
                        event.onClick(getAdapterPosition());
                }
            });
        }

        public void populate(Menu item) {
            menu_text.setText(item.getName());
        }


    }

    public void setEvent(IOnEvents event) {
        this.event = event;
    }

    public interface IOnEvents {
        void onClick(int pos);

        void onChangeFocus(int pos, boolean hasFocus);
    }
}
