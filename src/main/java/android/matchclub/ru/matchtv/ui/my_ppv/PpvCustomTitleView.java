/*
 * A leanback title bar with a title, a subtitle, a search orb and a logo, all taken from one
 * inflated layout. Leanback drives it only through the adapter that getTitleViewAdapter returns.
 * That adapter forwards titles to setTitle, routes search clicks to the orb, ignores badges, and
 * hides the orb whatever flags arrive.
 */
package android.matchclub.ru.matchtv.ui.my_ppv;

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

public class PpvCustomTitleView extends RelativeLayout implements TitleViewAdapter.Provider {

    /**
     * The adapter can be created before the constructor assigns the view fields because it reads
     * them only when it is called.
     */
    private final TitleViewAdapter mTitleViewAdapter = new TitleViewAdapter() {
        @Override
        public View getSearchAffordanceView() {
            return mSearchOrbView;
        }

        @Override
        public void setTitle(CharSequence titleText) {
            PpvCustomTitleView.this.setTitle(titleText);
        }

        @Override
        public void setOnSearchClickedListener(final View.OnClickListener listener) {
            mSearchOrbView.setOnClickListener(listener);
        }

        @Override
        public void setBadgeDrawable(Drawable drawable) {
        }

        @Override
        public void updateComponentsVisibility(int flags) {
            // flag 2: branding (title) visible; the search orb is always hidden
            if((flags & 2) == 2){
                updateBadgeVisibility(true);
            }else {
                mTitleView.setVisibility(GONE);
                mSubTitleView.setVisibility(GONE);
            }
            mSearchOrbView.setVisibility(GONE);
        }

        private void updateBadgeVisibility(boolean visible) {
            if (visible) {
                mTitleView.setVisibility(VISIBLE);
                mSubTitleView.setVisibility(VISIBLE);
            } else {
                mTitleView.setVisibility(GONE);
                mSubTitleView.setVisibility(GONE);
            }
        }
    };

    private final TextView mTitleView;

    private final TextView mSubTitleView;

    private final View mSearchOrbView;

    private ImageView logo;


    public PpvCustomTitleView(Context context) {
        this(context, null);
    }


    public PpvCustomTitleView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }


    public PpvCustomTitleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        LayoutInflater inflater = LayoutInflater.from(context);
        // Inflating with this view as the parent attaches the layout's children here, so the
        // findViewById calls must come after this line.
        inflater.inflate(R.layout.custom_titleview_subs, this);

        mTitleView = (TextView) findViewById(R.id.title);
        mSubTitleView = (TextView) findViewById(R.id.sub_title);
        mSearchOrbView = findViewById(R.id.search_orb);
        logo = (ImageView) findViewById(R.id.logo);
    }


    public void setTitle(CharSequence titleText) {
        // A null title is ignored, and the previous text and visibility stay as they were.
        if (titleText != null) {
            mTitleView.setText(titleText);
            mTitleView.setVisibility(View.VISIBLE);
        }
    }


    public void setBadgeDrawable(Drawable drawable) {
        // Any non-null drawable hides the title, and a null one changes nothing. The adapter's own
        // setBadgeDrawable does not call this method.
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
     * Replaces only the stored reference; the ImageView already in the layout is left untouched.
     */
    public void setLogo(ImageView logo) {
        this.logo = logo;
    }


    public void setSubTitle(String msg) {
        mSubTitleView.setText(msg);
    }

}
