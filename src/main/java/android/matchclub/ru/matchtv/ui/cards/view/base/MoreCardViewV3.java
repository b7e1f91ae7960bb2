/*
 * Builds a focusable Leanback card that inflates the view_item_more_card layout into itself and
 * keeps its title text view and Material card for callers. The shorter constructors chain to the
 * three-argument one, which lets the superclass finish before inflating.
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

public class MoreCardViewV3 extends BaseCardView {

    private MaterialCardView main;
    TextView mTitle;

    public MoreCardViewV3(Context context) {
        this(context, null);
    }

    public MoreCardViewV3(Context context, AttributeSet attrs) {
        this(context, attrs, R.style.CustomImageCardViewStyle);
    }

    public MoreCardViewV3(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        buildptionCardView(defStyleAttr);
    }

    private void buildptionCardView(int defStyleAttr) {

        setFocusable(true);
        setFocusableInTouchMode(true);

        View layout = LayoutInflater.from(getContext()).inflate(R.layout.view_item_more_card, this);

        // Both lookups run on the attached layout; an id missing from it leaves the matching field
        // null, and setOptionTitleText would then throw a NullPointerException.
        mTitle = layout.findViewById(R.id.title);
        main = layout.findViewById(R.id.main);

    }

    @Override
    public boolean hasOverlappingRendering() {
        return false;
    }

    public void setOptionTitleText(String text) {
        mTitle.setText(text);
    }

    public MaterialCardView getMain() {
        return main;
    }

}
