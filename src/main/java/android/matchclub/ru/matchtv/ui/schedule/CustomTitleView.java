/*
 * Custom Leanback title bar that inflates its own layout containing a title text, a search orb and
 * a logo. It exposes these to Leanback through a TitleViewAdapter. The adapter forwards title text
 * and search clicks into this view. On each visibility update it shows or hides only the title and
 * forces the search orb to GONE.
 */
package android.matchclub.ru.matchtv.ui.schedule;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.matchclub.ru.matchtv.R;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.leanback.widget.TitleViewAdapter;

/**
 * Title view with a title text, a search affordance (always hidden) and a logo.
 */
public class CustomTitleView extends RelativeLayout implements TitleViewAdapter.Provider {

    private ImageView logo;
    /**
     * The adapter's setBadgeDrawable ignores its argument, so badges set through Leanback never
     * change this view.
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
            // Only the BRANDING_VIEW_VISIBLE bit is tested; for example, flags carrying only
            // SEARCH_VIEW_VISIBLE hide the title and still leave the orb hidden.
            boolean titleVisible = (flags & BRANDING_VIEW_VISIBLE) == BRANDING_VIEW_VISIBLE;
            if (titleVisible) {
                updateBadgeVisibility(true);
            } else {
                mTitleView.setVisibility(GONE);
            }
            mSearchOrbView.setVisibility(View.GONE);
        }

        private void updateBadgeVisibility(boolean visible) {
            if (visible) {
                mTitleView.setVisibility(VISIBLE);
            } else {
                mTitleView.setVisibility(GONE);
            }
        }
    };

    private final TextView mTitleView;
    private final View mSearchOrbView;

    /**
     * Constructor for inflating this class from XML.
     */
    public CustomTitleView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CustomTitleView(Context context) {
        this(context, null);
    }

    public CustomTitleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater inflater = LayoutInflater.from(context);
        // Passing this as the root attaches the layout's children to this RelativeLayout, so the
        // lookups below search inside it.
        View rootView = inflater.inflate(
                R.layout.custom_titleview_ex, this);
        mTitleView = (TextView) rootView.findViewById(R.id.title_tv);
        mSearchOrbView = rootView.findViewById(R.id.search_orb);
        logo = (ImageView) rootView.findViewById(R.id.logo);
    }

    /**
     * A null title is ignored and leaves the previous text and visibility unchanged.
     */
    public void setTitle(CharSequence title) {
        if (title != null) {
            mTitleView.setText(title);
            mTitleView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * A non-null drawable only hides the title text, and the drawable itself is not displayed;
     * null changes nothing.
     */
    public void setBadgeDrawable(Drawable drawable) {
        if (drawable != null) {
            mTitleView.setVisibility(View.GONE);
        }
    }

    @Override
    public TitleViewAdapter getTitleViewAdapter() {
        return mTitleViewAdapter;
    }

    public ImageView getLogo() {
        return logo;
    }

    /**
     * Only replaces the reference returned by getLogo; the ImageView inflated into the layout is
     * not removed or swapped.
     */
    public void setLogo(ImageView logo) {
        this.logo = logo;
    }
}
