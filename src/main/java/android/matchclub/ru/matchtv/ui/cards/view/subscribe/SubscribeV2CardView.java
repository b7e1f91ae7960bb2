/*
 * Builds a focusable leanback card for a subscription offer by inflating a layout into itself and
 * keeping references to its outer card, sum and subs texts, product texts, logo, play icon and two
 * info blocks. Each constructor ends in the three-argument one, which calls the base constructor
 * and then inflates and binds the children, so the getters return views only after construction.
 * The card fills in nothing itself; callers reach each child through the getters to set text,
 * images and visibility.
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

import com.google.android.material.card.MaterialCardView;

public class SubscribeV2CardView extends BaseCardView {

    private MaterialCardView main;

    private TextView sum;
    private TextView subs;

    private TextView txtProduct;
    private TextView txtDescription;
    private TextView txtActive;
    private ImageView imgLogo;
    private ImageView icon_play;

    private TextView expired;

    private View info;
    private View purchase_info;

    public SubscribeV2CardView(Context context) {
        this(context, null);
    }

    public SubscribeV2CardView(Context context, AttributeSet attrs) {
        // Uses the custom card style resource as the default style for the base card.
        this(context, attrs, R.style.CustomCardViewStyle);
    }

    public SubscribeV2CardView(Context context, AttributeSet attrs, int defStyleAttrs) {
        super(context, attrs, defStyleAttrs);
        buildImageCardView(attrs, defStyleAttrs, R.style.CustomCardViewStyle);
    }

    private void buildImageCardView(AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        setFocusable(true);
        setFocusableInTouchMode(true);

        LayoutInflater inflater = LayoutInflater.from(getContext());
        // The inflated views become children of this card, so the lookups below search them; an id
        // absent from the layout leaves its field null.
        inflater.inflate(R.layout.view_subscribtion_card_v2, this);

        main = findViewById(R.id.main);

        sum = findViewById(R.id.sum);
        subs = findViewById(R.id.subs);

        txtProduct = findViewById(R.id.description_text);
        // Bound to the view whose id is expired, not to a separate description view.
        txtDescription = findViewById(R.id.expired);
        txtActive = findViewById(R.id.active);
        imgLogo = findViewById(R.id.image);
        icon_play = findViewById(R.id.play);

        info = findViewById(R.id.info);
        purchase_info = findViewById(R.id.purchase_info);

        // Looks up the same id as txtDescription, so both fields hold one view and text set
        // through getTxtDescription appears in it.
        expired = findViewById(R.id.expired);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    @Override
    public boolean hasOverlappingRendering() {
        // False lets the framework apply alpha to the card without an offscreen layer.
        return false;
    }

    public TextView getTxtProduct() {
        return txtProduct;
    }

    public TextView getTxtDescription() {
        return txtDescription;
    }

    public TextView getTxtActive() {
        return txtActive;
    }

    public ImageView getImgLogo() {
        return imgLogo;
    }

    public MaterialCardView getMain() {
        return main;
    }

    public TextView getSum() {
        return sum;
    }

    public TextView getSubs() {
        return subs;
    }

    public View getInfo() {
        return info;
    }

    public View getPurchase_info() {
        return purchase_info;
    }

    public ImageView getIcon_play() {
        return icon_play;
    }
}
