/*
 * Provides a Leanback title bar built from custom_titleview_subs, with title, subtitle, search orb
 * and logo views. Leanback drives it through the adapter returned by getTitleViewAdapter. That
 * adapter forwards titles to setTitle and returns the search orb and sets its click listener. It
 * also shows or hides title and subtitle on visibility updates and keeps the search orb hidden.
 * The view's own public methods set the title, subtitle and logo directly.
 */
package android.matchclub.ru.matchtv.ui.subscriptions;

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
 * A custom version of {@link androidx.leanback.widget.TitleView} with a subtitle and a logo.
 * The adapter ignores setBadgeDrawable.
 */
public class SubsCustomTitleView extends RelativeLayout implements TitleViewAdapter.Provider {

    private final TextView mTitleView;
    private final TextView mSubTitleView;
    private final View mSearchOrbView;
    private ImageView logo;

    /**
     * Initialised before the constructor body runs, but its methods read the view fields only when
     * called, and by then the constructor has assigned them.
     */
    private final TitleViewAdapter mTitleViewAdapter =
            new TitleViewAdapter() {
                @Override
                public void setTitle(CharSequence titleText) {
                    SubsCustomTitleView.this.setTitle(titleText);
                }

                @Override
                public View getSearchAffordanceView() {
                    // Returned as the search affordance even though updateComponentsVisibility
                    // sets it to GONE on every call.
                    return mSearchOrbView;
                }

                @Override
                public void setOnSearchClickedListener(OnClickListener listener) {
                    mSearchOrbView.setOnClickListener(listener);
                }

                @Override
                public void setBadgeDrawable(Drawable drawable) {
                    // badge is not shown
                }

                @Override
                public void updateComponentsVisibility(int visibleComponentFlags) {
                    // Title and subtitle follow only the BRANDING_VIEW_VISIBLE bit: flags holding
                    // just SEARCH_VIEW_VISIBLE hide both, while FULL_VIEW_VISIBLE, which includes
                    // the branding bit, shows both.
                    if ((visibleComponentFlags & BRANDING_VIEW_VISIBLE) == BRANDING_VIEW_VISIBLE) {
                        updateBadgeVisibility(true);
                    } else {
                        // hide branding view
                        mTitleView.setVisibility(View.GONE);
                        mSubTitleView.setVisibility(View.GONE);
                    }
                    // hide search view
                    mSearchOrbView.setVisibility(View.GONE);
                }

                private void updateBadgeVisibility(boolean visible) {
                    if (visible) {
                        mTitleView.setVisibility(View.VISIBLE);
                        mSubTitleView.setVisibility(View.VISIBLE);
                    } else {
                        mTitleView.setVisibility(View.GONE);
                        mSubTitleView.setVisibility(View.GONE);
                    }
                }
            };

    /**
     * The one- and two-argument constructors both delegate to the three-argument one, so the
     * layout is inflated whichever constructor is called.
     */
    public SubsCustomTitleView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SubsCustomTitleView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        LayoutInflater inflater = LayoutInflater.from(context);
        // Inflating with this view as root attaches the layout's children to this RelativeLayout,
        // and findViewById below returns null for any id the layout lacks.
        View root = inflater.inflate(R.layout.custom_titleview_subs, this);

        mTitleView = root.findViewById(R.id.title);
        mSubTitleView = root.findViewById(R.id.sub_title);
        mSearchOrbView = root.findViewById(R.id.search_orb);
        logo = root.findViewById(R.id.logo);
    }

    public SubsCustomTitleView(Context context) {
        this(context, null);
    }


    public void setTitle(CharSequence titleText) {
        // A null title is ignored, which leaves the previous text and its visibility unchanged.
        if (titleText != null) {
            mTitleView.setText(titleText);
            mTitleView.setVisibility(View.VISIBLE);
        }
    }

    public void setBadgeDrawable(Drawable drawable) {
        // A non-null drawable hides the title text but is never shown itself, and null changes
        // nothing.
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
     * Only the field changes; the logo view inflated into the layout stays in place.
     */
    public void setLogo(ImageView logo) {
        this.logo = logo;
    }

    public void setSubTitle(String subTitle) {
        // Unlike setTitle, this leaves visibility unchanged and passes even a null subtitle
        // straight to setText.
        mSubTitleView.setText(subTitle);
    }
}
