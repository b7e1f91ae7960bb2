/*
 * Shows list entries whose object type is 255 as cards built from the
 * view_translation_card_disable layout, casting each entry to OnAirSchedule. The holder's populate
 * sets the start time, day, a year only outside the current year, the title and subtitle, the
 * channel, the rating badge and a Glide image. Focus toggles a gold glow and a marker view. A
 * click forwards the item to the supplied OnClickItem. Recycling a holder cancels its image load.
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

public class PpvPurchaseAdapterDelegate extends AdapterDelegate<List<BaseObject>> {

    private static final String TAG = "SchedulePurchaseAdapterDelegate";
    private OnClickItem itemsClick;
    /**
     * Lazily obtained from the first parent's context and shared by every holder this delegate
     * inflates.
     */
    private LayoutInflater inflater;

    public PpvPurchaseAdapterDelegate(
            Context context,
            OnClickItem itemsClick) {
        super();
        this.itemsClick = itemsClick;
    }

    @Override
    protected boolean isForViewType(@NonNull List<BaseObject> items, int position) {
        // Entries of type 255 must be OnAirSchedule instances, because the bind step casts without
        // checking and would throw ClassCastException otherwise.
        return items.get(position).getObjectType()
                == 255;
    }

    @NonNull
    @Override
    protected RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent) {
        if (inflater == null) {
            inflater = (LayoutInflater) parent.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        // With attachToRoot false, the parent only provides layout params and the RecyclerView
        // adds the view.
        return new ViewHolder(inflater.inflate(R.layout.view_translation_card_disable, parent, false));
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
        // Releases the holder's Glide request so a late result cannot fill a card that was rebound
        // to another entry.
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

            // Installed once in the constructor. It touches no item fields, so rebinding needs no
            // new listener.
            itemView.setOnFocusChangeListener(new View.OnFocusChangeListener() {

                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    if (hasFocus) {
                        // A new glow drawable is made on every focus gain, with one gold colour
                        // passed twice and 12dp passed for all three dimensions.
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
                        glow.setBackground(null);
                        // INVISIBLE keeps the marker's space in the layout, so focus changes cause
                        // no relayout jump.
                        ViewHolder.this.focused.setVisibility(View.INVISIBLE);
                    }
                }
            });

        }

        public void populate(final OnAirSchedule item) {

            // Null, empty, or any text containing "null" hides the badge. "null+" is hidden, while
            // "12+" becomes visible with that text.
            if (TextUtils.isEmpty(item.getPg()) || (item.getPg() != null && item.getPg().contains("null"))) {
                pg.setVisibility(View.GONE);
            } else {
                pg.setVisibility(View.VISIBLE);
                pg.setText(item.getPg());
            }

            // Start and finish are both converted, but only the start appears in the card.
            long dt_start = DateUtilsEx.getCorrectDateInMillis(item.getDt_start());
            long dt_finish = DateUtilsEx.getCorrectDateInMillis(item.getDt_finish());

            String strTime = DateUtilsEx.getCorrectedDate("HH:mm", dt_start);
            String strTo = DateUtilsEx.getCorrectedDate("HH:mm", dt_finish);
            time.setText(strTime);

            String strDate = DateUtilsEx.getCorrectedDate("dd LLL", dt_start);
            date.setText(strDate);

            // Calendar.getInstance() holds the present moment, so its year is taken before the
            // same object is reset to the start time.
            Calendar cal = Calendar.getInstance();
            int year_current = cal.get(Calendar.YEAR);

            cal.setTimeInMillis(dt_start);
            {
                int _year = cal.get(Calendar.YEAR);

                // For a start in another year, that year is printed. For the current year, the
                // field is emptied so text from a previous binding is removed.
                if (_year != year_current) {
                    year.setText(String.valueOf(cal.get(Calendar.YEAR)));
                } else {
                    year.setText("");
                }
            }

            // A null or empty subtitle leaves only the title. Otherwise the subtitle follows on a
            // second line.
            if (TextUtils.isEmpty(item.getSubtitle())) {
                description_text.setText(item.getTitle());
            } else {
                description_text.setText(item.getTitle() + "\n" + item.getSubtitle());
            }

            // The empty-string branch matters for reuse, because without it a recycled card would
            // keep the last channel name.
            if (item.getChannel() != null) {
                channel.setText(item.getChannel().getTitle());
            } else {
                channel.setText("");
            }

            // Cancels whatever this ImageView was loading for its previous entry before starting
            // the new request.
            Glide.with(itemView.getContext()).clear(image);
            if (item.getImage() != null && !TextUtils.isEmpty(item.getImage().getUrl())) {

                // thumbnail(0.3f) first displays a 30%-size version. All disk caching is enabled,
                // and back_img shows if the URL fails.
                Glide
                        .with(itemView.getContext())
                        .load(item.getImage().getUrl())
                        .thumbnail(0.3f)
                        .apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL).error(R.drawable.back_img))
                        .into(image);
            } else {
                // With no usable URL, the placeholder goes through Glide too, keeping clear()
                // consistent for this view.
                Glide
                        .with(itemView.getContext())
                        .load(R.drawable.back_img)
                        .thumbnail(0.3f)
                        .apply(new RequestOptions().error(R.drawable.back_img))
                        .into(image);
            }

            // Re-set on each bind so the captured item matches the one displayed. A null
            // OnClickItem makes clicks do nothing.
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
            // Only clears when the layout supplied an image view.
            if (image != null)
                Glide.with(itemView).clear(image);
        }
    }
}
