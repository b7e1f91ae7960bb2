/*
 * Builds a focusable purchase card from the v2 purchase layout and caches three text views with
 * ids period, price and eco, plus two plain views with ids glow and focused. Every constructor
 * reaches the three-argument one, whose buildImageCardView inflates the layout into the card and
 * looks each child up once. The getters return those same references, so a caller fills the card
 * after construction.
 */
package android.matchclub.ru.matchtv.ui.cards.view.subscribe;

import android.content.Context;
import android.matchclub.ru.matchtv.R;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.leanback.widget.BaseCardView;

public class Purchase1CardView extends BaseCardView {
    private TextView period;
    private TextView price;
    private TextView eco;

    private View glow;
    private View focused;

    public Purchase1CardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        buildImageCardView(attrs, defStyleAttr, R.style.CustomCardViewStyle);
    }

    public Purchase1CardView(Context context) {
        // Null attributes; the two-argument constructor then supplies the card style resource.
        this(context, null);
    }

    public Purchase1CardView(Context context, AttributeSet attrs) {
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

        // Focusable so the card can take D-pad focus and be selected.
        setFocusable(true);
        setFocusableInTouchMode(true);

        LayoutInflater inflater = LayoutInflater.from(getContext());
        // Inflating with this as root makes the layout's views children of the card, so the
        // lookups below find them.
        inflater.inflate(R.layout.view_purchase_item_v2, this);

        period = (TextView) findViewById(R.id.period);
        price = (TextView) findViewById(R.id.price);
        eco = (TextView) findViewById(R.id.eco);

        // glow and focused are plain Views, so callers can change only View properties on them,
        // not text.
        glow = findViewById(R.id.glow);
        focused = findViewById(R.id.focused);
    }

    public View getGlow() {
        return glow;
    }
    public View getFocused() {
        return focused;
    }

    public TextView getPeriod() {
        return period;
    }
    public TextView getPrice() {
        return price;
    }

    /**
     * Returns the view with id eco, or null if the layout has none.
     */
    public TextView getEco() {
        return eco;
    }
}
