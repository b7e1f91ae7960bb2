/*
 * A Leanback card that shows one line of text and recolors it from focus and a checked flag. Each
 * constructor resolves a card style, wraps the context in it, and then inflates view_string_card
 * into the card and keeps its text view. The one-argument and two-argument constructors chain down
 * to the three-argument one with R.attr.imageCardViewStyle. The flag that checked() stores is read
 * again by updateBackground(), so a checked card gets black text from updateBackground() even when
 * it has no focus.
 */
package android.matchclub.ru.matchtv.ui.cards.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.matchclub.ru.matchtv.R;
import android.util.AttributeSet;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.leanback.widget.BaseCardView;

public class StringCardView extends BaseCardView {
    /**
     * Text view looked up after inflation; it is null only if the layout has no text_tag_name
     * view.
     */
    TextView mTagNameText;

    /**
     * Set only through checked(); updateBackground() reads it to choose between black and white.
     */
    private boolean checked;

    public StringCardView(Context context, int styleId) {
        // The style id becomes a theme overlay before the base class reads its attributes, and the
        // same id is passed on to the layout build.
        super(new ContextThemeWrapper(context, styleId), null, 0);
        buildLoadingCardView(styleId);
    }

    public StringCardView(Context context, AttributeSet attrs, int defStyleAttr) {
        // getStyledContext must be static because it runs before super() returns, when no instance
        // state may be used.
        super(getStyledContext(context, attrs, defStyleAttr), attrs, defStyleAttr);
        // The style is resolved again from the unwrapped context, which yields the same id that
        // was used for the wrapper.
        int cardStyle = getImageCardViewStyle(context, attrs, defStyleAttr);
        buildLoadingCardView(cardStyle);

    }

    private void buildLoadingCardView(int cardStyle) {
        // The card never takes focus itself, so its focus colors change only through explicit
        // updateBackground() calls.
        setFocusable(false);
        setFocusableInTouchMode(false);
        setCardType(BaseCardView.CARD_TYPE_MAIN_ONLY);

        LayoutInflater inflater = LayoutInflater.from(getContext());
        // With attachToRoot set, inflate() adds the layout to this card and returns the card, so
        // the lookup below searches inside it.
        View root = inflater.inflate(R.layout.view_string_card, this);

        mTagNameText = (TextView) root.findViewById(R.id.text_tag_name);
    }

    public void setCardText(String text){
        mTagNameText.setText(text);

    }

    public void setCardIcon(int iconRes){
    }

    private static Context getStyledContext(Context context, AttributeSet attrs, int defStyleAttr) {
        final int defStyleRes = getImageCardViewStyle(context, attrs, defStyleAttr);
        return new ContextThemeWrapper(context, defStyleRes);
    }

    private static int getImageCardViewStyle(Context context, AttributeSet attrs, int defStyleAttr) {
        int cardStyle = 0;
        if (attrs != null) {
            cardStyle = attrs.getStyleAttribute();
        }
        // Zero means attrs was null or carried no style attribute, so the Leanback theme is
        // consulted instead.
        if (cardStyle == 0) {
            // Fall back to the card style from the Leanback theme
            TypedArray cardTypedArray = context.obtainStyledAttributes(androidx.leanback.R.styleable.LeanbackTheme);
            // Reads the resource id at index 30 of the LeanbackTheme styleable, falling back to 0
            // when the theme leaves it unset.
            cardStyle = cardTypedArray.getResourceId(30, 0);
            // A TypedArray must be recycled once it has been read.
            cardTypedArray.recycle();
        }
        return cardStyle;
    }



    public StringCardView(Context context) {
        // A null attrs sends style resolution down the Leanback theme fallback.
        this(context, null);
    }

    public StringCardView(Context context, AttributeSet attrs) {
        this(context, attrs, R.attr.imageCardViewStyle);
    }


    @Override
    public boolean hasOverlappingRendering() {
        // Reporting no overlapping content lets the framework apply alpha without an offscreen
        // layer.
        return false;
    }

    /**
     * Switches the text color: black when focused or checked, white otherwise.
     */
    public void updateBackground(boolean focus) {
        // Example: with focus false and checked true, the first branch runs and the text turns
        // black.
        if(mTagNameText !=null){
            if (focus || checked) {
                    mTagNameText.setBackground(null);
                    mTagNameText.setTextColor(getContext().getResources().getColor(R.color.black));
            } else {
                mTagNameText.setBackground(null);
                mTagNameText.setTextColor(getContext().getResources().getColor(R.color.white));
            }
        }
    }


    public void checked(boolean checked){
        // The flag is stored before the text view is touched, so later updateBackground() calls
        // see it even if the text view is null.
        this.checked = checked;
        if(mTagNameText != null){
            if(checked){
                mTagNameText.setBackground(null);
                mTagNameText.setTextColor(getContext().getResources().getColor(R.color.white));
            }else {
                mTagNameText.setBackground(null);
                mTagNameText.setTextColor(getContext().getResources().getColor(R.color.white));
            }
        }
    }

    public boolean isChecked(){
        return checked;
    }
}
