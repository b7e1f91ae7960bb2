/*
 * Supplies the video cards for a RecyclerView built from adapter delegates: it claims every list
 * item whose object type is 216, inflates a video card layout for it and fills it from a News
 * item's date, title and image. Each view holder sets up its focus handling once, when created,
 * and resets its click listener on every bind so a click reports the item currently shown to the
 * shared OnClickItem callback. Glide requests are cleared before each new image load and again
 * when a holder is recycled, so a reused card never receives a previous item's bitmap.
 */
package android.matchclub.ru.matchtv.adapterdelegates.video;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.matchclub.ru.matchtv.R;
import android.matchclub.ru.matchtv.adapterdelegates.OnClickItem;
import android.matchclub.ru.matchtv.rest.model.BaseObject;
import android.matchclub.ru.matchtv.rest.model.news.News;
import android.matchclub.ru.matchtv.utils.DateUtilsEx;
import android.matchclub.ru.matchtv.utils.UtilsMethods;
import android.matchclub.ru.matchtv.widgets.AdjustableImageView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.hannesdorfmann.adapterdelegates3.AdapterDelegate;

import java.util.List;

public class VideosAdapterDelegate extends AdapterDelegate<List<BaseObject>> {

    /**
     * Click callback shared by all holders; it may be null, in which case clicks are ignored.
     */
    private OnClickItem itemsClick;

    public VideosAdapterDelegate(Context context, OnClickItem itemsClick) {
        this.itemsClick = itemsClick;
    }

    @Override
    protected boolean isForViewType(@NonNull List<BaseObject> items, int position) {
        // Selection is by object type alone, and binding casts the item to News, so any item of
        // type 216 that is not a News fails with a ClassCastException.
        return items.get(position).getObjectType() == 216;
    }

    @NonNull
    @Override
    protected RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // attachToRoot is false because RecyclerView adds the view to the parent itself; attaching
        // here as well would fail.
        return new NewsVideosViewHolder(inflater.inflate(R.layout.view_video_card_v1, parent, false));
    }

    /**
     * Payloads are ignored, so even a partial change rebinds the whole card.
     */
    @Override
    protected void onBindViewHolder(@NonNull List<BaseObject> items, int position,
                                    @NonNull RecyclerView.ViewHolder holder, @NonNull List<Object> payloads) {
        ((NewsVideosViewHolder) holder).populate((News) items.get(position), position);
    }

    @Override
    protected void onViewRecycled(@NonNull RecyclerView.ViewHolder holder) {
        // Clearing Glide here cancels any pending load, so the bitmap cannot land in a view that
        // is already showing another item.
        super.onViewRecycled(holder);
        ((NewsVideosViewHolder) holder).recycled();
    }

    class NewsVideosViewHolder extends RecyclerView.ViewHolder {

        private AdjustableImageView imgPhoto;
        private TextView txtDate, txtTitle;
        private View glow, focused, main_play;

        public NewsVideosViewHolder(View itemView) {
            super(itemView);

            txtDate = (TextView) itemView.findViewById(R.id.time);
            txtTitle = (TextView) itemView.findViewById(R.id.description_text);

            imgPhoto = (AdjustableImageView) itemView.findViewById(R.id.image);

            glow = itemView.findViewById(R.id.glow);
            focused = itemView.findViewById(R.id.focused);
            main_play = itemView.findViewById(R.id.main_play);

            // Registered once per holder rather than per bind, because the focus styling depends
            // only on this holder's own views.
            itemView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {

                    if (hasFocus) {
                        // Builds the glow from the same 50% gold colour passed twice and the 12dp
                        // dimension passed for all three size arguments.
                        Drawable draw = UtilsMethods.getBackgroundWithGlow(glow,
                                itemView.getContext().getResources().getColor(R.color.ugly_gold_color_50),
                                itemView.getContext().getResources().getColor(R.color.ugly_gold_color_50),
                                itemView.getContext().getResources().getDimensionPixelSize(R.dimen.padding_12dp),
                                itemView.getContext().getResources().getDimensionPixelSize(R.dimen.padding_12dp),
                                itemView.getContext().getResources().getDimensionPixelSize(R.dimen.padding_12dp));
                        glow.setBackground(draw);
                        focused.setVisibility(View.VISIBLE);
                        main_play.setVisibility(View.VISIBLE);
                    } else {
                        // INVISIBLE rather than GONE keeps the overlays' space, so the card does
                        // not shift as focus moves.
                        glow.setBackground(null);
                        focused.setVisibility(View.INVISIBLE);
                        main_play.setVisibility(View.INVISIBLE);
                    }
                }
            });
        }

        public void populate(final News item, int position) {

            // The publish time is formatted with the "dd LLL, HH:mm" pattern, where LLL is the
            // abbreviated month name.
            txtDate.setText(DateUtilsEx.getRightSatelliteDay("dd LLL, HH:mm", item.getItem().getPublished_at()));
            txtTitle.setText(item.getItem().getTitle());

            if (item.getItem().getImage() != null) {
                imgPhoto.setUseAspectRatio(true);

                // The image's own size is used only when both sides are positive; for example
                // width 0 and height 500 falls back to 1300x760.
                if (item.getItem().getImage().getWidth() > 0 && item.getItem().getImage().getHeight() > 0) {
                    imgPhoto.setImageSize(item.getItem().getImage().getWidth(), item.getItem().getImage().getHeight());
                } else {
                    imgPhoto.setImageSize(1300, 760);
                }

                // Cancels the request left from this holder's previous item before starting the
                // new one.
                Glide.with(itemView.getContext()).clear(imgPhoto);
                Glide.with(itemView.getContext())
                        .asBitmap()
                        .load(item.getItem().getImage().getUrl())
                        .apply(new RequestOptions().error(R.drawable.video_image))
                        .thumbnail(.3f)
                        .into(imgPhoto);

                imgPhoto.setVisibility(View.VISIBLE);
            } else {
                // With no image the card still reserves space, using an 1100x600 ratio and showing
                // the placeholder drawable.
                imgPhoto.setUseAspectRatio(true);
                imgPhoto.setVisibility(View.VISIBLE);

                Glide.with(itemView.getContext()).clear(imgPhoto);
                imgPhoto.setImageSize(1100, 600);
                Glide.with(itemView.getContext()).asBitmap().load(R.drawable.video_image).thumbnail(0.3f).into(imgPhoto);
            }

            // Replaced on each bind so the closure captures this item rather than one shown
            // earlier in the same holder.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemsClick != null) {
                        itemsClick.onItemClick(item, 8, 0);
                    }
                }
            });
        }

        public void recycled() {
            if (imgPhoto != null) {
                Glide.with(itemView.getContext()).clear(imgPhoto);
            }
        }
    }
}
