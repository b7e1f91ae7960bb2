/*
 * Builds a focusable card for a purchased subscription from the v2 purchased layout. It caches
 * three text views, an image, and the MaterialCardView with id main, with no glow or focus views.
 * The constructors chain to the three-argument one, which calls buildImageCardView once to inflate
 * the layout into the card and assign each field. The getters return those fixed references, so a
 * caller fills the card after construction.
 */
package android.matchclub.ru.matchtv.ui.cards.view.subscribe;

import android.content.Context;
import android.matchclub.ru.matchtv.R;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.leanback.widget.BaseCardView;

import com.google.android.material.card.MaterialCardView;

public class PurchasedV2CardView extends BaseCardView {
    private TextView txtDescription;
    private ImageView imgLogo;

    private TextView product;
    private TextView subs;
    private MaterialCardView main;

    public PurchasedV2CardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        buildImageCardView(attrs, defStyleAttr, R.style.CustomCardViewStyle);
    }

    public PurchasedV2CardView(Context context) {
        // Null attributes; the two-argument constructor then supplies the card style resource.
        this(context, null);
    }

    public PurchasedV2CardView(Context context, AttributeSet attrs) {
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
        // The inflated children become this card's children, which the findViewById calls below
        // rely on.
        inflater.inflate(R.layout.view_subscribtion_purchased_card_v2, this);

        // This cast throws ClassCastException if the view with id main is not a MaterialCardView.
        main = (MaterialCardView) findViewById(R.id.main);
        subs = (TextView) findViewById(R.id.subs);
        // product is bound to the view with id description_text, and txtDescription below to the
        // view with id expired.
        product = (TextView) findViewById(R.id.description_text);
        txtDescription = (TextView) findViewById(R.id.expired);
        imgLogo = (ImageView) findViewById(R.id.image);
    }

    public TextView getTxtDescription() {
        return txtDescription;
    }
    public ImageView getImgLogo() {
        return imgLogo;
    }
    public TextView getProduct() {
        return product;
    }

    /**
     * Returns the view with id subs, or null if the layout has none.
     */
    public TextView getSubs() {
        return subs;
    }

    public MaterialCardView getMain() {
        return main;
    }
}
