/*
 * Builds a focusable pay-per-view variant card from its layout and caches the price text plus two
 * plain views with ids glow and focused. Every constructor ends in the three-argument one, whose
 * buildImageCardView inflates the layout into the card and looks the children up once. The getters
 * return those same references for callers to fill or restyle.
 */
package android.matchclub.ru.matchtv.ui.cards.view.subscribe;

import android.content.Context;
import android.matchclub.ru.matchtv.R;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.leanback.widget.BaseCardView;

public class ProductVariantPPVCardView extends BaseCardView {
    private TextView price;
    private View glow;
    private View focused;

    public ProductVariantPPVCardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        buildImageCardView(attrs, defStyleAttr, R.style.CustomCardViewStyle);
    }

    public ProductVariantPPVCardView(Context context) {
        // Null attributes; the two-argument constructor then supplies the card style resource.
        this(context, null);
    }

    public ProductVariantPPVCardView(Context context, AttributeSet attrs) {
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

        // Focusable so the card can receive D-pad focus.
        setFocusable(true);
        setFocusableInTouchMode(true);

        LayoutInflater inflater = LayoutInflater.from(getContext());
        // Passing this as root adds the layout's children to the card, so findViewById below can
        // find them.
        inflater.inflate(R.layout.view_product_variant_ppv_item, this);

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
