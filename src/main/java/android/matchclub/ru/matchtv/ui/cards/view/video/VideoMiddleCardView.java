/*
 * Same scheme as the regular video card, using the middle-sized layout: the views are inflated
 * into a main-only card and stored. The title is set through setDescriptionText, and the play mark
 * follows selected.
 */
package android.matchclub.ru.matchtv.ui.cards.view.video;

import android.content.Context;
import android.matchclub.ru.matchtv.R;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.leanback.widget.BaseCardView;

/**
 * A middle-sized video (news) card (view_video_middle_card): the preview image, a play mark shown
 * while the card is selected, and the title.
 */
public class VideoMiddleCardView extends BaseCardView {

    private ImageView mainImage;
    private ImageView play;
    private TextView descriptionText;

    public VideoMiddleCardView(Context context) {
        this(context, null);
    }

    public VideoMiddleCardView(Context context, AttributeSet attrs) {
        this(context, attrs, R.style.CustomCardViewStyle);
    }

    public VideoMiddleCardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Only BaseCardView's main region is used; the whole card is the inflated layout.
        setCardType(CARD_TYPE_MAIN_ONLY);
        LayoutInflater.from(getContext()).inflate(R.layout.view_video_middle_card, this);
        mainImage = findViewById(R.id.main_image);
        play = findViewById(R.id.play);
        descriptionText = findViewById(R.id.description_text);
        // The card is created unselected, so the play mark stays hidden until selected(true).
        selected(false);
    }

    public ImageView getMainImageView() {
        return mainImage;
    }

    public void setDescriptionText(CharSequence text) {
        descriptionText.setText(text);
    }

    public void selected(boolean selected) {
        // INVISIBLE keeps the layout stable: the mark still takes its space when hidden.
        play.setVisibility(selected ? View.VISIBLE : View.INVISIBLE);
    }

    @Override
    public boolean hasOverlappingRendering() {
        // No overlapping rendering, so alpha changes skip the offscreen buffer.
        return false;
    }
}
