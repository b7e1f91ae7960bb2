/*
 * Shows list entries whose object type is 259 as cards built from the view_translation_card_now
 * layout, and binds each entry as an OnAirSchedule. The holder fills in start time, day, a year
 * shown only outside the current year, title with optional subtitle, channel name, rating badge
 * and a Glide-loaded image. Focus turns a gold glow and a focus marker on or off, and a click
 * passes the bound item to the OnClickItem given to the constructor. When a holder is recycled,
 * its pending image request is cleared.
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

public class PpvNowPurchasedAdapterDelegate extends AdapterDelegate<List<BaseObject>> {

    private static final String TAG = "ScheduleNowPurchasedAdapterDelegate";
    private OnClickItem itemsClick;
    /**
     * Created from the first parent's context and then reused for every holder this delegate
     * creates.
     */
    private LayoutInflater inflater;

    public PpvNowPurchasedAdapterDelegate(
            Context context,
            OnClickItem itemsClick) {
        super();
        this.itemsClick = itemsClick;
    }

    @Override
    protected boolean isForViewType(@NonNull List<BaseObject> items, int position) {
        // This is the only check before onBindViewHolder casts the entry to OnAirSchedule, so any
        // entry of type 259 must be of that class.
        return items.get(position).getObjectType()
                == 259;
    }

    @NonNull
    @Override
    protected RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent) {
        if (inflater == null) {
            inflater = (LayoutInflater) parent.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        // Passing false for attachToRoot lets the RecyclerView attach the view itself, while the
        // parent still supplies the layout params.
        return new ViewHolder(inflater.inflate(R.layout.view_translation_card_now, parent, false));
    }

    @Override
    protected void onBindViewHolder(@NonNull List<BaseObject> items, int position, @NonNull RecyclerView.ViewHolder holder,
                                    @NonNull List<Object> payloads) {
        ViewHolder vh = ((ViewHolder) holder);
        OnAirSchedule model = (OnAirSchedule) items.get(position);

        vh.populate(model);
    }

    @Override
    protected void onViewRecycled(@NonNull RecyclerView.ViewHolder holder) {
        // Clearing the image request here stops a load that finishes late from landing in a card
        // that now shows another entry.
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

            // Set once per holder. It reads no item data, so it stays correct across rebinds.
            itemView.setOnFocusChangeListener(new View.OnFocusChangeListener() {

                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    if (hasFocus) {
                        // The glow drawable is rebuilt each time focus is gained, using the same
                        // gold colour for both colour arguments and 12dp for the three size
                        // arguments.
                        Drawable focused = UtilsMethods.getBackgroundWithGlow(
                                glow,
                                itemView.getContext().getResources().getColor(R.color.ugly_gold_color_50),
                                itemView.getContext().getResources().getColor(R.color.ugly_gold_color_50),
                                itemView.getContext().getResources().getDimensionPixelSize(R.dimen.padding_12dp),
                                itemView.getContext().getResources().getDimensionPixelSize(R.dimen.padding_12dp),
                                itemView.getContext().getResources().getDimensionPixelSize(R.dimen.padding_12dp));
                        glow.setBackground(focused);

                        ViewHolder.this.focused.setVisibility(View.VISIBLE);
                    } else {
                        // INVISIBLE, not GONE, keeps the marker's layout space, so the card does
                        // not shift when focus leaves.
                        glow.setBackground(null);
                        ViewHolder.this.focused.setVisibility(View.INVISIBLE);
                    }
                }
            });

        }

        public void populate(final OnAirSchedule item) {

            // The badge is hidden when the rating is null, empty or contains "null" anywhere. For
            // example, "null+" is hidden and "16+" is shown.
            if (TextUtils.isEmpty(item.getPg()) || (item.getPg() != null && item.getPg().contains("null"))) {
                pg.setVisibility(View.GONE);
            } else {
                pg.setVisibility(View.VISIBLE);
                pg.setText(item.getPg());
            }

            // Both bounds are converted by DateUtilsEx, but only the start feeds the visible
            // fields.
            long dt_start = DateUtilsEx.getCorrectDateInMillis(item.getDt_start());
            long dt_finish = DateUtilsEx.getCorrectDateInMillis(item.getDt_finish());

            String strTime = DateUtilsEx.getCorrectedDate("HH:mm", dt_start);
            String strTo = DateUtilsEx.getCorrectedDate("HH:mm", dt_finish);
            time.setText(strTime);

            String strDate = DateUtilsEx.getCorrectedDate("dd LLL", dt_start);
            date.setText(strDate);

            // The current year is read before the same Calendar is moved to the start time.
            // Reversing these steps would compare the start with itself.
            Calendar cal = Calendar.getInstance();
            int year_current = cal.get(Calendar.YEAR);

            cal.setTimeInMillis(dt_start);
            {
                int _year = cal.get(Calendar.YEAR);

                // A start in any other calendar year prints that year. A start in this year clears
                // the field, so a reused holder never keeps an old year.
                if (_year != year_current) {
                    year.setText(String.valueOf(cal.get(Calendar.YEAR)));
                } else {
                    year.setText("");
                }
            }

            // An empty or null subtitle shows the title alone. Otherwise the title and subtitle go
            // on two lines.
            if (TextUtils.isEmpty(item.getSubtitle())) {
                description_text.setText(item.getTitle());
            } else {
                description_text.setText(item.getTitle() + "\n" + item.getSubtitle());
            }

            // Cleared to an empty string when there is no channel, so a recycled card drops the
            // previous channel name.
            if (item.getChannel() != null) {
                channel.setText(item.getChannel().getTitle());
            } else {
                channel.setText("");
            }

            // Any earlier request on this ImageView is cancelled first, so the previous entry's
            // image cannot appear over the new one.
            Glide.with(itemView.getContext()).clear(image);
            if (item.getImage() != null && !TextUtils.isEmpty(item.getImage().getUrl())) {

                // A 30%-size thumbnail shows while the full image loads. DiskCacheStrategy.ALL
                // caches both the source and the transformed result, and back_img replaces a
                // failed load.
                Glide
                        .with(itemView.getContext())
                        .load(item.getImage().getUrl())
                        .thumbnail(0.3f)
                        .apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL).error(R.drawable.back_img))
                        .into(image);
            } else {
                // Without a URL, back_img is still loaded through Glide, so the view stays under
                // Glide's management for the next clear.
                Glide
                        .with(itemView.getContext())
                        .load(R.drawable.back_img)
                        .thumbnail(0.3f)
                        .apply(new RequestOptions().error(R.drawable.back_img))
                        .into(image);
            }

            // The listener is replaced on every bind so that a click passes the item currently
            // shown. It does nothing when no OnClickItem was supplied.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemsClick != null) {
                        itemsClick.onItemClick(item, 24, 0);
                    }
                }
            });
        }

        public void recycled() {
            // Guards against a layout that lacks the image id, where findViewById gave null.
            if (image != null)
                Glide.with(itemView).clear(image);
        }
    }
}
