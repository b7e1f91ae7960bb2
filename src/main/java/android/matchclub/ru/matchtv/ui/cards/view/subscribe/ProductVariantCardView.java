/*
 * Builds a focusable product variant card from its layout and caches its price text plus two plain
 * views with ids glow and focused. The constructors chain to the three-argument one, whose
 * buildImageCardView inflates the layout into the card and looks these children up once. The
 * getters return those same references for a caller to fill or restyle.
 */
package android.matchclub.ru.matchtv.ui.cards.view.subscribe;

import android.content.Context;
import android.matchclub.ru.matchtv.R;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.leanback.widget.BaseCardView;

public class ProductVariantCardView extends BaseCardView {
    private TextView price;
    private View glow;
    private View focused;

    public ProductVariantCardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        buildImageCardView(attrs, defStyleAttr, R.style.CustomCardViewStyle);
    }

    public ProductVariantCardView(Context context) {
        // Null attributes; the two-argument constructor then supplies the card style resource.
        this(context, null);
    }

    public ProductVariantCardView(Context context, AttributeSet attrs) {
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

        // Must stay focusable for D-pad navigation to land on the card.
        setFocusable(true);
        setFocusableInTouchMode(true);

        LayoutInflater inflater = LayoutInflater.from(getContext());
        // Inflating with this as root makes the layout's children children of the card, so the
        // lookups below find them.
        inflater.inflate(R.layout.view_product_variant_item, this);

        price = (TextView) findViewById(R.id.price);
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
}
