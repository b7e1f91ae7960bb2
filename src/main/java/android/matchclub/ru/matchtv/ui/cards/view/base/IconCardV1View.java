/*
 * Builds a focusable leanback card whose only region is an inflated option layout holding an icon,
 * a title and a value text. Every constructor ends in the three-argument one, which inflates the
 * layout once and caches its child views. The setters and getters then work on those cached
 * references, so they can be called as soon as construction returns. The glow and focused views
 * are looked up but never changed here, only handed out.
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
 * {@link IconCardV1View} extends from {@link BaseCardView} and shows a focusable option card
 * with an icon, a title and a value text.
 */
public class IconCardV1View extends BaseCardView {

    ImageView mIcon;
    private LinearLayout mLayout;

    TextView mTitle;
    TextView mValue;

    private View glow;
    private View focused;

    public IconCardV1View(Context context) {
        this(context, null);
    }

    /**
     * Passes the card style resource on as the third argument, so both shorter constructors reach
     * the superclass with it.
     */
    public IconCardV1View(Context context, AttributeSet attrs) {
        this(context, attrs, R.style.CustomCardViewStyle);
    }

    public IconCardV1View(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        buildptionCardView(0);
    }

    /**
     * The card is focusable in touch mode too, so it can hold focus whichever input is used; the
     * main-only type keeps BaseCardView from laying out any info region.
     */
    private void buildptionCardView(int defStyleAttr) {
        setFocusable(true);
        setFocusableInTouchMode(true);
        setCardType(CARD_TYPE_MAIN_ONLY);
        View view = LayoutInflater.from(getContext()).inflate(R.layout.view_options_item_v1, this);
        mLayout = (LinearLayout) view.findViewById(R.id.layout_detail);
        mIcon = (ImageView) view.findViewById(R.id.image_option);
        mTitle = (TextView) view.findViewById(R.id.text_option_title);
        mValue = (TextView) view.findViewById(R.id.text_option_value);

        glow = findViewById(R.id.glow);
        focused = findViewById(R.id.focused);
    }

    /**
     * Sets the width and height in pixels of the main region of the Card.
     */
    public void setMainImageDimensions(int width, int height) {
        // Edits the detail layout's own params in place: (320, 180) gives 320 by 180 px, and
        // MATCH_PARENT or WRAP_CONTENT pass through unchanged.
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

    @Override
    public boolean hasOverlappingRendering() {
        return false;
    }

}
