/*
 * Builds a focusable channel card by inflating view_channel_card into itself. It keeps six views
 * for a presenter to fill: three text views, a SimpleProgressBar, a logo image and a main image.
 * Between them they show what a channel is airing now and how far it has run. This card alone
 * takes CustomImageCardViewStyle as its default, not CustomCardViewStyle. Every view is found
 * once, in the constructor, and the getters return those same objects.
 */
package android.matchclub.ru.matchtv.ui.cards.view.channel;

import android.content.Context;
import android.matchclub.ru.matchtv.R;
import android.matchclub.ru.matchtv.widgets.SimpleProgressBar;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.leanback.widget.BaseCardView;

/**
 * A channel card (view_channel_card): the channel's picture and logo, its name, the time and title
 * of what is on now and how far it has run.
 */
public class ChannelCardView extends BaseCardView {

    private TextView title_text;
    private TextView time_text;
    private TextView description_text;
    private SimpleProgressBar progress;
    private ImageView imgLogo;
    private ImageView mainImage;

    public ChannelCardView(Context context) {
        this(context, null);
    }

    public ChannelCardView(Context context, AttributeSet attrs) {
        this(context, attrs, R.style.CustomImageCardViewStyle);
    }

    /**
     * All lookups must follow the inflate, because the ids belong to the inflated layout. A
     * missing id leaves its field null, and that null is then what the matching getter returns.
     */
    public ChannelCardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setFocusable(true);
        setFocusableInTouchMode(true);
        LayoutInflater.from(getContext()).inflate(R.layout.view_channel_card, this);
        title_text = findViewById(R.id.title_text);
        time_text = findViewById(R.id.time_text);
        description_text = findViewById(R.id.description_text);
        progress = findViewById(R.id.progress);
        imgLogo = findViewById(R.id.imgLogo);
        mainImage = findViewById(R.id.main_image);
    }

    public TextView getTitle_text() {
        return title_text;
    }

    public TextView getTime_text() {
        return time_text;
    }

    public TextView getDescription_text() {
        return description_text;
    }

    /**
     * Gives back the SimpleProgressBar itself, so the caller sets how far the current programme
     * has run. The card never updates the bar on its own.
     */
    public SimpleProgressBar getProgress() {
        return progress;
    }

    public ImageView getImgLogo() {
        return imgLogo;
    }

    public ImageView getMainImageView() {
        return mainImage;
    }

    /**
     * False lets the card fade straight to the screen, without an offscreen layer.
     */
    @Override
    public boolean hasOverlappingRendering() {
        return false;
    }
}
