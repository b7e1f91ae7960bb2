/*
 * A Leanback card that never takes focus, built from view_empty_margin, exposing a title and a
 * description text view for callers to fill. Every constructor chains to the three-argument one,
 * which runs the base card constructor and then inflates the layout into the card. Both views keep
 * the visibility the layout gives them.
 */
package android.matchclub.ru.matchtv.ui.cards.view.base;

import android.content.Context;
import android.matchclub.ru.matchtv.R;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.TextView;

import androidx.leanback.widget.BaseCardView;

public class EmptyMarginCardView extends BaseCardView {

    /**
     * Looked up after inflation; null if view_empty_margin has no txtTitle view.
     */
    private TextView txtTitle;
    private TextView txtDescription;

    public EmptyMarginCardView(Context context) {
        this(context, null);
    }

    public EmptyMarginCardView(Context context, AttributeSet attrs) {
        this(context, attrs, R.style.CustomCardViewStyle);
    }

    public EmptyMarginCardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        buildImageCardView(attrs, defStyleAttr, R.style.CustomCardViewStyle);
    }

    private void buildImageCardView(AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        // Main-only type: the base card lays out only its main area.
        setCardType(BaseCardView.CARD_TYPE_MAIN_ONLY);
        setFocusable(false);
        setFocusableInTouchMode(false);

        LayoutInflater inflater = LayoutInflater.from(getContext());
        // The layout is attached to the card, so the lookups below search inside it.
        inflater.inflate(R.layout.view_empty_margin, this);

        txtTitle = findViewById(R.id.txtTitle);

        txtDescription = findViewById(R.id.txtDescription);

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
     * No overlapping content, so alpha needs no offscreen layer.
     */
    @Override
    public boolean hasOverlappingRendering() {
        return false;
    }

    public TextView getTitle() {
        return txtTitle;
    }

    /**
     * Returns the live view, so text set by the caller appears on the card.
     */
    public TextView getDescription() {
        return txtDescription;
    }
}
