/*
 * Builds a focusable leanback card for a subscription by inflating a layout into itself and
 * keeping references to its product and description texts, active label, logo and highlight views.
 * Each constructor ends in the three-argument one, which calls the base constructor and then binds
 * the children, so the getters return views once construction is done. The card sets no content
 * itself; callers fill the children and show or hide them through the getters.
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

public class SubscribeV1CardView extends BaseCardView {

    private TextView txtProduct;
    private TextView txtDescription;
    private TextView txtActive;
    private ImageView imgLogo;

    private View glow;
    private View focused;

    public SubscribeV1CardView(Context context) {
        this(context, null);
    }

    public SubscribeV1CardView(Context context, AttributeSet attrs) {
        // Passes the custom card style resource on as the default style for the base card.
        this(context, attrs, R.style.CustomCardViewStyle);
    }

    public SubscribeV1CardView(Context context, AttributeSet attrs, int defStyleAttrs) {
        super(context, attrs, defStyleAttrs);
        // Runs after super, so the base card is set up before the layout is added to it.
        buildImageCardView(attrs, defStyleAttrs, R.style.CustomCardViewStyle);
    }

    private void buildImageCardView(AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        setFocusable(true);
        setFocusableInTouchMode(true);

        LayoutInflater inflater = LayoutInflater.from(getContext());
        // Passing this as the root attaches the inflated views as children of the card, which the
        // findViewById calls below rely on; an id missing from the layout leaves its field null.
        inflater.inflate(R.layout.view_subscribtion_card_v1, this);

        txtProduct = findViewById(R.id.description_text);
        // The description field is bound to the view whose id is expired.
        txtDescription = findViewById(R.id.expired);
        txtActive = findViewById(R.id.active);
        imgLogo = findViewById(R.id.image);

        glow = findViewById(R.id.glow);
        focused = findViewById(R.id.focused);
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
        // Returning false lets the framework apply alpha to the card without drawing it into an
        // offscreen layer first.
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

    public View getGlow() {
        return glow;
    }

    public View getFocused() {
        return focused;
    }
}
