/*
 * Builds a focusable leanback schedule card that inflates view_schedule_card_disabled_v2, the same
 * layout used by ScheduleDisabledDV1CardView. The two therefore show identical views unless
 * callers bind them differently. The card holds references to the main card, the focus and glow
 * frames, the description, time and pg text, and the channel image, and exposes them through
 * getters. All constructors end in buildImageCardView, which runs once. A selectedEx flag is
 * stored for callers, and mAttachedToWindow follows the window attach and detach callbacks.
 */
package android.matchclub.ru.matchtv.ui.cards.view.schedule;

import android.content.Context;
import android.matchclub.ru.matchtv.R;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.leanback.widget.BaseCardView;

import com.google.android.material.card.MaterialCardView;

public class ScheduleDisabledV1CardView extends BaseCardView {

    private MaterialCardView main;
    private FrameLayout focused;
    private FrameLayout glow;

    private TextView description_text;
    private TextView time;
    private TextView pg;

    private ImageView channel_image;

    /**
     * A separate flag from the View selected state; flipping it does not change how the card
     * draws.
     */
    private boolean selectedEx = false;

    /**
     * True only while the card is attached to a window.
     */
    private boolean mAttachedToWindow = false;

    public ScheduleDisabledV1CardView(Context context) {
        // Continues with null attributes, so no XML attributes apply.
        this(context, null);
    }

    public ScheduleDisabledV1CardView(Context context, AttributeSet attrs) {
        // Supplies R.style.CustomCardViewStyle in the third-argument slot for cards made in code.
        this(context, attrs, R.style.CustomCardViewStyle);
    }

    public ScheduleDisabledV1CardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Children are built after super so the base card is ready to hold them.
        buildImageCardView(attrs, defStyleAttr, R.style.CustomCardViewStyle);
    }

    private void buildImageCardView(AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        setFocusable(true);
        // Focus is allowed in both D-pad and touch mode, because leanback rows track the current
        // card through focus.
        setFocusableInTouchMode(true);

        LayoutInflater inflater = LayoutInflater.from(getContext());
        // Attaching to this makes the findViewById calls below search the inflated tree, so those
        // calls must follow this line.
        inflater.inflate(R.layout.view_schedule_card_disabled_v2, this);

        // Generic lookups infer each field's type; a mismatched element in the layout raises
        // ClassCastException here.
        main = findViewById(R.id.main);
        focused = findViewById(R.id.focused);
        glow = findViewById(R.id.glow);

        description_text = findViewById(R.id.description_text);
        time = findViewById(R.id.time);
        pg = findViewById(R.id.pg);

        channel_image = findViewById(R.id.channel_image);
    }

    @Override
    public boolean hasOverlappingRendering() {
        // Returning false avoids an offscreen buffer when the card's alpha is animated.
        return false;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Becomes true only after the base class finishes attaching.
        mAttachedToWindow = true;
    }

    @Override
    protected void onDetachedFromWindow() {
        // Turns false before the base class starts detaching.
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

    public TextView getTime() {
        return time;
    }

    public ImageView getChannel_image() {
        return channel_image;
    }

    public FrameLayout getGlow() {
        return glow;
    }

    public boolean isSelectedEx() {
        return selectedEx;
    }

    public void setSelectedEx(boolean selectedEx) {
        // Assignment only; nothing is redrawn.
        this.selectedEx = selectedEx;
    }
}
