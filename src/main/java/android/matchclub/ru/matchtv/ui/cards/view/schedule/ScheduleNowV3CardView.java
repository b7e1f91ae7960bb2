/*
 * Builds a focusable leanback schedule card by inflating view_schedule_card_now_v3 into itself. It
 * keeps references to the main card, the focus and glow frames, the description and pg text,
 * time_start, time_end, a MySeekBar with id progress, and the channel image. Callers bind content
 * and state through the getters. Construction always ends in buildImageCardView, which runs once
 * per card. Next to the views, it holds a selectedEx flag set through its setter and an
 * mAttachedToWindow flag that follows the window callbacks.
 */
package android.matchclub.ru.matchtv.ui.cards.view.schedule;

import android.content.Context;
import android.matchclub.ru.matchtv.R;
import android.matchclub.ru.matchtv.widgets.MySeekBar;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.leanback.widget.BaseCardView;

import com.google.android.material.card.MaterialCardView;

public class ScheduleNowV3CardView extends BaseCardView {

    private MaterialCardView main;
    private FrameLayout focused;
    private FrameLayout glow;

    private TextView description_text;
    private TextView pg;
    private TextView time_start,time_end;

    private ImageView channel_image;

    /**
     * Separate from View.isSelected; changing it leaves the card's look unchanged.
     */
    private boolean selectedEx = false;


    /**
     * True only while the card is attached to a window.
     */
    private boolean mAttachedToWindow = false;

    public ScheduleNowV3CardView(Context context) {
        this(context, null);
    }

    public ScheduleNowV3CardView(Context context, AttributeSet attrs) {
        // Cards built in code get R.style.CustomCardViewStyle as the third argument.
        this(context, attrs, R.style.CustomCardViewStyle);
    }

    public ScheduleNowV3CardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Runs after super so the base card exists before children are attached.
        buildImageCardView(attrs, defStyleAttr, R.style.CustomCardViewStyle);
    }

    private void buildImageCardView(AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        // Focusable by D-pad and in touch mode, so leanback rows can focus it.
        setFocusable(true);
        setFocusableInTouchMode(true);

        LayoutInflater inflater = LayoutInflater.from(getContext());
        // Attaches the inflated children to this card; the lookups below must follow this call or
        // they return null.
        inflater.inflate(R.layout.view_schedule_card_now_v3, this);

        // Generic findViewById infers each field's type; a mismatched layout element raises
        // ClassCastException on assignment.
        main = findViewById(R.id.main);
        focused = findViewById(R.id.focused);
        glow = findViewById(R.id.glow);

        description_text = findViewById(R.id.description_text);
        pg = findViewById(R.id.pg);

        time_start = findViewById(R.id.time_start);
        time_end = findViewById(R.id.time_end);
        // Sets a field declared later in the class, which works because fields exist before any
        // constructor body runs.
        progress = findViewById(R.id.progress);

        channel_image = findViewById(R.id.channel_image);
    }

    @Override
    public boolean hasOverlappingRendering() {
        // Returning false lets alpha changes draw directly, with no offscreen layer.
        return false;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Flag raised after the base class has attached.
        mAttachedToWindow = true;
    }

    @Override
    protected void onDetachedFromWindow() {
        // Flag lowered before the base class detaches.
        mAttachedToWindow = false;
        super.onDetachedFromWindow();
    }

    public MaterialCardView getMain() {
        return main;
    }

    public FrameLayout getFocused() {
        return focused;
    }

    public TextView getDescription_text() {
        return description_text;
    }

    public TextView getPg() {
        return pg;
    }


    public ImageView getChannel_image() {
        return channel_image;
    }

    public FrameLayout getGlow() {
        return glow;
    }

    /**
     * With no initializer, its only value comes from buildImageCardView.
     */
    private MySeekBar progress;

    public MySeekBar getProgress() {
        return progress;
    }

    public TextView getTime_start() {
        return time_start;
    }

    public TextView getTime_end() {
        return time_end;
    }

    public boolean isSelectedEx() {
        return selectedEx;
    }

    public void setSelectedEx(boolean selectedEx) {
        // Stores the flag without triggering a redraw.
        this.selectedEx = selectedEx;
    }
}
