/*
 * A leanback title-view replacement that inflates its own layout and exposes it through a
 * TitleViewAdapter, so a browse fragment can drive it through the Provider interface. The search
 * orb from the inflated layout is the one child the adapter wires up. It receives the search click
 * listener, is returned as the search affordance, and has its visibility set from the adapter's
 * flags. Title and badge calls reach methods that leave the view unchanged.
 */
package android.matchclub.ru.matchtv.ui.cards.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.matchclub.ru.matchtv.R;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.leanback.widget.TitleViewAdapter;

public class CustomTitleView extends RelativeLayout implements TitleViewAdapter.Provider {

    /**
     * Assigned once in the constructor and read later by every search-related method of the
     * adapter below.
     */
    private final View mSearchOrbView;

    public CustomTitleView(Context context) {
        this(context, null);
    }

    public CustomTitleView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CustomTitleView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        final LayoutInflater inflater = LayoutInflater.from(context);
        // Inflating with this view as the parent attaches the layout's children directly to this
        // RelativeLayout, so findViewById on the returned root searches this view's own children.
        View root = inflater.inflate(R.layout.custom_titleview, this);
        mSearchOrbView = root.findViewById(R.id.search_orb);

    }

    /**
     * {@inheritDoc}
     */
    @Override
    public TitleViewAdapter getTitleViewAdapter() {
        return mTitleViewAdapter;
    }

    /**
     * The field initializer runs before the constructor body, so the adapter exists before
     * mSearchOrbView is assigned. Its methods read the orb only when they are called later.
     */
    private final TitleViewAdapter mTitleViewAdapter = new TitleViewAdapter() {
        @Override
        public void setTitle(CharSequence titleText) {
            CustomTitleView.this.setTitle(titleText);
        }

        @Override
        public void setBadgeDrawable(Drawable drawable) {
        }

        @Override
        public void setOnSearchClickedListener(View.OnClickListener listener) {
            mSearchOrbView.setOnClickListener(listener);

        }

        @Override
        public View getSearchAffordanceView() {
            return mSearchOrbView;
        }

        @Override
        public void updateComponentsVisibility(int flags) {
            int visibility;

            // Only the search bit of the flags is tested: flags that contain SEARCH_VIEW_VISIBLE
            // give VISIBLE and any other value gives INVISIBLE. INVISIBLE keeps the orb's space in
            // the layout, unlike GONE.
            visibility = (flags & SEARCH_VIEW_VISIBLE) == SEARCH_VIEW_VISIBLE ?
                    View.VISIBLE : View.INVISIBLE;
            mSearchOrbView.setVisibility(visibility);
        }

        private void updateBadgeVisibility(boolean show) {
        }
    };

    public void setTitle(CharSequence titleText) {

    }

    public void setBadgeDrawable(Drawable drawable) {

    }
}
