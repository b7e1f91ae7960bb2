/*
 * Builds a display-only card inflated from the no-purchased-subscriptions layout and hands out its
 * two text views for a caller to fill. Every constructor ends in the three-argument one, which
 * runs buildImageCardView once, so both fields are set before any getter can be called.
 */
package android.matchclub.ru.matchtv.ui.cards.view.subscribe;

import android.content.Context;
import android.matchclub.ru.matchtv.R;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.TextView;

import androidx.leanback.widget.BaseCardView;

public class NoPurchasedSubscriptionView extends BaseCardView {
    private TextView txtTitle;
    private TextView txtDescription;

    public NoPurchasedSubscriptionView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Runs after the BaseCardView superclass is constructed, because inflate adds the layout's
        // children to this card and needs the card to exist.
        buildImageCardView(attrs, defStyleAttr, R.style.CustomCardViewStyle);
    }

    public NoPurchasedSubscriptionView(Context context) {
        // Null attributes; the two-argument constructor then supplies the card style resource.
        this(context, null);
    }

    public NoPurchasedSubscriptionView(Context context, AttributeSet attrs) {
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
        // A main-only card type that cannot take focus, so D-pad navigation passes over it. The
        // focusable product cards in this package differ on this point.
        setCardType(BaseCardView.CARD_TYPE_MAIN_ONLY);
        setFocusable(false);
        setFocusableInTouchMode(false);

        LayoutInflater inflater = LayoutInflater.from(getContext());
        inflater.inflate(R.layout.view_no_purchased_subscriptions, this);

        // findViewById returns null when the inflated layout has no view with that id. In that
        // case getTitle or getDescription returns null too.
        txtTitle = (TextView) findViewById(R.id.txtTitle);
        txtDescription = (TextView) findViewById(R.id.txtDescription);
    }

    public TextView getTitle() {
        return txtTitle;
    }
    public TextView getDescription() {
        return txtDescription;
    }
}
