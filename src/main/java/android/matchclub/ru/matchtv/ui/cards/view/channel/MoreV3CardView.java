/*
 * Builds a focusable leanback card that inflates view_more_card_v5 into itself. It keeps its card
 * container and description text so callers can fill them in.
 */
package android.matchclub.ru.matchtv.ui.cards.view.channel;

import android.content.Context;
import android.matchclub.ru.matchtv.R;
import android.util.AttributeSet;
import android.view.LayoutInflater;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.leanback.widget.BaseCardView;

import com.google.android.material.card.MaterialCardView;

public class MoreV3CardView extends BaseCardView {
    private MaterialCardView main;
    /**
     * Looked up as AppCompatTextView, so the view under that id in the layout must be one, or
     * construction throws ClassCastException.
     */
    private AppCompatTextView description_text;

    public MoreV3CardView(Context context, AttributeSet attrs, int cardType) {
        super(context, attrs, cardType);
        // Inflation follows super so the children are added to an already initialised
        // BaseCardView.
        buildImageCardView(attrs, cardType, R.style.CustomImageCardViewStyle);
    }

    private void buildImageCardView(AttributeSet attrs, int cardType, int defStyle) {
        setFocusable(true);
        // Focusable in touch mode as well as normally, so the card can still hold focus when the
        // device is in touch mode.
        setFocusableInTouchMode(true);
        // Attaches the layout to this card, so the lookups after it can resolve the children by
        // id.
        LayoutInflater.from(getContext()).inflate(R.layout.view_more_card_v5, this);

    main = findViewById(R.id.main);
    description_text = findViewById(R.id.description_text);
    }
    @Override
    public boolean hasOverlappingRendering() {
        // Tells the framework that alpha can be applied without an offscreen layer.
        return false;
    }

    public MoreV3CardView(@NonNull Context context) {
        this(context, null);
    }

    public MoreV3CardView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, R.style.CustomImageCardViewStyle);
    }


    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();


    }

    @Override
    protected void onDetachedFromWindow() {


        super.onDetachedFromWindow();
    }

    public MaterialCardView getMain() {
        return main;
    }

    public void setMain(MaterialCardView main) {
        // Changes only the stored reference, not the view already inside the card.
        this.main = main;
    }

    public AppCompatTextView getDescription_text() {
        return description_text;
    }


}
