/*
 * Builds a focusable subscription card by inflating view_subscribe_card into itself. It keeps four
 * views: the title, the description text, the play mark and the main image. A presenter takes them
 * through the getters to show the channel and its paid period. The card sets no content or
 * visibility of its own, so whether the play mark shows depends wholly on the binder.
 */
package android.matchclub.ru.matchtv.ui.cards.view;

import android.content.Context;
import android.matchclub.ru.matchtv.R;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.leanback.widget.BaseCardView;

/**
 * A subscription card (view_subscribe_card): the channel logo and name, until when it is paid, and
 * a play mark.
 */
public class SubscribeCardView extends BaseCardView {

    private TextView title;
    private TextView description_text;
    private ImageView play;
    private ImageView mainImage;

    public SubscribeCardView(Context context) {
        this(context, null);
    }

    public SubscribeCardView(Context context, AttributeSet attrs) {
        this(context, attrs, R.style.CustomCardViewStyle);
    }

    /**
     * The two-argument constructor ends here with CustomCardViewStyle as the third argument. The
     * inflate must run before the findViewById calls, since the ids belong to the inflated layout.
     * Every field is assigned only here.
     */
    public SubscribeCardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setFocusable(true);
        setFocusableInTouchMode(true);
        LayoutInflater.from(getContext()).inflate(R.layout.view_subscribe_card, this);
        title = findViewById(R.id.title);
        description_text = findViewById(R.id.description_text);
        play = findViewById(R.id.play);
        mainImage = findViewById(R.id.main_image);
    }

    public TextView getTitle() {
        return title;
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
     * False lets alpha animations of the card draw without an offscreen buffer.
     */
    @Override
    public boolean hasOverlappingRendering() {
        return false;
    }
}
