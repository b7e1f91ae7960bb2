/*
 * A leanback card view that inflates view_schedule_card_v2 into itself when constructed and
 * exposes its children through getters. Callers fill in the description, rating, a single time
 * field and the channel image, and style the focus and glow layers. The three-argument constructor
 * calls the base card first and then buildImageCardView, and every other constructor chains to it.
 * The selectedEx flag is only stored and returned for callers.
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

public class ScheduleV1CardView extends BaseCardView {

    private TextView description_text;
    private TextView pg;

    private ImageView channel_image;

    private TextView time;

    private MaterialCardView main;

    /**
     * Selection marker kept for callers only; the class never reads it itself.
     */
    private boolean selectedEx = false;

    private FrameLayout focused;
    private FrameLayout glow;

    private boolean mAttachedToWindow = false;


    public ScheduleV1CardView(Context context) {
        this(context, null);
    }

    public ScheduleV1CardView(Context context, AttributeSet attrs) {
        // Supplies R.style.CustomCardViewStyle as the third BaseCardView argument when none is
        // given.
        this(context, attrs, R.style.CustomCardViewStyle);
    }

    public ScheduleV1CardView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        // The child fields stay null until this call, which follows super so that the base card is
        // initialised first.
        buildImageCardView(attrs, defStyle, R.style.CustomCardViewStyle);
    }

    private void buildImageCardView(AttributeSet attrs, int defStyle, int css_style) {

        // Makes the card focusable both with and without touch mode, so D-pad navigation can land
        // on it.
        setFocusable(true);
        setFocusableInTouchMode(true);
        LayoutInflater inflater = LayoutInflater.from(getContext());
        // The layout is inflated with this as its root, so the lookups that follow find its
        // children. A missing id yields a null field rather than an error here.
        inflater.inflate(R.layout.view_schedule_card_v2, this);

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
     * The getters return the live child views, so any change a caller makes to them appears on
     * this card.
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
