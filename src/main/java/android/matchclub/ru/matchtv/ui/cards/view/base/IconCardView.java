/*
 * Builds a focusable option card by inflating view_options_item into itself. Unlike the other
 * cards, it fills its own views through setters for the icon, the title text and the value text.
 * There are no getters, so callers can change the content only through these three setters. The
 * card is set to show just its main region.
 */
package android.matchclub.ru.matchtv.ui.cards.view.base;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.matchclub.ru.matchtv.R;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.leanback.widget.BaseCardView;

/**
 * An option card (view_options_item): an icon, a title and a value text.
 */
public class IconCardView extends BaseCardView {

    private ImageView mIcon;
    private TextView mTitle;
    private TextView mValue;

    public IconCardView(Context context) {
        this(context, null);
    }

    public IconCardView(Context context, AttributeSet attrs) {
        this(context, attrs, R.style.CustomCardViewStyle);
    }

    /**
     * CARD_TYPE_MAIN_ONLY makes the base card lay out only its main area, with no info or extra
     * region below it. The three views are found after the inflate, so the setters work on the
     * inflated children.
     */
    public IconCardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setFocusable(true);
        setFocusableInTouchMode(true);
        setCardType(CARD_TYPE_MAIN_ONLY);
        LayoutInflater.from(getContext()).inflate(R.layout.view_options_item, this);
        mIcon = findViewById(R.id.image_option);
        mTitle = findViewById(R.id.text_option_title);
        mValue = findViewById(R.id.text_option_value);
    }

    /**
     * Each setter writes straight into the view found in the constructor. If the layout had no
     * view for that id, the field is null and the call throws a NullPointerException.
     */
    public void setOptionIcon(Drawable image) {
        mIcon.setImageDrawable(image);
    }

    public void setOptionTitleText(String text) {
        mTitle.setText(text);
    }

    public void setOptionValueText(String text) {
        mValue.setText(text);
    }

    /**
     * No overlapping rendering, so alpha changes skip the offscreen layer.
     */
    @Override
    public boolean hasOverlappingRendering() {
        return false;
    }
}
