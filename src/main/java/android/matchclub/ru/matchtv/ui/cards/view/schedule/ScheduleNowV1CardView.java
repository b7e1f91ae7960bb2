/*
 * Builds a focusable leanback card for a schedule entry with a progress bar and start and end
 * times. It inflates view_schedule_card_now_v2 into itself and keeps references to the main card,
 * the focus and glow frames, the description and pg text, the channel image, time_start, time_end
 * and a MySeekBar with id progress. Callers bind data and styling through the getters. All
 * constructors meet in buildImageCardView, which runs once. The selectedEx flag is held for
 * callers, and mAttachedToWindow follows the window callbacks.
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

public class ScheduleNowV1CardView extends BaseCardView {

    private MaterialCardView main;
    private FrameLayout focused;
    private FrameLayout glow;

    private TextView description_text;
    private TextView pg;
    private TextView time_start,time_end;

    private ImageView channel_image;

    /**
     * Separate from View.isSelected; setting it does not change what the card draws.
     */
    private boolean selectedEx = false;


    /**
     * True only between the attach and detach callbacks.
     */
    private boolean mAttachedToWindow = false;

    public ScheduleNowV1CardView(Context context) {
        this(context, null);
    }

    public ScheduleNowV1CardView(Context context, AttributeSet attrs) {
        // Cards built in code receive R.style.CustomCardViewStyle as the third argument.
        this(context, attrs, R.style.CustomCardViewStyle);
    }

    public ScheduleNowV1CardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Children can be added only after the BaseCardView constructor has returned.
        buildImageCardView(attrs, defStyleAttr, R.style.CustomCardViewStyle);
    }

    private void buildImageCardView(AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        // The card must be focusable in both modes to be reached by D-pad and by touch.
        setFocusable(true);
        setFocusableInTouchMode(true);

        LayoutInflater inflater = LayoutInflater.from(getContext());
        // Inflated children attach under this card, which is why the findViewById calls below find
        // them; those calls must follow this line.
        inflater.inflate(R.layout.view_schedule_card_now_v2, this);

        main = findViewById(R.id.main);
        focused = findViewById(R.id.focused);
        glow = findViewById(R.id.glow);

        description_text = findViewById(R.id.description_text);
        pg = findViewById(R.id.pg);

        time_start = findViewById(R.id.time_start);
        time_end = findViewById(R.id.time_end);
        // The progress field is declared lower in the class; declaration order doesn't matter
        // because fields exist before the constructor body runs.
        progress = findViewById(R.id.progress);

        channel_image = findViewById(R.id.channel_image);
    }

    @Override
    public boolean hasOverlappingRendering() {
        // Returning false avoids an offscreen buffer when the card's alpha changes.
        return false;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Flag set once the base class has attached.
        mAttachedToWindow = true;
    }

    @Override
    protected void onDetachedFromWindow() {
        // Flag cleared before the base class starts detaching.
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
     * Given its value only in buildImageCardView; no initializer resets it.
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
        // Only records the value; callers handle any visual change.
        this.selectedEx = selectedEx;
    }
}
