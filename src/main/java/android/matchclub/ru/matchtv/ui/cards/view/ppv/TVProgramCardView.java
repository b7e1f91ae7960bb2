/*
 * Builds a focusable programme card by inflating view_tvprogram_card into itself. It keeps the
 * channel, time and description text views, a price view, a play mark and the main image. It also
 * holds both a price and a play mark, and it sets the visibility of neither. The presenter that
 * binds an event therefore chooses which of the two shows, for a bought event or one still on
 * sale. Each view is found once, in the constructor.
 */
package android.matchclub.ru.matchtv.ui.cards.view.ppv;

import android.content.Context;
import android.matchclub.ru.matchtv.R;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.leanback.widget.BaseCardView;

/**
 * A programme card (view_tvprogram_card): the event image, its channel, start time and title, a
 * play mark for a bought event and a price for one still to buy.
 */
public class TVProgramCardView extends BaseCardView {

    private TextView channel;
    private TextView time_text;
    private TextView description_text;
    private TextView price;
    private ImageView play;
    private ImageView mainImage;

    public TVProgramCardView(Context context) {
        this(context, null);
    }

    public TVProgramCardView(Context context, AttributeSet attrs) {
        this(context, attrs, R.style.CustomCardViewStyle);
    }

    /**
     * The two shorter constructors chain here with CustomCardViewStyle as the third argument. The
     * lookups come after the inflate; run before it, each would return null.
     */
    public TVProgramCardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setFocusable(true);
        setFocusableInTouchMode(true);
        LayoutInflater.from(getContext()).inflate(R.layout.view_tvprogram_card, this);
        channel = findViewById(R.id.channel);
        time_text = findViewById(R.id.time_text);
        description_text = findViewById(R.id.description_text);
        price = findViewById(R.id.price);
        play = findViewById(R.id.play);
        mainImage = findViewById(R.id.main_image);
    }

    public TextView getChannel() {
        return channel;
    }

    public TextView getTime_text() {
        return time_text;
    }

    public TextView getDescription_text() {
        return description_text;
    }

    /**
     * The price and play getters hand out the raw views, so setting their text and visibility is
     * wholly up to the caller.
     */
    public TextView getPrice() {
        return price;
    }

    public ImageView getPlay() {
        return play;
    }

    public ImageView getMainImageView() {
        return mainImage;
    }

    /**
     * No overlapping children, so alpha fades skip the offscreen buffer.
     */
    @Override
    public boolean hasOverlappingRendering() {
        return false;
    }
}
