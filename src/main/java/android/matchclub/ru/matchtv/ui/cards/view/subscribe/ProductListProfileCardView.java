/*
 * Builds a focusable product profile card from its layout and keeps references to its child views,
 * so a caller can fill text and images and show or hide sections after construction. The
 * constructors chain down to the three-argument one, which calls buildImageCardView once. Fields
 * are assigned only there and never again, so each getter returns the same child view for the
 * card's whole life. Two of the fields share one id, as noted where they are looked up.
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

public class ProductListProfileCardView extends BaseCardView {
    private TextView txtProduct;
    private TextView txtDescription;
    private TextView txtActive;
    private ImageView imgLogo;
    private MaterialCardView main;
    private TextView sum;
    private TextView subs;
    private TextView expired;
    private TextView period;
    private TextView from;
    private View info;
    private View purchase_info;
    private TextView period1;
    private ImageView icon_play;

    public ProductListProfileCardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        buildImageCardView(attrs, defStyleAttr, R.style.CustomCardViewStyle);
    }

    public ProductListProfileCardView(Context context) {
        // Null attributes; the two-argument constructor then supplies the card style resource.
        this(context, null);
    }

    public ProductListProfileCardView(Context context, AttributeSet attrs) {
        this(context, attrs, R.style.CustomCardViewStyle);
    }

    @Override
    public boolean hasOverlappingRendering() {
        //to optimise for overlapping rendering
        return false;
    }

    @Override
    protected void onAttachedToWindow() {
        // Only forwards to BaseCardView; this card does no extra work on attach or detach.
        super.onAttachedToWindow();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    private void buildImageCardView(AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        // Focusable in both key and touch mode, so the card can receive D-pad focus and be
        // selected.
        setFocusable(true);
        setFocusableInTouchMode(true);

        LayoutInflater inflater = LayoutInflater.from(getContext());
        // Passing this as the root attaches the layout's children directly to the card. That is
        // why the findViewById calls below can reach them.
        inflater.inflate(R.layout.view_product_profile_card, this);

        // This cast throws ClassCastException if the view with id main is not a MaterialCardView.
        main = (MaterialCardView) findViewById(R.id.main);
        sum = findViewById(R.id.sum);
        subs = findViewById(R.id.subs);
        txtProduct = (TextView) findViewById(R.id.description_text);
        // Both txtDescription and expired (below) are looked up by R.id.expired, so they hold the
        // same TextView. getTxtDescription and getExpired therefore return one object, and text
        // set through either shows in both.
        txtDescription = (TextView) findViewById(R.id.expired);
        txtActive = (TextView) findViewById(R.id.active);
        imgLogo = (ImageView) findViewById(R.id.image);
        icon_play = (ImageView) findViewById(R.id.play);
        // info and purchase_info are kept as plain View, so callers can change View properties
        // through them but cannot set text.
        info = (View) findViewById(R.id.info);
        purchase_info = (View) findViewById(R.id.purchase_info);
        expired = findViewById(R.id.expired);
        period = findViewById(R.id.period);
        period1 = findViewById(R.id.period1);
        from = findViewById(R.id.from);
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

    public TextView getExpired() {
        return expired;
    }

    public View getInfo() {
        return info;
    }

    /**
     * Like every getter here, this returns null if the inflated layout has no view with the
     * matching id.
     */
    public View getPurchase_info() {
        return purchase_info;
    }

    public ImageView getIcon_play() {
        return icon_play;
    }

    public TextView getPeriod() {
        return period;
    }

    public TextView getPeriod1() {
        return period1;
    }

    public TextView getFrom() {
        return from;
    }
}
