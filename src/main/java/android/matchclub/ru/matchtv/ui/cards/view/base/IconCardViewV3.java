/*
 * Builds a title-only option card by inflating view_options_card_v1 into itself. The card is
 * focusable and shows only its main region, and setOptionTitleText is its one way to set content.
 */
package android.matchclub.ru.matchtv.ui.cards.view.base;

import android.content.Context;
import android.matchclub.ru.matchtv.R;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.TextView;

import androidx.leanback.widget.BaseCardView;

/**
 * An option card that shows only its title (view_options_card_v1).
 */
public class IconCardViewV3 extends BaseCardView {

    private TextView mTitle;

    public IconCardViewV3(Context context) {
        this(context, null);
    }

    public IconCardViewV3(Context context, AttributeSet attrs) {
        this(context, attrs, R.style.CustomCardViewStyle);
    }

    /**
     * The single text view kept is the layout's description_text. The title setter therefore
     * writes into that view, and the layout has no separate title id for it to use.
     */
    public IconCardViewV3(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setFocusable(true);
        setFocusableInTouchMode(true);
        setCardType(CARD_TYPE_MAIN_ONLY);
        LayoutInflater.from(getContext()).inflate(R.layout.view_options_card_v1, this);
        mTitle = findViewById(R.id.description_text);
    }

    public void setOptionTitleText(String text) {
        mTitle.setText(text);
    }

    /**
     * False lets the card fade without an offscreen buffer.
     */
    @Override
    public boolean hasOverlappingRendering() {
        return false;
    }
}
