/*
 * Inflates the view_item_more_card layout, the same one MoreCardViewV3 uses, into a focusable
 * Leanback card and holds its title text view and Material card, so callers can set the title text
 * and reach the card. Every constructor reaches the three-argument one, where the superclass runs
 * before the layout is built.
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

public class MoreShowCardViewV3 extends BaseCardView {

    private MaterialCardView main;
    TextView mTitle;

    public MoreShowCardViewV3(Context context) {
        this(context, null);
    }

    public MoreShowCardViewV3(Context context, AttributeSet attrs) {
        this(context, attrs, R.style.CustomImageCardViewStyle);
    }

    public MoreShowCardViewV3(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        buildptionCardView(defStyleAttr);
    }

    private void buildptionCardView(int defStyleAttr) {

        setFocusable(true);
        setFocusableInTouchMode(true);

        // Attaching to this returns the card itself, so findViewById searches only the inflated
        // children.
        View layout = LayoutInflater.from(getContext()).inflate(R.layout.view_item_more_card, this);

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
