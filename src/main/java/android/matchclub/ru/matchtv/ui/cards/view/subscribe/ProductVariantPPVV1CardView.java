/*
 * Builds a focusable pay-per-view card from the v1 layout and caches the price text, a plain view
 * with id focused, and the MaterialCardView with id main. The constructors chain to the
 * three-argument one, which calls buildImageCardView once to inflate the layout and assign all
 * three fields. The getters return those fixed references for a caller to fill.
 */
package android.matchclub.ru.matchtv.ui.cards.view.subscribe;

import android.content.Context;
import android.matchclub.ru.matchtv.R;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.leanback.widget.BaseCardView;

import com.google.android.material.card.MaterialCardView;

public class ProductVariantPPVV1CardView extends BaseCardView {
    private TextView price;
    private View focused;
    private MaterialCardView main;

    public ProductVariantPPVV1CardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        buildImageCardView(attrs, defStyleAttr, R.style.CustomCardViewStyle);
    }

    public ProductVariantPPVV1CardView(Context context) {
        // Null attributes; the two-argument constructor then supplies the card style resource.
        this(context, null);
    }

    public ProductVariantPPVV1CardView(Context context, AttributeSet attrs) {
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

        // Focusable in key and touch mode so D-pad navigation can land on the card.
        setFocusable(true);
        setFocusableInTouchMode(true);

        LayoutInflater inflater = LayoutInflater.from(getContext());
        // The inflated children are attached to this card, which the lookups below depend on.
        inflater.inflate(R.layout.view_product_variant_ppv_item_v1, this);

        price = (TextView) findViewById(R.id.price);
        // This cast throws ClassCastException if the view with id main is not a MaterialCardView.
        // It is looked up before focused, but the order does not matter because each lookup is
        // independent.
        main = (MaterialCardView) findViewById(R.id.main);
        focused = findViewById(R.id.focused);
    }

    public View getFocused() {
        return focused;
    }

    public TextView getPrice() {
        return price;
    }

    /**
     * Returns the cached card container, or null if the layout has no view with id main.
     */
    public MaterialCardView getMain() {
        return main;
    }
}
