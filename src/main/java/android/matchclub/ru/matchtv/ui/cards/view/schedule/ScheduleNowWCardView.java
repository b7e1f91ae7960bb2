/*
 * A leanback card view that, on construction, inflates view_schedule_card_now_v3 into itself and
 * holds references to its child views. Callers such as a presenter use the getters to fill the
 * description, rating, start and end times, channel image and MySeekBar, and to style the focus
 * and glow layers. Every constructor chains to the three-argument form, which calls the base card
 * constructor first and then buildImageCardView. The child references are set only after that
 * call. The selectedEx flag is stored here for callers and is not acted on by the view itself.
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

public class ScheduleNowWCardView extends BaseCardView {

    private TextView description_text;
    private TextView pg;

    private ImageView channel_image;

    private TextView time_start;

    private TextView time_end;

    private MySeekBar progress;

    private MaterialCardView main;

    /**
     * Caller-owned selection marker; nothing in this class reads it, so it affects the card only
     * through code that calls isSelectedEx.
     */
    private boolean selectedEx = false;

    private FrameLayout focused;
    private FrameLayout glow;

    private boolean mAttachedToWindow = false;


    public ScheduleNowWCardView(Context context) {
        this(context, null);
    }

    public ScheduleNowWCardView(Context context, AttributeSet attrs) {
        // The two-argument form supplies R.style.CustomCardViewStyle as the third argument, so
        // both shorter constructors reach BaseCardView with that same value.
        this(context, attrs, R.style.CustomCardViewStyle);
    }

    public ScheduleNowWCardView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        // Runs after super so the base card is initialised before children are added; until this
        // returns every view field is still null.
        buildImageCardView(attrs, defStyle, R.style.CustomCardViewStyle);
    }

    private void buildImageCardView(AttributeSet attrs, int defStyle, int css_style) {

        // Focusable both with and without touch mode, so the card can take D-pad focus inside a
        // row and keep it after touch input.
        setFocusable(true);
        setFocusableInTouchMode(true);
        LayoutInflater inflater = LayoutInflater.from(getContext());
        // Passing this as root attaches the inflated hierarchy directly as children of the card.
        // The lookups below search that hierarchy, so they must come after inflation, and any id
        // the layout lacks leaves its field null.
        inflater.inflate(R.layout.view_schedule_card_now_v3, this);

        main = (MaterialCardView) findViewById(R.id.main);
        focused = (FrameLayout) findViewById(R.id.focused);
        glow = (FrameLayout) findViewById(R.id.glow);

        description_text = (TextView) findViewById(R.id.description_text);
        pg = (TextView) findViewById(R.id.pg);
        time_start = (TextView) findViewById(R.id.time_start);
        time_end = (TextView) findViewById(R.id.time_end);
        progress = (MySeekBar) findViewById(R.id.progress);

        channel_image = (ImageView) findViewById(R.id.channel_image);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        mAttachedToWindow = true;
    }

    @Override
    protected void onDetachedFromWindow() {
        mAttachedToWindow = false;

        super.onDetachedFromWindow();
    }

    @Override
    public boolean hasOverlappingRendering() {
        return false;
    }

    /**
     * The getters return the live child views rather than copies, so whatever a caller sets on
     * them shows on this card at once.
     */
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
        this.selectedEx = selectedEx;
    }

}
