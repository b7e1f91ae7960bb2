/*
 * A Leanback card that never takes focus, filled from view_hidden and exposing no child views, so
 * callers can only place it and cannot change its content. Every constructor chains to the
 * three-argument one, which runs the base card constructor and then inflates the layout into the
 * card.
 */
package android.matchclub.ru.matchtv.ui.cards.view.base;

import android.content.Context;
import android.matchclub.ru.matchtv.R;
import android.util.AttributeSet;
import android.view.LayoutInflater;

import androidx.leanback.widget.BaseCardView;

public class HiddenCardView extends BaseCardView {

    public HiddenCardView(Context context) {
        this(context, null);
    }

    public HiddenCardView(Context context, AttributeSet attrs) {
        this(context, attrs, R.style.CustomCardViewStyle);
    }

    public HiddenCardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        buildImageCardView(attrs, defStyleAttr, R.style.CustomCardViewStyle);
    }

    private void buildImageCardView(AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        // Main-only type: the base card lays out only its main area.
        setCardType(BaseCardView.CARD_TYPE_MAIN_ONLY);
        setFocusable(false);
        setFocusableInTouchMode(false);

        LayoutInflater inflater = LayoutInflater.from(getContext());
        // Inflated into the card itself, and no reference is kept because nothing here reads or
        // changes the content.
        inflater.inflate(R.layout.view_hidden, this);
    }

    /**
     * Delegates to the base class with no extra attach work.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    /**
     * No overlapping content, so alpha can be applied without an offscreen layer.
     */
    @Override
    public boolean hasOverlappingRendering() {
        return false;
    }
}
