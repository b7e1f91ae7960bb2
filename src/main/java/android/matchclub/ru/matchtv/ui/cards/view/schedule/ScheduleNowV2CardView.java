/*
 * Builds a focusable leanback schedule card from view_schedule_card_now_v2, the same layout
 * ScheduleNowV1CardView inflates. It keeps references to the main card, the focus and glow frames,
 * the description and pg text, time_start, time_end, a MySeekBar with id progress, and the channel
 * image. Callers fill and style these through the getters. Every constructor reaches
 * buildImageCardView, which runs once after super. The card also stores a selectedEx flag for
 * callers and an mAttachedToWindow flag that tracks the window callbacks.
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

public class ScheduleNowV2CardView extends BaseCardView {

    private MaterialCardView main;
    private FrameLayout focused;
    private FrameLayout glow;

    private TextView description_text;
    private TextView pg;
    private TextView time_start,time_end;

    private ImageView channel_image;

    /**
     * Kept apart from View's own selected state and not used in drawing by this class.
     */
    private boolean selectedEx = false;


    /**
     * True from attach until the start of detach.
     */
    private boolean mAttachedToWindow = false;

    public ScheduleNowV2CardView(Context context) {
        // Null attributes: nothing from XML is applied.
        this(context, null);
    }

    public ScheduleNowV2CardView(Context context, AttributeSet attrs) {
        // Supplies R.style.CustomCardViewStyle as the third argument.
        this(context, attrs, R.style.CustomCardViewStyle);
    }

    public ScheduleNowV2CardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        buildImageCardView(attrs, defStyleAttr, R.style.CustomCardViewStyle);
    }

    private void buildImageCardView(AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        // Both focus flags are set so leanback can move focus onto the card by D-pad or touch.
        setFocusable(true);
        setFocusableInTouchMode(true);

        LayoutInflater inflater = LayoutInflater.from(getContext());
        // Using this as root places the layout's views inside the card; every lookup below depends
        // on this having run first.
        inflater.inflate(R.layout.view_schedule_card_now_v2, this);

        // The explicit casts throw ClassCastException if the element with an id has a different
        // type in the layout.
        main = (MaterialCardView) findViewById(R.id.main);
        focused = (FrameLayout) findViewById(R.id.focused);
        glow = (FrameLayout) findViewById(R.id.glow);

        description_text = (TextView) findViewById(R.id.description_text);
        pg = (TextView) findViewById(R.id.pg);

        time_start = (TextView) findViewById(R.id.time_start);
        time_end = (TextView) findViewById(R.id.time_end);
        // Fills a field declared further down; Java allows this because fields exist before any
        // constructor code runs.
        progress = (MySeekBar) findViewById(R.id.progress);

        channel_image = (ImageView) findViewById(R.id.channel_image);
    }

    @Override
    public boolean hasOverlappingRendering() {
        // False lets the framework skip an offscreen buffer for alpha changes.
        return false;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Set after super finishes attaching.
        mAttachedToWindow = true;
    }

    @Override
    protected void onDetachedFromWindow() {
        // Cleared before super detaches.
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
     * Has no initializer, so the value set during construction is the only one it gets.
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
        // Plain assignment; no redraw or relayout follows.
        this.selectedEx = selectedEx;
    }
}
