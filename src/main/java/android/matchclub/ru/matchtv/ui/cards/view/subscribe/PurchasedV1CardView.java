/*
 * Builds a focusable card for a purchased subscription from the v1 purchased layout. It caches two
 * text views, an image, and two plain views with ids glow and focused. Every constructor ends in
 * the three-argument one, which calls buildImageCardView once to inflate the layout into the card
 * and assign each field. The getters then return those same references for a caller to fill.
 */
package android.matchclub.ru.matchtv.ui.cards.view.subscribe;

import android.content.Context;
import android.matchclub.ru.matchtv.R;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.leanback.widget.BaseCardView;

public class PurchasedV1CardView extends BaseCardView {
    private TextView product;
    private TextView txtDescription;
    private ImageView imgLogo;

    private View glow;
    private View focused;

    public PurchasedV1CardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        buildImageCardView(attrs, defStyleAttr, R.style.CustomCardViewStyle);
    }

    public PurchasedV1CardView(Context context) {
        // Null attributes; the two-argument constructor then supplies the card style resource.
        this(context, null);
    }

    public PurchasedV1CardView(Context context, AttributeSet attrs) {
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
        // Focusable so D-pad navigation can land on the card.
        setFocusable(true);
        setFocusableInTouchMode(true);

        LayoutInflater inflater = LayoutInflater.from(getContext());
        // Passing this as root adds the layout's children to the card, so the lookups below can
        // reach them.
        inflater.inflate(R.layout.view_subscribtion_purchased_card_v1, this);

        // product is bound to the view with id description_text, and txtDescription to the view
        // with id expired.
        product = (TextView) findViewById(R.id.description_text);
        txtDescription = (TextView) findViewById(R.id.expired);
        imgLogo = (ImageView) findViewById(R.id.image);

        // glow and focused are plain Views, so callers can change only View properties on them,
        // not text.
        glow = findViewById(R.id.glow);
        focused = findViewById(R.id.focused);
    }

    public TextView getTxtDescription() {
        return txtDescription;
    }
    public ImageView getImgLogo() {
        return imgLogo;
    }

    public View getGlow() {
        return glow;
    }

    public View getFocused() {
        return focused;
    }

    /**
     * Returns the view with id description_text, or null if the layout has none.
     */
    public TextView getProduct() {
        return product;
    }
}
