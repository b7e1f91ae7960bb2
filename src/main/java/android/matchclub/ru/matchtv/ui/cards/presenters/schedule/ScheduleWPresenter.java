/*
 * Binds ScheduleWeek items to ScheduleWCardView cards, showing the start time, an optional PG
 * label, the title with any subtitle, and an image loaded by Glide. onCreateViewHolder builds each
 * card as an anonymous subclass. Its setSelected draws or removes a stroke border and copies the
 * state into the bound item's checked flag, and its setActivated runs populate again.
 * onBindViewHolder puts the item in the card's tag, which those overrides read, and also in shared
 * fields; onUnbindViewHolder clears the image, the tag and those fields. Because one presenter
 * serves many cards, the fields reflect whichever card was bound or selected last.
 */
package android.matchclub.ru.matchtv.ui.cards.presenters.schedule;

import android.matchclub.ru.matchtv.R;
import android.matchclub.ru.matchtv.rest.model.shcedule.ScheduleWeek;
import android.matchclub.ru.matchtv.ui.cards.view.schedule.ScheduleWCardView;
import android.matchclub.ru.matchtv.utils.DateUtilsEx;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import androidx.leanback.widget.BaseCardView;
import androidx.leanback.widget.Presenter;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;

import java.util.Calendar;

public class ScheduleWPresenter extends Presenter {

    private static final String TAG = "ScheduleWPresenter";
    /**
     * Written by every updateCardBackgroundColor call for any card, so it holds the latest
     * selection change rather than the state of one particular card.
     */
    private boolean selectedEx = false;
    /**
     * Points at the card bound most recently, and becomes null after any unbind, even one for a
     * different card.
     */
    private ScheduleWCardView cardView;
    private ScheduleWeek onair;

    public ScheduleWPresenter() {
        super();
    }

    /**
     * A selected card gets a stroke padding_2dp wide in ugly_gold_color_1. Deselecting only sets
     * the width to 0, so the stroke colour stays as it was.
     */
    private void updateCardBackgroundColor(ScheduleWCardView view, boolean selected) {

        selectedEx = selected;

        if (selected) {
            view.getMain().setStrokeColor(view.getContext().getResources().getColor(R.color.ugly_gold_color_1));
            view.getMain().setStrokeWidth(view.getContext().getResources().getDimensionPixelSize(R.dimen.padding_2dp)
            );

        } else {
            int color = view.getContext().getResources().getColor(R.color.white);

            view.getMain().setStrokeWidth(0);

        }
    }


    @Override
    public Presenter.ViewHolder onCreateViewHolder(ViewGroup parent) {
        Log.d(TAG, "onCreateViewHolder");


        // setSelected and setActivated act on the item stored in this card's tag at bind time.
        ScheduleWCardView cardView = new ScheduleWCardView(parent.getContext()) {
            @Override
            public void setSelected(boolean selected) {
                updateCardBackgroundColor(this, selected);
                if (getTag() instanceof ScheduleWeek) {
                    ((ScheduleWeek) getTag()).setChecked(selected);
                }

                super.setSelected(selected);

            }

            @Override
            public void setActivated(boolean activated) {
                super.setActivated(activated);
                if (getTag() instanceof ScheduleWeek)
                    populate(this, (ScheduleWeek) getTag());
            }
        };

        cardView.setFocusable(true);
        cardView.setFocusableInTouchMode(true);
        // Gives each new card the unselected look (stroke width 0) and resets selectedEx to false.
        updateCardBackgroundColor(cardView, false);

        return new ViewHolder(cardView);
    }

    @Override
    public void onBindViewHolder(Presenter.ViewHolder viewHolder, Object item) {
        onair = (ScheduleWeek) item;

        cardView = (ScheduleWCardView) viewHolder.view;
        // The setSelected and setActivated overrides find the item through this tag, so the tag
        // must be set before they can reach it.
        cardView.setTag(onair);

        populate(cardView, onair);
    }

    public void populate(ScheduleWCardView v, ScheduleWeek ss) {
        // Both times pass through DateUtilsEx, and only the start time, formatted as HH:mm,
        // reaches the time label.
        long time_start = DateUtilsEx.getCorrectDateInMillis(ss.getDt_start());
        long time_finish = DateUtilsEx.getCorrectDateInMillis(ss.getDt_finish());
        String date_str = DateUtilsEx.getCorrectedDate("HH:mm", time_start);
        String date_finish = DateUtilsEx.getCorrectedDate("HH:mm", time_finish);
        String ready_text = date_str;

        v.getTime().setText(ready_text);
        // The PG label is set to GONE when the value is null or empty, so it takes no layout
        // space.
        if (ss.getPg() != null && !ss.getPg().isEmpty()) {
            v.getPg().setText(ss.getPg());
            v.getPg().setVisibility(View.VISIBLE);
        } else v.getPg().setVisibility(View.GONE);


        // An empty or null subtitle shows the title alone; otherwise they are joined with one
        // space, so title "Match" and subtitle "Live" give "Match Live".
        if (TextUtils.isEmpty(ss.getSubtitle())) {

            v.getDescription_text().setText(ss.getTitle());

        } else {
            String desc = ss.getTitle() + " " + ss.getSubtitle();
            v.getDescription_text().setText(desc);

        }

        long now_time = Calendar.getInstance().getTimeInMillis();

        // Clears the recycled image view's earlier Glide request first, so an image from the
        // previous item cannot load into this card.
        Glide.with(v.getContext()).clear(v.getChannel_image());
        // With an image object, its URL is cached on disk and stream_def is shown on failure.
        // Without one, back_img is loaded and also serves as the error drawable. thumbnail(0.3f)
        // shows a 30%-size preview first.
        if (ss.getImage() != null)
            Glide.with(v.getContext())
                    .load(ss.getImage().getUrl())

                    .apply(new RequestOptions()
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .error(R.drawable.stream_def))

                    .thumbnail(0.3f)
                    .into(v.getChannel_image());

        else
            Glide.with(v.getContext())
                    .load(R.drawable.back_img)

                    .thumbnail(0.3f)

                    .apply(new RequestOptions()
                            .error(R.drawable.back_img))

                    .into(v.getChannel_image());

    }

    @Override
    public void onUnbindViewHolder(Presenter.ViewHolder viewHolder) {
        Log.d(TAG, "onUnbindViewHolder");

        ScheduleWCardView cardView = (ScheduleWCardView) viewHolder.view;

        // Stops any Glide load still in flight for this card before it is recycled.
        Glide.with(cardView.getContext()).clear(cardView.getChannel_image());
        cardView.setTag(null);

        // Clears the shared fields no matter which card they point to.
        this.onair = null;
        this.cardView = null;


    }

    public BaseCardView getView() {
        return cardView;
    }

    public boolean isSelected() {
        return selectedEx;
    }

    public ScheduleWeek getOnAirSchedule() {
        return onair;
    }
}
