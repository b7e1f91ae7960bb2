/*
 * Builds a focusable Leanback card with only a main area and a black background, inflating a small
 * layout with a title text view and a Material card. The AttributeSet constructors first resolve a
 * theme resource and wrap the context in it for the superclass, while the int constructor wraps
 * the context in the given theme directly.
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

public class MoreSmallCardViewHL extends BaseCardView {

    private MaterialCardView main;
    TextView                 mTitle;

    public MoreSmallCardViewHL(Context context) {
        this(context, null);
    }

    public MoreSmallCardViewHL(Context context, int themeResId) {
        super(new ContextThemeWrapper(context, themeResId), null, 0);
        buildptionCardView(themeResId);
    }

    private static int getImageCardViewStyle(Context context, AttributeSet attrs, int defStyleAttr) {
        TypedArray themeArray;

        // A null attribute set, or one with no style attribute, gives 0 and falls through to the
        // theme lookup.
        int themeResId = attrs == null ? 0 : attrs.getStyleAttribute();
        if (themeResId == 0) {
            themeArray = context.obtainStyledAttributes(androidx.leanback.R.styleable.LeanbackTheme);
            // Reads entry 30 of the LeanbackTheme styleable from the context's theme; when that
            // entry holds no resource the result stays 0.
            themeResId = themeArray.getResourceId(30, 0);
            themeArray.recycle();
        }

        return themeResId;
    }

    private static Context getStyledContext(Context context, AttributeSet attrs, int defStyleAttr) {
        int themeResId = getImageCardViewStyle(context, attrs, defStyleAttr);
        return new ContextThemeWrapper(context, themeResId);
    }

    public MoreSmallCardViewHL(Context context, AttributeSet attrs) {
        this(context, attrs, R.attr.imageCardViewStyle);
    }

    public MoreSmallCardViewHL(Context context, AttributeSet attrs, int defStyleAttr) {
        // The style is resolved twice, for the wrapped context and for the build-step argument;
        // both calls get the same context and attributes, so they yield the same id.
        super(getStyledContext(context, attrs, defStyleAttr), attrs, defStyleAttr);
        buildptionCardView(getImageCardViewStyle(context, attrs, defStyleAttr));
    }

    private void buildptionCardView(int id) {

        setFocusable(true);
        setFocusableInTouchMode(true);

        setCardType(BaseCardView.CARD_TYPE_MAIN_ONLY);
        setBackgroundResource(R.color.black);

        View layout = LayoutInflater.from(getContext()).inflate(R.layout.view_item_more_card_small_hl, this);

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
