/*
 * Builds a focusable card for a bought programme by inflating view_tvprogram_card_p into itself.
 * It keeps the channel, time and description text views, a play mark and the main image. Unlike
 * TVProgramCardView it has no price view. MyPpvCardView subclasses it and passes its time view on
 * as getTime().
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
 * A bought programme card (view_tvprogram_card_p): the event image, its channel, start time and
 * title, and a play mark.
 */
public class TVProgramPurchasedCardView extends BaseCardView {

    private TextView channel;
    private TextView time_text;
    private TextView description_text;
    private ImageView play;
    private ImageView mainImage;

    /**
     * MyPpvCardView calls this one-argument constructor. It chains through the two-argument form,
     * which supplies CustomCardViewStyle.
     */
    public TVProgramPurchasedCardView(Context context) {
        this(context, null);
    }

    public TVProgramPurchasedCardView(Context context, AttributeSet attrs) {
        this(context, attrs, R.style.CustomCardViewStyle);
    }

    /**
     * The findViewById calls depend on the inflate running first. Fields are set only here, so a
     * subclass reaches them only through the getters.
     */
    public TVProgramPurchasedCardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setFocusable(true);
        setFocusableInTouchMode(true);
        LayoutInflater.from(getContext()).inflate(R.layout.view_tvprogram_card_p, this);
        channel = findViewById(R.id.channel);
        time_text = findViewById(R.id.time_text);
        description_text = findViewById(R.id.description_text);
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

    public ImageView getPlay() {
        return play;
    }

    public ImageView getMainImageView() {
        return mainImage;
    }

    /**
     * False lets alpha changes draw directly, without an offscreen layer.
     */
    @Override
    public boolean hasOverlappingRendering() {
        return false;
    }
}
