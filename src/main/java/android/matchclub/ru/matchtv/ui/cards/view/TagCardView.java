/*
 * A Leanback card that shows a tag name and colors it from three states: checked, focused, or
 * neither. Construction resolves a card style, wraps the context in it, inflates view_tag_card
 * into the card and keeps its text view. The one-argument and two-argument constructors chain to
 * the three-argument one with R.attr.imageCardViewStyle. checked() stores the flag and recolors
 * the text at once, and updateBackground() reads that flag, so a checked card keeps
 * ugly_gold_color whatever the focus is.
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

public class TagCardView extends BaseCardView {
    /**
     * Text view from the inflated layout; it stays null if the layout has no text_tag_name view,
     * and the color methods then do nothing.
     */
    TextView mTagNameText;

    /**
     * Written only by checked(); updateBackground() reads it to give checked state priority over
     * focus.
     */
    private boolean checked;

    public TagCardView(Context context, int styleId) {
        // The style id is applied as a theme overlay first, so the base card reads its attributes
        // under it.
        super(new ContextThemeWrapper(context, styleId), null, 0);
        buildLoadingCardView(styleId);
    }

    public TagCardView(Context context, AttributeSet attrs, int defStyleAttr) {
        // Static helper, because arguments to super() cannot use the instance being built.
        super(getStyledContext(context, attrs, defStyleAttr), attrs, defStyleAttr);
        int cardStyle = getImageCardViewStyle(context, attrs, defStyleAttr);
        buildLoadingCardView(cardStyle);

    }

    private void buildLoadingCardView(int cardStyle) {
        // The card does not take focus itself; focus colors arrive only through explicit
        // updateBackground() calls.
        setFocusable(false);
        setFocusableInTouchMode(false);
        setCardType(BaseCardView.CARD_TYPE_MAIN_ONLY);

        LayoutInflater inflater = LayoutInflater.from(getContext());
        // Inflating with this as root attaches the layout and returns the card itself, which is
        // then searched for the text view.
        View root = inflater.inflate(R.layout.view_tag_card, this);

        mTagNameText = (TextView) root.findViewById(R.id.text_tag_name);

       TypedArray cardAttrs = getContext().obtainStyledAttributes(cardStyle, androidx.leanback.R.styleable.lbImageCardView);

        cardAttrs.recycle();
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
        // Zero means no style came from attrs, including a null attrs, so the Leanback theme
        // supplies it.
        if (cardStyle == 0) {
            // Fall back to the card style from the Leanback theme
            TypedArray cardTypedArray = context.obtainStyledAttributes(androidx.leanback.R.styleable.LeanbackTheme);
            // Resource id at index 30 of the LeanbackTheme styleable, or 0 when the theme does not
            // set it.
            cardStyle = cardTypedArray.getResourceId(30, 0);
            // The TypedArray must be recycled once the id has been read.
            cardTypedArray.recycle();
        }
        return cardStyle;
    }



    public TagCardView(Context context) {
        this(context, null);
    }

    public TagCardView(Context context, AttributeSet attrs) {
        this(context, attrs, R.attr.imageCardViewStyle);
    }


    @Override
    public boolean hasOverlappingRendering() {
        // No overlapping content, so alpha changes can be drawn without an offscreen layer.
        return false;
    }

    /**
     * Switches the text color: gold when checked, black when only focused, white otherwise.
     */
    public void updateBackground(boolean focus) {
        if(mTagNameText!=null){
            if (focus || checked) {
                    mTagNameText.setBackground(null);
                    // Example: focus true and checked false gives black; checked true gives
                    // ugly_gold_color whether or not the card is focused.
                    mTagNameText.setTextColor(getContext().getResources().getColor(checked ? R.color.ugly_gold_color :R.color.black));
            } else {
                mTagNameText.setBackground(null);
                mTagNameText.setTextColor(getContext().getResources().getColor(R.color.white));
            }
        }
    }


    public void checked(boolean checked){
        // Stored first, so updateBackground() sees the new value even when the text view is
        // missing.
        this.checked = checked;
        if(mTagNameText != null){
            // Sets the same colors updateBackground(false) would: gold when checked, white
            // otherwise, so the two methods agree for an unfocused card.
            if(checked){
                mTagNameText.setBackground(null);
                mTagNameText.setTextColor(getContext().getResources().getColor(R.color.ugly_gold_color));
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
