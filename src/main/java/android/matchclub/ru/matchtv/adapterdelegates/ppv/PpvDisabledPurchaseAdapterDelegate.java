/*
 * Binds list entries whose object type is 257 to a card inflated from
 * view_translation_card_disable and fills it from an OnAirSchedule: pg label, start time and date,
 * the start year when it differs from the current one, title with optional subtitle, channel title
 * and an image loaded through Glide. The adapter-delegates framework calls isForViewType to choose
 * this delegate, onCreateViewHolder once per reusable card, onBindViewHolder on each bind and
 * onViewRecycled when a card is recycled. The ViewHolder owns the card's views. Gaining or losing
 * focus swaps a glow background, and a click hands the bound item to the listener given at
 * construction.
 */
package android.matchclub.ru.matchtv.adapterdelegates.ppv;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.matchclub.ru.matchtv.R;
import android.matchclub.ru.matchtv.adapterdelegates.OnClickItem;
import android.matchclub.ru.matchtv.rest.model.BaseObject;
import android.matchclub.ru.matchtv.rest.model.OnAirSchedule;
import android.matchclub.ru.matchtv.utils.DateUtilsEx;
import android.matchclub.ru.matchtv.utils.UtilsMethods;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.hannesdorfmann.adapterdelegates3.AdapterDelegate;

import java.util.Calendar;
import java.util.List;

public class PpvDisabledPurchaseAdapterDelegate extends AdapterDelegate<List<BaseObject>> {
    private static final String TAG = "PpvDisabledPurchaseAdapterDelegate";
    /**
     * Fetched from the first parent's context on first use and reused for every later card this
     * delegate creates.
     */
    private LayoutInflater inflater;
    /**
     * May be null; the click handler checks for that before calling it.
     */
    private OnClickItem itemsClick;

    public PpvDisabledPurchaseAdapterDelegate(Context context, OnClickItem listener) {
        this.itemsClick = listener;
    }


    @Override
    protected boolean isForViewType(@NonNull List<BaseObject> items, int position) {
        // Only the object type is read here. Any matching item must also be an OnAirSchedule,
        // because onBindViewHolder casts it without a check.
        return items.get(position).getObjectType() == 257;
    }

    @NonNull
    @Override
    protected RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent) {
        if (inflater == null) {
            inflater = (LayoutInflater) parent.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }
        // attachToRoot is false because RecyclerView adds the card itself. The parent is still
        // passed so the layout params from the XML are applied.
        return new ViewHolder(inflater.inflate(R.layout.view_translation_card_disable, parent, false));
    }

    /**
     * Payloads are ignored, so a partial update rebinds the whole card.
     */
    @Override
    protected void onBindViewHolder(@NonNull List<BaseObject> items, int position, @NonNull RecyclerView.ViewHolder holder, @NonNull List<Object> payloads) {
        ((ViewHolder) holder).populate((OnAirSchedule) items.get(position));
    }

    /**
     * Lets the holder cancel its pending image load so a slow request cannot finish on a card that
     * has since been reused.
     */
    @Override
    protected void onViewRecycled(@NonNull RecyclerView.ViewHolder holder) {
        super.onViewRecycled(holder);
        ((ViewHolder) holder).recycled();
    }


    class ViewHolder extends RecyclerView.ViewHolder {
        private TextView time;
        private TextView date;
        private TextView year;
        private TextView description_text;
        private ImageView image;
        private TextView channel;
        private TextView pg;
        private View glow;
        private View focused;
        public ViewHolder(View itemView) {
            super(itemView);
            time = itemView.findViewById(R.id.time);
            date = itemView.findViewById(R.id.date);
            year = itemView.findViewById(R.id.year);
            description_text = itemView.findViewById(R.id.description_text);
            image = itemView.findViewById(R.id.image);
            channel = itemView.findViewById(R.id.channel);
            pg = itemView.findViewById(R.id.pg);
            glow = itemView.findViewById(R.id.glow);
            focused = itemView.findViewById(R.id.focused);
            // Set once per holder in the constructor, so it stays in place across rebinds. Focus
            // is shown only through the glow background and the focused overlay.
            itemView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View view, boolean hasFocus) {
                    if (hasFocus) {
                        // The drawable is rebuilt on every focus gain from ugly_gold_color_50,
                        // passed twice, and padding_12dp, passed three times, all read through the
                        // card's context.
                        Drawable drawable = UtilsMethods.getBackgroundWithGlow(glow,
                                itemView.getContext().getResources().getColor(R.color.ugly_gold_color_50),
                                itemView.getContext().getResources().getColor(R.color.ugly_gold_color_50),
                                itemView.getContext().getResources().getDimensionPixelSize(R.dimen.padding_12dp),
                                itemView.getContext().getResources().getDimensionPixelSize(R.dimen.padding_12dp),
                                itemView.getContext().getResources().getDimensionPixelSize(R.dimen.padding_12dp));
                        glow.setBackground(drawable);
                        focused.setVisibility(View.VISIBLE);
                    } else {
                        glow.setBackground(null);
                        // INVISIBLE rather than GONE keeps the overlay's space, so the card keeps
                        // its size when focus moves away.
                        focused.setVisibility(View.INVISIBLE);
                    }
                }
            });
        }

        public void populate(final OnAirSchedule item) {
            // TextUtils.isEmpty already treats null as empty. The label is hidden when the text is
            // null, empty or contains "null" anywhere; for example "null" hides it and "16+" shows
            // it.
            if (!TextUtils.isEmpty(item.getPg()) && (item.getPg() != null) && !item.getPg().contains("null")) {
                pg.setVisibility(View.VISIBLE);
                pg.setText(item.getPg());
            } else {
                pg.setVisibility(View.GONE);
            }

            // Both ends are converted to milliseconds, but only the start drives the time, date
            // and year labels.
            long dateStart = DateUtilsEx.getCorrectDateInMillis(item.getDt_start());
            long dateEnd = DateUtilsEx.getCorrectDateInMillis(item.getDt_finish());
            String timeTV = DateUtilsEx.getCorrectedDate("HH:mm", dateStart);
            String timeTVEnd = DateUtilsEx.getCorrectedDate("HH:mm", dateEnd);
            time.setText(timeTV);
            String dateTV = DateUtilsEx.getCorrectedDate("dd LLL", dateStart);
            date.setText(dateTV);

            // The current year is read before setTimeInMillis, because after that call the
            // calendar holds the event start. An event starting in the previous year shows that
            // year, while one in the current year blanks the label.
            Calendar calendar = Calendar.getInstance();
            int currentYear = calendar.get(Calendar.YEAR);
            calendar.setTimeInMillis(dateStart);
            int yearEventEv = calendar.get(Calendar.YEAR);
            if (yearEventEv != currentYear) {
                year.setText(String.valueOf(calendar.get(Calendar.YEAR)));
            } else {
                // Blanking is needed because the holder is reused and may still show a year from
                // an earlier item.
                year.setText("");
            }

            // A null or empty subtitle leaves only the title. Otherwise the title and subtitle
            // appear on two lines, joined by a newline.
            if (TextUtils.isEmpty(item.getSubtitle())) {
                description_text.setText(item.getTitle());
            } else {
                description_text.setText(item.getTitle() + "\n" + item.getSubtitle());
            }
            if (item.getChannel() != null) {
                channel.setText(item.getChannel().getTitle());
            } else {
                // An empty string clears any channel name left over from the holder's previous
                // item.
                channel.setText("");
            }

            // Cancels the previous binding's request before starting a new one, so an older image
            // cannot overwrite this item's.
            Glide.with(itemView.getContext()).clear(image);
            if ((item.getImage() != null) && !TextUtils.isEmpty(item.getImage().getUrl())) {
                // The remote image is cached on disk with DiskCacheStrategy.ALL and first shown as
                // a thumbnail at 0.3 of the target size. It falls back to back_img if loading
                // fails.
                Glide.with(itemView.getContext())
                        .load(item.getImage().getUrl())
                        .thumbnail(0.3f)
                        .apply(new RequestOptions()
                                .diskCacheStrategy(DiskCacheStrategy.ALL)
                                .error(R.drawable.back_img))
                        .into(image);
            } else {
                // Without a URL, back_img itself is loaded through Glide, so the ImageView is
                // filled by a single mechanism.
                Glide.with(itemView.getContext())
                        .load(R.drawable.back_img)
                        .thumbnail(0.3f)
                        .apply(new RequestOptions()
                                .error(R.drawable.back_img))
                        .into(image);

            }
            // Replaced on every bind so a click reports the item this holder shows now. The
            // arguments 24 and 0 are passed as fixed values.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemsClick != null)
                        itemsClick.onItemClick(item, 24, 0);
                }
            });

        }
        /**
         * The null check covers a layout that has no view with the image id, since findViewById
         * then returns null.
         */
        public void recycled() {
            if (image != null) {
                Glide.with(itemView).clear(image);
            }
        }
    }
}
