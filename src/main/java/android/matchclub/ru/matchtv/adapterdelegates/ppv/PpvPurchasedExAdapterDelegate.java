/*
 * Shows purchased pay-per-view events as focusable cards in a RecyclerView built with the
 * AdapterDelegates library. The delegate claims list entries whose object type is 1400 and
 * inflates view_translation_card for them. On bind, it casts the entry to PurchasePPV and
 * ViewHolder.populate fills the card from the item's schedule event: age rating, start time, day
 * and month, the year only when it is not the current one, title with subtitle, channel name and a
 * Glide-loaded image. The holder's focus listener toggles a glow and a focus overlay, and
 * recycling clears the pending image request.
 */
package android.matchclub.ru.matchtv.adapterdelegates.ppv;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.matchclub.ru.matchtv.R;
import android.matchclub.ru.matchtv.adapterdelegates.OnClickItem;
import android.matchclub.ru.matchtv.rest.model.BaseObject;
import android.matchclub.ru.matchtv.rest.model.ppv.PurchasePPV;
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

public class PpvPurchasedExAdapterDelegate extends AdapterDelegate<List<BaseObject>> {

    private static final String TAG = "SchedulePurchasedAdapterDelegate";


    /**
     * Created lazily from the first parent's context and then reused for every later holder this
     * delegate inflates.
     */
    private LayoutInflater inflater;
    private OnClickItem itemsClick;

    public PpvPurchasedExAdapterDelegate(Context context, OnClickItem itemsClick) {
        this.itemsClick = itemsClick;
    }

    @Override
    protected boolean isForViewType( @NonNull List<BaseObject> items, int position) {
        // Entries whose getObjectType() equals 1400 are routed here, and onBindViewHolder casts
        // them to PurchasePPV on that basis, so any other class reporting 1400 would fail with
        // ClassCastException.
        return items.get(position).getObjectType()==1400;
    }

    @Override
    protected RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
        if (inflater==null) {
            inflater = (LayoutInflater) parent.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }
        // attachToRoot is false because RecyclerView attaches the view itself; parent only
        // supplies layout params.
        return new ViewHolder(inflater.inflate(R.layout.view_translation_card, parent, false));
    }

    @Override
    protected void onBindViewHolder( @NonNull List<BaseObject> items, int position,  
                                    @NonNull RecyclerView.ViewHolder holder,  
                                    @NonNull List<Object> payloads) {

        ((ViewHolder) holder).populate((PurchasePPV) items.get(position));
    }

    @Override
    protected void onViewRecycled(RecyclerView.ViewHolder holder) {
        // The base class runs first, then the holder cancels its Glide request so an off-screen
        // row does not keep loading or holding a bitmap.
        super.onViewRecycled(holder);
        ((ViewHolder) holder).recycled();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        private TextView time, date, year, description_text, channel, pg;
        private ImageView image;

        private View focused,glow;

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

            // Attached once per holder, not per bind, because it touches only the holder's own
            // views and never the bound item.
            itemView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    if (hasFocus){
                        // The glow is built for the glow view with ugly_gold_color_50 in both
                        // colour arguments and padding_12dp in all three size arguments; the
                        // resources are looked up again on every focus gain.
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
                        // INVISIBLE rather than GONE keeps the overlay's space, so the card does
                        // not re-layout as focus moves.
                        focused.setVisibility(View.INVISIBLE);
                    }
                }
            });
        }

        public void populate(final PurchasePPV item) {
            // The rating is hidden when it is null, empty or contains "null" anywhere, so "null+"
            // is hidden while "16+" is shown; TextUtils.isEmpty already covers null, and the
            // explicit null check only guards contains().
            if (TextUtils.isEmpty(item.getScheduleEvent().getPg()) || (item.getScheduleEvent().getPg()!=null && item.getScheduleEvent().getPg().contains("null"))){
                pg.setVisibility(View.GONE);
            }else {
                pg.setVisibility(View.VISIBLE);
                pg.setText(item.getScheduleEvent().getPg());
            }


            // Both bounds go through DateUtilsEx into epoch milliseconds; the start value drives
            // the time, date and year fields below.
            long startDateMillis= DateUtilsEx.getCorrectDateInMillis(item.getScheduleEvent().getDt_start());
            long finishDateMillis= DateUtilsEx.getCorrectDateInMillis(item.getScheduleEvent().getDt_finish());

            String startTime=DateUtilsEx.getCorrectedDate("HH:mm",startDateMillis);
            String finishTime=DateUtilsEx.getCorrectedDate("HH:mm",finishDateMillis);

            time.setText(startTime);
            String monthName=DateUtilsEx.getCorrectedDate("dd LLL",startDateMillis);
            date.setText(monthName);
            // The year is compared in the device's default calendar: a start in the previous
            // calendar year prints that year number, while a start in the current year leaves the
            // field empty so only day and month show.
            Calendar calendarNow = Calendar.getInstance();
            int yearNow=calendarNow.get(Calendar.YEAR);

                Calendar calendar = Calendar.getInstance();
                calendar.setTimeInMillis(startDateMillis);
                if (calendar.get(Calendar.YEAR)!=yearNow) {
                    year.setText(String.valueOf(calendar.get(Calendar.YEAR)));
                } else {
                    year.setText("");
                }
            // With title "A" and subtitle "B" the text becomes "A\nB"; a null or empty subtitle
            // leaves the title alone on one line.
            if (TextUtils.isEmpty(item.getScheduleEvent().getSubtitle())){
                description_text.setText(item.getScheduleEvent().getTitle());
            }else {
                description_text.setText(item.getScheduleEvent().getTitle()+"\n"+item.getScheduleEvent().getSubtitle());
            }
            if (item.getScheduleEvent().getChannel()!=null)
                channel.setText(item.getScheduleEvent().getChannel().getTitle());
                else channel.setText("");

            // Cancels any load still running for this holder's previous item, so a late image
            // cannot land on the newly bound row.
            Glide.with(itemView.getContext()).clear(image);
            // A network load is tried only for a non-empty URL; thumbnail(0.3f) first shows a 30%
            // size version, failures fall back to back_img, and DiskCacheStrategy.ALL caches both
            // the source and the resized result.
            if (item.getScheduleEvent()!=null &&item.getScheduleEvent().getImage()!=null && !TextUtils.isEmpty(item.getScheduleEvent().getImage().getUrl())) {
                Glide.with(itemView.getContext()).load(item.getScheduleEvent().getImage().getUrl()).thumbnail(0.3f)
                        .apply(new RequestOptions().error(R.drawable.back_img)
                                .diskCacheStrategy(DiskCacheStrategy.ALL))
                        .into(image);
            }else {
                // Without a URL the back_img drawable is still loaded through Glide, so it is
                // tracked by the same request that clear() cancels.
                Glide.with(itemView.getContext()).load(R.drawable.back_img)
                        .apply(new RequestOptions().error(R.drawable.back_img))
                        .into(image);
            }

            // Replaced on every bind so a click reports the item currently shown; when no
            // OnClickItem was given, clicks do nothing.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (itemsClick!=null){
                        itemsClick.onItemClick(item,0,0);
                    }
                }
            });
        }

        public void recycled() {
            if (image != null) {
                Glide.with(itemView).clear(image);
            }
        }

    }

}
