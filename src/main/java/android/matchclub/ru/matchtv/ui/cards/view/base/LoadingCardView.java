/*
 * Builds the spinner card that a row shows while its next page loads, by inflating
 * view_loading_card into itself. The card holds the ProgressWheel from that layout, and isLoading
 * shows or hides it.
 */
package android.matchclub.ru.matchtv.ui.cards.view.base;

import android.content.Context;
import android.matchclub.ru.matchtv.R;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import androidx.leanback.widget.BaseCardView;

import com.pnikosis.materialishprogress.ProgressWheel;

/**
 * The spinner card shown at the end of a row while its next page loads.
 */
public class LoadingCardView extends BaseCardView {

    private ProgressWheel mProgressBar;

    public LoadingCardView(Context context) {
        this(context, null);
    }

    public LoadingCardView(Context context, AttributeSet attrs) {
        this(context, attrs, R.style.CustomCardViewStyle);
    }

    /**
     * Focus is turned off in both modes so that D-pad navigation passes over the spinner instead
     * of stopping on it. The cast narrows the found view to ProgressWheel, and it needs the
     * layout's progress_indicator to be that type.
     */
    public LoadingCardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setFocusable(false);
        setFocusableInTouchMode(false);
        LayoutInflater.from(getContext()).inflate(R.layout.view_loading_card, this);
        mProgressBar = (ProgressWheel) findViewById(R.id.progress_indicator);
    }

    /**
     * Passing true makes the wheel VISIBLE, and passing false makes it GONE, so the hidden wheel
     * takes no space in the card's layout.
     */
    public void isLoading(boolean loading) {
        mProgressBar.setVisibility(loading ? View.VISIBLE : View.GONE);
    }

    /**
     * False avoids an offscreen layer when the card's alpha changes.
     */
    @Override
    public boolean hasOverlappingRendering() {
        return false;
    }
}
