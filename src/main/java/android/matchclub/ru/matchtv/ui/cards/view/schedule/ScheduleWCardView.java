/*
 * A leanback card view that inflates view_schedule_card_d_v3 into itself at construction and
 * exposes its children through getters. Callers use these to fill the description, rating, time
 * and channel image and to style the focus and glow layers. The three-argument constructor calls
 * the base card constructor and then buildImageCardView, and every other constructor chains to it.
 * The selectedEx flag is only stored for callers.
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

public class ScheduleWCardView extends BaseCardView {

    private TextView description_text;
    private TextView pg;

    private ImageView channel_image;

    private TextView time;

    private MaterialCardView main;

    /**
     * Selection marker written and read only by callers through the accessors below.
     */
    private boolean selectedEx = false;

    private FrameLayout focused;
    private FrameLayout glow;

    private boolean mAttachedToWindow = false;


    public ScheduleWCardView(Context context) {
        this(context, null);
    }

    public ScheduleWCardView(Context context, AttributeSet attrs) {
        // Uses R.style.CustomCardViewStyle as the third BaseCardView argument when none is given.
        this(context, attrs, R.style.CustomCardViewStyle);
    }

    public ScheduleWCardView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        // Runs after super so that the base card exists before children are inflated; the view
        // fields remain null until then.
        buildImageCardView(attrs, defStyle, R.style.CustomCardViewStyle);
    }

    private void buildImageCardView(AttributeSet attrs, int defStyle, int css_style) {

        // Focusable both in and out of touch mode, so D-pad navigation can select the card.
        setFocusable(true);
        setFocusableInTouchMode(true);
        LayoutInflater inflater = LayoutInflater.from(getContext());
        // The same layout as ScheduleV3CardView, giving both classes the same child views. With
        // this as root the inflated children belong to the card, so the lookups that follow find
        // them, or return null for any absent id.
        inflater.inflate(R.layout.view_schedule_card_d_v3, this);

        main = (MaterialCardView) findViewById(R.id.main);
        focused = (FrameLayout) findViewById(R.id.focused);
        glow = (FrameLayout) findViewById(R.id.glow);

        description_text = (TextView) findViewById(R.id.description_text);
        time = (TextView) findViewById(R.id.time);
        pg = (TextView) findViewById(R.id.pg);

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
     * The getters hand out the live child views, so changes a caller makes show directly on this
     * card.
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
        this.selectedEx = selectedEx;
    }
}
