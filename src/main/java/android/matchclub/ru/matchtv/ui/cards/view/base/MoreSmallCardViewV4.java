/*
 * Builds a focusable main-only Leanback card with a black background from the
 * view_item_more_card_small_v1 layout and exposes its Material card and title text view, the title
 * both through a text setter and directly. With an AttributeSet, a theme resource is chosen from
 * the set's style attribute or, failing that, from the Leanback theme, and the superclass receives
 * the context wrapped in it; the int constructor wraps the given theme.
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

public class MoreSmallCardViewV4 extends BaseCardView {

    private MaterialCardView main;
    TextView                 mTitle;

    public MoreSmallCardViewV4(Context context) {
        this(context, null);
    }

    public MoreSmallCardViewV4(Context context, int themeResId) {
        super(new ContextThemeWrapper(context, themeResId), null, 0);
        buildptionCardView(themeResId);
    }

    private static int getImageCardViewStyle(Context context, AttributeSet attrs, int defStyleAttr) {
        TypedArray themeArray;

        // Null attrs or a missing style attribute both give 0, which triggers the fallback below.
        int themeResId = attrs == null ? 0 : attrs.getStyleAttribute();
        if (themeResId == 0) {
            themeArray = context.obtainStyledAttributes(androidx.leanback.R.styleable.LeanbackTheme);
            // Entry 30 of the LeanbackTheme styleable is read with 0 as default, so with no value
            // there the method returns 0.
            themeResId = themeArray.getResourceId(30, 0);
            themeArray.recycle();
        }

        return themeResId;
    }

    private static Context getStyledContext(Context context, AttributeSet attrs, int defStyleAttr) {
        int themeResId = getImageCardViewStyle(context, attrs, defStyleAttr);
        return new ContextThemeWrapper(context, themeResId);
    }

    public MoreSmallCardViewV4(Context context, AttributeSet attrs) {
        this(context, attrs, R.attr.imageCardViewStyle);
    }

    public MoreSmallCardViewV4(Context context, AttributeSet attrs, int defStyleAttr) {
        super(getStyledContext(context, attrs, defStyleAttr), attrs, defStyleAttr);
        buildptionCardView(getImageCardViewStyle(context, attrs, defStyleAttr));
    }

    private void buildptionCardView(int id) {

        setFocusable(true);
        setFocusableInTouchMode(true);

        setCardType(BaseCardView.CARD_TYPE_MAIN_ONLY);
        setBackgroundResource(R.color.black);

        // Inflated into this card after type and background are set, so the title and card lookups
        // search its own children.
        View layout = LayoutInflater.from(getContext()).inflate(R.layout.view_item_more_card_small_v1, this);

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

    /**
     * Returns the same view that setOptionTitleText writes to, so callers can style the title
     * directly.
     */
    public TextView getTitle() {
        return mTitle;
    }
}
