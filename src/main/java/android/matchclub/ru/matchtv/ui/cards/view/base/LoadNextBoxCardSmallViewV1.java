/*
 * Builds a leanback card that cannot take focus and shows only its main region, filled by the
 * view_item_more_card_small layout. The three-argument constructor, which every other one reaches,
 * inflates that layout into the card. It keeps the layout's title TextView and MaterialCardView
 * for callers to fill through the getters. Setting either field swaps only the stored reference;
 * the inflated child stays in the card.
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

public class LoadNextBoxCardSmallViewV1 extends BaseCardView {
    TextView mTitle;
    private MaterialCardView main;

    public LoadNextBoxCardSmallViewV1(Context context) {
        this(context, null);
    }

    public LoadNextBoxCardSmallViewV1(Context context, AttributeSet attrs) {
        this(context, attrs, R.style.CustomCardViewStyle);
    }

    public LoadNextBoxCardSmallViewV1(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        buildImageCardView(attrs, defStyleAttr, R.style.CustomCardViewStyle);
    }

    private void buildImageCardView(AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        setCardType(CARD_TYPE_MAIN_ONLY);
        setFocusable(false);
        setFocusableInTouchMode(false);
        // Because the card is the root, inflate attaches the layout and returns the card, so the
        // lookups below search its own children.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.view_item_more_card_small, this);

        mTitle = (TextView) view.findViewById(R.id.title);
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
