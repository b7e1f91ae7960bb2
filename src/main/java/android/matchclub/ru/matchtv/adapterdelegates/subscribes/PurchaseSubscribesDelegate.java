/*
 * Shows the user's purchased subscriptions as focusable cards in an AdapterDelegates-driven
 * RecyclerView. Entries whose object type is 700 are claimed, inflated from
 * view_subscribtion_purchased_card and cast to SubscribeProfile on bind. ViewHolder.populate
 * writes the channel title, a line with the expiry date and the channel logo, and hands clicks to
 * the OnClickItem. Focus toggles a glow and an overlay, and recycling clears the logo request.
 */
package android.matchclub.ru.matchtv.adapterdelegates.subscribes;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.matchclub.ru.matchtv.R;
import android.matchclub.ru.matchtv.adapterdelegates.OnClickItem;
import android.matchclub.ru.matchtv.rest.model.BaseObject;
import android.matchclub.ru.matchtv.rest.model.SubscribeProfile;
import android.matchclub.ru.matchtv.utils.DateUtilsEx;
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

public class PurchaseSubscribesDelegate extends AdapterDelegate<List<BaseObject>> {

    /**
     * May be null, in which case clicks on cards are ignored.
     */
    private OnClickItem itemsClickListener;

    public PurchaseSubscribesDelegate(Context context, OnClickItem itemsClickListener) {
        this.itemsClickListener = itemsClickListener;
    }


    @Override
    protected boolean isForViewType( @NonNull List<BaseObject> items, int position) {
        // An entry of type 700 that is not a SubscribeProfile would throw ClassCastException in
        // onBindViewHolder.
        return items.get(position).getObjectType()==700;
    }

    @Override
    protected RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
        // A fresh inflater is taken from the parent's context on each call rather than cached.
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        return new ViewHolder(inflater.inflate(R.layout.view_subscribtion_purchased_card, parent, false));
    }

    @Override
    protected void onBindViewHolder( @NonNull List<BaseObject> items, int position,  
                                    @NonNull RecyclerView.ViewHolder holder,  
                                    @NonNull List<Object> payloads) {

        ((ViewHolder) holder).populate((SubscribeProfile) items.get(position));
    }

    @Override
    protected void onViewRecycled(RecyclerView.ViewHolder holder) {
        super.onViewRecycled(holder);
        ((ViewHolder) holder).recycled();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        private TextView product, txtDescription;
        private ImageView imgLogo;

        private View focused,glow;

        public ViewHolder(View itemView) {
            super(itemView);

            // The channel title goes into the layout's description_text view and the expiry line
            // into its expired view.
            product = itemView.findViewById(R.id.description_text);
            txtDescription = itemView.findViewById(R.id.expired);
            imgLogo = itemView.findViewById(R.id.image);
            glow = itemView.findViewById(R.id.glow);
            focused = itemView.findViewById(R.id.focused);

            itemView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    if (hasFocus){
                        // Same glow recipe as the other cards: ugly_gold_color_50 in both colour
                        // arguments and padding_12dp in all three sizes, rebuilt on every focus
                        // gain.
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
                        // INVISIBLE keeps the overlay's space so focus changes do not shift the
                        // card.
                        focused.setVisibility(View.INVISIBLE);
                    }
                }
            });
        }

        public void populate(final SubscribeProfile item) {
            // Expects a non-null channel here and a non-null logo below; a missing one throws
            // NullPointerException during bind.
            product.setText(item.getChannel().title);
            // getExpiredAt() is formatted by DateUtilsEx.getRightSatelliteDay with the pattern "dd
            // LLL yyyy" and prefixed with a fixed label.
            txtDescription.setText("Истекает "+DateUtilsEx.getRightSatelliteDay("dd LLL yyyy",item.getExpiredAt()));

            // Cancels the load left from this holder's previous item before starting the new one,
            // so logos cannot swap between reused rows.
            Glide.with(itemView.getContext()).clear(imgLogo);
            // Decoded as a bitmap, with a 30% size thumbnail shown first; no error drawable is
            // set, so a failed load leaves the view empty.
            Glide.with(itemView.getContext()).asBitmap().load(item.getChannel().getLogo().getUrl()).thumbnail(0.3f).into(imgLogo);
            // Re-registered on each bind so the click reports the item currently shown.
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
                // Stops any in-flight logo load and releases the bitmap when the row leaves the
                // screen.
                Glide.with(itemView.getContext()).clear(imgLogo);
            }
        }
    }
}
