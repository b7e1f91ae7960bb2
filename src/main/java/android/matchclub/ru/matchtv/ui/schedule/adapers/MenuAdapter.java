/*
 * Shows a vertical menu of channels in a RecyclerView, one row per OnAirItem, and turns D-pad
 * focus into row styling and callbacks. Each item's getObjectType supplies its view type, and only
 * rows of type 205 are filled with the channel title; a row whose item is checked requests focus
 * when bound. The host sets the data with setItems and listens through setEvent. It can record a
 * row with setLastPosition so that row takes focus again whenever its view is attached.
 */
package android.matchclub.ru.matchtv.ui.schedule.adapers;

import android.matchclub.ru.matchtv.R;
import android.matchclub.ru.matchtv.rest.model.BaseObject;
import android.matchclub.ru.matchtv.rest.model.OnAirItem;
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
    private List<BaseObject> list = new ArrayList<>();

    public MenuAdapter() {
    }

    /**
     * Row that should regain focus when attached; it stays 0 until setLastPosition is called, so
     * by default the first row takes focus when it is attached.
     */
    private int lastPosition = 0;

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Both branches inflate the same layout and build the same holder, so every holder this
        // adapter makes is a ViewHolder, which the cast in onViewAttachedToWindow relies on.
        switch (viewType) {
            case 205: {
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_schedule_menu_v1, parent, false);
                return new ViewHolder(view);
            }
            default:
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_schedule_menu_v1, parent, false);
                return new ViewHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Only type 205 is bound, and its item must be an OnAirItem or the cast throws; rows of
        // any other type are created but never populated.
        switch (holder.getItemViewType()) {

            case 205: {
                ((ViewHolder) holder).populate((OnAirItem) list.get(position));
                break;
            }
        }
    }

    @Override
    public void onViewAttachedToWindow(@NonNull RecyclerView.ViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        ViewHolder h = (ViewHolder) holder;
        // Runs each time a row is attached to the window, so focus goes back to the remembered row
        // after scrolling or a data reload; other rows are left as they are.
        if (h.getAdapterPosition() == lastPosition)
            h.setFocus();
    }


    @Override
    public int getItemCount() {
        Log.d("XXX", " list.size() = " + list.size());
        return list.size();
    }

    @Override
    public int getItemViewType(int position) {
        if (list == null || list.size() == 0)
            return super.getItemViewType(position);
        // The item declares its own type, and both onCreateViewHolder and onBindViewHolder switch
        // on that value.
        return list.get(position).getObjectType();
    }

    public void setLastPosition(int lastPosition) {
        this.lastPosition = lastPosition;
    }

    public void setItems(List<BaseObject> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    /**
     * Clears the list object passed to setItems in place, so the caller's list is emptied too.
     */
    public void clearItems() {
        list.clear();
        notifyDataSetChanged();
    }

    private IOnEvents event;

    public interface IOnEvents {
        void onClick(int position);

        void onChangeFocus(int position, boolean hasFocus);
    }

    public void setEvent(IOnEvents event) {
        this.event = event;
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        private View main;
        private TextView menu_text;
        private AppCompatImageView img_arrow;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);

            this.main = itemView.findViewById(R.id.main);
            this.menu_text = itemView.findViewById(R.id.menu_text);
            this.img_arrow = itemView.findViewById(R.id.img_arrow);


            // Focus gain reports the current adapter position first, then restyles the row as
            // selected with the highlight background, visible arrow and gold text. Focus loss only
            // restyles the row back and sends no callback.
            itemView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View view, boolean hasFocus) {
                    if (hasFocus) {

                        if (event != null)
                            event.onChangeFocus(getAdapterPosition(), hasFocus);
                        main.setBackgroundResource(R.color.menu_item_selected);
                        img_arrow.setVisibility(View.VISIBLE);
                        menu_text.setTextColor(itemView.getContext().getResources().getColor(R.color.ugly_gold_color));
                    } else {
                        // INVISIBLE keeps the arrow's space, so the text does not shift between
                        // focused and unfocused rows.
                        img_arrow.setVisibility(View.INVISIBLE);
                        menu_text.setTextColor(itemView.getContext().getResources().getColor(R.color.white));
                        main.setBackgroundResource(R.color.menu_back);

                    }
                }
            });
            // Clicks are taken on the inner main view, not the row; the position is read at click
            // time, so it matches the current data.
            main.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (event != null)
                        event.onClick(getAdapterPosition());
                }
            });
        }

        public void populate(OnAirItem onAirDate) {
            menu_text.setText(onAirDate.getChannel().title);
            if (onAirDate.isChecked()) {
                // This only requests focus; binding an unchecked item does not take away focus the
                // row already has.
                itemView.requestFocus();
            }
        }


        public void setFocus() {
            this.itemView.requestFocus();
        }
    }

}
