/*
 * A leanback card view that inflates view_schedule_card_v3 into itself at construction and exposes
 * the resulting children through getters. Callers fill the description, rating, time and channel
 * image, style the focus and glow layers, and reach the extra watch view. The three-argument
 * constructor runs the base card constructor and then buildImageCardView, and every other
 * constructor chains to it. The selectedEx flag is stored only so that callers can read it back.
 */
package android.matchclub.ru.matchtv.ui.cards.view.schedule;

import android.content.Context;
import android.matchclub.ru.matchtv.R;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.leanback.widget.BaseCardView;

import com.google.android.material.card.MaterialCardView;

public class ScheduleV2CardView extends BaseCardView {

    private TextView description_text;
    private TextView pg;

    private ImageView channel_image;

    private TextView time;

    private MaterialCardView main;

    /**
     * Selection state owned by callers; this class only stores the flag and returns it.
     */
    private boolean selectedEx = false;

    private FrameLayout focused;
    private FrameLayout glow;

    private boolean mAttachedToWindow = false;

    /**
     * Held as a plain View, with no cast, so the layout may use any widget type for R.id.watch.
     */
    private View watch;

    public ScheduleV2CardView(Context context) {
        this(context, null);
    }

    public ScheduleV2CardView(Context context, AttributeSet attrs) {
        // Passes R.style.CustomCardViewStyle as the third BaseCardView argument when the caller
        // gives none.
        this(context, attrs, R.style.CustomCardViewStyle);
    }

    public ScheduleV2CardView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        // Must follow super so the base card is ready before children are inflated; the getters
        // return null until this has run.
        buildImageCardView(attrs, defStyle, R.style.CustomCardViewStyle);
    }

    private void buildImageCardView(AttributeSet attrs, int defStyle, int css_style) {

        // Focusable in and out of touch mode so that D-pad navigation can select the card.
        setFocusable(true);
        setFocusableInTouchMode(true);
        LayoutInflater inflater = LayoutInflater.from(getContext());
        // Inflating with this as root makes the layout's views children of the card, which the
        // lookups below depend on. An id missing from the layout leaves its field null.
        inflater.inflate(R.layout.view_schedule_card_v3, this);

        main = (MaterialCardView) findViewById(R.id.main);
        focused = (FrameLayout) findViewById(R.id.focused);
        glow = (FrameLayout) findViewById(R.id.glow);

        description_text = (TextView) findViewById(R.id.description_text);
        time = (TextView) findViewById(R.id.time);
        pg = (TextView) findViewById(R.id.pg);

        channel_image = (ImageView) findViewById(R.id.channel_image);

        watch = findViewById(R.id.watch);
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

    public TextView getTime() {
        return time;
    }

    public ImageView getChannel_image() {
        return channel_image;
    }

    public FrameLayout getGlow() {
        return glow;
    }

    /**
     * Returns the view found at R.id.watch, or null if the layout has no such id.
     */
    public View getWatch() {
        return watch;
    }

    public boolean isSelectedEx() {
        return selectedEx;
    }

    public void setSelectedEx(boolean selectedEx) {
        this.selectedEx = selectedEx;
    }
}
