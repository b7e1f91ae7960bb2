/*
 * Shows menu entries in a RecyclerView and reports focus and click events to one listener.
 * setItems supplies the list, and getItemViewType reads each item's object type.
 * onCreateViewHolder inflates one ViewHolder layout for every type. Each ViewHolder restyles
 * itself when it gains or loses focus and forwards the adapter position to the IOnEvents set
 * through setEvent. The listener can be null, and no event is sent until setEvent is called.
 */
package android.matchclub.ru.matchtv.ui.profile.adapter;

import android.matchclub.ru.matchtv.R;
import android.matchclub.ru.matchtv.rest.model.BaseObject;
import android.matchclub.ru.matchtv.rest.model.Menu;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

public class MenuAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final String TAG = "MenuAdapter";
    /**
     * onChangeFocus is called only when a row gains focus, so its focus argument is true in
     * practice; onClick is called from the row's inner main view.
     */
    public interface IOnEvents
    {
        void onChangeFocus(int position, boolean focus);
        void onClick(int position);
    }

    /**
     * Starts empty so getItemCount works before setItems; setItems later replaces it with the
     * caller's own list object.
     */
    private List<BaseObject> list = new ArrayList<>();
    private IOnEvents event;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The viewType is ignored, so every row type gets the same menu layout and ViewHolder,
        // which is why the cast in onBindViewHolder does not fail.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_schedule_menu_v1, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Only rows whose object type is 1500 are bound and cast to Menu; rows of any other type
        // are inflated but their text is never set here.
        if(holder.getItemViewType() == 1500)
        {
            ((ViewHolder)holder).populate((Menu)list.get(position));
        }
    }

    @Override
    public int getItemCount() {
        // This runs every time RecyclerView asks for the count, which can be many times per layout
        // pass.
        Log.d("XXX", " list.size() = "+list.size());
        return list.size();
    }

    @Override
    public int getItemViewType(int position)
    {
        // With an empty list the default type 0 is returned; otherwise the item's own object type
        // is used, and that value is what the 1500 check in onBindViewHolder compares.
        if(list == null || list.size() == 0)
            return super.getItemViewType(position);
        else return list.get(position).getObjectType();
    }



    class ViewHolder extends RecyclerView.ViewHolder
    {
        private View main;
        private TextView menu_text;
        private AppCompatImageView img_arrow;

        public ViewHolder(View View) {
            super(View);
            main = itemView.findViewById(R.id.main);
            menu_text = itemView.findViewById(R.id.menu_text);
            img_arrow = itemView.findViewById(R.id.img_arrow);

            // Focus rather than touch drives the highlight: on gain the background, arrow and gold
            // text are applied, and on loss they are reset, so only the focused row looks
            // selected.
            itemView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    {
                        if(hasFocus)
                        {
                            if(event != null) {
                                // getAdapterPosition can be RecyclerView.NO_POSITION (-1) while
                                // the holder is being removed or rebound, and that value is passed
                                // on unchanged.
                                event.onChangeFocus(getAdapterPosition(), hasFocus);
                            }
                            main.setBackgroundResource(R.color.menu_item_selected);
                            img_arrow.setVisibility(View.VISIBLE);
                            menu_text.setTextColor(itemView.getContext().getResources().getColor(R.color.ugly_gold_color));
                        }
                        else {
                            // Losing focus only restyles the row and sends no callback to the
                            // listener.
                            img_arrow.setVisibility(View.INVISIBLE);
                            menu_text.setTextColor(itemView.getContext().getResources().getColor(R.color.white));
                            main.setBackgroundResource(R.color.menu_back);
                        }
                    }
                }
            });
            // The click listener is on the inner main view, not on itemView, so only clicks that
            // land on main reach onClick.
            main.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(event != null)
                        event.onClick(getAdapterPosition());
                }
            });
        }

        public void populate(Menu menu)
        {
            menu_text.setText(menu.getName());
        }
    }

    public void setItems(List<BaseObject> list)
    {
        // Keeps a reference to the caller's list, not a copy, and redraws all rows; later changes
        // to that list show up only after another notify call.
        this.list = list;
        notifyDataSetChanged();
    }

    public void clearItems()
    {
        // Empties the same list object given to setItems, so the caller's list is cleared too.
        this.list.clear();
        notifyDataSetChanged();
    }

    public void setEvent(IOnEvents event)
    {
        this.event = event;
    }

}
