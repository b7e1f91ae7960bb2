/*
 * Lays out a programme schedule in a RecyclerView, mixing time headers with programme cards. Each
 * item's getObjectType picks the layout in onCreateViewHolder and the matching holder in
 * onBindViewHolder: 13 for a TimeHeader, and 250, 251 and 252 for OnAirSchedule cards. The 251
 * card also shows an end time and a progress bar measured against the device clock. Every card
 * marks itself with a glow and a focus overlay on D-pad focus, and it forwards focus gains and
 * clicks on its main view to the single IOnEvents listener set through setEvent. Data comes in
 * through setItems, which keeps the given list and refreshes every row.
 */
package android.matchclub.ru.matchtv.ui.schedule.adapers;

import android.graphics.drawable.Drawable;
import android.matchclub.ru.matchtv.R;
import android.matchclub.ru.matchtv.rest.model.BaseObject;
import android.matchclub.ru.matchtv.rest.model.OnAirSchedule;
import android.matchclub.ru.matchtv.rest.model.TimeHeader;
import android.matchclub.ru.matchtv.utils.DateUtilsEx;
import android.matchclub.ru.matchtv.utils.UtilsMethods;
import android.matchclub.ru.matchtv.widgets.MySeekBar;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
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

public class ScheduleAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final String TAG = "ChannelsAdapter";
    /**
     * Starts empty, so getItemCount returns 0 before setItems is called.
     */
    private List<BaseObject> list = new ArrayList<>();

    public ScheduleAdapter() {
    }


    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Unknown types fall back to the plain card and its holder, so creation does not fail on a
        // new type, but onBindViewHolder has no case for them and leaves such cards unfilled.
        switch (viewType) {
            case 250: {
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_schedule_card, parent, false);
                return new ViewHolderSchedule(view);
            }
            case 251: {
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_schedule_card_now, parent, false);
                return new ViewHolderScheduleNow(view);
            }
            case 252: {
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_schedule_card_disabled, parent, false);
                return new ViewHolderScheduleDisable(view);
            }
            case 13: {
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_header, parent, false);
                return new ViewHolderHeader(view);
            }
            default:
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_schedule_card, parent, false);
                return new ViewHolderSchedule(view);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Switching on the holder's own type keeps each holder cast paired with the holder made
        // for it. The item casts assume every 250–252 item is an OnAirSchedule and every 13 item a
        // TimeHeader; otherwise a ClassCastException is thrown.
        switch (holder.getItemViewType()) {
            case 250: {
                ((ViewHolderSchedule) holder).populate((OnAirSchedule) list.get((position)));
                break;
            }
            case 251: {
                ((ViewHolderScheduleNow) holder).populate((OnAirSchedule) list.get(position));
                break;
            }
            case 252: {
                ((ViewHolderScheduleDisable) holder).populate((OnAirSchedule) list.get(position));
                break;
            }
            case 13: {
                ((ViewHolderHeader) holder).populate((TimeHeader) list.get(position));
                break;
            }
        }
    }


    @Override
    public int getItemCount() {
        Log.d("XXX", " list.size() = " + list.size());
        return list.size();
    }

    @Override
    public int getItemViewType(int position) {
        if (list == null || list.size() == 0)
            return super.getItemViewType(position);
        return list.get(position).getObjectType();
    }


    /**
     * The list is stored as given, and notifyDataSetChanged rebinds every row; later edits to the
     * same list only show after another notify call.
     */
    public void setItems(List<BaseObject> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    public void clearItems() {
        // The clear acts on the same object passed to setItems, so the caller's list is emptied as
        // well.
        list.clear();
        notifyDataSetChanged();
    }

    /**
     * Shared by every holder of this adapter; it is null until setEvent is called, and each use
     * checks for null, so events before that are dropped.
     */
    private IOnEvents event;

    public interface IOnEvents {
        void onClick(int position);

        void onChangeFocus(int position, boolean hasFocus);
    }

    public void setEvent(IOnEvents event) {
        this.event = event;
    }

    /**
     * Header row that only shows the TimeHeader title; it sets no focus or click listener.
     */
    class ViewHolderHeader extends RecyclerView.ViewHolder {

        private TextView header;

        public ViewHolderHeader(@NonNull View view) {
            super(view);
            this.header = view.findViewById(R.id.header);
        }

        public void populate(TimeHeader timeHeader) {
            header.setText(timeHeader.getTitle());
        }

    }

    /**
     * Card for type 250, showing the start time, an optional rating, a title line and the image,
     * with no end time or progress.
     */
    class ViewHolderSchedule extends RecyclerView.ViewHolder {
        private ImageView channel_image;
        private TextView time;
        private TextView pg;
        private TextView description_text;

        private MaterialCardView main;
        private FrameLayout glow;
        private FrameLayout focused;

        public ViewHolderSchedule(@NonNull View itemView) {
            super(itemView);
            this.main = itemView.findViewById(R.id.main);
            this.focused = itemView.findViewById(R.id.focused);
            this.glow = itemView.findViewById(R.id.glow);

            this.description_text = itemView.findViewById(R.id.description_text);
            this.time = itemView.findViewById(R.id.time);
            this.pg = itemView.findViewById(R.id.pg);
            this.channel_image = itemView.findViewById(R.id.channel_image);

            // On focus gain, the glow drawable is rebuilt from the glow view, two colours and
            // three 12dp sizes read from resources; then the overlay is shown and the listener
            // gets the current adapter position. Focus loss removes the glow and hides the overlay
            // without a callback, so the listener only receives hasFocus as true.
            itemView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View view, boolean hasFocus) {
                    if (hasFocus) {
                        Drawable d = UtilsMethods.getBackgroundWithGlow(
                                glow,
                                itemView.getContext().getResources().getColor(R.color.ugly_gold_color_50),
                                itemView.getContext().getResources().getColor(R.color.ugly_gold_color_50),
                                itemView.getContext().getResources().getDimensionPixelSize(R.dimen.padding_12dp),
                                itemView.getContext().getResources().getDimensionPixelSize(R.dimen.padding_12dp),
                                itemView.getContext().getResources().getDimensionPixelSize(R.dimen.padding_12dp)

                        );
                        glow.setBackground(d);
                        focused.setVisibility(View.VISIBLE);
                        if (event != null)
                            event.onChangeFocus(getAdapterPosition(), hasFocus);
                    } else {
                        glow.setBackground(null);
                        // INVISIBLE rather than GONE keeps the overlay's space, so the card does
                        // not change size with focus.
                        focused.setVisibility(View.INVISIBLE);

                    }
                }
            });
            // getAdapterPosition is read at click time, so a card moved by a data change reports
            // its current position.
            this.main.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (event != null)
                        event.onClick(getAdapterPosition());
                }
            });
        }

        public void populate(OnAirSchedule onAirDate) {
            // Both times pass through getCorrectDateInMillis before being formatted as hours and
            // minutes; this card shows only the start.
            long dateStart = DateUtilsEx.getCorrectDateInMillis(onAirDate.getDt_start());
            long dateFinish = DateUtilsEx.getCorrectDateInMillis(onAirDate.getDt_finish());
            String start = DateUtilsEx.getCorrectedDate("HH:mm", dateStart);
            String end = DateUtilsEx.getCorrectedDate("HH:mm", dateFinish);
            time.setText(start);


            // The rating is shown only when it is present and non-empty; GONE frees its space for
            // the neighbouring views.
            if (onAirDate.getPg() != null && !onAirDate.getPg().isEmpty()) {
                pg.setText(onAirDate.getPg());
                pg.setVisibility(View.VISIBLE);
            } else
                pg.setVisibility(View.GONE);


            // TextUtils.isEmpty treats null and "" alike, so either gives just the title;
            // otherwise title and subtitle are joined by one space, so "News" and "Evening" become
            // "News Evening".
            if (TextUtils.isEmpty(onAirDate.getSubtitle()))
                description_text.setText(onAirDate.getTitle());
            else
                description_text.setText(onAirDate.getTitle() + " " + onAirDate.getSubtitle());

            long currentTime = Calendar.getInstance().getTimeInMillis();

            // Cancels any load still pending for this recycled view and empties it, so a programme
            // without an image shows none instead of the previous row's picture.
            Glide.with(itemView.getContext()).clear(channel_image);
            // DiskCacheStrategy.ALL caches both the fetched and the resized image, and
            // thumbnail(0.3f) shows a 30%-size version while the full image loads.
            if (onAirDate.getImage() != null)
                Glide.with(itemView.getContext()).load(onAirDate.getImage().getUrl())
                        .apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL))
                        .thumbnail(0.3f)
                        .into(channel_image);
        }
    }

    /**
     * Card for type 251, which adds the end time and a progress bar set from the device clock at
     * bind time.
     */
    class ViewHolderScheduleNow extends RecyclerView.ViewHolder {
        private ImageView channel_image;
        private TextView time_start;
        private TextView time_end;
        private TextView pg;
        private TextView description_text;
        private MySeekBar progress;

        private MaterialCardView main;
        private FrameLayout glow;
        private FrameLayout focused;

        public ViewHolderScheduleNow(@NonNull View itemView) {
            super(itemView);
            this.main = itemView.findViewById(R.id.main);
            this.focused = itemView.findViewById(R.id.focused);
            this.glow = itemView.findViewById(R.id.glow);

            this.description_text = itemView.findViewById(R.id.description_text);
            this.time_start = itemView.findViewById(R.id.time_start);
            this.time_end = itemView.findViewById(R.id.time_end);
            this.pg = itemView.findViewById(R.id.pg);
            this.progress = itemView.findViewById(R.id.progress);
            this.channel_image = itemView.findViewById(R.id.channel_image);

            // Same focus handling as ViewHolderSchedule: glow and overlay on gain, with a callback
            // only on gain.
            itemView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View view, boolean hasFocus) {
                    if (hasFocus) {
                        Drawable d = UtilsMethods.getBackgroundWithGlow(
                                glow,
                                itemView.getContext().getResources().getColor(R.color.ugly_gold_color_50),
                                itemView.getContext().getResources().getColor(R.color.ugly_gold_color_50),
                                itemView.getContext().getResources().getDimensionPixelSize(R.dimen.padding_12dp),
                                itemView.getContext().getResources().getDimensionPixelSize(R.dimen.padding_12dp),
                                itemView.getContext().getResources().getDimensionPixelSize(R.dimen.padding_12dp)

                        );
                        glow.setBackground(d);
                        focused.setVisibility(View.VISIBLE);
                        if (event != null)
                            event.onChangeFocus(getAdapterPosition(), hasFocus);
                    } else {
                        glow.setBackground(null);
                        focused.setVisibility(View.INVISIBLE);

                    }
                }
            });
            this.main.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (event != null)
                        event.onClick(getAdapterPosition());
                }
            });
        }

        public void populate(OnAirSchedule onAirDate) {
            long dateStart = DateUtilsEx.getCorrectDateInMillis(onAirDate.getDt_start());
            long dateFinish = DateUtilsEx.getCorrectDateInMillis(onAirDate.getDt_finish());
            String start = DateUtilsEx.getCorrectedDate("HH:mm", dateStart);
            String end = DateUtilsEx.getCorrectedDate("HH:mm", dateFinish);
            time_start.setText(start);
            time_end.setText(end);

            if (onAirDate.getPg() != null && !onAirDate.getPg().isEmpty()) {
                pg.setText(onAirDate.getPg());
                pg.setVisibility(View.VISIBLE);
            } else
                pg.setVisibility(View.GONE);

            if (TextUtils.isEmpty(onAirDate.getSubtitle()))
                description_text.setText(onAirDate.getTitle());
            else
                description_text.setText(onAirDate.getTitle() + " " + onAirDate.getSubtitle());

            long currentTime = Calendar.getInstance().getTimeInMillis();


            // The thumb is set again on every bind, so a recycled bar always gets the play icon.
            Drawable defaultThumb = progress.getContext().getResources().getDrawable(R.drawable.ic_play_ex);
            progress.setThumb(defaultThumb);
            // Upcoming programme shows empty progress; a running one shows elapsed part of its duration
            if (dateStart > currentTime) {
                // The programme has not started yet, so max 1 and progress 0 give an empty bar.
                progress.setMax(1);
                progress.setProgress(0);
            } else if (dateStart <= currentTime && dateFinish > currentTime) {
                // Both values are in milliseconds. For example, start 10:00, finish 11:00 and now
                // 10:15 give max 3,600,000 and progress 900,000, a quarter-filled bar. Nothing
                // here updates the bar after binding, so it changes only when the row is bound
                // again.
                int max = (int) (dateFinish - dateStart);
                int curr = (int) (currentTime - dateStart);
                progress.setMax(max);
                progress.setProgress(curr);
            } else {
                // The programme finished at or before now, so max 1 and progress 1 give a full
                // bar.
                progress.setMax(1);
                progress.setProgress(1);
            }

            // Clears any pending or previous image, as in ViewHolderSchedule, before an optional
            // new load.
            Glide.with(itemView.getContext()).clear(channel_image);
            if (onAirDate.getImage() != null)
                Glide.with(itemView.getContext()).load(onAirDate.getImage().getUrl())
                        .apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL))
                        .thumbnail(0.3f)
                        .into(channel_image);
        }
    }

    /**
     * Card for type 252, inflated from its own layout. It binds the same fields as
     * ViewHolderSchedule and still reacts to focus and clicks, so any different look comes from
     * the layout alone.
     */
    class ViewHolderScheduleDisable extends RecyclerView.ViewHolder {
        private ImageView channel_image;
        private TextView time;
        private TextView pg;
        private TextView description_text;

        private MaterialCardView main;
        private FrameLayout glow;
        private FrameLayout focused;

        public ViewHolderScheduleDisable(@NonNull View itemView) {
            super(itemView);
            this.main = itemView.findViewById(R.id.main);
            this.focused = itemView.findViewById(R.id.focused);
            this.glow = itemView.findViewById(R.id.glow);

            this.description_text = itemView.findViewById(R.id.description_text);
            this.time = itemView.findViewById(R.id.time);
            this.pg = itemView.findViewById(R.id.pg);
            this.channel_image = itemView.findViewById(R.id.channel_image);

            // Same focus handling as the other cards: glow and overlay on gain, with a callback
            // only on gain.
            itemView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View view, boolean hasFocus) {
                    if (hasFocus) {
                        Drawable d = UtilsMethods.getBackgroundWithGlow(
                                glow,
                                itemView.getContext().getResources().getColor(R.color.ugly_gold_color_50),
                                itemView.getContext().getResources().getColor(R.color.ugly_gold_color_50),
                                itemView.getContext().getResources().getDimensionPixelSize(R.dimen.padding_12dp),
                                itemView.getContext().getResources().getDimensionPixelSize(R.dimen.padding_12dp),
                                itemView.getContext().getResources().getDimensionPixelSize(R.dimen.padding_12dp)

                        );
                        glow.setBackground(d);
                        focused.setVisibility(View.VISIBLE);
                        if (event != null)
                            event.onChangeFocus(getAdapterPosition(), hasFocus);
                    } else {
                        glow.setBackground(null);
                        focused.setVisibility(View.INVISIBLE);

                    }
                }
            });
            this.main.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (event != null)
                        event.onClick(getAdapterPosition());
                }
            });

        }

        public void populate(OnAirSchedule onAirDate) {
            long dateStart = DateUtilsEx.getCorrectDateInMillis(onAirDate.getDt_start());
            long dateFinish = DateUtilsEx.getCorrectDateInMillis(onAirDate.getDt_finish());
            String start = DateUtilsEx.getCorrectedDate("HH:mm", dateStart);
            String end = DateUtilsEx.getCorrectedDate("HH:mm", dateFinish);
            time.setText(start);

            if (onAirDate.getPg() != null && !onAirDate.getPg().isEmpty()) {
                pg.setText(onAirDate.getPg());
                pg.setVisibility(View.VISIBLE);
            } else
                pg.setVisibility(View.GONE);

            if (TextUtils.isEmpty(onAirDate.getSubtitle()))
                description_text.setText(onAirDate.getTitle());
            else
                description_text.setText(onAirDate.getTitle() + " " + onAirDate.getSubtitle());

            long currentTime = Calendar.getInstance().getTimeInMillis();

            // Clears the recycled image first, so a programme without an image shows none.
            Glide.with(itemView.getContext()).clear(channel_image);
            if (onAirDate.getImage() != null)
                Glide.with(itemView.getContext()).load(onAirDate.getImage().getUrl())
                        .apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL))
                        .thumbnail(0.3f)
                        .into(channel_image);
        }
    }

}
