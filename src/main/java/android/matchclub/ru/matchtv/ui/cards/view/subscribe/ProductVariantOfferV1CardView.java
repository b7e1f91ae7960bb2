/*
 * Builds a focusable offer card from the v1 offer layout and caches four text views plus the
 * MaterialCardView with id main. The constructors chain to the three-argument one, which calls
 * buildImageCardView once. That call inflates the layout into the card and assigns every field,
 * and the getters return those fixed references. There is no separate focus view here, so any
 * focus styling has to go through main.
 */
package android.matchclub.ru.matchtv.ui.cards.view.subscribe;

import android.content.Context;
import android.matchclub.ru.matchtv.R;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.TextView;

import androidx.leanback.widget.BaseCardView;

import com.google.android.material.card.MaterialCardView;

public class ProductVariantOfferV1CardView extends BaseCardView {
    private TextView price;
    private TextView title;
    private TextView description_text;
    private TextView per;
    private MaterialCardView main;

    public ProductVariantOfferV1CardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        buildImageCardView(attrs, defStyleAttr, R.style.CustomCardViewStyle);
    }

    public ProductVariantOfferV1CardView(Context context) {
        // Null attributes; the two-argument constructor then supplies the card style resource.
        this(context, null);
    }

    public ProductVariantOfferV1CardView(Context context, AttributeSet attrs) {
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

        // Focusable in key and touch mode so the card can take D-pad focus.
        setFocusable(true);
        setFocusableInTouchMode(true);

        LayoutInflater inflater = LayoutInflater.from(getContext());
        // Attaching the inflated children to this card makes them reachable by the lookups below.
        inflater.inflate(R.layout.view_product_variant_offer_item_v1, this);

        price = (TextView) findViewById(R.id.price);
        title = (TextView) findViewById(R.id.title);
        description_text = (TextView) findViewById(R.id.description_text);
        // The field per is bound to the view with id eco, so getPer returns that view.
        per = (TextView) findViewById(R.id.eco);
        // This cast throws ClassCastException if the view with id main is not a MaterialCardView.
        main = (MaterialCardView) findViewById(R.id.main);
    }

    public TextView getPrice() {
        return price;
    }
    public TextView getTitle() {
        return title;
    }

    public TextView getDescription_text() {
        return description_text;
    }

    /**
     * Returns the view with id eco, or null if the layout has none.
     */
    public TextView getPer() {
        return per;
    }

    public MaterialCardView getMain() {
        return main;
    }
}
