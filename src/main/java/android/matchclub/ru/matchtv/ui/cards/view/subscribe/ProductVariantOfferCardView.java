/*
 * Builds a focusable offer card for a product variant and caches its price and title text plus two
 * plain views with ids glow and focused. Every constructor reaches the three-argument one, where
 * buildImageCardView inflates the offer layout into this card and looks the children up once. The
 * getters then return those same references for a caller to fill.
 */
package android.matchclub.ru.matchtv.ui.cards.view.subscribe;

import android.content.Context;
import android.matchclub.ru.matchtv.R;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.leanback.widget.BaseCardView;

public class ProductVariantOfferCardView extends BaseCardView {
    private TextView price;
    private TextView title;
    private View glow;
    private View focused;

    public ProductVariantOfferCardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        buildImageCardView(attrs, defStyleAttr, R.style.CustomCardViewStyle);
    }

    public ProductVariantOfferCardView(Context context) {
        // Null attributes; the two-argument constructor then supplies the card style resource.
        this(context, null);
    }

    public ProductVariantOfferCardView(Context context, AttributeSet attrs) {
        this(context, attrs, R.style.CustomCardViewStyle);
    }

    @Override
    public boolean hasOverlappingRendering() {
        //to optimise for overlapping rendering
        return false;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    private void buildImageCardView(AttributeSet attrs, int defStyleAttr, int defStyleRes) {

        // Focusable so the card can be reached and selected with the D-pad.
        setFocusable(true);
        setFocusableInTouchMode(true);

        LayoutInflater inflater = LayoutInflater.from(getContext());
        // The layout's children become this card's children, which is what lets the findViewById
        // calls below succeed.
        inflater.inflate(R.layout.view_product_variant_offer_item, this);

        price = (TextView) findViewById(R.id.price);
        // Returns null if the offer layout has no view with id title; getTitle would then return
        // null.
        title = (TextView) findViewById(R.id.title);
        glow = findViewById(R.id.glow);
        focused = findViewById(R.id.focused);
    }

    /**
     * glow and focused are plain Views, so callers can change only View properties on them, not
     * text.
     */
    public View getGlow() {
        return glow;
    }
    public View getFocused() {
        return focused;
    }

    public TextView getPrice() {
        return price;
    }
    public TextView getTitle() {
        return title;
    }
}
