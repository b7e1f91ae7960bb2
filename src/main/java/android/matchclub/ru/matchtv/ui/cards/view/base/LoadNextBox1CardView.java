/*
 * Builds a leanback card showing only its main region, filled by the load-next box layout, and
 * keeps references to that layout's glow and focused views. The shorter constructors only supply
 * null attributes and the card style before the three-argument one inflates. A setter swaps which
 * view later getters return without touching the inflated children.
 */
package android.matchclub.ru.matchtv.ui.cards.view.base;

import android.content.Context;
import android.matchclub.ru.matchtv.R;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import androidx.leanback.widget.BaseCardView;

public class LoadNextBox1CardView extends BaseCardView {
    private View glow;
    private View focused;


    public LoadNextBox1CardView(Context context) {
        this(context, null);
    }

    public LoadNextBox1CardView(Context context, AttributeSet attrs) {
        this(context, attrs, R.style.CustomCardViewStyle);
    }

    public LoadNextBox1CardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        buildImageCardView(attrs, defStyleAttr, R.style.CustomCardViewStyle);
    }

    private void buildImageCardView(AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        setCardType(CARD_TYPE_MAIN_ONLY);
        // Both focus modes are turned off, so the card itself never takes focus.
        setFocusable(false);
        setFocusableInTouchMode(false);
        LayoutInflater.from(getContext()).inflate(R.layout.view_load_next_box, this);

        glow = findViewById(R.id.glow);
        focused = findViewById(R.id.focused);
    }


    public View getGlow() {
        return glow;
    }

    public void setGlow(View glow) {
        this.glow = glow;
    }

    public View getFocused() {
        return focused;
    }

    public void setFocused(View focused) {
        this.focused = focused;
    }

    @Override
    public boolean hasOverlappingRendering() {
        return false;
    }


}
