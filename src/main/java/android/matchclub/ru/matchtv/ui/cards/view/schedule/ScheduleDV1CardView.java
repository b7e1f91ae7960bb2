/*
 * Builds a focusable leanback schedule card by inflating view_schedule_card_d_v2 into itself. It
 * keeps references to the main card, the focus and glow frames, the description, time and pg text,
 * and the channel image, and callers fill and style these through getters. Construction flows
 * through the three-argument constructor into buildImageCardView once per instance. Besides the
 * views, the card holds two flags: selectedEx, which changes only through its setter, and
 * mAttachedToWindow, which tracks the window attach and detach callbacks.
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

public class ScheduleDV1CardView extends BaseCardView {

    private MaterialCardView main;
    private FrameLayout focused;
    private FrameLayout glow;

    private TextView description_text;
    private TextView time;
    private TextView pg;

    private ImageView channel_image;

    /**
     * A selection flag kept apart from View's own selected state; changing it does not redraw the
     * card.
     */
    private boolean selectedEx = false;


    /**
     * True only between onAttachedToWindow and onDetachedFromWindow.
     */
    private boolean mAttachedToWindow = false;

    public ScheduleDV1CardView(Context context) {
        this(context, null);
    }

    public ScheduleDV1CardView(Context context, AttributeSet attrs) {
        // Supplies R.style.CustomCardViewStyle as the third argument for cards created in code.
        this(context, attrs, R.style.CustomCardViewStyle);
    }

    public ScheduleDV1CardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        buildImageCardView(attrs, defStyleAttr, R.style.CustomCardViewStyle);
    }

    private void buildImageCardView(AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        // Focusable in both modes so D-pad navigation and touch can both move focus onto the card.
        setFocusable(true);
        setFocusableInTouchMode(true);

        LayoutInflater inflater = LayoutInflater.from(getContext());
        // With this as root, the layout's views become children of the card, and the lookups below
        // depend on running after this call.
        inflater.inflate(R.layout.view_schedule_card_d_v2, this);

        // Generic findViewById infers each field's type, so a layout element of another type
        // raises ClassCastException on assignment.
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
        // False tells the framework it can skip an offscreen layer when the card's alpha changes.
        return false;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Set after super, so the flag becomes true only once the base class has finished
        // attaching.
        mAttachedToWindow = true;
    }

    @Override
    protected void onDetachedFromWindow() {
        // Cleared before super, so the flag already reads false while the base class detaches.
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

    /**
     * Only stores the value; no layout pass, focus change or redraw follows, so callers must apply
     * any visual change themselves.
     */
    public void setSelectedEx(boolean selectedEx) {
        this.selectedEx = selectedEx;
    }
}
