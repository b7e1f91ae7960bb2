/*
 * RecyclerView adapter for a category menu list, built on one row layout. Only items whose object
 * type is 20 are bound, as a Category name. Each row restyles itself on focus and reports focus
 * and clicks, by adapter position, to an optional IOnEvents listener.
 */
package android.matchclub.ru.matchtv.ui.video.adapters;

import android.matchclub.ru.matchtv.R;
import android.matchclub.ru.matchtv.rest.model.BaseObject;
import android.matchclub.ru.matchtv.rest.model.search.Category;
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

public class CategoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<BaseObject> list;
    /**
     * Optional listener; while it is null, focus changes still restyle rows but nothing is
     * reported.
     */
    private IOnEvents event;
    private static final String TAG = "CategoryAdapter";

    public CategoryAdapter() {
        list = new ArrayList<>();
    }

    public interface IOnEvents {
        void onChangeFocus(int pos, boolean hasFocus);

        void onClick(int pos);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Every view type uses the same layout and ViewHolder.
        View itemView;
        itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_schedule_menu_v1,
                parent, false);
        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Rows of any other type are inflated but keep whatever text they had, since populate is
        // not called for them.
        int type = holder.getItemViewType();
        // 20 is the object type of a category item
        if (type == 20)
            ((ViewHolder) holder).populate((Category) list.get(position));
    }

    @Override
    public int getItemCount() {
        Log.d("XXX", " list.size() = " + list.size());
        return list.size();
    }

    @Override
    public int getItemViewType(int position) {
        // With no items the base class answers 0 for the view type.
        if (list == null || list.size() == 0)
            return super.getItemViewType(position);

        return list.get(position).getObjectType();
    }

    /**
     * The caller's list is stored by reference, not copied, so later changes to it need another
     * notify call.
     */
    public void setItems(List<BaseObject> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    /**
     * This clears the stored list in place, so a list handed to setItems is emptied for its owner
     * as well.
     */
    public void clearItems() {
        list.clear();
        notifyDataSetChanged();
    }

    public void setEvent(IOnEvents event) {
        this.event = event;
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        private TextView menu_text;
        private AppCompatImageView img_arrow;
        private View main;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            main = itemView.findViewById(R.id.main);
            menu_text = itemView.findViewById(R.id.menu_text);
            img_arrow = itemView.findViewById(R.id.img_arrow);

            // A focused row gets the selected background, a visible arrow and gold text; losing
            // focus restores the default colours and hides the arrow.
            itemView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    if (hasFocus) {
                        // Only gaining focus is reported, so onChangeFocus is always called with
                        // hasFocus true.
                        if (event != null)
                            event.onChangeFocus(getAdapterPosition(), hasFocus);

                        main.setBackgroundResource(R.color.menu_item_selected);
                        img_arrow.setVisibility(View.VISIBLE);
                        menu_text.setTextColor(itemView.getContext().getResources().
                                getColor(R.color.ugly_gold_color));
                    } else {
                        img_arrow.setVisibility(View.INVISIBLE);
                        menu_text.setTextColor(itemView.getContext().getResources().
                                getColor(R.color.white));
                        main.setBackgroundResource(R.color.menu_back);
                    }
                }


            });

            // The click is taken from the inner main view, not the row root. getAdapterPosition
            // may be NO_POSITION while the list is changing.
            main.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (event != null)
                        event.onClick(getAdapterPosition());
                }
            });

        }

        public void populate(Category item) {
            menu_text.setText(item.getName());
        }
    }
}
