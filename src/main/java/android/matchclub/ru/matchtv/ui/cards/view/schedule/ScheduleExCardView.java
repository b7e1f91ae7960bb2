/*
 * Builds a focusable leanback card by inflating the schedule layout into itself and keeping
 * references to five child views. The card holds no data of its own: whoever binds it fetches the
 * views through the getters and fills them directly.
 */
package android.matchclub.ru.matchtv.ui.cards.view.schedule;

import android.content.Context;
import android.matchclub.ru.matchtv.R;
import android.matchclub.ru.matchtv.widgets.SimpleProgressBar;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.leanback.widget.BaseCardView;

/**
 * A schedule event card (view_video_schedulle_card_ex): the event image, its time span and title,
 * a play mark and how far the event has run.
 */
public class ScheduleExCardView extends BaseCardView {

    private TextView time_text;
    private TextView description_text;
    private ImageView play;
    private SimpleProgressBar progress;
    private ImageView mainImage;

    public ScheduleExCardView(Context context) {
        this(context, null);
    }

    public ScheduleExCardView(Context context, AttributeSet attrs) {
        this(context, attrs, R.style.CustomCardViewStyle);
    }

    public ScheduleExCardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Focusable, also in touch mode, so the card can take D-pad selection.
        setFocusable(true);
        setFocusableInTouchMode(true);
        // Inflated with this card as the root and attached to it, so the layout's views become the
        // card's children and the lookups below can find them.
        LayoutInflater.from(getContext()).inflate(R.layout.view_video_schedulle_card_ex, this);
        time_text = findViewById(R.id.time_text);
        description_text = findViewById(R.id.description_text);
        play = findViewById(R.id.play);
        progress = findViewById(R.id.progress);
        mainImage = findViewById(R.id.main_image);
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

    public SimpleProgressBar getProgress() {
        return progress;
    }

    public ImageView getMainImageView() {
        return mainImage;
    }

    /**
     * False lets the framework apply alpha to the card without drawing it into an offscreen layer
     * first.
     */
    @Override
    public boolean hasOverlappingRendering() {
        return false;
    }
}
