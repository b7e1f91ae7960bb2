/*
 * Feeds a RecyclerView from a list of BaseObject rows. getItemViewType takes each item's
 * getObjectType, the values 205, 206 and 207 choose a layout and holder, and onBindViewHolder
 * casts every such item to OnAirItem. Only the 205 holder fills in data: age rating, title, a
 * progress bar for the programme's run, channel logos and images through Glide, and a glow and
 * scale animation on focus. Clicks and focus gains go out through IOnEvents as adapter positions.
 * setItems swaps in the caller's list, and clearItems empties whichever list was last given.
 */
package android.matchclub.ru.matchtv.ui.channels.adapers;

import android.graphics.drawable.Drawable;
import android.matchclub.ru.matchtv.R;
import android.matchclub.ru.matchtv.rest.model.BaseObject;
import android.matchclub.ru.matchtv.rest.model.OnAirItem;
import android.matchclub.ru.matchtv.utils.DateUtilsEx;
import android.matchclub.ru.matchtv.utils.UtilsMethods;
import android.matchclub.ru.matchtv.widgets.AdjustableImageView;
import android.matchclub.ru.matchtv.widgets.SimpleProgressBar;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.google.android.material.card.MaterialCardView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class ChannelsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final static String TAG = "ChannelsAdapter";
    /**
     * Optional listener; every click and focus handler checks it for null before calling it.
     */
    private IOnEvents event;
    /**
     * Starts as an empty ArrayList so counts work before setItems; afterwards it is the caller's
     * own list object.
     */
    private List<BaseObject> list = new ArrayList<>();


    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // viewType comes from getItemViewType, that is, the item's object type. Any other value
        // builds a ViewHolderSelected on the unselected layout, and onBindViewHolder has no case
        // for it, so such rows keep the layout's defaults.
        switch (viewType) {
            case 205:
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_channel_card_v1, parent, false);
                return new ViewHolder(view);

            case 206:
                return new ViewHolderUnSelected(LayoutInflater.from(parent.getContext()).inflate(R.layout.view_channel_card_unselected, parent, false));

            case 207:
                return new ViewHolderSelected(LayoutInflater.from(parent.getContext()).inflate(R.layout.view_channel_card_selected, parent, false));

            default:
                return new ViewHolderSelected(LayoutInflater.from(parent.getContext()).inflate(R.layout.view_channel_card_unselected, parent, false));
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Rows of types 205 to 207 must hold OnAirItem instances, otherwise the cast throws
        // ClassCastException.
        switch (holder.getItemViewType()) {

            case 205:
                ((ViewHolder) holder).populate((OnAirItem) list.get(position));
                break;

            case 206:
                ((ViewHolderUnSelected) holder).populate((OnAirItem) list.get(position));
                break;

            case 207:
                ((ViewHolderSelected) holder).populate((OnAirItem) list.get(position));
                break;
        }
    }


    @Override
    public int getItemCount() {
        Log.d("XXX", " list.size() = " + list.size());
        return list.size();
    }

    @Override
    public int getItemViewType(int position) {
        // A null or empty list yields the default type 0, which onCreateViewHolder sends to its
        // default branch.
        if (list == null || list.size() == 0)
            return super.getItemViewType(position);
        BaseObject obj = list.get(position);
        return obj.getObjectType();
    }

    @Override
    public void onViewAttachedToWindow(@NonNull RecyclerView.ViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        // Only the 205 ViewHolder is handled here; 206, 207 and other rows are skipped.
        if (!(holder instanceof ViewHolder))
            return;
        ViewHolder holder1 = (ViewHolder)holder;
        // Only the card at position 0 requests focus when attached, so the first card takes focus
        // as soon as it appears; a holder without a position reports -1 and is skipped.
        int pos = holder1.getAdapterPosition();
        if(pos == 0)
            holder1.setFocus();

    }

    /**
     * Keeps the caller's list rather than a copy, so later changes to that list show up here after
     * the next notify, and notifyDataSetChanged rebinds every visible row.
     */
    public void setItems(List<BaseObject> items) {
        list = items;
        notifyDataSetChanged();
    }

    /**
     * Clears the list in place, which also empties the list the caller passed to setItems; if that
     * list is unmodifiable, clear throws UnsupportedOperationException.
     */
    public void clearItems() {
        list.clear();
        notifyDataSetChanged();
    }

    /**
     * Positions come from getAdapterPosition and can be -1 when the holder is no longer bound to
     * an item.
     */
    public interface IOnEvents {
        void onClick(int pos);

        void onChangeFocus(int pos, boolean hasFocus);
    }

    public void setEvent(IOnEvents event) {
        this.event = event;
    }

    /**
     * Focus changes here are only logged; clicks on the card are forwarded.
     */
    class ViewHolderSelected extends RecyclerView.ViewHolder {
        private MaterialCardView main;

        public ViewHolderSelected(View itemView) {
            super(itemView);
            main = itemView.findViewById(R.id.main);

            itemView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    Log.d(TAG, "onFocusChange ViewHolderSelected pos = " + getAdapterPosition() + "  hasFocus = " + hasFocus);
                }
            });

            main.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if(event != null)
                        event.onClick(getAdapterPosition());
                }
            });
        }

        public void populate(OnAirItem item) {
            item.getInnerType();
        }
    }

    /**
     * Forwards focus gains only; losing focus is logged and not reported.
     */
    class ViewHolderUnSelected extends RecyclerView.ViewHolder {
        private MaterialCardView main;

        public ViewHolderUnSelected(View itemView) {
            super(itemView);
            main = itemView.findViewById(R.id.main);

          itemView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    Log.d(TAG, "onFocusChange ViewHolderUnSelected pos = " + getAdapterPosition() + "  hasFocus = " + hasFocus);
                    if (event != null && hasFocus)
                        event.onChangeFocus(getAdapterPosition(), hasFocus);

                }
            });

            main.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if(event != null)
                        event.onClick(getAdapterPosition());
                }
            });
        }

        public void populate(OnAirItem item) {
            item.getInnerType();
        }
    }


    /**
     * Card for type 205. imgLogo and imgLogo1, and channel_image and channel_image1, are each
     * loaded from the same URL, one view of each pair for the info state and the other for the
     * focused overlay.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        private TextView pg;
        private SimpleProgressBar progress;
        private ImageView channel_image;
        private ImageView channel_image1;
        private FrameLayout glow;
        private FrameLayout focused;
        private LinearLayout info;
        private MaterialCardView main;
        private TextView description_text;
        private AdjustableImageView imgLogo;
        private AdjustableImageView imgLogo1;

        public ViewHolder(View itemView) {
            super(itemView);
            main = itemView.findViewById(R.id.main);
            info = itemView.findViewById(R.id.info);
            focused = itemView.findViewById(R.id.focused);
            glow = itemView.findViewById(R.id.glow);
            description_text = itemView.findViewById(R.id.description_text);
            pg = itemView.findViewById(R.id.pg);
            progress = itemView.findViewById(R.id.progress);
            channel_image = itemView.findViewById(R.id.channel_image);
            channel_image1 = itemView.findViewById(R.id.channel_image1);

            imgLogo = itemView.findViewById(R.id.imgLogo);
            imgLogo1 = itemView.findViewById(R.id.imgLogo1);

            itemView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    // Gaining focus builds a glow background from the gold colour and 12dp sizes,
                    // swaps the info panel for the focused panel, scales the card up and then
                    // notifies the listener. Losing focus undoes the visuals without notifying.
                    if (hasFocus) {
                        int color = itemView.getContext().getResources().getColor(R.color.ugly_gold_color_50);
                        int color_fill = itemView.getContext().getResources().getColor(R.color.ugly_gold_color_50);
                        int size = itemView.getContext().getResources().getDimensionPixelSize(R.dimen.padding_12dp);
                        int glowWidth = itemView.getContext().getResources().getDimensionPixelSize(R.dimen.padding_12dp);
                        int glowHeight = itemView.getContext().getResources().getDimensionPixelSize(R.dimen.padding_12dp);

                        Drawable background = UtilsMethods.getBackgroundWithGlow(glow, color, color_fill, size, glowWidth, glowHeight);

                        glow.setBackground(background);
                        info.setVisibility(View.INVISIBLE);
                        focused.setVisibility(View.VISIBLE);

                        Animation animation = AnimationUtils.loadAnimation(itemView.getContext(), R.anim.scale_in_tv);
                        itemView.startAnimation(animation);
                        // Fill-after keeps the card at the animation's final scale instead of
                        // snapping back when the animation ends.
                        animation.setFillAfter(true);

                        if (event != null)
                            event.onChangeFocus(getAdapterPosition(), hasFocus);
                    } else {
                        glow.setBackground(null);
                        info.setVisibility(View.VISIBLE);
                        focused.setVisibility(View.INVISIBLE);

                        Animation animation = AnimationUtils.loadAnimation(itemView.getContext(), R.anim.scale_out_tv);
                        itemView.startAnimation(animation);
                        animation.setFillAfter(true);
                    }
                }
            });

            main.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (event != null)
                        event.onClick(getAdapterPosition());
                }
            });

        }

        public void populate(OnAirItem onAirItem) {

            // Start and finish are turned into epoch milliseconds for the progress comparison
            // below.
            long time_long = DateUtilsEx.getCorrectDateInMillis(onAirItem.getDt_start());
            long time_long1 = DateUtilsEx.getCorrectDateInMillis(onAirItem.getDt_finish());
            DateUtilsEx.getCorrectedDate("HH:mm", time_long);
            DateUtilsEx.getCorrectedDate("HH:mm", time_long1);

            // The rating label is hidden with GONE when the age rating is null or empty, so it
            // takes no space in the layout.
            if (onAirItem.getPg() != null && !onAirItem.getPg().isEmpty()) {
                pg.setText(onAirItem.getPg());
                pg.setVisibility(View.VISIBLE);
            } else
                pg.setVisibility(View.GONE);

            // The subtitle, when present, is appended to the title after a space, for example
            // "Final" and "Live" give "Final Live".
            if(TextUtils.isEmpty(onAirItem.getSubtitle()))
                description_text.setText(onAirItem.getTitle());
            else
                description_text.setText(onAirItem.getTitle() + " " + onAirItem.getSubtitle());

            long current_time = Calendar.getInstance().getTimeInMillis();

            // Progress covers three cases. A future programme shows an empty bar (0 of 1). A live
            // one shows elapsed over total, e.g. start 10:00, end 11:00, now 10:15 gives 900000 of
            // 3600000. A finished one shows a full bar (1 of 1).
            if (time_long > current_time) {
                progress.setMaxProgress(1);
                progress.setProgress(0);
            } else if (time_long <= current_time && time_long1 > current_time) {
                // The duration is narrowed to int; a programme running longer than
                // Integer.MAX_VALUE milliseconds, about 24.8 days, would overflow the maximum.
                progress.setMaxProgress((int) (time_long1 - time_long));
                progress.setProgress((int) (current_time - time_long));
            } else {
                progress.setMaxProgress(1);
                progress.setProgress(1);
            }

            // A recycled holder may still have loads pending for its previous item; clearing
            // cancels them and blanks the views, so a channel without a logo or image shows
            // nothing rather than stale pictures.
            Glide.with(itemView.getContext()).clear(imgLogo);
            Glide.with(itemView.getContext()).clear(imgLogo1);
            Glide.with(itemView.getContext()).clear(channel_image);
            Glide.with(itemView.getContext()).clear(channel_image1);

            // getChannel() is dereferenced without a check, so every bound item must carry a
            // channel.
            if (onAirItem.getChannel().getLogo() != null) {
                Glide.with(itemView.getContext()).asBitmap().load(onAirItem.getChannel().getLogo().getUrl()).apply(new RequestOptions()
                        .diskCacheStrategy(DiskCacheStrategy.ALL))
                        .thumbnail(0.3f).into(imgLogo);

                Glide.with(itemView.getContext()).asBitmap().load(onAirItem.getChannel().getLogo().getUrl()).apply(new RequestOptions()
                        .diskCacheStrategy(DiskCacheStrategy.ALL))
                        .thumbnail(0.3f).into(imgLogo1);
            }

            if (onAirItem.getChannel().getImage() != null) {
                // The image is fetched twice: channel_image1 skips the memory cache, while
                // channel_image may use it. The thumbnail at 0.3 shows a 30% size version first.
                Glide.with(itemView.getContext()).load(onAirItem.getChannel().getImage().getUrl()).apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL).skipMemoryCache(true)).thumbnail(0.3f).into(channel_image1);

                Glide.with(itemView.getContext()).load(onAirItem.getChannel().getImage().getUrl()).apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL)).thumbnail(0.3f).into(channel_image);
            }

            // Requesting focus fires the focus listener above, which applies the glow and reports
            // the position through onChangeFocus.
            if (onAirItem.isChecked())
                itemView.requestFocus();
        }

        /**
         * Called from onViewAttachedToWindow for the first row.
         */
        public void setFocus(){
            itemView.requestFocus();
        }
    }
}
