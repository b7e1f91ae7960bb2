/*
 * Builds a focusable leanback card from view_translation_card_v1 and keeps getter-only references
 * to nine of its children: time, date, year, description, channel, pg, image, glow and focused.
 * PpvPurchasedExView uses the same layout and also reads a purchase text and a lock view. Here,
 * the references are filled once in the constructor.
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

public class PpvPurchasedView extends BaseCardView {

    public PpvPurchasedView(Context context) {
        this(context, null);
    }

    public PpvPurchasedView(Context context, AttributeSet attrs) {
        // The two shorter constructors reach the three-argument one with the card style resource,
        // passing null attrs from the first.
        this(context, attrs, R.style.CustomCardViewStyle);
    }

    public PpvPurchasedView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        buildImageCardView(attrs, defStyleAttr, R.style.CustomCardViewStyle);
    }

    @Override
    public boolean hasOverlappingRendering() {
        // Returning false lets the framework draw the card translucently without an offscreen
        // layer.
        return false;
    }

    private void buildImageCardView(AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        // Focusable in both key navigation and touch mode.
        setFocusable(true);
        setFocusableInTouchMode(true);
        LayoutInflater inflater = LayoutInflater.from(getContext());
        // Attaching the layout to this card must precede the lookups, which search its children.
        inflater.inflate(R.layout.view_translation_card_v1, this);
        time = (TextView) findViewById(R.id.time);
        date = (TextView) findViewById(R.id.date);
        year = (TextView) findViewById(R.id.year);
        description_text = (TextView) findViewById(R.id.description_text);
        image = (ImageView) findViewById(R.id.image);
        channel = (TextView) findViewById(R.id.channel);
        pg = (TextView) findViewById(R.id.pg);
        glow = (View) findViewById(R.id.glow);
        // Every id absent from the layout leaves its field null for the getter to return.
        focused = (View) findViewById(R.id.focused);

    }

    private TextView time;

    public TextView getTime() {
        return time;
    }

    private TextView date;
    private TextView year;

    public TextView getDate() {
        return date;
    }

    public TextView getYear() {
        return year;
    }
    private TextView description_text;

    public TextView getDescription_text() {
        return description_text;
    }
    private TextView channel;
    public TextView getChannel() {
        return channel;
    }

    private TextView pg;

    public TextView getPg() {
        return pg;
    }
    private ImageView image;

    public ImageView getImage() {
        return image;
    }
    private View glow;
    private View focused;

    public View getGlow() {
        return glow;
    }

    public View getFocused() {
        return focused;
    }
}
