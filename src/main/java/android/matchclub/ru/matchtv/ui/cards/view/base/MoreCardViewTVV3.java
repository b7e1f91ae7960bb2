/*
 * Builds a focusable Leanback card by inflating a layout with a title text view and a Material
 * card into itself, then exposes the title through a setter and the card through a getter. The
 * Context-only and AttributeSet constructors chain to the three-argument one, while the theme
 * constructor wraps the context itself; each path ends in the same build step.
 */
package android.matchclub.ru.matchtv.ui.cards.view.base;

import android.content.Context;
import android.matchclub.ru.matchtv.R;
import android.util.AttributeSet;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.leanback.widget.BaseCardView;

import com.google.android.material.card.MaterialCardView;

public class MoreCardViewTVV3 extends BaseCardView {

    private MaterialCardView main;
    TextView              mTitle;

    /**
     * Builds with no attributes and default style 0, applying themeResId to the context through a
     * theme wrapper.
     */
    public MoreCardViewTVV3(Context context, int themeResId) {
        super(new ContextThemeWrapper(context, themeResId), null, 0);
        buildptionCardView(themeResId);
    }

    public MoreCardViewTVV3(Context context) {
        this(context, null);
    }

    public MoreCardViewTVV3(Context context, AttributeSet attrs) {
        this(context, attrs, R.style.CustomImageCardViewStyle);
    }

    public MoreCardViewTVV3(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        buildptionCardView(0);
    }

    private void buildptionCardView(int id) {

        setFocusable(true);
        setFocusableInTouchMode(true);

        // Passing this as root attaches the layout under the card, so the lookups below search the
        // card's own children.
        View layout = LayoutInflater.from(getContext()).inflate(R.layout.view_item_more_card_tv, this);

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
