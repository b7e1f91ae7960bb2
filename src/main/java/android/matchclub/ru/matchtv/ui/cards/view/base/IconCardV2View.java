/*
 * Builds a focusable, main-only leanback card from the v2 option layout, holding an icon, a title
 * and a value text. All three constructors funnel into one build step that inflates the layout and
 * caches its children. The setters and getters then read or write those cached views directly.
 * Glow and focused are only found and returned, never altered here.
 */
package android.matchclub.ru.matchtv.ui.cards.view.base;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.matchclub.ru.matchtv.R;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.leanback.widget.BaseCardView;

/**
 * {@link IconCardV2View} extends from {@link BaseCardView} and shows a focusable option card
 * with an icon, a title and a value text.
 */
public class IconCardV2View extends BaseCardView {

    ImageView mIcon;
    private LinearLayout mLayout;

    TextView mTitle;
    TextView mValue;

    private View glow;
    private View focused;

    public IconCardV2View(Context context) {
        this(context, null);
    }

    public IconCardV2View(Context context, AttributeSet attrs) {
        this(context, attrs, R.style.CustomCardViewStyle);
    }

    public IconCardV2View(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        buildptionCardView(0);
    }

    private void buildptionCardView(int defStyleAttr) {
        setFocusable(true);
        setFocusableInTouchMode(true);
        setCardType(CARD_TYPE_MAIN_ONLY);
        // With the card passed as root, the layout is attached as its children and the card itself
        // is returned, so the lookups below search the card's own subtree.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.view_options_item_v2, this);
        mLayout = (LinearLayout) view.findViewById(R.id.layout_detail);
        mIcon = (ImageView) view.findViewById(R.id.image_option);
        mTitle = (TextView) view.findViewById(R.id.text_option_title);
        mValue = (TextView) view.findViewById(R.id.text_option_value);

        // findViewById returns null if the inflated layout lacks these ids, and the getters would
        // pass that null on.
        glow = findViewById(R.id.glow);
        focused = findViewById(R.id.focused);
    }

    /**
     * Sets the width and height in pixels of the main region of the Card.
     */
    public void setMainImageDimensions(int width, int height) {
        ViewGroup.LayoutParams lp = mLayout.getLayoutParams();
        lp.width = width;
        lp.height = height;
        mLayout.setLayoutParams(lp);
    }

    public void setOptionIcon(Drawable image) {
        mIcon.setImageDrawable(image);
    }

    public void setOptionTitleText(String text) {
        mTitle.setText(text);
    }

    public void setOptionValueText(String text) {
        mValue.setText(text);
    }


    public ImageView getmIcon() {
        return mIcon;
    }

    public LinearLayout getmLayout() {
        return mLayout;
    }

    public TextView getmTitle() {
        return mTitle;
    }

    public TextView getmValue() {
        return mValue;
    }

    public View getGlow() {
        return glow;
    }

    public View getFocused() {
        return focused;
    }

    /**
     * Returning false lets the framework fade the card with alpha without first drawing it to an
     * offscreen buffer.
     */
    @Override
    public boolean hasOverlappingRendering() {
        return false;
    }

}
