/*
 * Builds a focusable main-only Leanback card on a black background from the
 * view_item_more_card_small layout, keeping its title text view and Material card for callers.
 * Constructors given an AttributeSet pick a theme resource, from the set's style attribute or else
 * from the Leanback theme, and pass a context wrapped in it to the superclass; the int constructor
 * wraps the given theme instead.
 */
package android.matchclub.ru.matchtv.ui.cards.view.base;

import android.content.Context;
import android.content.res.TypedArray;
import android.matchclub.ru.matchtv.R;
import android.util.AttributeSet;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.leanback.widget.BaseCardView;

import com.google.android.material.card.MaterialCardView;

public class MoreSmallCardViewV3 extends BaseCardView {

    private MaterialCardView main;
    TextView                 mTitle;

    public MoreSmallCardViewV3(Context context) {
        this(context, null);
    }

    public MoreSmallCardViewV3(Context context, int themeResId) {
        super(new ContextThemeWrapper(context, themeResId), null, 0);
        buildptionCardView(themeResId);
    }

    private static int getImageCardViewStyle(Context context, AttributeSet attrs, int defStyleAttr) {
        TypedArray themeArray;

        // Example: with attrs null, themeResId starts at 0, so the Leanback theme is queried next.
        int themeResId = attrs == null ? 0 : attrs.getStyleAttribute();
        if (themeResId == 0) {
            themeArray = context.obtainStyledAttributes(androidx.leanback.R.styleable.LeanbackTheme);
            // Entry 30 of the LeanbackTheme styleable is read from the context's theme with 0 as
            // default, so an unset entry returns 0.
            themeResId = themeArray.getResourceId(30, 0);
            // Recycled as soon as the id is read, since the array is not kept.
            themeArray.recycle();
        }

        return themeResId;
    }

    private static Context getStyledContext(Context context, AttributeSet attrs, int defStyleAttr) {
        int themeResId = getImageCardViewStyle(context, attrs, defStyleAttr);
        return new ContextThemeWrapper(context, themeResId);
    }

    public MoreSmallCardViewV3(Context context, AttributeSet attrs) {
        this(context, attrs, R.attr.imageCardViewStyle);
    }

    public MoreSmallCardViewV3(Context context, AttributeSet attrs, int defStyleAttr) {
        super(getStyledContext(context, attrs, defStyleAttr), attrs, defStyleAttr);
        buildptionCardView(getImageCardViewStyle(context, attrs, defStyleAttr));
    }

    private void buildptionCardView(int id) {

        setFocusable(true);
        setFocusableInTouchMode(true);

        // Main-only type leaves the base card without an info or extra region.
        setCardType(BaseCardView.CARD_TYPE_MAIN_ONLY);
        setBackgroundResource(R.color.black);

        View layout = LayoutInflater.from(getContext()).inflate(R.layout.view_item_more_card_small, this);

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
