/*
 * Builds a focusable leanback card for a TV program entry. It inflates
 * view_translation_card_now_v1 into itself and keeps references to the child views it finds there.
 * Callers reach those views through getters to set time, date, year, description, channel, the pg
 * text and the image, and to handle the live, watch, pay, glow and focused views. Every
 * constructor ends in the three-argument one, which runs buildImageCardView once per instance. A
 * getter returns null for any id the layout lacks.
 */
package android.matchclub.ru.matchtv.ui.cards.view.ppv;

import android.content.Context;
import android.matchclub.ru.matchtv.R;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.leanback.widget.BaseCardView;

public class TVProgramV1View extends BaseCardView {

    private TextView time;
    private TextView date;
    private TextView year;
    private TextView description_text;
    private ImageView image;
    private TextView channel;
    private TextView pg;

    private View live;
    private View watch;
    private View pay;
    private View glow;
    private View focused;

    public TVProgramV1View(Context context) {
        // Null attributes mean no XML attributes are applied; the call continues to the
        // two-argument constructor.
        this(context, null);
    }

    public TVProgramV1View(Context context, AttributeSet attrs) {
        // Passes R.style.CustomCardViewStyle as the third argument, so cards created in code all
        // get that same style value.
        this(context, attrs, R.style.CustomCardViewStyle);
    }

    public TVProgramV1View(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Runs after super, so children are added only once the BaseCardView itself is fully
        // constructed.
        buildImageCardView(attrs, defStyleAttr, R.style.CustomCardViewStyle);
    }

    private void buildImageCardView(AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        // Both focus flags are set so the card can take focus from a D-pad and in touch mode;
        // leanback rows mark the current card by focus.
        setFocusable(true);
        setFocusableInTouchMode(true);

        LayoutInflater inflater = LayoutInflater.from(getContext());
        // Passing this as root attaches the inflated children to the card itself, so the
        // findViewById calls below search this view; they must come after inflation or they return
        // null.
        inflater.inflate(R.layout.view_translation_card_now_v1, this);

        // Each cast throws ClassCastException if the element with that id in the layout is of
        // another type.
        time = (TextView) findViewById(R.id.time);
        date = (TextView) findViewById(R.id.date);
        year = (TextView) findViewById(R.id.year);
        description_text = (TextView) findViewById(R.id.description_text);
        image = (ImageView) findViewById(R.id.image);
        channel = (TextView) findViewById(R.id.channel);
        pg = (TextView) findViewById(R.id.pg);

        // These are held as plain View, so their getters expose only the base View API.
        live = findViewById(R.id.live);
        watch = findViewById(R.id.watch);
        pay = findViewById(R.id.pay);

        glow = findViewById(R.id.glow);
        focused = findViewById(R.id.focused);
    }

    @Override
    public boolean hasOverlappingRendering() {
        // Returning false lets the framework apply alpha changes to the card directly, without
        // first drawing it into an offscreen buffer.
        return false;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    /**
     * Getters return the live child views, so anything a caller changes on them shows on the card
     * at once.
     */
    public TextView getTime() {
        return time;
    }

    public TextView getDate() {
        return date;
    }

    public TextView getYear() {
        return year;
    }

    public TextView getDescription_text() {
        return description_text;
    }

    public TextView getChannel() {
        return channel;
    }

    public TextView getPg() {
        return pg;
    }

    public ImageView getImage() {
        return image;
    }

    public View getLive() {
        return live;
    }

    public View getWatch() {
        return watch;
    }

    public View getPay() {
        return pay;
    }

    public View getGlow() {
        return glow;
    }

    public View getFocused() {
        return focused;
    }
}
