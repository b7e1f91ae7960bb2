/*
 * Builds a leanback card showing only its main region, filled by the horizontal load-next layout,
 * and keeps its glow and focused views. The shorter constructors fill in null attributes and the
 * card style, then defer to the three-argument one, which inflates. A setter changes what the
 * matching getter returns but not which child the card draws.
 */
package android.matchclub.ru.matchtv.ui.cards.view.base;

import android.content.Context;
import android.matchclub.ru.matchtv.R;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import androidx.leanback.widget.BaseCardView;

public class LoadNextLineCardView extends BaseCardView {
    private View glow;
    private View focused;


    public LoadNextLineCardView(Context context) {
        this(context, null);
    }

    public LoadNextLineCardView(Context context, AttributeSet attrs) {
        this(context, attrs, R.style.CustomCardViewStyle);
    }

    public LoadNextLineCardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        buildImageCardView(attrs, defStyleAttr, R.style.CustomCardViewStyle);
    }

    private void buildImageCardView(AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        setCardType(CARD_TYPE_MAIN_ONLY);
        // With both focus modes off, the card cannot take focus itself, by D-pad or by touch.
        setFocusable(false);
        setFocusableInTouchMode(false);
        LayoutInflater.from(getContext()).inflate(R.layout.view_load_next_horizontal, this);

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
