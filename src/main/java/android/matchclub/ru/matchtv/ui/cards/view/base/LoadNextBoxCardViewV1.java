/*
 * Builds a non-focusable, main-only leanback card from the view_item_more_card layout, keeping its
 * title TextView and MaterialCardView. Setup happens once in the three-argument constructor, which
 * the shorter ones reach with null attributes and the card style. Callers reach the cached views
 * through the getters; the setters swap only the stored reference and leave the inflated children
 * as they are.
 */
package android.matchclub.ru.matchtv.ui.cards.view.base;

import android.content.Context;
import android.matchclub.ru.matchtv.R;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.leanback.widget.BaseCardView;

import com.google.android.material.card.MaterialCardView;

public class LoadNextBoxCardViewV1 extends BaseCardView {
    TextView mTitle;
    private MaterialCardView main;

    public LoadNextBoxCardViewV1(Context context) {
        this(context, null);
    }

    public LoadNextBoxCardViewV1(Context context, AttributeSet attrs) {
        this(context, attrs, R.style.CustomCardViewStyle);
    }

    public LoadNextBoxCardViewV1(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        buildImageCardView(attrs, defStyleAttr, R.style.CustomCardViewStyle);
    }

    private void buildImageCardView(AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        setCardType(CARD_TYPE_MAIN_ONLY);
        setFocusable(false);
        setFocusableInTouchMode(false);
        View view = LayoutInflater.from(getContext()).inflate(R.layout.view_item_more_card, this);

        mTitle = (TextView) view.findViewById(R.id.title);
        // The cast needs the main id to be a MaterialCardView in that layout, or construction
        // throws a ClassCastException.
        main = (MaterialCardView) view.findViewById(R.id.main);
    }

    public MaterialCardView getMain() {
        return main;
    }

    public void setMain(MaterialCardView main) {
        this.main = main;
    }

    public TextView getmTitle() {
        return mTitle;
    }

    public void setmTitle(TextView mTitle) {
        this.mTitle = mTitle;
    }

    @Override
    public boolean hasOverlappingRendering() {
        return false;
    }


}
