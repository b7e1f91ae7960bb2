/*
 * Builds a focusable purchase button card from the purchase button layout and caches its text
 * views and the MaterialCardView with id main. Unlike the other cards here, its constructors pass
 * R.style.ButtonCardViewStyle down the chain. The chain ends in the three-argument constructor,
 * whose buildImageCardView inflates the layout into the card and assigns all six fields once, and
 * the getters return those fixed references.
 */
package android.matchclub.ru.matchtv.ui.cards.view.subscribe;

import android.content.Context;
import android.matchclub.ru.matchtv.R;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.TextView;

import androidx.leanback.widget.BaseCardView;

import com.google.android.material.card.MaterialCardView;

public class PurchaseButtonCardView extends BaseCardView {
    private TextView period;
    private TextView price;
    private TextView eco;

    private TextView discount;
    private TextView old_price;

    private MaterialCardView main;

    public PurchaseButtonCardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        buildImageCardView(attrs, defStyleAttr, R.style.ButtonCardViewStyle);
    }

    public PurchaseButtonCardView(Context context) {
        // Null attributes; the two-argument constructor then supplies the button style resource.
        this(context, null);
    }

    public PurchaseButtonCardView(Context context, AttributeSet attrs) {
        // Supplies ButtonCardViewStyle rather than the card style used by the other cards in this
        // package.
        this(context, attrs, R.style.ButtonCardViewStyle);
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

        // Focusable in key and touch mode so the button can be reached with the D-pad.
        setFocusable(true);
        setFocusableInTouchMode(true);

        LayoutInflater inflater = LayoutInflater.from(getContext());
        // The layout's children are attached to this card, which is what lets the findViewById
        // calls below succeed.
        inflater.inflate(R.layout.view_purchase_button, this);

        period = (TextView) findViewById(R.id.period);
        price = (TextView) findViewById(R.id.price);
        eco = (TextView) findViewById(R.id.eco);

        // This cast throws ClassCastException if the view with id main is not a MaterialCardView.
        main = (MaterialCardView) findViewById(R.id.main);
        old_price = (TextView) findViewById(R.id.old_price);
        discount = (TextView) findViewById(R.id.discount);
    }

    public MaterialCardView getMain() {
        return main;
    }

    public TextView getPeriod() {
        return period;
    }

    public TextView getPrice() {
        return price;
    }

    public TextView getEco() {
        return eco;
    }

    public TextView getDiscount() {
        return discount;
    }

    /**
     * Returns the view with id old_price, or null if the layout has none.
     */
    public TextView getOld_price() {
        return old_price;
    }
}
