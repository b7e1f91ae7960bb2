/*
 * Shows subscription products available for purchase as focusable cards in an
 * AdapterDelegates-driven RecyclerView. Entries whose object type is 400, 401 or 402 all use
 * view_subscribtion_card and are cast to ProductSubscribe on bind. ViewHolder.populate writes the
 * product name, a starting-price line and the product icon, and passes clicks to the OnClickItem.
 * Focus toggles a glow and an overlay, and recycling clears the icon request.
 */
package android.matchclub.ru.matchtv.adapterdelegates.subscribes;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.matchclub.ru.matchtv.R;
import android.matchclub.ru.matchtv.adapterdelegates.OnClickItem;
import android.matchclub.ru.matchtv.rest.model.BaseObject;
import android.matchclub.ru.matchtv.rest.model.ProductSubscribe;
import android.matchclub.ru.matchtv.utils.UtilsMethods;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.hannesdorfmann.adapterdelegates3.AdapterDelegate;

import java.util.List;

public class SubscribesDelegate extends AdapterDelegate<List<BaseObject>> {

    /**
     * May be null; clicks are then ignored.
     */
    private OnClickItem itemsClickListener;


    public SubscribesDelegate(Context context, OnClickItem itemsClickListener) {

        this.itemsClickListener = itemsClickListener;
    }

    @Override
    protected boolean isForViewType( @NonNull List<BaseObject> items, int position) {
        // All three type codes share one card, so every entry carrying any of them must be a
        // ProductSubscribe or the cast in onBindViewHolder fails.
        return items.get(position).getObjectType()==400||items.get(position).getObjectType()==402||items.get(position).getObjectType()==401;
    }

    @Override
    protected RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // Inflated with attachToRoot false; RecyclerView attaches the view itself.
        return new ViewHolder(inflater.inflate(R.layout.view_subscribtion_card, parent, false));
    }

    @Override
    protected void onBindViewHolder( @NonNull List<BaseObject> items, int position,  
                                    @NonNull RecyclerView.ViewHolder holder,  
                                    @NonNull List<Object> payloads) {

        ((ViewHolder) holder).populate((ProductSubscribe) items.get(position));
    }

    @Override
    protected void onViewRecycled(RecyclerView.ViewHolder holder) {
        super.onViewRecycled(holder);
        ((ViewHolder) holder).recycled();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        private TextView txtProduct, txtDescription;
        private ImageView imgLogo;
        private View focused,glow;

        public ViewHolder(View itemView) {
            super(itemView);

            // The product name goes into the layout's description_text view and the price line
            // into its expired view.
            txtProduct = itemView.findViewById(R.id.description_text);
            txtDescription = itemView.findViewById(R.id.expired);
            imgLogo = itemView.findViewById(R.id.image);
            glow = itemView.findViewById(R.id.glow);
            focused = itemView.findViewById(R.id.focused);

            itemView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    if (hasFocus){
                        // The glow uses ugly_gold_color_50 in both colour arguments and
                        // padding_12dp in all three sizes, and is rebuilt on each focus gain.
                        Drawable bg = UtilsMethods.getBackgroundWithGlow(glow,
                                itemView.getContext().getResources().getColor(R.color.ugly_gold_color_50),
                                itemView.getContext().getResources().getColor(R.color.ugly_gold_color_50),
                                itemView.getContext().getResources().getDimensionPixelSize(R.dimen.padding_12dp),
                                itemView.getContext().getResources().getDimensionPixelSize(R.dimen.padding_12dp),
                                itemView.getContext().getResources().getDimensionPixelSize(R.dimen.padding_12dp));

                        glow.setBackground(bg);
                        focused.setVisibility(View.VISIBLE);
                    }else {
                        glow.setBackground(null);
                        // INVISIBLE keeps the overlay's space so the layout stays still when focus
                        // moves.
                        focused.setVisibility(View.INVISIBLE);
                    }
                }
            });
        }

        public void populate(final ProductSubscribe item) {
            txtProduct.setText(item.getName());
            // Built as a fixed prefix, the minimum Google price, a space and the value of
            // UtilsMethods.getRuble(); a minimum of 299 gives "от 299 " followed by that value.
            // getPrice() and getGoogle() must be non-null.
            txtDescription.setText("от "+ item.getPrice().getGoogle().getMin()+" "+ UtilsMethods.getRuble());


            // Cancels the icon load left from the holder's previous product before the new request
            // starts.
            Glide.with(itemView.getContext()).clear(imgLogo);
            // Loaded as a bitmap with a 30% size thumbnail first; getIcon() must be non-null, and
            // without an error drawable a failed load leaves the view blank.
            Glide.with(itemView.getContext()).asBitmap().load(item.getIcon().getUrl()).thumbnail(0.3f).into(imgLogo);
            // Set on each bind so the click reports the product currently bound.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (itemsClickListener!=null)
                    itemsClickListener.onItemClick(item,0,0);
                }
            });
        }


        public void recycled() {
            if (imgLogo != null) {
                // Clearing on recycle stops pending icon loads and frees the bitmap for rows that
                // scrolled away.
                Glide.with(itemView.getContext()).clear(imgLogo);
            }
        }

    }
}
