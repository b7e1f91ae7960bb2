package android.matchclub.ru.matchtv.ui.cards.view.base;

import android.content.Context;
import android.matchclub.ru.matchtv.R;
import android.util.AttributeSet;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;

import androidx.leanback.widget.BaseCardView;

import com.pnikosis.materialishprogress.ProgressWheel;

/**
 * A subclass of {@link BaseCardView} that represents a Card with an indeterminate progress bar.
 * {@link ProgressWheel} is used to create the animating ProgressBar.
 *
 * @see ProgressWheel
 */
public class LoadingCardV1View extends BaseCardView {

    private ProgressWheel mProgressBar;

    /**
     * Constructor for inflating LoadingCardV1View.
     */
    public LoadingCardV1View(Context context) {
        this(context, null);
    }

    /**
     * Constructor for inflating LoadingCardV1View.
     *
     * @param context The Context the view is running in, through which it can
     *                access the current theme, resources, etc.
     * @param attrs   The attributes of the XML tag that is inflating the view.
     */
    public LoadingCardV1View(Context context, AttributeSet attrs) {
        // The style resource is passed on as defStyleAttr.
        this(context, attrs, R.style.CustomCardViewStyle);
    }

    /**
     * Constructor for inflating LoadingCardV1View.
     *
     * @param context  The Context the view is running in, through which it can
     *                 access the current theme, resources, etc.
     * @param themeRes The resource ID of the theme to be used to style the LoadingCardV1View.
     */
    public LoadingCardV1View(Context context, int themeRes) {
        // Wrapping the context applies themeRes to every view inflated below, while defStyleAttr 0
        // skips theme default styles.
        super(new ContextThemeWrapper(context, themeRes), null, 0);
        // themeRes reaches the builder only as an unused parameter; the theme itself comes from
        // the wrapper.
        buildLoadingCardView(themeRes);
    }

    /**
     * Constructor for inflating LoadingCardV1View.
     *
     * @param context      The Context the view is running in, through which it can
     *                     access the current theme, resources, etc.
     * @param attrs        The attributes of the XML tag that is inflating the view.
     * @param defStyleAttr An attribute in the current theme that contains a
     *                     reference to a style resource that supplies default values for
     *                     the view. Can be 0 to not look for defaults.
     */
    public LoadingCardV1View(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The builder ignores its argument, so 0 has no effect.
        buildLoadingCardView(0);
    }

    private void buildLoadingCardView(int defStyleAttr) {
        // Not focusable, so a D-pad cannot land on the placeholder while content loads.
        setFocusable(false);
        setFocusableInTouchMode(false);
        LayoutInflater.from(getContext()).inflate(R.layout.view_loading_card_v1, this);
        // Cast throws if progress_indicator is not a ProgressWheel; isLoading relies on this field
        // being set.
        mProgressBar = (ProgressWheel) findViewById(R.id.progress_indicator);
    }

    /**
     * Sets the visibility of the ProgressBar.
     */
    public void isLoading(boolean loading) {
        // GONE rather than INVISIBLE removes the wheel from layout, so the card may change
        // measured size when loading stops.
        mProgressBar.setVisibility(loading ? View.VISIBLE : View.GONE);
    }

    @Override
    public boolean hasOverlappingRendering() {
        return false;
    }
}
